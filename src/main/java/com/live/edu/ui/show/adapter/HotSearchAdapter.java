/*
 * Lists hot search terms, one text row per ContentBean, and reports clicks with both the position
 * and the term's text. setData copies a non-empty list or clears the current one, and addData
 * appends to the existing list. Each of them refreshes the whole view.
 */
package com.live.edu.ui.show.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.HotSearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 热门搜索
 */

public class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.ViewHolder> {

    private List<HotSearchBean.DataBean.ContentBean> datas;
    private int count;
    Activity context;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public HotSearchAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hot_search_layout,
                parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHot;
        public ViewHolder(View v) {
            super(v);
            tvHot = (TextView) v.findViewById(R.id.tv_hot);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is read from datas at click time, not at bind time, so it reflects
                    // the list as it is when tapped.
                    mOnItemClickListener.onClick(position,datas.get(position).getContent());
                }
            });
        }
        if (holder.tvHot != null) {
            holder.tvHot.setText(datas.get(position).getContent());
        }

    }

    @Override
    public int getItemCount() {
        // Zero while no list has been set.
        return datas == null ? 0 : datas.size() == 0 ? 0 : datas.size();
    }

    public void setData(List<HotSearchBean.DataBean.ContentBean> datas) {
        if (datas != null && datas.size() != 0) {
            this.datas = new ArrayList<>(datas);
        } else if (this.datas != null && this.datas.size() > 0) {
            this.datas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Requires an earlier setData with a non-empty list, since it never creates the list itself.
     */
    public void addData(List<HotSearchBean.DataBean.ContentBean> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * count is stored, but getItemCount uses the list size.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(int position, String content);
    }
}
