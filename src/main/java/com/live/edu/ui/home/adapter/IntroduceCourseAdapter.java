/*
 * Shows course entries as cards with a cover, a paid label, a title, a time, a price and a buyer
 * count, and opens VideoPlayingActivity with the entry's id when a card is tapped. Unlike the
 * count-based adapters, it reports the full size of the held list, so every entry passed to
 * setData or addData is shown. setViewStyle picks the layout through AppUtils.setLayout and must
 * be called before rows are created. A callback can be stored with setOnItemClickListener.
 */
package com.live.edu.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class IntroduceCourseAdapter extends RecyclerView.Adapter<IntroduceCourseAdapter.ViewHolder> {

    Context mContext;

    /**
     * Package-visible list of entries; it is null until setData receives a non-empty list or
     * addData receives any list.
     */
    List<HomeContentBean> datas;

    int viewStyle;

    private  OnItemClickListener   onItemClickListener;

    /**
     * Replaces any previously stored listener; passing null clears it.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String itemId);
    }


    public IntroduceCourseAdapter(Context Context) {
        this.mContext = Context;
    }

    /**
     * The layout comes from viewStyle alone; viewType is not consulted, so every holder shares one
     * layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展示的view
        View view = AppUtils.setLayout(parent,viewStyle);

        //实例化viewholder
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    //为holder赋值，position为子项的位置
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Kept final so the click listener created in this bind opens this entry.
        final HomeContentBean homeContentBean = datas.get(position);

        // Views are null-checked because findViewById returns null for ids missing from the layout
        // chosen by viewStyle.
        if(null != holder.ivCourseCover){
            if(!TextUtils.isEmpty(homeContentBean.getPic())){
                GlideUtil.loadRound(mContext,homeContentBean.getPic(),R.drawable.img_default_coruse,3,holder.ivCourseCover);
            }else{
                GlideUtil.loadRound(mContext,R.drawable.img_default_coruse,3,holder.ivCourseCover);
            }
        }

        if(null != holder.ivLabel){
            // The label is shown only when isPayFlag is true and hidden otherwise, so a recycled
            // holder never keeps the label of a paid row.
            if(homeContentBean.isPayFlag()){
                holder.ivLabel.setVisibility(View.VISIBLE);
            }else{
                holder.ivLabel.setVisibility(View.GONE);
            }
        }

        if(null != holder.tvCourseTitle){
            if(!TextUtils.isEmpty(homeContentBean.getTitle())){
                holder.tvCourseTitle.setText(homeContentBean.getTitle());
            }else{
                holder.tvCourseTitle.setText("");
            }
        }

        if(null != holder.tvCourseTime){
            if(!TextUtils.isEmpty(homeContentBean.getTime())){
                holder.tvCourseTime.setText(homeContentBean.getTime());
            }else{
                holder.tvCourseTime.setText("");
            }
        }

        if(null != holder.tvCoursePrice){
            // Price and buyer count are tested for null rather than empty text; a present price is
            // prefixed with ￥, and a buyer count of 12 reads 12人已购买.
            if(homeContentBean.getPrice() != null){
                holder.tvCoursePrice.setText("￥" + homeContentBean.getPrice());
            }else{
                holder.tvCoursePrice.setText("");
            }
        }

        if(null != holder.tvCourseBuyPerson){
            if(homeContentBean.getBuyCnt() != null){
                holder.tvCourseBuyPerson.setText(homeContentBean.getBuyCnt() + "人已购买");
            }else{
                holder.tvCourseBuyPerson.setText("");
            }
        }

        //条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is true here, unlike in the hot-show adapters.
                VideoPlayingActivity.startActivity(mContext,homeContentBean.getId(),true);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts every held entry; a null list means zero rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Non-empty input is copied into a new ArrayList, so the caller's list can change without
     * affecting the adapter; null or empty input clears the held list in place.
     */
    public void setData(List<HomeContentBean> datas) {
        if (datas == null || datas.size() == 0){
            if(this.datas != null && this.datas.size() > 0){
                this.datas.clear();
            }
        }else{
            this.datas = new ArrayList<HomeContentBean>( datas );
        }
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, so it works before any setData call; null input adds nothing
     * but still rebinds all rows.
     */
    public void addData(List<HomeContentBean> datas){
        if(datas != null){
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView, so it should be set before holders are created.
     */
    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }

    //自定义viewholder
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder; any of them may be null depending on the layout.
         */
        ImageView ivCourseCover,ivLabel;
        TextView tvCourseTag,tvCourseTitle,tvCourseTime,tvCoursePrice,tvCourseBuyPerson;

        public ViewHolder(View v) {
            super(v);
            ivCourseCover = v.findViewById(R.id.ivCourseCover);
            ivLabel = v.findViewById(R.id.IV_Label);
            tvCourseTag = v.findViewById(R.id.tvCourseTag);
            tvCourseTitle = v.findViewById(R.id.tvCourseTitle);
            tvCourseTime = v.findViewById(R.id.tvCourseTime);
            tvCoursePrice = v.findViewById(R.id.tvCoursePrice);
            tvCourseBuyPerson = v.findViewById(R.id.tvCourseBuyPerson);
        }
    }

}
