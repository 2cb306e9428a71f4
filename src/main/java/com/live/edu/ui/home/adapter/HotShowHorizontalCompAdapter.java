/*
 * Shows hot-show entries as cards for a horizontal list, each with a cover, a video badge, an
 * avatar, a shortened title, a nickname and a divider, and opens VideoPlayingActivity with the
 * entry's id when a card is tapped. Entries come through setData or addData while the number of
 * rows comes from setCount, so count should not exceed the held list size. onCreateViewHolder asks
 * AppUtils.setLayout for the layout keyed by viewStyle times ten. For that reason, setViewStyle
 * must be called before rows are built.
 */
package com.live.edu.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.HomeContentBean;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HotShowHorizontalCompAdapter extends RecyclerView.Adapter<HotShowHorizontalCompAdapter.ViewHolder> {

    Context mContext;

    private List<HomeContentBean> datas;
    /**
     * Row count reported to the RecyclerView; it starts at 0 and changes only through setCount.
     */
    int count;

    /**
     * Style number set by setViewStyle; it is multiplied by 10 before being used as a layout key.
     */
    int viewStyle;

    public HotShowHorizontalCompAdapter(Context Context) {
        this.mContext = Context;
    }

    /**
     * The layout key is viewStyle times 10, so style 2 requests key 20, whereas the vertical
     * adapters pass 2 unchanged.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展示的view
        View view = AppUtils.setLayout(parent,viewStyle*10);
        //实例化viewholder
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }


    //为holder赋值，position为子项的位置
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Kept final so the listener created in this bind opens this entry; rebinding the holder
        // replaces the listener.
        final HomeContentBean homeContentBean = datas.get(position);

        // Hides the divider on the last entry of the held list and shows it on every other one;
        // both states are set because a recycled holder may carry either. The check uses the list
        // size, not count, so with five entries and count 3 the third row keeps its divider.
        if(null != holder.view){
            if(position == datas.size() - 1){
                holder.view.setVisibility(View.GONE);
            }else{
                holder.view.setVisibility(View.VISIBLE);
            }
        }

        if(null != holder.ivCover){
            if(!TextUtils.isEmpty(homeContentBean.getPic())){

                // With comma-separated values only the first is loaded: "a.jpg,b.jpg" yields
                // "a.jpg".
                if(homeContentBean.getPic().indexOf(",") != -1){

                    String[] split = homeContentBean.getPic().split(",");
                    GlideUtil.loadRound(mContext,split[0],R.drawable.img_default_hot_show,0,holder.ivCover);
                }else{
                    GlideUtil.loadRound(mContext,homeContentBean.getPic(),R.drawable.img_default_hot_show,0,holder.ivCover);
                }


            }else{
                // An empty pic loads the default drawable so a recycled holder drops the previous
                // cover.
                GlideUtil.loadRound(mContext,R.drawable.img_default_hot_show,0,holder.ivCover);
            }
        }

        //showType为2时显示视频标识
        if(null != holder.ivVideo){
            // getShowType is tested for null first because comparing a null boxed value with 2
            // would throw while unboxing.
            if(homeContentBean.getShowType() != null && 2 == homeContentBean.getShowType()){
                holder.ivVideo.setVisibility(View.VISIBLE);
            }else{
                holder.ivVideo.setVisibility(View.GONE);
            }
        }

        if(null != holder.ivHead){

            // Without a facepath the avatar falls back to a fixed remote image rather than a local
            // drawable, so that fallback needs network access.
            if(!TextUtils.isEmpty(homeContentBean.getFacepath())){
                GlideUtil.load(mContext,homeContentBean.getFacepath(),holder.ivHead);
            }else{
                GlideUtil.load(mContext,"http://www.xiufa.com/Images/Articles/201616/14594083232230.thumb.jpg",holder.ivHead);
            }
        }

        if(null != holder.tvTitle){
            if(!TextUtils.isEmpty(homeContentBean.getTitle())){
                String title = homeContentBean.getTitle();
                // Titles of 8 or more characters show their first 8 characters plus "...", so a
                // 12-character title is cut by 4.
                if(title.length() >= 8){
                    holder.tvTitle.setText(title.substring(0,8) + "...");
                }else{
                    holder.tvTitle.setText(title);
                }
            }else{
                holder.tvTitle.setText("");
            }
        }

        // Empty text is set so a recycled holder does not keep the previous nickname.
        if(null != holder.tvContent){
            if(!TextUtils.isEmpty(homeContentBean.getNick())){
                holder.tvContent.setText(homeContentBean.getNick());
            }else{
                holder.tvContent.setText("");
            }
        }

//条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is false, as in the other hot-show adapter.
                VideoPlayingActivity.startActivity(mContext,homeContentBean.getId(),false);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns count, not the list size, once a list is held.
        return datas == null ? 0 : count;
    }

    /**
     * Copies non-empty input into a new ArrayList; null or empty input clears the held list in
     * place, and if none is held datas stays null so no rows show.
     */
    public void setData(List<HomeContentBean> datas) {
        if (datas == null || datas.size() == 0){
            if(this.datas != null && this.datas.size() > 0){
                this.datas.clear();
            }
        }else{
            this.datas = new ArrayList<HomeContentBean>( datas );
        }
        notifyDataSetChanged();
    }

    /**
     * Needs a list from a non-empty setData call first; added entries show only once setCount
     * covers them.
     */
    public void addData(List<HomeContentBean> datas){
        if(datas != null){
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the visible row count and rebinds every row.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }


    /**
     * Does not notify the RecyclerView, so it should be set before holders are created.
     */
    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }

    //自定义viewholder
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Any of these views may be null when the chosen layout lacks its id, which is why each
         * bind step checks them.
         */
        ImageView ivCover, ivHead,ivVideo;
        TextView tvTitle,tvTitle2,tvContent;
        View view;

        public ViewHolder(View v) {
            super(v);
            ivCover = v.findViewById(R.id.IV_Cover);
            ivHead = v.findViewById(R.id.IV_Head);
            tvTitle = v.findViewById(R.id.TV_Title);
            tvTitle2 = v.findViewById(R.id.TV_Title2);
            tvContent = v.findViewById(R.id.TV_Content);
            // itemView was just set to v by super(v), so this lookup searches the same view as the
            // others.
            ivVideo = itemView.findViewById(R.id.ivVideo);
            view = v.findViewById(R.id.view);
        }
    }

}
