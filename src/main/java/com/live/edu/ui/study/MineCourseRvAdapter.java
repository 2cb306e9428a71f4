/*
 * Lists the components of the my-courses page, with each row a MineCourseComponentView.
 * getItemViewType maps each component's sort value through AppUtils.getSortValue.
 * onCreateViewHolder builds a view from the first component with that view type, and
 * onBindViewHolder then refills the view with the component at the bound position, so rows share
 * recycled views by view type. setData copies the given list and redraws.
 */
package com.live.edu.ui.study;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.live.edu.model.MainPageBean;
import com.live.edu.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MineCourseRvAdapter extends RecyclerView.Adapter<MineCourseRvAdapter.ViewHolder> {

    Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Components in display order. This stays null until setData gets a non-empty list, and
     * getItemCount returns 0 until then.
     */
    private ArrayList<MainPageBean.DataBean.CompListBean> datas;
    private int count;

    public MineCourseRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the component's sort value; it selects the component used to
        // create the view.
        String sortValue = "" + datas.get(position).getSortValue();
        return AppUtils.getSortValue(sortValue);
    }

    @Override
    public MineCourseRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is matched against the components' mapped sort values to pick the data for the
        // new view.
        MineCourseComponentView view = new MineCourseComponentView(context, findByViewType(viewType));
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    private MainPageBean.DataBean.CompListBean findByViewType(int viewType) {
        // E.g. view types [2, 5, 2] and a viewType of 5 give datas.get(1); with no match, the
        // first component is used.
        for (int i = 0; i < datas.size(); i++) {
            if (getItemViewType(i) == viewType) {
                return datas.get(i);
            }
        }
        return datas.get(0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View view = holder.itemView;
        if (view instanceof MineCourseComponentView) {
            MineCourseComponentView componentView = (MineCourseComponentView) view;
            // Data is looked up by position.
            componentView.setData(datas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    // 直接通过设置adapter刷新
    public void setData(List<MainPageBean.DataBean.CompListBean> datas) {
        // A null or empty list clears the held list, so the adapter then reports 0 rows.
        if (datas != null && datas.size() != 0) {
            this.datas = new ArrayList<>(datas);
        } else {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<MainPageBean.DataBean.CompListBean> datas) {
        if (datas != null) {
            // Appends to the list from setData and redraws; a null argument only redraws.
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setCount(int count) {
        this.count = count;
        // Redraws, but the row count still comes from the list size.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        public ViewHolder(View v) {
            super(v);
            view = v;
        }
    }

    //设置点击的回调接口OnItemClickListener
    public interface OnItemClickListener {
        void onItemClick(String value);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
