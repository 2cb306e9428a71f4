/*
 * Shows a user's orders in a RecyclerView: each row gets a rounded cover, order number, title, a
 * type-dependent line, total price and paid amount from OrderListBean.DataBean. setData replaces
 * the rows and addData appends more, each followed by a full refresh, and getItemCount reports
 * zero until a list exists.
 */
package com.live.edu.ui.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.ui.mine.bean.OrderListBean;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder>{

    /**
     * Rows in display order; null until setData receives a non-empty list or addData is called.
     */
    List<OrderListBean.DataBean> datas;
    Context mContext;

    public OrderAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_layout, parent, false);
        ViewHolder vh = new OrderAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderListBean.DataBean dataBean = datas.get(position);
        if (holder.ivCover != null) {
            if(!TextUtils.isEmpty(dataBean.getPic())) {
                // The corner value is 3 here, and an empty pic falls back to the default show
                // image as a rounded placeholder.
                GlideUtil.loadRound(mContext, dataBean.getPic(), R.drawable.img_default_hot_show, 3, holder.ivCover);
            } else {
                GlideUtil.loadRound(mContext, R.drawable.img_default_hot_show, 3, holder.ivCover);
            }
        }

        if (holder.tvOrderNumber != null) {
            if (!TextUtils.isEmpty(dataBean.getOrderId())) {
                // The label prefix is always written, so a missing order id leaves just "订单号:".
                holder.tvOrderNumber.setText("订单号:" + dataBean.getOrderId());
            } else {
                holder.tvOrderNumber.setText("订单号:");
            }
        }

        if (holder.tvTitle != null) {
            if (!TextUtils.isEmpty(dataBean.getTitle())) {
                holder.tvTitle.setText(dataBean.getTitle());
            } else {
                holder.tvTitle.setText("");
            }
        }

        if (holder.tvTime != null) {
            // Type 2 shows the order time and type 1 a quantity line; tvTime is only written for
            // these two values.
            if (dataBean.getType() == 2) {
                if (!TextUtils.isEmpty(dataBean.getTime())) {
                    holder.tvTime.setText("下单时间:" + dataBean.getTime());
                } else {
                    holder.tvTime.setText("下单时间:");
                }
            } else if (dataBean.getType() == 1) {
                String string = "";
                if (dataBean.getActivityConfig() != null && dataBean.getActivityConfig().size() > 0) {
                    // Takes the text before the first comma of each activityConfig entry and joins
                    // the pieces after the "数量:" prefix, each followed by a space, e.g.
                    // ["2,a","1,b"] gives "数量:2 1 ". An entry without a comma is used whole.
                    for (int i = 0; i < dataBean.getActivityConfig().size(); i ++) {
                        if (i == 0) {
                            string = "数量:" + dataBean.getActivityConfig().get(i).split(",")[0] + " ";
                        } else {
                            string = string + dataBean.getActivityConfig().get(i).split(",")[0] + " ";
                        }
                    }
                    holder.tvTime.setText(string);
                } else {
                    holder.tvTime.setText("数量:");
                }
            }

        }

        if (holder.tvMoney != null) {
            // Empty amounts display as ￥0.00 rather than a blank, here and for the paid amount
            // below.
            if (!TextUtils.isEmpty(dataBean.getFeeTotal())) {
                holder.tvMoney.setText("总价:￥" + dataBean.getFeeTotal());
            } else {
                holder.tvMoney.setText("总价:￥0.00");
            }
        }

        if (holder.tvPayment != null) {
            if (!TextUtils.isEmpty(dataBean.getFeeReal())) {
                holder.tvPayment.setText("实付款:￥" + dataBean.getFeeReal());
            } else {
                holder.tvPayment.setText("实付款:￥0.00");
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<OrderListBean.DataBean> datas) {
        // Null or empty input empties the list in place; datas stays null if never set, until
        // addData starts a list.
        if(datas == null || datas.size() == 0) {
            if(this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        } else {
            this.datas = new ArrayList<>(datas);
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<OrderListBean.DataBean> datas) {
        // Appends, creating the list first if none exists; null input adds nothing but the view
        // still refreshes.
        if (datas != null) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Views may be null when the layout lacks an id, so binding checks each one before writing to
     * it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvOrderNumber;
        TextView tvState;
        ImageView ivCover;
        TextView tvTitle;
        TextView tvTime;
        TextView tvMoney;
        TextView tvPayment;

        public ViewHolder(View v) {
            super(v);
            tvOrderNumber = v.findViewById(R.id.tvOrderNumber);
            tvState = v.findViewById(R.id.tvState);
            ivCover = v.findViewById(R.id.ivCover);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvTime = v.findViewById(R.id.tvTime);
            tvMoney = v.findViewById(R.id.tvMoney);
            tvPayment = v.findViewById(R.id.tvPayment);
        }
    }

}
