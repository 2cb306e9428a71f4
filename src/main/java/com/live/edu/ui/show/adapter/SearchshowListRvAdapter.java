/*
 * Lists search results. Each row is a SearchComponentView, created once per view holder and
 * refilled on every bind with the result at that position. Type 2 results get their own view type,
 * while type 1 and every other type share view type 0, so rows are reused within those two pools.
 */
package com.live.edu.ui.show.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.live.edu.model.EditorSearchBean;

import java.util.ArrayList;
import java.util.List;

public class SearchshowListRvAdapter extends RecyclerView.Adapter<SearchshowListRvAdapter.ViewHolder> {
    Activity context;
    private static final int SEARCH_PIC=0;
    private static final int SEARCH_VIDEO =1;
    private int count = 0;
    private List<EditorSearchBean.DataBean> datas;
    private OnItemClickListener mOnItemClickListener;
    int mPosition;
    public SearchshowListRvAdapter(Activity context) {
        this.context = context;
    }


    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // mPosition holds the last position passed to getItemViewType.
        mPosition = position;
        // Type 1 maps to SEARCH_PIC (0) and type 2 to SEARCH_VIDEO (1). Any other type falls
        // through to the default, which is also 0.
        if (datas!=null&&datas.size()>0){
            if (1==datas.get(position).getType()){
                return SEARCH_PIC;
            }else if (2==datas.get(position).getType()){
                return SEARCH_VIDEO;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is built in code, not inflated. The viewType is passed to the view, which
        // inflates the same layout for any type.
        View view = new SearchComponentView(context, viewType, parent);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // This listener is set on the SearchComponentView itself. During setData, the row also
        // sets its own listener on its inner inflated view.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
        // This uses the bound position, so it does not depend on getItemViewType call order.
        holder.mSearchComponentView.setData(datas.get(position));

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the result list; count plays no part in it.
        if (datas != null && datas.size() != 0) {
            return datas.size();
        }
        return 0;
    }

    public void setCount(int i) {
        this.count = i;
        notifyDataSetChanged();
    }

    public void setData(List<EditorSearchBean.DataBean> data) {

        // A null or empty list clears the current results; otherwise the list is copied.
        if (data == null || data.size() == 0) {
            if (datas != null && datas.size() > 0) {
                datas.clear();
            }
        } else {
            datas = new ArrayList<>(data);
        }
        notifyDataSetChanged();


    }

    public void addData(List<EditorSearchBean.DataBean> data) {
        // Appends only after setData has created a list; before that, the call just refreshes.
        if (data != null && datas != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SearchComponentView mSearchComponentView;

        public ViewHolder(View v) {
            super(v);
            mSearchComponentView = (SearchComponentView) v;
        }
    }
}
