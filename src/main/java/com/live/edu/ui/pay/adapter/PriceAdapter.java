/*
 * Lists an activity's price tags, each with minus and plus buttons that set how many of that tag
 * the user picks. The counts live in nums, matched by index to datas and reset to zero on every
 * setData. A tap changes the count, redraws the row through setNum, and reports the new count, the
 * unit price and the price id to the listener.
 */
package com.live.edu.ui.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.ui.mine.bean.PriceGroupBean;

import java.util.ArrayList;

/**
 * 描述：活动报名的价格标签，每条可加减数量
 */
public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied.
     */
    private ArrayList<PriceGroupBean> datas;
    /**
     * 每条价格标签选择的数量
     */
    private int[] nums;
    private Context mContext;
    /**
     * Optional; taps still change the counts when no listener is set.
     */
    private OnItemClickListener mOnItemClickListener;

    public PriceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setData(ArrayList<PriceGroupBean> datas) {
        this.datas = datas;
        // Sized to the list so each row has a slot; for example, three tags give {0,0,0}, and a
        // null list gives an empty array.
        nums = new int[datas == null ? 0 : datas.size()];
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PriceGroupBean bean = datas.get(position);
        holder.tvPriceName.setText(bean.getName());
        holder.tvPrice.setText("￥" + bean.getPrice());
        // Restores the row's count from nums, so a recycled view shows the right number.
        setNum(holder, position);
        holder.tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts never drop below zero; a tap at zero does nothing and does not call the
                // listener.
                if (nums[position] > 0) {
                    nums[position]--;
                    setNum(holder, position);
                    if (mOnItemClickListener != null) {
                        // Reports the count after the change; for example, a count of 2 followed
                        // by a minus tap reports 1.
                        mOnItemClickListener.onReduceClick(position, bean.getPrice(), nums[position], bean.getId());
                    }
                }
            }
        });
        holder.tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper limit is applied to the count here.
                nums[position]++;
                setNum(holder, position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onPlusClick(position, bean.getPrice(), nums[position], bean.getId());
                }
            }
        });
    }

    private void setNum(ViewHolder holder, int position) {
        holder.tvNum.setText(String.valueOf(nums[position]));
        // The minus button is disabled at zero, matching the check in its listener.
        holder.tvReduce.setEnabled(nums[position] > 0);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPriceName;
        TextView tvPrice;
        TextView tvReduce;
        TextView tvNum;
        TextView tvPlus;

        public ViewHolder(View v) {
            super(v);
            tvPriceName = (TextView) v.findViewById(R.id.tvPriceName);
            tvPrice = (TextView) v.findViewById(R.id.tvPrice);
            tvReduce = (TextView) v.findViewById(R.id.tvReduce);
            tvNum = (TextView) v.findViewById(R.id.tvNum);
            tvPlus = (TextView) v.findViewById(R.id.tvPlus);
        }
    }

    /**
     * Each call carries the row's new count and its unit price, so one call adds or removes one
     * ticket at that price.
     */
    public interface OnItemClickListener {
        void onPlusClick(int position, double price, int num, String priceId);

        void onReduceClick(int position, double price, int num, String priceId);
    }
}
