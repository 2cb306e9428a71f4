/*
 * Shows up to nine square thumbnails in a RecyclerView from a list of ImageBean images.
 * onBindViewHolder sizes each tile to a third of the usable screen width and loads the bean's
 * image path. When the list, the bean or its path is missing, it falls back to a local default
 * drawable. setData supplies the images together with a HomeContentBean, and addData extends that
 * image list.
 */
package com.live.edu.ui.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.edu.R;
import com.live.edu.model.HomeContentBean;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.ScreenUtils;
import com.lwkandroid.imagepicker.data.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯图片
 */

public class NewsListPicRvAdapter extends RecyclerView.Adapter<NewsListPicRvAdapter.ViewHolder> {

    Context context;
    private int count = 0;
    /**
     * This stays null until setData first gets a non-empty list, and addData appends to it, so
     * addData needs that call first.
     */
    private ArrayList<ImageBean> datas;
    private OnItemClickListener mOnItemClickListener;
    /**
     * This is set only together with a non-empty image list and kept as it was when setData gets
     * an empty one.
     */
    private HomeContentBean homeContentBean;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public NewsListPicRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public NewsListPicRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pic_show_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(NewsListPicRvAdapter.ViewHolder holder, final int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }

        if (holder.ivPic != null) {
            // Width and height are equal, so tiles are square: with 1026 px usable, each tile is
            // 342 by 342.
            holder.ivPic.getLayoutParams().width = (ScreenUtils.getScreenW() - ScreenUtils.dp2px(18)) / 3;
            holder.ivPic.getLayoutParams().height = (ScreenUtils.getScreenW() - ScreenUtils.dp2px(18)) / 3;
            if (datas != null) {
                if (datas.get(position)!=null){
                    if (datas.get(position).getImagePath()!=null){
                        // Loads the image's path and passes img_default_hot_activity to the
                        // loader. The else branches set img_default_today_coruse directly when
                        // there is no list, no bean or no path.
                        GlideUtil.loadRound(context, datas.get(position).getImagePath(), R.drawable.img_default_hot_activity,0,holder.ivPic);
                    }else {holder.ivPic.setImageResource(R.drawable.img_default_today_coruse);}
                }else {holder.ivPic.setImageResource(R.drawable.img_default_today_coruse);}
            }else {holder.ivPic.setImageResource(R.drawable.img_default_today_coruse);}
        }
    }

    @Override
    public int getItemCount() {
        // at most nine pictures are shown
        int result = 0;
        if (datas!=null){
            // Rows are capped at nine: twelve images give nine tiles, five give five, and images
            // after the ninth are never bound.
            if (datas.size()>9){
                result = 9;
            }else {
                result = datas.size()==0?0:datas.size();
            }
        }
        return result;
    }

    public void setData(HomeContentBean homeContentBean,List<ImageBean> datas) {
        // Empty input clears the list in place and keeps the old HomeContentBean. Non-empty input
        // is copied, so changes to the caller's list after this call are not shown.
        if (datas == null || datas.size() == 0) {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        } else {
            this.datas = new ArrayList<>(datas);
            this.homeContentBean = homeContentBean;
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<ImageBean> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setCount(int itemCount) {
        count = itemCount;
        notifyDataSetChanged();
    }

    // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;

        public ViewHolder(View v) {
            super(v);
            ivPic = (ImageView) v.findViewById(R.id.IV_Pic);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
