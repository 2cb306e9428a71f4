/*
 * Adapter for the two-column show grid: the fragment fills it with setData or addData, and each
 * row shows the first cover picture, avatar, nickname, title and a play icon chosen by type.
 * Tapping the avatar calls toHomeActivity on the host, which must be a BaseActivityAResize.
 * Tapping the row opens VideoPlayingActivity for the entry's id.
 */
package com.live.edu.ui.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.base.BaseActivityAResize;
import com.live.edu.model.GetMatchShowBean;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CourseStudentShowRvAdapter extends RecyclerView.Adapter<CourseStudentShowRvAdapter.ViewHolder> {
    private ArrayList<GetMatchShowBean.DataBean> datas;
    Context context;

    public CourseStudentShowRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_show_layou, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GetMatchShowBean.DataBean dataBean = datas.get(position);
        final String nick = dataBean.getNick();
        String title = dataBean.getTitle();
        final int type = dataBean.getType();
        final String userId = dataBean.getUserId();
        final String id = dataBean.getId();
        String facepath = dataBean.getFacepath();
        String pic = dataBean.getPic();
        // No cover image is loaded when pic is empty.
        if (Utils.isEmptyStr(pic)){

        }else{
            // pic may hold several comma-separated paths and only the first is loaded, so
            // "a.jpg,b.jpg" shows "a.jpg".
            String  picarray[] = pic.split(",");
            pic = picarray[0];
            GlideUtil.loadRound(context,pic,R.drawable.img_default_hot_show,0,holder.IV_Cover);
        }

        GlideUtil.load(context,facepath,R.drawable.img_default_hear,holder.IV_Head);
        holder.showNick.setText(nick);
        holder.showTitle.setText(title);
        // The play icon may be absent from the layout; type 1 hides it, type 2 shows it, and any
        // other type leaves its visibility as it was.
        if (holder.iv_play!=null){
            if (dataBean.getType() ==1){
                holder.iv_play.setVisibility(View.GONE);
            }else if(dataBean.getType() ==2){
                holder.iv_play.setVisibility(View.VISIBLE);
            }
        }
        holder.IV_Head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to have been created with a BaseActivityAResize
                // context; any other context throws ClassCastException on tap.
                BaseActivityAResize baseActivity = (BaseActivityAResize) context;
                baseActivity.toHomeActivity(userId,type);
            }
        });

        holder.LL_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player for this entry's id.
                VideoPlayingActivity.startActivity(context, id, false, 9);
            }
        });

    }

    @Override
    public int getItemCount() {
        return (datas == null) ? 0 : datas.size();
    }

    /**
     * 刷新数据
     */
    public void setData(List<GetMatchShowBean.DataBean> datas) {
        // A non-empty list is copied into a new ArrayList; a null or empty list clears the current
        // rows instead.
        if (datas != null && datas.size() != 0) {
            this.datas = new ArrayList<GetMatchShowBean.DataBean>(datas);
        } else {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addData(List<GetMatchShowBean.DataBean> datas) {
        // Appends to this.datas directly, so setData must have stored a list first; every row is
        // then redrawn.
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView IV_Cover;
        ImageView iv_play;
        ImageView IV_Head; //头像
        TextView showTitle; //标题
        TextView showNick; //昵称
        View LL_Layout;

        public ViewHolder (View v){
            super(v);

            IV_Cover = (ImageView) v.findViewById(R.id.IV_Cover);
            iv_play = (ImageView) v.findViewById(R.id.iv_play);
            IV_Head = (ImageView) v.findViewById(R.id.IV_Head);
            // The title text goes into the TV_Title view, and the nickname into TV_Content.
            showTitle = (TextView) v.findViewById(R.id.TV_Title);
            showNick = (TextView) v.findViewById(R.id.TV_Content);
            LL_Layout = v.findViewById(R.id.LL_Layout);
        }
    }
}
