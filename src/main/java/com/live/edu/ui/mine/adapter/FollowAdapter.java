/*
 * Shows a list of FocusListBean.DataBean entries in the same list_item_fans_layout rows as the
 * fans list, with an avatar, a nick, a signature and a toggle image. Every row gets the
 * already-followed image. A toggle tap stores the row position on the FollowActivity and always
 * opens a confirmation dialog, and its confirm button calls cmsPresenter.onCancelFocus for that
 * item. setData replaces the list and addData appends to it, and both redraw every row.
 * getItemCount treats a null list as empty, and row taps go to the registered OnItemClickListener.
 */
package com.live.edu.ui.mine.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.mvp.Presenter.CmsPresenter;
import com.live.edu.ui.mine.FollowActivity;
import com.live.edu.ui.mine.bean.FocusListBean;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.ViewHolder> {
    /**
     * Typed as FollowActivity so the toggle handler can set mPosition on it and hand it to the
     * presenter.
     */
    FollowActivity mContext;
    List<FocusListBean.DataBean> datas;
    /**
     * Checked against AppUtils.getUserId and each item's id to decide whether the toggle shows; it
     * must be non-null, because equals is called on it.
     */
    String anchorId;
    CmsPresenter cmsPresenter;


    /**
     * datas stays null until setData gets a non-empty list or addData gets a list.
     */
    public FollowAdapter(FollowActivity context , String anchorId, CmsPresenter cmsPresenter) {
        mContext = context;
        this.anchorId = anchorId;
        this.cmsPresenter = cmsPresenter;
    }

    /**
     * Receives the bound position, the item's id and its type.
     */
    public interface OnItemClickListener {
        void onClick(int position, String id, int type);
    }

    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public FollowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fans_layout, parent, false);
        FollowAdapter.ViewHolder vh = new FollowAdapter.ViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(FollowAdapter.ViewHolder holder, final int position) {
        // Requires a non-null datas; a null list yields a count of 0, so nothing is bound until
        // setData or addData stores one.
        final FocusListBean.DataBean dataBean = datas.get(position);

        // The null checks cover row layouts where findViewById finds no view for an id.
        if (holder.ivHead != null) {
            // An image is loaded in both branches, so a recycled row never shows the previous
            // avatar.
            if(!TextUtils.isEmpty(dataBean.getFacepath())){
                GlideUtil.load(mContext,dataBean.getFacepath(),R.drawable.img_default_hear,holder.ivHead);
            }else{
                GlideUtil.load(mContext,R.drawable.img_default_hear,holder.ivHead);
            }

        }

        if (holder.tvName != null) {
            // Empty nick or signature is written as "" so recycled rows lose the earlier row's
            // text.
            if(!TextUtils.isEmpty(dataBean.getNick())){
                holder.tvName.setText(dataBean.getNick());
            }else{
                holder.tvName.setText("");
            }
        }

        if (holder.tvSignature != null) {
            if(!TextUtils.isEmpty(dataBean.getSignature())){
                holder.tvSignature.setText(dataBean.getSignature());
            }else{
                holder.tvSignature.setText("");
            }
        }


        if (holder.ivFocus != null) {

            // The followed image is set regardless of isAttention, since every entry here is
            // treated as followed.
            holder.ivFocus.setBackgroundResource(R.drawable.fans_follow_already_img);

            // Example: anchorId "A" with user id "A" shows the toggle on an item with id "B" but
            // hides it on an item with id "A"; any other user id hides it on every row.
            if(anchorId.equals(AppUtils.getUserId(mContext)) && !anchorId.equals(dataBean.getId())){
                holder.ivFocus.setVisibility(View.VISIBLE);
            }else {
                holder.ivFocus.setVisibility(View.GONE);
            }

            holder.ivFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the position captured at bind time before the dialog opens.
                    mContext.mPosition = position;
                    cancelFollowDialog("真的要取消对此用户的关注吗？",dataBean.getId());


                }
            });
        }


        // The listener is attached only if registered before this bind; rows bound earlier keep no
        // listener until rebound.
        if (mOnItemClickListener != null) {
            if (holder.itemView != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onClick(position,dataBean.getId(),dataBean.getType());
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    public void setData(List<FocusListBean.DataBean> datas) {
        // Null or empty input empties the existing list in place; non-empty input is copied into a
        // new ArrayList independent of the caller's list.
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
     * Appends to the current list, creating it first if it is null, and redraws every row even
     * when given null.
     */
    public void addData(List<FocusListBean.DataBean> datas) {
        if (datas != null) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }



    /**
     * Shows dialog_title_layout with title; confirm requests an unfollow of id and closes the
     * dialog, and cancel only closes it.
     */
    private void cancelFollowDialog(String title, String id) {
        //获取LayoutInflater对象
        View view =LayoutInflater.from(mContext).inflate(R.layout.dialog_title_layout,null);
        //创建一个AlertDialog对象
        final Dialog mDialog=new AlertDialog.Builder(mContext).create();
        //显示对话框
        mDialog.show();
        //设置布局大小
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Changed after show(), so the attributes belong to the window that is already displayed.
        WindowManager.LayoutParams params=mDialog.getWindow().getAttributes();
        // 280 dp to pixels, rounded to nearest: density 3.0 gives 840.5, cast to 840.
        params.width=(int)(280 * scale + 0.5f);
        mDialog.getWindow().setAttributes(params);
        //设置点击弹出框外面不消失
        mDialog.setCanceledOnTouchOutside(false);
        //对话框设置布局文件
        mDialog.setContentView(view);


        TextView tvTitle  = view.findViewById(R.id.Tv_hint1);
        RelativeLayout Rl_confirm  = view.findViewById(R.id.Rl_confirm);
        RelativeLayout Rl_cancel  = view.findViewById(R.id.Rl_cancel);

        tvTitle.setText(title);
        Rl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes as soon as the request starts, without waiting for a result.
                cmsPresenter.onCancelFocus(AppUtils.getUserId(mContext),id,mContext);
                mDialog.dismiss();

            }
        });
        Rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        ImageView ivFocus;

        TextView tvName;
        TextView tvSignature;

        Button butFocus;

        public ViewHolder(View v) {
            super(v);
            ivHead = v.findViewById(R.id.IV_Head);
            ivFocus = v.findViewById(R.id.iv_focus);
            tvName = v.findViewById(R.id.TV_Name);
            tvSignature = v.findViewById(R.id.TV_Signature);
        }
    }
}
