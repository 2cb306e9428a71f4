/*
 * Shows picture tiles in a RecyclerView. The number of rows comes from setCount, while the size of
 * each tile comes from how many entries setData received. onBindViewHolder sizes each ImageView by
 * that list size, loads a fixed image address into it and sends taps on the row or the image to
 * OnItemClickListener with the bound position. setData must run with a non-empty list before rows
 * bind or addData is called, since both read datas, which starts null.
 */
package com.live.edu.ui.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.edu.R;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 列表图片
 */

public class MoreListPicRvAdapter extends RecyclerView.Adapter<MoreListPicRvAdapter.ViewHolder> {

    Context context;
    /**
     * This is the row count returned by getItemCount; only setCount changes it, not setData or
     * addData.
     */
    private int count = 0;
    private ArrayList<String> datas;
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public MoreListPicRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MoreListPicRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pic_show_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MoreListPicRvAdapter.ViewHolder holder, final int position) {
        // The listener is checked at bind time, so if it is set after a row binds, that row
        // reaches it only through the image's handler below.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
        // one picture spans the full width, four use two columns, otherwise three columns; 16:9 ratio
        if (datas.size() == 1) {
            // With a 1080 px screen and dp2px(18) giving 54, the usable width is 1026, so one
            // picture is 1026 by 577 because the multiply by 9 runs before the divide by 16.
            holder.ivPic.getLayoutParams().width = ScreenUtils.getScreenW() - ScreenUtils.dp2px(18);
            holder.ivPic.getLayoutParams().height = (ScreenUtils.getScreenW() - ScreenUtils.dp2px(18)) * 9 / 16;
        } else if (datas.size() == 4) {
            // Here the divide runs first: 1026 / 2 = 513, then 513 * 9 / 16 = 288.
            holder.ivPic.getLayoutParams().width = (ScreenUtils.getScreenW() - ScreenUtils.dp2px(18)) / 2;
            holder.ivPic.getLayoutParams().height = (ScreenUtils.getScreenW() - ScreenUtils.dp2px(18)) / 2 * 9 / 16;
        } else {
            // For three columns, 1026 / 3 = 342 wide and 342 * 9 / 16 = 192 high.
            holder.ivPic.getLayoutParams().width = (ScreenUtils.getScreenW() - ScreenUtils.dp2px(18)) / 3;
            holder.ivPic.getLayoutParams().height = (ScreenUtils.getScreenW() - ScreenUtils.dp2px(18)) / 3 * 9 / 16;
        }
        if (holder.ivPic != null) {
            // Every tile gets the same fixed address; the strings in datas only decide the tile
            // size.
            GlideUtil.loadRound(context, "http://images.example/Images/Articles/201616/14594083232230.thumb.jpg", 0, holder.ivPic);
            // This handler checks the listener when tapped, so the image still reports taps if the
            // listener was set after binding.
            holder.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public void setData(ArrayList<String> datas) {
        // A null or empty list empties the current one in place and keeps the old object. A
        // non-empty one is copied, so later changes to the caller's list do not reach the adapter.
        if (datas == null || datas.size() == 0) {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        } else {
            this.datas = new ArrayList<>(datas);
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<String> datas) {
        if (datas != null) {
            // This appends after setData's copy, and datas stays null until setData first gets a
            // non-empty list.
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
