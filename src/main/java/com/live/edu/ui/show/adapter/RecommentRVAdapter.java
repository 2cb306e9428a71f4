/*
 * Lists HomeContentBean items in a RecyclerView whose item layout and visible length come from
 * outside settings. setViewStyle must be called before views are created, because
 * onCreateViewHolder passes viewStyle times ten to AppUtils.setLayout. setData stores the items
 * together with a CompListBean whose list size caps the count. onBindViewHolder null-checks each
 * holder field and fills only the views the chosen layout has: cover, avatar, play icon, content
 * text, title and a divider.
 */
package com.live.edu.ui.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.model.HomeContentBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommentRVAdapter extends RecyclerView.Adapter<RecommentRVAdapter.ViewHolder> {
    private int count;
    private List<HomeContentBean> datas;
    private OnItemClickListener mOnItemClickListener;
    Context context;
    /**
     * Supplies getListSize, the upper bound on visible items; it is set only together with a
     * non-empty list.
     */
    private MainPageBean.DataBean.CompListBean compListBean;
    private View view;
    private int viewStyle;

    public RecommentRVAdapter(Context context) {
       this.context=context;
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout selector is viewStyle*10, so e.g. style 2 passes 20; viewType is not used.
        View view = AppUtils.setLayout(parent,viewStyle*10);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder.view!=null){
            // The divider is hidden for the last element of datas and shown otherwise, so a
            // recycled holder has it reset on each bind.
            if (position==datas.size()-1){
                holder.view.setVisibility(View.GONE);
            }else{
                holder.view.setVisibility(View.VISIBLE);
            }
        }
        // 绑定布局
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
        if (holder.ivCover!=null){
            if (datas!=null&&!TextUtils.isEmpty(datas.get(position).getPic())) {
                // A comma-separated pic string uses only its first entry; e.g. "a.jpg,b.jpg" loads
                // "a.jpg".
                if (datas.get(position).getPic().indexOf(",")!=-1){
                    GlideUtil.loadRound(context,datas.get(position).getPic().split(",")[0],0,holder.ivCover);
                }else{
                    GlideUtil.loadRound(context,datas.get(position).getPic(),0,holder.ivCover);
                }

            }else{
                holder.ivCover.setImageResource(R.drawable.img_default_hot_activity);
            }

        }
        if (holder.ivHead!=null){
            if (datas!=null&&datas.get(position).getFacepath()!=null){
                GlideUtil.load(context,datas.get(position).getFacepath().toString(),holder.ivHead);
            }else{
                holder.ivHead.setImageResource(R.drawable.img_default_hear);
            }
        }
        if (holder.iv_play!=null){
            // showType 1 hides the play icon and showType 2 shows it; any other value leaves
            // whatever visibility the holder already had.
            if (datas!=null&&datas.get(position).getShowType()==1){
                holder.iv_play.setVisibility(View.GONE);
            }else if (datas!=null&&datas.get(position).getShowType()==2){
                holder.iv_play.setVisibility(View.VISIBLE);
            }
        }
        if (holder.tvContent !=null){
            // The content line shows the nickname, but only when the item has a non-null title;
            // otherwise it is cleared.
            if (datas!=null&&datas.get(position).getTitle()!=null){
                holder.tvContent.setText(datas.get(position).getNick());
            }else{
                holder.tvContent.setText( "");
            }
        }
        if (datas.get(position).getTitle()!=null){
            String title = datas.get(position).getTitle();
            if (holder.tvTitle != null) {
                if (!TextUtils.isEmpty(title)) {
                    // Titles of 8 or more characters are cut to their first 8 characters and get
                    // "..." appended. A 10-character title shows 8 characters plus the ellipsis,
                    // and a title of exactly 8 characters still gets the ellipsis.
                    if (title.length() >= 8) {
                        holder.tvTitle.setText(title.substring(0, 8) + "...");
                    } else {
                        holder.tvTitle.setText(title);
                    }
                } else {
                    holder.tvTitle.setText("");
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Returns the smaller of datas.size() and compListBean.getListSize(), or 0 if either is
        // null. For example, 5 items with a list size of 3 show 3, and 2 items with a list size of
        // 4 show 2.
        return datas!=null&&compListBean!=null?datas.size()<compListBean.getListSize()?(datas.size()==0?0:datas.size()):compListBean!=null?compListBean.getListSize():0:0;
    }


    public void setData(List<HomeContentBean> list, MainPageBean.DataBean.CompListBean compListBean) {
        // A non-empty list is copied and its CompListBean stored; a null or empty list only clears
        // the existing items and keeps the previous CompListBean.
        if (list != null && list.size() != 0) {
            this.datas=new ArrayList<HomeContentBean>(list);
            this.compListBean=compListBean;
        } else if (this.datas != null && this.datas.size() > 0) {
            this.datas.clear();
        }
        notifyDataSetChanged();
    }

    public void addData(List<HomeContentBean> list) {
        if (list != null) {
            // Appends to the current list, but the visible count stays capped by getListSize.
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }
    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.IV_Cover)
        ImageView ivCover;
        @Bind(R.id.ivVideo)
        ImageView iv_play;
        @Bind(R.id.IV_Head)
        ImageView ivHead;
        @Bind(R.id.TV_Title)
        TextView tvTitle;
        @Bind(R.id.TV_Title2)
        TextView tvTitle2;
        @Bind(R.id.TV_Content)
        TextView tvContent;
        @Bind(R.id.view)
        View view;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }
    public interface OnItemClickListener {
        void onClick(int position);
    }
}
