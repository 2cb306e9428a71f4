/*
 * RecyclerView adapter for the past search words, one text row each. setData replaces the list
 * with a copy, or clears it for null or empty input, and redraws every row. A listener set through
 * setmOnItemClickListener gets the row's position and word on tap.
 */
package com.live.edu.ui.show.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.edu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 历史搜索
 */
public class HistorySearchAdapter extends RecyclerView.Adapter<HistorySearchAdapter.ViewHolder> {

    /**
     * Null until setData first receives a non-empty list; getItemCount then reports 0 rows.
     */
    private List<String> datas;
    Activity context;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public HistorySearchAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_search, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHistory;

        public ViewHolder(View v) {
            super(v);
            tvHistory = (TextView) v.findViewById(R.id.tv_history);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener is attached only at bind time, so one set after rows are bound reaches them
        // only when they rebind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind stays valid because every data change goes
                    // through setData, which rebinds all rows.
                    mOnItemClickListener.onClick(position, datas.get(position));
                }
            });
        }
        if (holder.tvHistory != null) {
            // The null check covers an item layout without tv_history; such a row is left blank.
            holder.tvHistory.setText(datas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * 设置历史搜索数据
     */
    public void setData(List<String> datas) {
        if (datas != null && datas.size() != 0) {
            // Copies the list, so changes the caller makes later do not appear until setData is
            // called again.
            this.datas = new ArrayList<>(datas);
        } else if (this.datas != null && this.datas.size() > 0) {
            this.datas.clear();
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        /**
         * tags is the search word of the tapped row.
         */
        void onClick(int position, String tags);
    }
}
