/*
 * Renders the user's coupon list in a RecyclerView and, when type is non-zero, lets the user
 * toggle one valid coupon as chosen. The adapter keeps its own copy of the list. onBindViewHolder
 * maps each entry's validity flag, coupon type, price, dates and remaining days onto the row
 * views. setView flips the choice flags across the whole list and rebinds. The chosen coupon's id,
 * name, price and validity flag are written straight into public fields of the owning
 * CardActivity, both on a row click and whenever a row already marked as chosen is bound, so that
 * activity reads the current selection from its own fields.
 */
package com.live.edu.ui.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.ui.mine.CardActivity;
import com.live.edu.ui.mine.bean.CardBean;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    /**
     * Host activity: the context for Glide and resources, and the place the current selection is
     * written to.
     */
    CardActivity mContext;
    /**
     * The adapter's own list, null until setData gets a non-empty list or addData gets any list.
     */
    List<CardBean.DataBean> datas;
    String cardId;
    OnItemClick onItemClick;
    /**
     * Any value other than 0 lets a row click toggle the choice in onBindViewHolder.
     */
    int type;//0 时不可选择卡券

    public CardAdapter(CardActivity context, int type) {
        mContext = context;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CardAdapter.ViewHolder holder, final int position) {
        // datas stays null until setData receives a non-empty list or addData a list, and
        // getItemCount reports 0 while it is null, so this is only reached after data exists.
        final CardBean.DataBean dataBean = datas.get(position);
        //已使用  过期
        if (holder.iv_already_user != null) {
            //可用
            if (dataBean.getVaildFlag() == 0) {
                // Flag 0 hides the stamp, 1 shows the used stamp, 2 the expired stamp; any other
                // value leaves whatever a recycled holder last showed.
                holder.iv_already_user.setVisibility(View.GONE);
            } else if (dataBean.getVaildFlag() == 1) {//已经使用
                holder.iv_already_user.setVisibility(View.VISIBLE);
                holder.iv_already_user.setBackgroundResource(R.drawable.already_user_icon);
            } else if (dataBean.getVaildFlag() == 2) {
                holder.iv_already_user.setVisibility(View.VISIBLE);
                holder.iv_already_user.setBackgroundResource(R.drawable.expiration_icon);
            }
            // Runs only when the stamp view exists; chageColor rereads the flag from datas by
            // position rather than from dataBean.
            chageColor(holder.tvCurrentPrice, holder.tvYuan, holder.tvDateRange, holder.tvExpirationTime, position);
        }
        //是否选择状态
        if (holder.ivChoice != null) {
            //是否选中
            if (dataBean.isChoice()) {
                // Binding a row whose flag is already set copies it into the activity, so a chosen
                // coupon in fresh data becomes the activity's selection without a click; unchosen
                // rows leave those fields alone.
                holder.ivChoice.setVisibility(View.VISIBLE);
                mContext.vaildFlag = dataBean.getVaildFlag();
                mContext.mCardId = dataBean.getUserCouponId();
                mContext.mCardName = dataBean.getName();
                mContext.mPrice = dataBean.getPrice();
                mContext.isChoice = true;
            } else {
                holder.ivChoice.setVisibility(View.GONE);
            }
        }
        //背景图片
        if (holder.ivCardPic != null) {
            if (!TextUtils.isEmpty(dataBean.getPic())) {
                // Corner radius 3, with the default course image as placeholder; with no URL the
                // default image itself is shown rounded.
                GlideUtil.loadRound(mContext, dataBean.getPic(), R.drawable.img_default_coruse, 3, holder.ivCardPic);
            } else {
                GlideUtil.loadRound(mContext, R.drawable.img_default_coruse, 3, holder.ivCardPic);
            }
        }
        //卡券类型  1、课程2、活动3、邀请
        if (holder.ivCardType != null) {
            // Types 1, 2 and 3 pick the course, activity and invitation tags; other values keep
            // the recycled background.
            if (dataBean.getType() == 1) {
                holder.ivCardType.setBackgroundResource(R.drawable.img_course);
            } else if (dataBean.getType() == 2) {
                holder.ivCardType.setBackgroundResource(R.drawable.img_activity);
            } else if (dataBean.getType() == 3) {
                holder.ivCardType.setBackgroundResource(R.drawable.img_invitation);
            }
        }

        //现价
        if (holder.tvCurrentPrice != null) {
            // -1 marks a missing price and shows empty text; a price of 50 shows the yuan sign
            // followed by 50.
            if (dataBean.getPrice() != -1) {
                holder.tvCurrentPrice.setText("￥" + dataBean.getPrice() + "");
            } else {
                holder.tvCurrentPrice.setText("");
            }
        }
        //名字
        if (holder.tvTitle != null) {
            if (dataBean.getName() != null) {
                holder.tvTitle.setText(dataBean.getName());
            } else {
                holder.tvTitle.setText("");
            }
        }
        //描述
        if (holder.tvDescUser != null) {
            if (dataBean.getDescription() != null) {
                holder.tvDescUser.setText(dataBean.getDescription());
            } else {
                holder.tvDescUser.setText("");
            }
        }
        //使用日期范围
        if (holder.tvDateRange != null) {
            if (dataBean.getStartTime() != null && dataBean.getEndTime() != null) {
                // Shown only when both ends exist, as start, then 至, then end.
                holder.tvDateRange.setText(dataBean.getStartTime() + "至" + dataBean.getEndTime());
            } else {
                holder.tvDateRange.setText("");
            }
        }
        //到期时间（显示剩余天数）
        if (holder.tvExpirationTime != null) {
            // -1 means no countdown; a day value of 5 gives 还差5天过期. Whether the view is visible is
            // decided in chageColor.
            if (dataBean.getDay() != -1) {
                holder.tvExpirationTime.setText("还差" + dataBean.getDay() + "天过期");
            } else {
                holder.tvExpirationTime.setText("");
            }

        }

        //item的点击事件
        if (holder.itemView != null) {
            // The listener is replaced on every bind so it captures this bind's dataBean and
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only valid (flag 0) coupons toggle: clicking the chosen one clears every
                    // choice, clicking another makes it the only choice.
                    if (type != 0) {
                        if (dataBean.getVaildFlag() == 0) {  //有效卡券
                            if (dataBean.isChoice()) {  //选中
                                setView(position, false);
                            } else { //未选中
                                setView(position, true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据卡券状态设置文字颜色及过期倒计时的显示
     *
     * @param tvCurrentPrice  现价
     * @param tvYuan          元
     * @param tvDateRange     使用期限
     * @param tvExpirationTime 过期倒计时
     */
    private void chageColor(TextView tvCurrentPrice, TextView tvYuan, TextView tvDateRange, TextView tvExpirationTime, int position) {
        // Any non-zero flag greys the price, unit and date text and hides the countdown; flag 0
        // restores the normal colour and shows it.
        if (datas.get(position).getVaildFlag() != 0) {
            if (tvCurrentPrice != null) {
                tvCurrentPrice.setTextColor(mContext.getResources().getColor(R.color.text_color_B3B3B3));
            }
            if (tvYuan != null) {
                tvYuan.setTextColor(mContext.getResources().getColor(R.color.text_color_B3B3B3));
            }
            if (tvDateRange != null) {
                tvDateRange.setTextColor(mContext.getResources().getColor(R.color.text_color_B3B3B3));
            }
            if (tvExpirationTime != null) {
                tvExpirationTime.setTextColor(mContext.getResources().getColor(R.color.text_color_B3B3B3));
                tvExpirationTime.setVisibility(View.GONE);
            }
        } else {//有效卡券
            tvExpirationTime.setVisibility(View.GONE);
            if (tvCurrentPrice != null) {
                tvCurrentPrice.setTextColor(mContext.getResources().getColor(R.color.item_content_colour));
            }
            if (tvYuan != null) {
                tvYuan.setTextColor(mContext.getResources().getColor(R.color.item_content_colour));
            }
            if (tvDateRange != null) {
                tvDateRange.setTextColor(mContext.getResources().getColor(R.color.item_content_colour));
            }
            if (tvExpirationTime != null) {
                tvExpirationTime.setTextColor(mContext.getResources().getColor(R.color.item_content_colour));
                tvExpirationTime.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * 设置数据
     */
    public void setData(List<CardBean.DataBean> datas) {
        // A non-empty list is copied into a new ArrayList. Null or empty input clears the current
        // list in place, so an existing list object is kept.
        if (datas != null && datas.size() != 0) {
            this.datas = new ArrayList<>(datas);
        } else {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(List<CardBean.DataBean> datas) {
        if (datas != null) {
            // If setData has only ever received empty input, datas is still null and is created
            // here before adding.
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            // Appends as given, with no check for entries already present.
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }


    /**
     * 设置当前列表中item的选中状态
     *
     * @param isChoice true 仅选中 position 项   false 全部不选中
     */
    private void setView(int position, boolean isChoice) {
        if (isChoice) {
            // The clicked position is set true and every other entry false, so at most one coupon
            // is chosen. Choosing position 2 of 4 leaves the flags as false, false, true, false.
            for (int i = 0; i < datas.size(); i++) {
                if (i == position) {
                    datas.get(position).setChoice(isChoice);
                    mContext.vaildFlag = datas.get(position).getVaildFlag();
                    mContext.mCardId = datas.get(position).getUserCouponId();
                    mContext.mCardName = datas.get(position).getName();
                    mContext.mPrice = datas.get(position).getPrice();
                    mContext.isChoice = true;
                } else {
                    datas.get(i).setChoice(!isChoice);
                }
            }
        } else {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setChoice(isChoice);
            }
            // Clearing writes -1 and empty values so the activity sees no coupon chosen.
            mContext.vaildFlag = -1;
            mContext.mCardId = "";
            mContext.mCardName = "";
            mContext.mPrice = 0;
            mContext.isChoice = false;
        }

        // A full rebind is needed because the check icon changes on every row, not just the
        // clicked one.
        notifyDataSetChanged();
    }

    /**
     * Looks each view up once. A view is null if the layout lacks that id, which is why binding
     * checks each one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivChoice;//选中状态
        ImageView ivCardPic;//背景图片
        ImageView ivCardType;//类型（课程、活动、邀请）
        ImageView iv_expiration;//已过期
        ImageView iv_already_user;//已使用
        TextView tvCurrentPrice;//现价
        TextView tvYuan;//元
        TextView tvRequestPrice;//原价
        TextView tvTitle;//标题
        TextView tvDescUser;//描述、使用
        TextView tvDateRange;//使用日期范围
        TextView tvExpirationTime;//到期时间

        public ViewHolder(View v) {

            super(v);

            ivChoice = (ImageView) v.findViewById(R.id.ivChoice);
            ivCardPic = (ImageView) v.findViewById(R.id.ivCardPic);
            ivCardType = (ImageView) v.findViewById(R.id.ivCardType);
            iv_expiration = (ImageView) v.findViewById(R.id.iv_expiration);
            iv_already_user = (ImageView) v.findViewById(R.id.iv_already_user);
            tvCurrentPrice = (TextView) v.findViewById(R.id.tv_current_price);
            tvYuan = (TextView) v.findViewById(R.id.tvYuan);
            tvRequestPrice = (TextView) v.findViewById(R.id.tv_request_price);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvDescUser = (TextView) v.findViewById(R.id.tv_desc_user);
            tvDateRange = (TextView) v.findViewById(R.id.tv_date_range);
            tvExpirationTime = (TextView) v.findViewById(R.id.tv_expiration_time);
        }
    }

    /**
     * Callback shape carrying a row position with the coupon's id, name, validity flag and price.
     */
    public interface OnItemClick {
        void onItemClick(int postition, String cardId, String cardName, int vaildFlag, double prices);

    }
}
