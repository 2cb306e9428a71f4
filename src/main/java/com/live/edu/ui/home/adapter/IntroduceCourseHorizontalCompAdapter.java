/*
 * Shows course entries as cards for a horizontal list, each with a cover, a paid label, a title, a
 * time, a price, a buyer count and a divider, and opens VideoPlayingActivity with the entry's id
 * when a card is tapped. Entries come from setData or addData, while the number of rows comes from
 * setCount, so count should not exceed the held list size. onCreateViewHolder requests the layout
 * keyed by viewStyle times ten from AppUtils.setLayout. For that reason, setViewStyle must be
 * called before rows are built.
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

public class IntroduceCourseHorizontalCompAdapter extends RecyclerView.Adapter<IntroduceCourseHorizontalCompAdapter.ViewHolder> {

    Context mContext;

    private List<HomeContentBean> datas;
    /**
     * Row count reported to the RecyclerView; it starts at 0 and changes only through setCount.
     */
    int count;

    int viewStyle;

    public IntroduceCourseHorizontalCompAdapter(Context Context) {
        this.mContext = Context;
    }

    /**
     * The layout key is viewStyle times 10, so style 3 requests key 30, while the vertical course
     * adapters pass 3 unchanged.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展示的view
        View view = AppUtils.setLayout(parent,viewStyle*10);
        //实例化viewholder
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }


    //为holder赋值，position为子项的位置
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Kept final so the listener created in this bind opens this entry.
        final HomeContentBean homeContentBean = datas.get(position);

        // Hides the divider on the last entry of the held list and shows it elsewhere, setting
        // both states because holders are recycled. The test uses the list size, not count, so
        // with four entries and count 2 the second row keeps its divider.
        if(null != holder.view){
            if(position == datas.size() - 1){
                holder.view.setVisibility(View.GONE);
            }else{
                holder.view.setVisibility(View.VISIBLE);
            }
        }

        if(null != holder.ivCover){
            if(!TextUtils.isEmpty(homeContentBean.getPic())){
                GlideUtil.loadRound(mContext,homeContentBean.getPic(),R.drawable.img_default_coruse,3,holder.ivCover);
            }else{
                GlideUtil.loadRound(mContext,R.drawable.img_default_coruse,3,holder.ivCover);
            }
        }

        // The paid label shows only when isPayFlag is true and is hidden otherwise, clearing any
        // state left by a recycled holder.
        if(null != holder.ivLabel){
            if(homeContentBean.isPayFlag()){
                holder.ivLabel.setVisibility(View.VISIBLE);
            }else{
                holder.ivLabel.setVisibility(View.GONE);
            }
        }

        if(null != holder.tvTitle){
            if(!TextUtils.isEmpty(homeContentBean.getTitle())){
                holder.tvTitle.setText(homeContentBean.getTitle());
            }else{
                holder.tvTitle.setText("");
            }
        }

        if(null != holder.tvContent1){
            if(!TextUtils.isEmpty(homeContentBean.getTime())){
                holder.tvContent1.setText(homeContentBean.getTime());
            }else{
                holder.tvContent1.setText("");
            }
        }

        if(null != holder.tvPrice){
            // Price and buyer count are tested for null rather than empty text; price 30 shows as
            // ￥30 and a buyer count of 5 as 5人已购买.
            if(homeContentBean.getPrice() != null){
                holder.tvPrice.setText("￥" + homeContentBean.getPrice());
            }else{
                holder.tvPrice.setText("");
            }
        }

        if(null != holder.tvNum){
            if(homeContentBean.getBuyCnt() != null){
                holder.tvNum.setText(homeContentBean.getBuyCnt() + "人已购买");
            }else{
                holder.tvNum.setText("");
            }
        }

//条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is true, as in the other course adapters.
                VideoPlayingActivity.startActivity(mContext,homeContentBean.getId(),true);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns count, not the list size, once a list is held.
        return datas == null ? 0 : count;
    }

    /**
     * Copies non-empty input into a new ArrayList; null or empty input clears the held list in
     * place, and with no list held datas stays null so no rows show.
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
     * Needs a list from a non-empty setData call first; added entries appear once setCount covers
     * them.
     */
    public void addData(List<HomeContentBean> datas){
        if(datas != null){
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the visible row count and rebinds every row.
     */
    public void setCount(int count) {
        this.count = count;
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
         * Any of these views may be null when the chosen layout lacks its id; tvContent1 is found
         * under the course-time id.
         */
        ImageView ivCover,ivLabel;
        TextView tvTitle,tvContent1,tvPrice,tvNum;
        View view;

        public ViewHolder(View v) {
            super(v);
            ivCover = v.findViewById(R.id.IV_Cover);
            ivLabel = v.findViewById(R.id.IV_Label);
            tvTitle = v.findViewById(R.id.tvCourseTitle);
            tvContent1 = v.findViewById(R.id.tvCourseTime);
            tvPrice = v.findViewById(R.id.tvCoursePrice);
            tvNum = v.findViewById(R.id.tvCourseBuyPerson);
            view = v.findViewById(R.id.view);
        }
    }

}
