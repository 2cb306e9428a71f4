/*
 * Shows course rows in a RecyclerView fed by the fragment, which calls setData to replace the list
 * with a page of results or addData to append one. Each bound row shows name, time, price and buy
 * count, shows the label view only when the course status is true, loads the rounded cover, and
 * opens video playback for the course id on click. setData copies the given list, so later changes
 * to the caller's list do not reach the rows.
 */
package com.live.edu.ui.study;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.GetAllCourseBean;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AllCourseRvAdapter extends RecyclerView.Adapter<AllCourseRvAdapter.ViewHolder> {
    /**
     * Stored by setCount, which also redraws; the item count still comes from datas.
     */
    private int count;
    private ArrayList<GetAllCourseBean.DataBean> datas;
    Context context;

    public AllCourseRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_description_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // datas is set by setData when there is data, or by addData; getItemCount returns 0 until then, so
        // this index stays in range.
        final GetAllCourseBean.DataBean dataBean = datas.get(position);
        final String cover_short = dataBean.getCover_short();
        final String name = dataBean.getName();
        final String time = dataBean.getTime();
        boolean courseStatus = dataBean.isCourseStatus();
        final double price = dataBean.getPrice();
        final int buy_cnt = dataBean.getBuy_cnt();
        holder.tvCourseTitle.setText(name);
        holder.tvCourseTime.setText(time);
        // The price is appended as a double, so 99.0 shows as "￥99.0".
        holder.tvCoursePrice.setText("￥" + price);
        // A buy count of 12 shows as "12人已购买".
        holder.tvCourseBuyPerson.setText(buy_cnt + "人已购买");
        // The label view is hidden again when a recycled row binds a course whose status is false.
        if (courseStatus) {
            holder.IV_Label.setVisibility(View.VISIBLE);
        } else {
            holder.IV_Label.setVisibility(View.GONE);
        }
        GlideUtil.loadRound(context, cover_short, R.drawable.img_default_today_coruse, 3, holder.ivCourseCover);
        holder.llItemClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转视频详情
                VideoPlayingActivity.startActivity(context,dataBean.getId(),true);
            }
        });
    }

    @Override
    public int getItemCount() {
        //等于全部数据的count的数量总和
        return null == datas ? 0 : datas.size();
    }

    public void setData(List<GetAllCourseBean.DataBean> datas) {
        // Null or empty input clears the current rows in place; when datas was never set it stays
        // null and the count stays 0.
        if (null == datas || datas.size() == 0) {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        } else {
            // Non-empty input replaces the rows with a new copy of the list.
            this.datas = new ArrayList<>(datas);
        }
        notifyDataSetChanged();
    }

    public void addData(List<GetAllCourseBean.DataBean> datas) {
        if (null != datas) {
            // If setData never received data, datas is still null, so it is created here.
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }


    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCourseCover;
        TextView tvCourseTag;
        TextView tvCourseTitle;
        TextView tvCourseTime;
        TextView tvCoursePrice;
        TextView tvCourseBuyPerson;
        View llItemClickLayout;
        View IV_Label;

        /**
         * Each view is looked up once per inflated row and reused on every bind.
         */
        public ViewHolder(View v) {
            super(v);
            ivCourseCover = (ImageView) v.findViewById(R.id.ivCourseCover);
            tvCourseTag = (TextView) v.findViewById(R.id.tvCourseTag);
            tvCourseTitle = (TextView) v.findViewById(R.id.tvCourseTitle);
            tvCourseTime = (TextView) v.findViewById(R.id.tvCourseTime);
            tvCoursePrice = (TextView) v.findViewById(R.id.tvCoursePrice);
            tvCourseBuyPerson = (TextView) v.findViewById(R.id.tvCourseBuyPerson);
            llItemClickLayout = v.findViewById(R.id.llItemClickLayout);
            IV_Label = v.findViewById(R.id.IV_Label);
        }
    }


}
