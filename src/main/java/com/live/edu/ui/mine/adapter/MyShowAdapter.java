/*
 * Binds the current user's show list into RecyclerView rows and runs a multi-select delete flow on
 * top of it. Each row loads a cover, avatar, title and nickname. While isEditState is true, each
 * row shows a checkbox whose tag holds the item id, and onCheckedChanged keeps list_check in step
 * with the boxes and reports the count through mUcbListener. deleteRemind opens a confirm dialog
 * when something is selected, and its confirm button calls delete, which joins the selected ids,
 * stores them on the activity and hands them to CmsPresenter.deleteShow. setEditState(false),
 * setSelectAll(false) and delete all empty the selection.
 */
package com.live.edu.ui.mine.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.mvp.Presenter.CmsPresenter;
import com.live.edu.ui.mine.MyShowActivity;
import com.live.edu.ui.mine.UpdateCompleteButtonListener;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;
import com.live.edu.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the checked-change listener of every bound checkbox, so one callback serves
 * all rows.
 */
public class MyShowAdapter extends RecyclerView.Adapter<MyShowAdapter.ViewHolder> implements CompoundButton.OnCheckedChangeListener{

    /**
     * Rows in display order; stays null until setData gets a non-empty list or addData is called,
     * and getItemCount treats null as zero.
     */
    private List<ShowListBean.DataBean> datas;
    /** 是否是编辑状态 */
    private boolean isEditState;
    private MyShowActivity mContext;
    /** 用于选中删除的list */
    private List<String> list_check;
    /**
     * Issues the delete request in delete(); supplied by the constructor.
     */
    CmsPresenter cmsPresenter;
    /**
     * Accumulator for the comma-joined ids built in delete(); reset to an empty string after each
     * request so the next delete starts fresh.
     */
    String showIds = "";
    /**
     * Receives item clicks, delete-count updates and complete-button updates; setSelectAll, delete
     * and onCheckedChanged call it without a null check, so it has to be set before those run.
     */
    private UpdateCompleteButtonListener mUcbListener;
    //更新完成按钮的业务回调接口
    public void setUpdateCompleteButtonListener(UpdateCompleteButtonListener listener) {
        mUcbListener = listener;
    }

    /**
     * The activity serves as the Context for Glide and toasts and as the target of delete(), which
     * writes its showIds field.
     */
    public MyShowAdapter(MyShowActivity context, CmsPresenter presenter) {
        this.mContext = context;
        this.cmsPresenter = presenter;
        list_check = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_myshow_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ShowListBean.DataBean dataBean = datas.get(position);
        if (holder.ivCover != null) {
            if (!TextUtils.isEmpty(dataBean.getPic())) {
                // Pic may hold several comma-separated URLs and only the first is used as the
                // cover, e.g. "a.jpg,b.jpg" loads "a.jpg"; a value without a comma is used whole.
                if (dataBean.getPic().indexOf(",") != -1) {
                    GlideUtil.loadRound(mContext, dataBean.getPic().split(",")[0], R.drawable.img_default_hot_show, 0, holder.ivCover);
                } else {
                    GlideUtil.loadRound(mContext, dataBean.getPic(), R.drawable.img_default_hot_show, 0, holder.ivCover);
                }
            } else {
                GlideUtil.loadRound(mContext, R.drawable.img_default_hot_show, 0, holder.ivCover);
            }
        }

        if (holder.ivVideo != null) {
            // Only type "2" shows the ivVideo overlay; any other or empty type hides it, which
            // also resets a recycled row.
            if (!TextUtils.isEmpty(dataBean.getType()) && "2".equals(dataBean.getType())) {
                holder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                holder.ivVideo.setVisibility(View.GONE);
            }
        }

        if (holder.ivHead != null) {
            if (!TextUtils.isEmpty(dataBean.getFacepath())) {
                GlideUtil.load(mContext, dataBean.getFacepath(), R.drawable.img_default_hear, holder.ivHead);
            } else {
                GlideUtil.load(mContext, R.drawable.img_default_hear, holder.ivHead);
            }
        }

        if (holder.tvTitle != null) {
            if (!TextUtils.isEmpty(dataBean.getTitle())) {
                String title = dataBean.getTitle();
                // Titles of 8 or more characters are cut to the first 8 plus "...": "ABCDEFGHIJ"
                // shows "ABCDEFGH...", and an exactly 8-character title also gets the suffix.
                if (title.length() >= 8) {
                    holder.tvTitle.setText(title.substring(0, 8) + "...");
                } else {
                    holder.tvTitle.setText(title);
                }
            } else {
                holder.tvTitle.setText("");
            }
        }

        if (holder.tvContent != null) {
            if (!TextUtils.isEmpty(dataBean.getNick())) {
                holder.tvContent.setText(dataBean.getNick());
            } else {
                holder.tvContent.setText("");
            }
        }

        // The listener and tag are set before setChecked so that any callback fired by setChecked
        // on a recycled box acts on this item's id; because the checked state is taken from
        // list_check, that callback leaves list_check unchanged and only re-reports the count.
        if (holder.checkBox != null) {
            holder.checkBox.setVisibility(isEditState ? View.VISIBLE : View.GONE);
            holder.checkBox.setOnCheckedChangeListener(this);
            holder.checkBox.setTag(dataBean.getId());
            if (list_check.contains(dataBean.getId())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        // item的点击包括Cover、Head、Title、Content，直接设置在底部
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditState) {
                    ToastView.show(mContext, 0, "编辑状态中不可点击", 800);
                } else {
                    // Reads getLayoutPosition at click time rather than the bound position, which
                    // can be stale after rows shift without a rebind.
                    if (mUcbListener != null)
                        mUcbListener.onItemClick(v, holder.getLayoutPosition(), dataBean.getId(), 0, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<ShowListBean.DataBean> datas) {
        // An empty or null list clears the existing list in place; datas stays null if it was
        // never set, and addData then starts a new list.
        if (datas == null || datas.size() == 0) {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        } else {
            this.datas = new ArrayList<>(datas);
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<ShowListBean.DataBean> datas) {
        // Appends to the current list, creating it first if setData never stored one; a null
        // argument adds nothing but still triggers a full refresh.
        if (datas != null) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置编辑状态/完成状态
     * @param isEditState true-编辑状态  false-非编辑状态
     */
    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        if (!isEditState) { // 完成状态，需要清空list的内容
            list_check.clear();
        }
        // Full refresh so every visible row re-reads isEditState and shows or hides its checkbox.
        notifyDataSetChanged();
    }

    /**
     * 全选
     * @param isSelectAll true-全选  false-全不选
     */
    public void setSelectAll(boolean isSelectAll) {
        if (isSelectAll) {
            mUcbListener.updateDeleteCount(list_check.size());
            // Adds each item's non-empty id once, skipping ids already selected, so repeated
            // select-all calls don't create duplicates.
            for (int i = 0; i < datas.size(); i ++) {
                String mediaId = datas.get(i).getId();
                if (!TextUtils.isEmpty(mediaId) && !list_check.contains(mediaId))
                    list_check.add(mediaId);
            }
        } else {
            mUcbListener.updateDeleteCount(0);
            list_check.clear();
        }
        // The refresh lets each row's checkbox read its new state from list_check.
        notifyDataSetChanged();
    }
    /**
     * 获取选中的item的数量
     */
    public int getSelectListSize() {
        if (list_check != null && list_check.size() > 0) {
            return  list_check.size();
        }
        return 0;
    }

    /**
     * Opens the confirm dialog only when at least one id is selected; otherwise a toast is shown
     * and nothing is deleted.
     */
    public void deleteRemind() {
        if (list_check != null && list_check.size() > 0) {
            deleteHistoryDialog();
        } else {
            ToastView.show(mContext, 0, "您还没有勾选要删除的秀", 800);
        }
    }

    /**
     * Walks list_check in order and, for each id also found in datas, appends it to showIds with a
     * comma unless it is the last selected id; e.g. selection ["a","b"] with both in datas yields
     * "a,b". Selected ids absent from datas are skipped.
     */
    public void delete() {
        for (int i = 0; i < list_check.size(); i ++) {
            String checkID = list_check.get(i);
            for (int j = 0; j < datas.size(); j ++) {
                ShowListBean.DataBean dataBean = datas.get(j);
                String id = dataBean.getId();
                if (!TextUtils.isEmpty(checkID) && !TextUtils.isEmpty(id) && id.equals(checkID)){
                    if (i != list_check.size() - 1){
                        showIds =showIds.concat(id + ",");
                    } else {
                        showIds =showIds.concat(id);
                    }
                }
            }
        }
        // The joined string is stored on the activity before the presenter call, and the local
        // field is cleared right after.
        mContext.showIds = showIds;
        cmsPresenter.deleteShow(AppUtils.getUserId(mContext), showIds, mContext);
        showIds = "";
        // After sending, the complete button is told whether any rows remain in datas, the
        // selection is emptied and the delete count is reported as zero.
        mUcbListener.updateCompleteButton(datas != null && datas.size() > 0);
        list_check.clear();
        mUcbListener.updateDeleteCount(0);
    }

    private void deleteHistoryDialog() {
        // Dialog width in dp, converted to pixels with rounding: at density 2.0, 280*2+0.5 =
        // 560.5, truncated to 560 px.
        int width = 280;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_exit, null);
        final Dialog mDialog = new AlertDialog.Builder(mContext).create();
        // show() comes first because AlertDialog installs its own layout when first shown; setting
        // the width and content view afterwards keeps them from being replaced.
        mDialog.show();
        float density = mContext.getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) (width * density + 0.5f);
        mDialog.getWindow().setAttributes(params);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        TextView tvTitle = view.findViewById(R.id.Tv_title);
        TextView tvHint = view.findViewById(R.id.Tv_hint1);
        RelativeLayout Rl_layout1 = view.findViewById(R.id.Rl_layout1);
        RelativeLayout Rl_layout2 = view.findViewById(R.id.rl_layout2);
        tvTitle.setText("提示");
        tvHint.setText("确定要删除所选的秀吗？");
        // Rl_layout1 only closes the dialog; Rl_layout2 runs delete() and then closes it.
        Rl_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        Rl_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!list_check.contains((String) buttonView.getTag())) {
                list_check.add((String) buttonView.getTag());
            }
        } else {
            if (list_check.contains((String) buttonView.getTag())) {
                list_check.remove((String) buttonView.getTag());
            }
        }
        if (list_check.size() == datas.size()) {
            mUcbListener.updateDeleteCount(datas.size());
        } else {
            mUcbListener.updateDeleteCount(list_check.size());
        }
    }

    /**
     * Every view is looked up by id and may be null if the inflated layout lacks it, which is why
     * onBindViewHolder checks each one before use.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivCover;
        ImageView ivHead;
        ImageView ivSelect;
        ImageView ivVideo;
        TextView tvTitle;
        TextView tvTitle2;
        TextView tvContent;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.IV_Cover);
            ivHead = itemView.findViewById(R.id.IV_Head);
            ivSelect = itemView.findViewById(R.id.IV_Select);
            ivVideo = itemView.findViewById(R.id.ivVideo);
            checkBox = itemView.findViewById(R.id.CheckBox);
            tvTitle = itemView.findViewById(R.id.TV_Title);
            tvTitle2 = itemView.findViewById(R.id.TV_Title2);
            tvContent = itemView.findViewById(R.id.TV_Content);
        }
    }

}
