/*
 * Turns a list of FocusListBean.DataBean entries into list_item_fans_layout rows, each showing an
 * avatar loaded through GlideUtil, a nick, a signature and a follow toggle image. Tapping the
 * toggle stores the row position on the FansActivity. For an item already followed it then opens a
 * confirmation dialog whose confirm button calls cmsPresenter.onCancelFocus; for other items it
 * calls cmsPresenter.onFocus directly. setData replaces the list and addData appends to it, and
 * both redraw every row. getItemCount treats a null list as empty, and row taps go to the
 * registered OnItemClickListener.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.mvp.Presenter.CmsPresenter;
import com.live.edu.ui.mine.FansActivity;
import com.live.edu.ui.mine.bean.FocusListBean;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.ViewHolder> {
    /**
     * Typed as FansActivity rather than a plain Context so the toggle handler can write mPosition
     * on it and pass it to the presenter calls.
     */
    FansActivity mContext;
    List<FocusListBean.DataBean> datas;
    /**
     * Compared against AppUtils.getUserId and each item's id to decide whether the toggle shows;
     * bind calls equals on it, so it must be non-null.
     */
    String anchorId;
    CmsPresenter cmsPresenter;


    /**
     * datas stays null until setData gets a non-empty list or addData gets a list.
     */
    public FansAdapter(FansActivity context , String anchorId, CmsPresenter cmsPresenter) {
        mContext = context;
        this.anchorId = anchorId;
        this.cmsPresenter = cmsPresenter;
    }



    /**
     * Receives the bound position, the item id and the item type of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(int position, String id, int type);
    }

    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public FansAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the parent while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fans_layout, parent, false);
        FansAdapter.ViewHolder vh = new FansAdapter.ViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(FansAdapter.ViewHolder holder, final int position) {
        // Needs datas to be non-null; getItemCount reports 0 for a null list, so no bind is
        // requested before setData or addData stores one.
        final FocusListBean.DataBean dataBean = datas.get(position);

        // Each view is null-checked because findViewById returns null when the row layout has no
        // view with that id.
        if (holder.ivHead != null) {

            // Both branches load an image, so a recycled holder never keeps the previous row's
            // avatar; an empty path shows only the default drawable.
            if(!TextUtils.isEmpty(dataBean.getFacepath())){
                GlideUtil.load(mContext,dataBean.getFacepath(),R.drawable.img_default_hear,holder.ivHead);
            }else{
                GlideUtil.load(mContext,R.drawable.img_default_hear,holder.ivHead);
            }
        }

        if (holder.tvName != null) {
            // An empty nick or signature is written as "" instead of being skipped, so a recycled
            // row does not show the earlier row's text.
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
            // The background follows the item's follow flag at bind time: the followed image when
            // isAttention is true, the normal image otherwise.
            if( dataBean.isAttention()){
                holder.ivFocus.setBackgroundResource(R.drawable.fans_follow_already_img);
            }else{
                holder.ivFocus.setBackgroundResource(R.drawable.fans_follow_normal_img);
            }

            // Example: with anchorId "A" and user id "A", an item with id "B" shows the toggle,
            // while an item with id "A", or any item when the user id is not "A", hides it.
            if(anchorId.equals(AppUtils.getUserId(mContext)) && !anchorId.equals(dataBean.getId())){
                holder.ivFocus.setVisibility(View.VISIBLE);
            }else {
                holder.ivFocus.setVisibility(View.GONE);
            }

            holder.ivFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the row was bound, and it is stored
                    // before either request starts.
                    mContext.mPosition = position;
                    // Followed items need confirmation before unfollowing; unfollowed items are
                    // followed immediately.
                    if(dataBean.isAttention()){
                        cancelFollowDialog("真的要取消对此用户的关注吗？",dataBean.getId());

                    }else{
                        cmsPresenter.onFocus(AppUtils.getUserId(mContext),dataBean.getId(),mContext);
                    }

                }
            });
        }


        // The row listener is attached only if one was registered before this bind; a listener
        // registered later reaches a row only after that row is bound again.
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
        // Null or empty input clears the current list in place instead of dropping it. Non-empty
        // input is copied into a new ArrayList, so later changes to the caller's list do not reach
        // the adapter.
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
     * This creates the list if setData has not. It refreshes the whole list even when
     * nothing was added.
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
     * Shows dialog_title_layout with the given title. Confirm asks the presenter to unfollow id
     * and closes the dialog, and cancel only closes it.
     */
    private void cancelFollowDialog(String title,String id) {
        //获取LayoutInflater对象
        View view =LayoutInflater.from(mContext).inflate(R.layout.dialog_title_layout,null);
        //创建一个AlertDialog对象
        final Dialog mDialog=new AlertDialog.Builder(mContext).create();
        //显示对话框
        mDialog.show();
        //设置布局大小
        float scale = mContext.getResources().getDisplayMetrics().density;
        // The width is set after show(), once the dialog window exists, so it changes the
        // attributes that window actually uses.
        WindowManager.LayoutParams params=mDialog.getWindow().getAttributes();
        // Converts 280 dp to pixels rounded to nearest: density 2.0 gives 280*2+0.5 = 560.5, cast
        // to 560; density 1.5 gives 420.5, cast to 420.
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

                // The dialog closes right after the request starts and does not wait for its
                // result.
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


        public ViewHolder(View v) {
            super(v);
            ivHead = v.findViewById(R.id.IV_Head);
            ivFocus = v.findViewById(R.id.iv_focus);
            tvName = v.findViewById(R.id.TV_Name);
            tvSignature = v.findViewById(R.id.TV_Signature);
        }
    }
}
