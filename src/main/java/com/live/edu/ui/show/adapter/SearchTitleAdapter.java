/*
 * Lists search tag strings, one tag per row. A tap reports the row position together with its tag
 * text. setData replaces the list with a copy, and addData appends to it.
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

public class SearchTitleAdapter extends RecyclerView.Adapter<SearchTitleAdapter.ViewHolder> {
    Activity context;
    private int count = 0;
    private List<String> datas;
    private OnItemClickListener mOnItemClickListener;

    public SearchTitleAdapter(Activity context) {
        this.context = context;
    }


    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_edit_search_title_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is captured at bind time, but the tag is read from datas at tap time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position,datas.get(position));
                }
            });
        }
        if (holder.tvTag != null) {
            holder.tvTag.setText(datas.get(position));
        }
        if (holder.view != null) {
            // The last row hides its footer view.
            if (datas.size()-1==position){
                holder.view.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        if (datas != null && datas.size() != 0) {
            return datas.size();
        }
        return 0;
    }

    public void setData(List<String> data) {
        // A non-empty list replaces the current one with a copy. A null or empty list clears the
        // current list. Either way, the view refreshes.
        if (data != null && data.size() != 0) {
            datas = new ArrayList<>(data);
        } else if (datas != null && datas.size() > 0) {
            datas.clear();
        }
        notifyDataSetChanged();

    }

    public void addData(List<String> data) {
        // Appends only after setData has created a list; before that, the call just refreshes.
        if (data != null && datas != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The row count comes from the tag list, not from this value.
     */
    public void setCount(int i) {
        this.count = i;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(int position,String tag);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;
        View view;
        public ViewHolder(View v) {
            super(v);
            tvTag = (TextView) v.findViewById(R.id.tv_tag);
            view = v.findViewById(R.id.view_foot);
        }
    }
}
