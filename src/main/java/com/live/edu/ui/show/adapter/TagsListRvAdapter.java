/*
 * Shows a list of tag names, one item_tags_show_upload row per tag, and reports a tapped row back
 * with its tag. Callers fill it through setData, which replaces the rows with a copy of the given
 * list, or through addData, which appends to them. Both calls redraw every row. The click listener
 * must be set before rows are bound, because onBindViewHolder attaches a click handler only when a
 * listener is present at bind time.
 */
package com.live.edu.ui.show.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.GetTagsBean;

import java.util.ArrayList;
import java.util.List;

public class TagsListRvAdapter extends RecyclerView.Adapter<TagsListRvAdapter.ViewHolder> {

    Activity context;
    private int count;
    /**
     * Rows shown by the adapter. It starts empty and is replaced by a fresh copy on each non-empty
     * setData.
     */
    private List<GetTagsBean.DataBean.ContentBean> content;
    /**
     * Keeps the DataBean passed along with the last non-empty list. An empty setData leaves it
     * unchanged.
     */
    private GetTagsBean.DataBean data;

    public TagsListRvAdapter(Activity context) {
        this.context = context;
        this.content = new ArrayList<>();
    }


    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tags_show_upload, parent, false);

        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder.tvContentTag != null) {
            holder.tvContentTag.setText(content.get(position).getName());
        }

        // A row bound while no listener is set gets no click handler, so setting the listener
        // later reaches only rows bound after that.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when the row was bound and looks up the item in
                    // the current list at click time.
                    mOnItemClickListener.onClick(position, content.get(position));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return (content != null && content.size() != 0) ? content.size() : 0;
    }

    /**
     * Null or empty input clears the existing rows in place. Any other input is copied, so later
     * changes to the caller's list do not show here.
     */
    public void setData(GetTagsBean.DataBean data, List<GetTagsBean.DataBean.ContentBean> content) {
        if (content == null || content.size() == 0) {
            if (this.content != null && this.content.size() > 0) {
                this.content.clear();
            }
        } else {
            this.content = new ArrayList<>(content);
            this.data = data;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows. A null list only triggers a redraw.
     */
    public void addData(GetTagsBean.DataBean data, List<GetTagsBean.DataBean.ContentBean> content) {

        if (content != null) {
            this.content.addAll(content);
            this.data = data;
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the count and redraws all rows, although binding does not read count.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvContentTag, tvRightTag;

        public ViewHolder(View view) {
            super(view);
            tvContentTag = (TextView) view.findViewById(R.id.tv_tag_item);
            tvRightTag = (TextView) view.findViewById(R.id.tv_item_tag);
        }

    }

    public interface OnItemClickListener {
        void onClick(int position, GetTagsBean.DataBean.ContentBean contentBean);

    }

}
