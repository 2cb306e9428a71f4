/*
 * Stacks home-page sections in a RecyclerView, each drawn by a CompView built from one HomeBean.
 * The view type of a position is that item's count, and onCreateViewHolder uses the type to pick
 * the bean and hand it to CompView. All content is therefore set when the view is created, and
 * onBindViewHolder does nothing. setData and addData change the list and redraw it.
 */
package com.live.edu.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.live.edu.model.HomeBean;
import com.live.edu.ui.home.CompView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    Context context;

    List<HomeBean> mHomeBeenList;

    // the view type is the item's count, which is also its 1-based index in the list
    @Override
    public int getItemViewType(int position) {
        return mHomeBeenList == null ? 0 : mHomeBeenList.get(position).getCount();
    }

    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        if (mHomeBeenList != null) {
            // The type is turned back into a list index by subtracting 1: an item with count 3
            // gives type 3, and its CompView is built from the bean at index 2.
            CompView compView = new CompView(context, viewType, mHomeBeenList.get(viewType - 1));
            viewHolder = new ViewHolder(compView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.ViewHolder holder, int position) {

    }

    public HomeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mHomeBeenList == null ? 0 : mHomeBeenList.size();
    }

    public void setData(List<HomeBean> mHomeBeenList) {
        //如果传入的集合为null或者空的  而且当前list中还存在数据 则清除list集合
        //否则当传入的集合不为空切长度不为0的时候 进行数据数据拷贝到数据源
        if (mHomeBeenList == null || mHomeBeenList.size() == 0) {
            if (this.mHomeBeenList != null && this.mHomeBeenList.size() > 0) {
                this.mHomeBeenList.clear();
            }
        } else {
            this.mHomeBeenList = new ArrayList<>(mHomeBeenList);
        }
        notifyDataSetChanged();
    }
    public void addData(List<HomeBean> mHomeBeenList) {
        if (mHomeBeenList!=null) {
            this.mHomeBeenList.addAll(mHomeBeenList);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        public ViewHolder(View v) {
            super(v);
            view = v;
        }
    }
}
