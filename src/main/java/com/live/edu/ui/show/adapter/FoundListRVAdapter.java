/*
 * Lays out a page of components, one row per entry of compList, each built as a
 * FoundShowComponentView that gets its component and the whole array of content lists. A row's
 * view type is its component's sort value, and the view is fully built at creation time, so
 * binding does nothing and setData with its refresh is the way content changes.
 */
package com.live.edu.ui.show.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.live.edu.model.HomeContentBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.ui.show.FoundShowComponentView;

import java.util.ArrayList;
import java.util.List;

public class FoundListRVAdapter extends RecyclerView.Adapter<FoundListRVAdapter.ViewHolder> {

    Activity ctx;
    /**
     * One content list per component, handed whole to every component view.
     */
    private List<HomeContentBean>[] mDatas;
    List<MainPageBean.DataBean.CompListBean> compList;

    private FoundShowComponentView view;
    private final LayoutInflater layoutInflater;

    private final int FOUND_ACTIVITY = 0;
    private final int FOUND_RECOMMEND = 1;
    private final int FOUND_HOT = 2;
    int mPosition;

    public FoundListRVAdapter(Activity ctx) {
        this.ctx = ctx;
        layoutInflater = LayoutInflater.from(ctx);
    }

    /**
     * The sort value doubles as the view type, so components with equal sort values share a type
     * and RecyclerView may reuse one's view for the other.
     */
    @Override
    public int getItemViewType(int position) {
        return compList.get(position).getSortValue();
    }

    @Override
    public int getItemCount() {
        return compList == null ? 0 : compList.size() == 0 ? 0 : compList.size();
    }

    @Override
    public FoundListRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The component is looked up at viewType - 1, so sort values are expected to start at 1: a
        // sort value of 3 uses compList index 2. The view field keeps only the most recently
        // created view.
        view = new FoundShowComponentView(ctx, viewType, compList.get(viewType - 1), mDatas);
        FoundListRVAdapter.ViewHolder holder = new FoundListRVAdapter.ViewHolder(view);
        return holder;
    }


    /**
     * Left empty because each component view receives its data in its constructor.
     */
    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        FoundShowComponentView foundComp;

        public ViewHolder(View itemView) {
            super(itemView);
            foundComp = (FoundShowComponentView) itemView;
        }
    }

    /**
     * 传入数据
     * @param mDatas
     */
    public void setData(List<HomeContentBean>[] mDatas, List<MainPageBean.DataBean.CompListBean> compList) {
        // Prints the incoming list to standard output before any checks.
        System.out.println("compList11111111111111"+compList);
        // A non-empty compList is copied while mDatas is kept by reference. A null or empty
        // compList clears the rows and leaves mDatas as it was.
        if (compList != null && compList.size() != 0) {
            this.compList = new ArrayList<>(compList);
            this.mDatas = mDatas;
        } else if (this.compList != null && this.compList.size() > 0) {
            this.compList.clear();
        }
        notifyDataSetChanged();
    }
}
