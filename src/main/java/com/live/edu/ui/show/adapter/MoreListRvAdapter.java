/*
 * Feeds a RecyclerView of MoreComponentView rows, one per HomeContentBean, with a parallel
 * compList that gives each row's style. getItemViewType reads compList to pick the view type,
 * onCreateViewHolder passes that type into a new MoreComponentView, and onBindViewHolder hands the
 * row's bean to it and sends row taps to OnItemClickListener. setData or addData must supply a
 * non-null compList whenever datas is non-empty, since the type lookup indexes it.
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
 * 列表
 */

public class MoreListRvAdapter extends RecyclerView.Adapter<MoreListRvAdapter.ViewHolder> {

    Activity context;
    private int count ;
    private List<HomeContentBean> datas;
    private List<MainPageBean.DataBean.CompListBean> compList;
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public MoreListRvAdapter(Activity context) {
        this.context = context;
    }


    int mPosition;
    private final int FOLLOW_TYPE = 0;

    @Override
    public int getItemViewType(int position) {
        // Records the position last passed here.
        mPosition = position;
        if (datas!=null&&datas.size() > 0) {
            // compList may be shorter than datas; fall back to its last entry
            position =compList.size()<=position?compList.size()-1:position;
            // For example, with five rows and three styles, positions 3 and 4 both read index 2.
            if ("ComList9".equals(compList.get(position).getCompStyle())) {
                return FOLLOW_TYPE;
            }
        }
        return super.getItemViewType(position);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view =new MoreComponentView(context,viewType,parent);
        // The view is built in code and carries the row's type, so the holder below casts itemView
        // back to MoreComponentView.
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
        // Each row shows its own bean even when its style came from compList's last entry.
        holder.moreComp.setData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count comes from datas, so setData and addData decide it, and setCount only
        // forces a refresh.
        return (null==datas || 0==datas.size()) ? 0 : datas.size();
    }

    public void setData(List<HomeContentBean> datas,List<MainPageBean.DataBean.CompListBean> compList) {
        // A null or empty list clears the current rows in place and leaves compList as it was.
        // Otherwise datas is copied and compList is kept by reference.
        if (datas == null || datas.size() == 0) {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        } else {
            this.datas = new ArrayList<>(datas);
            this.compList=compList;
        }
        notifyDataSetChanged();
    }

    public void addData(List<HomeContentBean> datas,List<MainPageBean.DataBean.CompListBean> compList) {
        if (datas != null) {
            // The first append creates both lists, and each later call extends them side by side,
            // so compList index i matches datas index i when equal-length lists are passed.
            if (this.datas == null) {
                this.datas = new ArrayList<>();
                this.compList = new ArrayList<>();
            }
            this.datas.addAll(datas);
            this.compList.addAll(compList);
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

        MoreComponentView moreComp;
        public ViewHolder(View v) {
            super(v);
            moreComp = (MoreComponentView) v;
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
