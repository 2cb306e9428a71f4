/*
 * Shows a list of HomeContentBean items, each in a FollowCourseComponentView built for the row's
 * view type, while compList holds per-position component styles that pick that type. setData
 * replaces the list with a copy, addData appends to it, and both store compList and refresh the
 * whole list. getItemCount follows the size of datas alone, and an optional listener receives the
 * bound position on click.
 */
package com.live.edu.ui.show.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.live.edu.model.HomeContentBean;
import com.live.edu.model.MainPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 学吧>关注列表视图适配器
 */

public class FollowListRvAdapter extends RecyclerView.Adapter<FollowListRvAdapter.ViewHolder> {

    private final int FOLLOW_TYPE = 0;
    private List<HomeContentBean> datas;
    private List<MainPageBean.DataBean.CompListBean> compList;
    int mPosition;
    Activity context;
    private int count;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public FollowListRvAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Returns FOLLOW_TYPE when the component at this position has style "ComList9", otherwise the
     * default type. A position past the end of compList is clamped to its last entry, so with
     * three components position 5 reads index 2. compList is read only when datas is non-empty,
     * and mPosition keeps the last position asked about.
     */
    @Override
    public int getItemViewType(int position) {
        mPosition = position;
        if (datas != null && datas.size() > 0) {
            if (compList.size() <= position) {
                position = compList.size() - 1;
            }
            if ("ComList9".equals(compList.get(position).getCompStyle())) {
                return FOLLOW_TYPE;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type goes into the component view, so one holder class serves both FOLLOW_TYPE
        // and the default type.
        View view = new FollowCourseComponentView(context, viewType, parent);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FollowCourseComponentView followComp;

        public ViewHolder(View v) {
            super(v);
            followComp = (FollowCourseComponentView) v;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener is attached at bind time, so one set later reaches only rows bound after
        // that.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
        // Binds from the position argument.
        holder.followComp.setData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        // Zero while no list has been set.
        return datas == null ? 0 : datas.size() == 0 ? 0 : datas.size();
    }

    /**
     * A non-empty list is copied, so later changes to the caller's list do not show here, while
     * compList is kept by reference. A null or empty list clears the current rows but leaves
     * compList as it was.
     */
    public void setData(List<HomeContentBean> datas, List<MainPageBean.DataBean.CompListBean> compList) {
        if (datas != null && datas.size() != 0) {
            this.datas = new ArrayList<>(datas);
            this.compList = compList;
        } else if (this.datas != null && this.datas.size() > 0) {
            this.datas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends only when both lists are given, creating the list on first use; compList is
     * replaced, not merged, and the refresh runs even when nothing was added.
     */
    public void addData(List<HomeContentBean> datas, List<MainPageBean.DataBean.CompListBean> compList) {
        if (datas != null && compList != null) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
            this.compList = compList;
        }
        notifyDataSetChanged();
    }

    /**
     * Stores count, which getItemCount does not read, then refreshes.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
