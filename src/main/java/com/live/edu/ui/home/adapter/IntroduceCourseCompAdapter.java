/*
 * Shows course entries as cards with a cover, a title, a time, a price and a buyer count, and
 * opens VideoPlayingActivity with the entry's id when a card is tapped. It holds a copy of the
 * entries from setData or addData but shows only as many rows as setCount gives, so count should
 * not exceed the held list size. The layout comes from AppUtils.setLayout, keyed by viewStyle,
 * which must be set before rows are created.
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

public class IntroduceCourseCompAdapter extends RecyclerView.Adapter<IntroduceCourseCompAdapter.ViewHolder> {

    Context mContext;

    private List<HomeContentBean> datas;
    /**
     * Row count reported to the RecyclerView; it starts at 0, so nothing shows until setCount is
     * called.
     */
    int count;

    /**
     * Layout key read only when a holder is created.
     */
    int viewStyle;

    public IntroduceCourseCompAdapter(Context Context) {
        this.mContext = Context;
    }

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
        // Kept final so the listener created in this bind opens this entry.
        final HomeContentBean homeContentBean = datas.get(position);

        // Null-checked because the layout chosen by viewStyle may lack this id, in which case
        // findViewById returned null.
        if(null != holder.ivCover){
            if(!TextUtils.isEmpty(homeContentBean.getPic())){
                GlideUtil.loadRound(mContext,homeContentBean.getPic(),R.drawable.img_default_coruse,3,holder.ivCover);
            }else{
                GlideUtil.loadRound(mContext,R.drawable.img_default_coruse,3,holder.ivCover);
            }
        }

        if(null != holder.tvTitle){
            if(!TextUtils.isEmpty(homeContentBean.getTitle())){
                holder.tvTitle.setText(homeContentBean.getTitle());
            }else{
                holder.tvTitle.setText("");
            }
        }

        // The time text goes into tvContent1, the view found under the course-time id.
        if(null != holder.tvContent1){
            if(!TextUtils.isEmpty(homeContentBean.getTime())){
                holder.tvContent1.setText(homeContentBean.getTime());
            }else{
                holder.tvContent1.setText("");
            }
        }

        if(null != holder.tvPrice){
            // Price and buyer count are tested for null, not for empty text; price 50 shows as ￥50
            // and a buyer count of 7 as 7人已购买.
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
        // Returns count rather than the list size once a list is held.
        return datas == null ? 0 : count;
    }

    /**
     * Copies non-empty input into a new ArrayList; null or empty input clears the held list in
     * place, and if none is held datas stays null and no rows show.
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
     * Needs a list from a non-empty setData call first; new entries appear once setCount covers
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


    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }

    //自定义viewholder
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field names differ from their ids: tvTitle, tvContent1, tvPrice and tvNum are found
         * under the course title, time, price and buyer-count ids.
         */
        ImageView ivCover;
        TextView tvTitle,tvContent1,tvPrice,tvNum;

        public ViewHolder(View v) {
            super(v);
            ivCover = v.findViewById(R.id.IV_Cover);
            tvTitle = v.findViewById(R.id.tvCourseTitle);
            tvContent1 = v.findViewById(R.id.tvCourseTime);
            tvPrice = v.findViewById(R.id.tvCoursePrice);
            tvNum = v.findViewById(R.id.tvCourseBuyPerson);
        }
    }

}
