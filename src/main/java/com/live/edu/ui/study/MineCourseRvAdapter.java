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
    private ArrayList<MainPageBean.DataBean.CompListBean> datas;
    private int count;

    public MineCourseRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the component's sort value; it is then used as an index into
        // datas.
        String sortValue = "" + datas.get(position).getSortValue();
        return AppUtils.getSortValue(sortValue);
    }

    @Override
    public MineCourseRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is used as a list index, so each sort value must map to a valid position in
        // datas.
        MineCourseComponentView view = new MineCourseComponentView(context, datas.get(viewType));
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View view = holder.itemView;
        if (view instanceof MineCourseComponentView) {
            MineCourseComponentView componentView = (MineCourseComponentView) view;
            // Data is looked up by view type, not by position, matching the lookup in
            // onCreateViewHolder.
            componentView.setData(datas.get(getItemViewType(position)));
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the course list adapter, count is ignored here; all components are shown.
        return datas == null ? 0 : datas.size();
    }

    // 直接通过设置adapter刷新
    public void setData(List<MainPageBean.DataBean.CompListBean> datas) {
        if (datas != null && datas.size() != 0) {
            // A non-empty list is copied; null or empty clears the current data.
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
            // datas must already be set, or this throws a NullPointerException.
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setCount(int count) {
        this.count = count;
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
