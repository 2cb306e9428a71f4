/*
 * Shows the user's favourites and supports an edit mode where rows are ticked and deleted in bulk.
 * Ticked items are tracked by id in list_check, fed by each row's CheckBox through this adapter's
 * onCheckedChanged and by setSelectAll, and the ticked count is reported to the
 * UpdateCompleteButtonListener. deleteRemind opens a confirmation dialog whose confirm button
 * calls delete. delete joins the ticked ids into one comma string, hands it to the activity and
 * the CmsPresenter, then clears the selection. Outside edit mode, row taps go to the listener with
 * the resource id and types.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.live.edu.R;
import com.live.edu.mvp.Presenter.CmsPresenter;
import com.live.edu.ui.mine.CollectionActivity;
import com.live.edu.ui.mine.UpdateCompleteButtonListener;
import com.live.edu.ui.mine.bean.CollectionBean;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;
import com.live.edu.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：收藏列表
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> implements CompoundButton.OnCheckedChangeListener {

    private List<CollectionBean.DataBean> datas;
    private CollectionActivity mContext;
    private UpdateCompleteButtonListener mUcbListener;
    private boolean isEditState;
    /**
     * Ids of ticked rows, kept apart from the views so tick state survives recycling; emptied when
     * edit mode ends.
     */
    private List<String> list_check;
    CmsPresenter cmsPresenter;
    /**
     * Scratch string built by delete and reset to empty at the end of each call.
     */
    String collectionIds = "";

    public CollectionAdapter(CollectionActivity mContext, CmsPresenter cmsPresenter) {
        this.mContext = mContext;
        this.cmsPresenter = cmsPresenter;
        list_check = new ArrayList<>();
    }

    public void setUpdateCompleteButtonListener(UpdateCompleteButtonListener mUcbListener) {
        this.mUcbListener = mUcbListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_collectio_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CollectionBean.DataBean dataBean = datas.get(position);
        //封面
        if (holder.ivCover != null) {
            if (!TextUtils.isEmpty(dataBean.getPic())) {
                // A comma-separated pic value uses only its first entry, so "a.jpg,b.jpg" loads
                // a.jpg.
                if (dataBean.getPic().indexOf(",") != -1) {

                    GlideUtil.loadRound(mContext, dataBean.getPic().split(",")[0], R.drawable.img_default_hot_show, 0, holder.ivCover);
                } else {
                    GlideUtil.loadRound(mContext, dataBean.getPic(), R.drawable.img_default_hot_show, 0, holder.ivCover);
                }
            } else {
                GlideUtil.loadRound(mContext, R.drawable.img_default_hot_show, 0, holder.ivCover);
            }
        }
        //类型标签
        int type = dataBean.getType();
        //1、课程2秀场 3活动
        if (holder.ivLabel != null) {
            // Types 1, 2 and 3 pick the course, show and activity tags; other values keep the
            // recycled background.
            if (type == 1) {
                holder.ivLabel.setBackgroundResource(R.drawable.img_course);
            } else if (type == 3) {
                holder.ivLabel.setBackgroundResource(R.drawable.img_activity);
            } else if (type == 2) {
                holder.ivLabel.setBackgroundResource(R.drawable.img_show);
            }
        }
        //视频播放按钮
        if (holder.ivVideo != null) {
            //资源类型（1图片，2视频）
            if (dataBean.getShowType() == 2) {
                holder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                holder.ivVideo.setVisibility(View.GONE);
            }
        }

        //课程标题 超过长度显示省略号
        if (holder.tvTitle != null) {
            if (!TextUtils.isEmpty(dataBean.getTitle())) {
                String title = dataBean.getTitle();
                // Titles of 8 or more characters are cut to their first 8 plus "...": a
                // 10-character title keeps 8, and a title of exactly 8 also gets the dots.
                if (title.length() >= 8) {
                    holder.tvTitle.setText(title.substring(0, 8) + "...");
                } else {
                    holder.tvTitle.setText(title);
                }
            } else {
                holder.tvTitle.setText("");
            }
        }

        if (holder.checkBox != null) {
            holder.checkBox.setVisibility(isEditState ? View.VISIBLE : View.GONE);
            // The listener is attached before setChecked, so the setChecked call below fires
            // onCheckedChanged with this row's tag. Because the checked value follows list_check
            // membership, the list stays the same, but the count is reported again.
            holder.checkBox.setOnCheckedChangeListener(this);
            // The tag carries the item id that onCheckedChanged adds to or removes from
            // list_check.
            holder.checkBox.setTag(dataBean.getId());
            if (list_check.contains(dataBean.getId())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditState) {
                    ToastView.show(mContext, Toast.LENGTH_SHORT, "编辑状态中不可点击", 800);
                } else {
                    if (mUcbListener != null) {
                        // The position is read at click time, not taken from the bind, so it
                        // reflects the current layout.
                        mUcbListener.onItemClick(v, holder.getLayoutPosition()
                                , dataBean.getResourceId(), dataBean.getType(), dataBean.getActiveType());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * 设置收藏数据
     */
    public void setData(List<CollectionBean.DataBean> datas) {
        // A non-empty list is copied; null or empty input clears the current list in place.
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
    public void addData(List<CollectionBean.DataBean> datas) {
        if (datas != null) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setEditState(boolean isEditState) {
        // Leaving edit mode drops all ticks; the rebind shows or hides every checkbox.
        this.isEditState = isEditState;

        if (!isEditState) {
            list_check.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * 全选取消全选
     */
    public void setSelectAll(boolean isSelectAll) {

        // Adds each non-empty id not already ticked, so an id never enters list_check twice.
        if (isSelectAll) {
            mUcbListener.updateDeleteCount(list_check.size());

            for (int i = 0; i < datas.size(); i++) {
                String mediaId = datas.get(i).getId();
                if (!TextUtils.isEmpty(mediaId) && !list_check.contains(mediaId)) {
                    list_check.add(mediaId);
                }
            }
        } else {
            mUcbListener.updateDeleteCount(0);
            list_check.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 已选收藏的数量
     */
    public int getSelectListSize() {
        // Returns the ticked count, or 0 when nothing is ticked.
        return (list_check != null && list_check.size() > 0) ? list_check.size() : 0;
    }

    /**
     * 删除收藏
     */
    public void deleteRemind() {
        // The dialog opens only when at least one row is ticked; otherwise a short toast asks the
        // user to tick one.
        if (list_check != null && list_check.size() > 0) {
            deleteHistoryDialog();
        } else {
            ToastView.show(mContext, Toast.LENGTH_SHORT, "您还没有勾选要删除的收藏", 800);
        }
    }

    public void delete() {

        // For each ticked id, scans datas for the matching item and appends its id. A comma
        // follows every ticked entry except the last, so ticking a then b gives "a,b".
        for (int i = 0; i < list_check.size(); i++) {
            String checkID = list_check.get(i);
            for (int j = 0; j < datas.size(); j++) {
                CollectionBean.DataBean dataBean = datas.get(j);
                String id = dataBean.getId();

                if (!TextUtils.isEmpty(checkID) && !TextUtils.isEmpty(id) && id.equals(checkID)) {
                    if (i != list_check.size() - 1) {
                        collectionIds = collectionIds.concat(id + ",");
                    } else {
                        collectionIds = collectionIds.concat(id);
                    }
                }
            }
        }
        // The activity gets the same id string that is passed to the presenter.
        mContext.collectionIds = collectionIds;
        cmsPresenter.deleteCollection(AppUtils.getUserId(mContext), collectionIds, mContext);
        collectionIds = "";
        // The complete button's state follows whether datas has items; datas itself is not changed
        // here.
        mUcbListener.updateCompleteButton(datas != null && datas.size() > 0 ? true : false);
        list_check.clear();
        mUcbListener.updateDeleteCount(0);
    }

    /**
     * 删除确认弹窗
     */
    private void deleteHistoryDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_exit, null);
        final Dialog mDialog = new android.app.AlertDialog.Builder(mContext).create();
        mDialog.show();
        // Converts 280dp to pixels, rounding to nearest: at density 2 this gives 560.5, cast to
        // 560.
        float scale = mContext.getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) (280 * scale + 0.5f);
        mDialog.getWindow().setAttributes(params);
        //点击空白处不消失
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);

        TextView tvTitle = (TextView) view.findViewById(R.id.Tv_title);
        TextView tvHint = (TextView) view.findViewById(R.id.Tv_hint1);
        RelativeLayout Rl_layout1 = (RelativeLayout) view.findViewById(R.id.Rl_layout1);
        RelativeLayout Rl_layout2 = (RelativeLayout) view.findViewById(R.id.rl_layout2);

        tvTitle.setText("提示");
        tvHint.setText("确定要删除所选的秀吗？");
        // The first layout cancels; the second confirms, runs delete, then dismisses.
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


    /**
     * Views are looked up once; any may be null if the layout lacks that id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        ImageView ivLabel;
        ImageView ivSelect;
        ImageView ivVideo;
        CheckBox checkBox;
        TextView tvLabel;
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.IV_Cover);
            ivLabel = (ImageView) itemView.findViewById(R.id.IV_Label);
            ivSelect = (ImageView) itemView.findViewById(R.id.IV_Select);
            ivVideo = (ImageView) itemView.findViewById(R.id.ivVideo);
            checkBox = (CheckBox) itemView.findViewById(R.id.CheckBox);
            tvLabel = (TextView) itemView.findViewById(R.id.TV_Label);
            tvTitle = (TextView) itemView.findViewById(R.id.TV_Title);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the row's item id; the contains checks keep list_check free of duplicates and
        // skip removing ids it lacks.
        if (isChecked) {
            if (!list_check.contains(buttonView.getTag())) {
                list_check.add((String) buttonView.getTag());
            }
        } else {
            if (list_check.contains(buttonView.getTag())) {
                list_check.remove(buttonView.getTag());
            }
        }

        // Each tick change reports the current ticked total to the listener.
        if (list_check.size() == datas.size()) {
            mUcbListener.updateDeleteCount(datas.size());
        } else {
            mUcbListener.updateDeleteCount(list_check.size());
        }

    }
}
