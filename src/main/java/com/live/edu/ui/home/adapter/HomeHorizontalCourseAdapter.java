/*
 * Supplies course cards to a list widget through BaseAdapter, one HomeContentBean per position.
 * getView reuses the passed-in view when there is one and looks up its child views by id. It fills
 * the cover, title, time, price and buyer count, leaving text empty where a value is missing, and
 * makes the card open VideoPlayingActivity for the course id. setData and addData change the list
 * and notify the widget.
 */
package com.live.edu.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.HomeContentBean;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeHorizontalCourseAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater;
    private List<HomeContentBean> datas;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public HomeHorizontalCourseAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // datas starts null, so setData with a non-empty list has to run before the widget asks
        // for the count.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        if (v == null) {
            // A new card is inflated only when the widget has no view to recycle. A recycled card
            // is filled again below, and its child views are looked up by id on every call rather
            // than cached.
            v = View.inflate(mContext, R.layout.list_item_recommend_layout2, null);
        }
        final HomeContentBean homeContentBean = datas.get(position);
        LinearLayout llItem = (LinearLayout) v.findViewById(R.id.llItem);
        ImageView ivCover = (ImageView) v.findViewById(R.id.IV_Cover);
        TextView tvCourseTitle = (TextView) v.findViewById(R.id.tvCourseTitle);
        TextView tvCourseTime = (TextView) v.findViewById(R.id.tvCourseTime);
        TextView tvPrice = (TextView) v.findViewById(R.id.tvCoursePrice);
        TextView tvNum = (TextView) v.findViewById(R.id.tvCourseBuyPerson);

        if (ivCover != null ) {
            if (!TextUtils.isEmpty(homeContentBean.getPic())) {
                GlideUtil.loadRound(mContext, homeContentBean.getPic(), 2, ivCover);
            }else{
                // Without a picture URL a fixed fallback image address is loaded instead, with the
                // same rounding argument.
                GlideUtil.loadRound(mContext, "http://img.example/Images/Articles/201616/14594083232230.thumb.jpg", 2, ivCover);
            }
        }
        if (tvCourseTitle != null) {
            if (!TextUtils.isEmpty(homeContentBean.getTitle())) {
                tvCourseTitle.setText(homeContentBean.getTitle());
            }else{
                tvCourseTitle.setText("");
            }
        }
        if (tvCourseTime != null) {
            if (!TextUtils.isEmpty(homeContentBean.getTime())) {
                tvCourseTime.setText(homeContentBean.getTime());
            }else{
                tvCourseTime.setText("");
            }
        }
        if (tvPrice != null) {
            if (homeContentBean.getPrice()!=null) {
                // The price gets a currency sign in front; a null price leaves the text empty.
                tvPrice.setText("￥"+homeContentBean.getPrice());
            }else{
                tvPrice.setText("");
            }
        }
        if (tvNum != null) {
            if (homeContentBean.getBuyCnt()!=null) {
                // The buyer count is followed by fixed text; a null count leaves the text empty.
                tvNum.setText(homeContentBean.getBuyCnt()+"人已购买");
            }else{
                tvNum.setText("");
            }
        }
        if (llItem != null) {
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the video screen for the item captured when this card was filled,
                    // passing true as the flag.
                    VideoPlayingActivity.startActivity(mContext,homeContentBean.getId(),true);
                }
            });
        }

        return v;
    }

    /**
     * The non-empty branch copies the list, so later changes to the caller's list do not reach the
     * adapter. notifyDataSetChanged makes the widget call getCount and getView again.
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
     * Appends to the stored list and notifies; a null argument only notifies.
     */
    public void addData(List<HomeContentBean> datas) {
        if (datas!=null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }
    /**
     * Callback that receives the clicked position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
