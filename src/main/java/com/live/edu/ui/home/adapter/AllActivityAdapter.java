/*
 * Shows a numbered list of activities in a RecyclerView. setData replaces the backing list or
 * empties it, addData appends to it, and both ask the view to redraw. onBindViewHolder then fills
 * each row from the HomeContentBean at its position, using empty text or a default cover image
 * when a field is blank. Tapping a row opens one of two detail screens, chosen by the item's
 * activity type.
 */
package com.live.edu.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.model.HomeContentBean;
import com.live.edu.ui.show.DetailActivityShowActivity;
import com.live.edu.ui.show.DetailOfflineActivityShowActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AllActivityAdapter extends RecyclerView.Adapter<AllActivityAdapter.ViewHolder> {
    /**
     * Stays null until setData receives a non-empty list; getItemCount reports 0 while it is null.
     */
    List<HomeContentBean> datas;
    Context mContext;
    @Override
    public AllActivityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because the RecyclerView attaches them itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_activity_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AllActivityAdapter.ViewHolder holder, final int position) {
        // The shown index is 1-based: position 0 shows "1" and position 4 shows "5".
        holder.mIndex.setText("" + (position+1));
        final HomeContentBean homeContentBean = datas.get(position);
        if (holder.mTitle != null) {
            if (!TextUtils.isEmpty(homeContentBean.getTitle())) {
                holder.mTitle.setText(homeContentBean.getTitle());
            }else{
                // Blank fields are set to empty text rather than skipped, so a recycled row does
                // not keep the previous item's text.
                holder.mTitle.setText("");
            }
        }
        if (holder.mContent != null) {
            if (!TextUtils.isEmpty(homeContentBean.getDescription())) {
                holder.mContent.setText(homeContentBean.getDescription());
            }else{
                holder.mContent.setText("");
            }
        }
        if (holder.ivCover != null) {
            if (!TextUtils.isEmpty(homeContentBean.getPic())) {
                GlideUtil.loadRound(mContext, homeContentBean.getPic(), R.drawable.img_default_hot_activity, 4, holder.ivCover);
            }else{
                // Without a picture URL the default activity drawable is loaded instead, so a
                // recycled row never keeps another item's cover.
                GlideUtil.loadRound(mContext,R.drawable.img_default_hot_activity,4, holder.ivCover);
            }
        }
        if (holder.mTime != null) {
            if (!TextUtils.isEmpty(homeContentBean.getTime())) {
                holder.mTime.setText(homeContentBean.getTime());
            }else{
                holder.mTime.setText("");
            }
        }
        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens DetailActivityShowActivity and type 2 opens
                    // DetailOfflineActivityShowActivity, each with the item id, the stored user id
                    // and the type. Any other type does nothing on tap. The item is read again
                    // from datas at click time, using the position captured at bind time.
                    if (datas.get(position).getActivityType()==1) {
                        HomeContentBean homeContentBean = datas.get(position);
                                DetailActivityShowActivity.startActivity(
                                        mContext,
                                        homeContentBean.getId(),
                                        AppUtils.getUserId(mContext),
                                        datas.get(position).getActivityType());
                    }else if (datas.get(position).getActivityType()==2) {
                        DetailOfflineActivityShowActivity.startActivity(
                                mContext,
                                homeContentBean.getId(),
                                AppUtils.getUserId(mContext),
                                datas.get(position).getActivityType());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, otherwise its size.
        return (datas != null && datas.size() > 0 && datas.size() != 0) ? datas.size() : 0;
    }

    public AllActivityAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The non-empty branch copies the list, so later changes to the caller's list do not reach the
     * adapter.
     */
    public void setData(List<HomeContentBean> datas) {
        //如果传入的集合为null或者空的  而且当前list中还存在数据 则清除list集合
        //否则当传入的集合不为空切长度不为0的时候 进行数据数据拷贝到数据源
        if (datas == null || datas.size() == 0) {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        } else {
            this.datas = new ArrayList<>(datas);
        }
        notifyDataSetChanged();
    }
    /**
     * Appends to the list that setData stored and redraws every row; a null argument only triggers
     * the redraw.
     */
    public void addData(List<HomeContentBean> datas) {
        if (datas!=null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.TV_index)
        TextView mIndex;
        @Bind(R.id.TV_Title)
        TextView mTitle;
        @Bind(R.id.TV_Content_1)
        TextView mContent;
        @Bind(R.id.IV_Cover)
        ImageView ivCover;
        @Bind(R.id.TV_Content_2)
        TextView mTime;
        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
