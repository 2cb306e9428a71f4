/*
 * Lists a teacher's courses in a RecyclerView. Each row shows the name, time, price, purchase
 * count, a status label and a rounded cover, and a tap opens the course in VideoPlayingActivity.
 * setData replaces the rows with a copy of the given list or clears them on empty input, while
 * addData appends a page; both redraw the whole list. The list stays null until data first
 * arrives, and getItemCount reports zero until then.
 */
package com.live.edu.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.ui.mine.bean.TeacherCourseBean;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：老师的课程列表
 */
public class TeacherCourseAdapter extends RecyclerView.Adapter<TeacherCourseAdapter.ViewHolder> {

    /**
     * The adapter's own row list; null until the first non-empty setData or any non-null addData.
     */
    private List<TeacherCourseBean.DataBean> datas;
    private Context mContext;

    public TeacherCourseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TeacherCourseBean.DataBean dataBean = datas.get(position);
        holder.tvCourseTitle.setText(dataBean.getName());
        holder.tvCourseTime.setText(dataBean.getTime());
        // Price and count are joined to the text as they are, so their format follows getPrice and
        // getBuy_cnt.
        holder.tvCoursePrice.setText("￥" + dataBean.getPrice());
        holder.tvCourseBuyPerson.setText(dataBean.getBuy_cnt() + "人已购买");
        // When the status is false, the label is removed from the layout, not just made invisible.
        holder.IV_Label.setVisibility(dataBean.isCourseStatus() ? View.VISIBLE : View.GONE);
        // GlideUtil.loadRound gets the placeholder drawable and the corner value 3.
        GlideUtil.loadRound(mContext, dataBean.getCover_short(), R.drawable.img_default_today_coruse, 3, holder.ivCourseCover);
        // A new listener is set on each bind and captures this row's bean, so a recycled view
        // opens the course it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转课程详情
                VideoPlayingActivity.startActivity(mContext, dataBean.getId(), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * 设置课程数据
     */
    public void setData(List<TeacherCourseBean.DataBean> datas) {
        // Copying keeps later changes to the caller's list out of the adapter. Null or empty input
        // clears the rows instead; for example, an empty page after a refresh empties the list.
        if (datas != null && datas.size() != 0) {
            this.datas = new ArrayList<>(datas);
        } else if (this.datas != null && this.datas.size() > 0) {
            // If no rows were held, nothing changes here, but notifyDataSetChanged still runs.
            this.datas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(List<TeacherCourseBean.DataBean> datas) {
        // Null input adds nothing but still triggers a redraw.
        if (datas != null) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            // Duplicates are not filtered, so appending the same page twice shows its rows twice.
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCourseCover;
        TextView tvCourseTitle;
        TextView tvCourseTime;
        TextView tvCoursePrice;
        TextView tvCourseBuyPerson;
        /**
         * Kept as a plain View because only its visibility changes.
         */
        View IV_Label;

        public ViewHolder(View v) {
            super(v);
            ivCourseCover = (ImageView) v.findViewById(R.id.ivCourseCover);
            tvCourseTitle = (TextView) v.findViewById(R.id.tvCourseTitle);
            tvCourseTime = (TextView) v.findViewById(R.id.tvCourseTime);
            tvCoursePrice = (TextView) v.findViewById(R.id.tvCoursePrice);
            tvCourseBuyPerson = (TextView) v.findViewById(R.id.tvCourseBuyPerson);
            IV_Label = v.findViewById(R.id.IV_Label);
        }
    }
}
