/*
 * Binds a list of HomeContentBean items into activity cards that show a cover image, a title and a
 * shortened description, using a layout chosen by viewStyle. Callers supply items through setData
 * or addData and choose how many rows appear with setCount, because getItemCount reports that
 * count rather than the list size. Tapping a card opens one of two detail screens, chosen by the
 * item's activity type, and passes the item id and the current user id.
 */
package com.live.edu.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.HomeContentBean;
import com.live.edu.ui.show.DetailActivityShowActivity;
import com.live.edu.ui.show.DetailOfflineActivityShowActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class NewestActivityCompAdapter extends RecyclerView.Adapter<NewestActivityCompAdapter.ViewHolder> {
    Context mContext;
    private List<HomeContentBean> datas;
    private OnItemClickListener onItemClickListener;
    /**
     * Row count reported to RecyclerView. It must not exceed the list size, because
     * onBindViewHolder calls datas.get(position) for every position below it.
     */
    int count;
    /**
     * Passed to AppUtils.setLayout whenever a holder is created, so it decides which item layout
     * all new rows inflate.
     */
    int viewStyle;
    public NewestActivityCompAdapter(Context context) {
        mContext = context;
    }

    /**
     * findViewById returns null for an id the chosen layout lacks, so every bind step checks its
     * view before using it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvContent1;
        Button butDetails;

        public ViewHolder(View v) {
            super(v);
            ivCover = (ImageView)v.findViewById(R.id.IV_Cover);
            tvTitle = (TextView)v.findViewById(R.id.TV_Title);
            tvContent1 = (TextView)v.findViewById(R.id.TV_Content_1);
            butDetails = (Button)v.findViewById(R.id.But_Details);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.setLayout(parent, viewStyle);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HomeContentBean homeContentBean = datas.get(position);
        if (holder.ivCover != null) {
            if (!TextUtils.isEmpty(homeContentBean.getPic())) {
                // An empty pic URL falls back to the default activity drawable instead of leaving
                // the previous row's image in a recycled holder.
                GlideUtil.loadRound(mContext, homeContentBean.getPic(), R.drawable.img_default_hot_activity, 3, holder.ivCover);
            }else {
                GlideUtil.loadRound(mContext, R.drawable.img_default_hot_activity, 3, holder.ivCover);
            }
        }
        if (holder.tvTitle != null) {
            if (!TextUtils.isEmpty(homeContentBean.getTitle())) {
                holder.tvTitle.setText(homeContentBean.getTitle());
            }else {
                holder.tvTitle.setText("");
            }
        }
        if (holder.tvContent1 != null) {
            if (!TextUtils.isEmpty(homeContentBean.getDescription())) {
                // For example, a 30-character description shows its first 25 characters plus
                // "...", which is 28 in all. A description of exactly 25 characters is shown
                // whole.
                if(homeContentBean.getDescription().length()>25){
                    holder.tvContent1.setText(homeContentBean.getDescription().substring(0, 25)+"...");
                }
                else{
                    holder.tvContent1.setText(homeContentBean.getDescription());
                }

            }else {
                holder.tvContent1.setText("");
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only types 1 and 2 open a screen; any other activity type makes the tap do
                // nothing.
                if (homeContentBean.getActivityType() == 1) {  //在线活动
                    HomeContentBean bean = datas.get(position);
                    DetailActivityShowActivity.startActivity(mContext, bean.getId(), AppUtils.getUserId(mContext), bean.getActivityType() );
                } else if (homeContentBean.getActivityType() == 2) {  //线下活动
                    DetailOfflineActivityShowActivity.startActivity(mContext, homeContentBean.getId(), AppUtils.getUserId(mContext), homeContentBean.getActivityType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives 0 until a list exists, and the set count after that. For example, 10 items with
        // setCount(4) display 4 rows.
        return datas == null ? 0: count;
    }

    /**
     * A null or empty list clears the current list in place and keeps its reference. Any other
     * list is copied, so later changes to the caller's list do not reach the adapter.
     */
    public void setData(List<HomeContentBean> datas) {
        if (datas == null || datas.size() == 0) {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        }else {
            this.datas = new ArrayList<>(datas);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the existing list, which setData must already have created by receiving a
     * non-empty list.
     */
    public void addData(List<HomeContentBean> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
        this.notifyDataSetChanged();
    }
    /**
     * Refreshes at once, so the new row count applies immediately.
     */
    public void setCount(int count) {
        this.count = count;
        this.notifyDataSetChanged();
    }
    /**
     * Only triggers no refresh, so just holders created after this call use the new layout.
     */
    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }

    public interface OnItemClickListener {
        void onItemClick(String itemId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
