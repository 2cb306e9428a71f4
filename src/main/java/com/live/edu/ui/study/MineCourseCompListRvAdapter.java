/*
 * Shows a list of course items inside one component of the my-courses page, one row per
 * HomeContentBean. The caller sets the view style and the row count before handing over the data.
 * viewStyle picks the row layout built in onCreateViewHolder, count sets how many rows are drawn,
 * and setData copies the list and redraws. Each bound row shows title, time, price, buyer count
 * and a rounded cover, and a tap opens VideoPlayingActivity for that item's id.
 */
package com.live.edu.ui.study;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.HomeContentBean;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程的组件列表
 */
public class MineCourseCompListRvAdapter extends RecyclerView.Adapter<MineCourseCompListRvAdapter.ViewHolder> {

    Context context;
    private OnItemClickListener onItemClickListener;
    private ArrayList<HomeContentBean> datas;
    /**
     * Number of rows reported to the RecyclerView. It is set apart from the list, and
     * onBindViewHolder reads datas by position, so it must be no larger than the list size.
     */
    private int count;
    /**
     * Layout style number passed to AppUtils.setLayout; it must be set before the first view is
     * created.
     */
    private int viewStyle;

    public MineCourseCompListRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MineCourseCompListRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is built from the same viewStyle, and the viewType argument is not used.
        View view = AppUtils.setLayout(parent, viewStyle);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HomeContentBean homeContentBean = datas.get(position);
        String pic = homeContentBean.getPic();
        String title = homeContentBean.getTitle();
        String time = homeContentBean.getTime();
        Double price = homeContentBean.getPrice();
        Integer buyCnt = homeContentBean.getBuyCnt();

        // Each view is checked for null because findViewById returns null when the chosen layout
        // has no view with that id, so one binder serves several layouts.
        if (holder.tvCourseTitle != null) {
            holder.tvCourseTitle.setText(title);
        }
        if (holder.tvCourseTime != null) {
            holder.tvCourseTime.setText(time);
        }
        if (holder.tvCoursePrice != null) {
            // E.g. a price of 99 shows as "￥99.0", since a double always prints with a decimal
            // part.
            holder.tvCoursePrice.setText("￥" + price.doubleValue());
        }
        if (holder.tvCourseBuyPerson != null) {
            holder.tvCourseBuyPerson.setText(buyCnt.intValue() + "人已购买");
        }
        if (holder.ivCourseCover != null) {
            // Rounded cover with 3 as the rounding argument and img_default_today_coruse as the
            // placeholder image.
            GlideUtil.loadRound(context, pic, R.drawable.img_default_today_coruse, 3, holder.ivCourseCover);
        }
        if (holder.llItemClickLayout != null) {
            // setOnClickListener replaces the earlier listener, so a recycled row always opens the
            // item it was last bound to.
            holder.llItemClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayingActivity.startActivity(context, homeContentBean.getId(), true);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Once a list is held, the row count comes from count, not from datas.size(); with no list
        // held, 0 is returned whatever count is.
        return datas == null ? 0 : count;
    }

    // 直接通过设置adapter刷新
    public void setData(List<HomeContentBean> datas) {
        // A non-empty list is copied, so later changes to the caller's list do not reach the
        // adapter. A null or empty list clears the held one instead and leaves count unchanged.
        if (datas != null && datas.size() != 0) {
            this.datas = new ArrayList<>(datas);
        } else {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        }
        notifyDataSetChanged();
    }

    public void addData(List<HomeContentBean> datas) {
        if (datas != null) {
            // Appends to the list held from an earlier setData. count is not raised here, so new
            // rows show only after setCount.
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCourseCover;
        TextView tvCourseTag;
        TextView tvCourseTitle;
        TextView tvCourseTime;
        TextView tvCoursePrice;
        TextView tvCourseBuyPerson;
        View llItemClickLayout;

        public ViewHolder(View v) {
            super(v);
            ivCourseCover = (ImageView) v.findViewById(R.id.ivCourseCover);
            tvCourseTag = (TextView) v.findViewById(R.id.tvCourseTag);
            tvCourseTitle = (TextView) v.findViewById(R.id.tvCourseTitle);
            tvCourseTime = (TextView) v.findViewById(R.id.tvCourseTime);
            tvCoursePrice = (TextView) v.findViewById(R.id.tvCoursePrice);
            tvCourseBuyPerson = (TextView) v.findViewById(R.id.tvCourseBuyPerson);
            llItemClickLayout = v.findViewById(R.id.llItemClickLayout);
        }
    }

    //设置点击的回调接口OnItemClickListener
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
