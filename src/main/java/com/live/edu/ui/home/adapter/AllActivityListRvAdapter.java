/*
 * Shows activity cards in a RecyclerView hosted by AllEventActivity, with the row layout chosen by
 * viewStyle through AppUtils.setLayout. Each bound row shows a cover, a status badge, the title, a
 * shortened description, and view and collection counts. It also wires three taps: the collection
 * icon adds or removes a collection through the CmsPresenter, the share icon forwards to the
 * registered OnItemClickListener, and the row opens a detail screen by activity type. Both icon
 * taps send a logged-out user to the login screen instead. setData and addData change the list and
 * redraw it.
 */
package com.live.edu.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.model.HomeContentBean;
import com.live.edu.mvp.Presenter.CmsPresenter;
import com.live.edu.ui.home.AllEventActivity;
import com.live.edu.ui.show.DetailActivityShowActivity;
import com.live.edu.ui.show.DetailOfflineActivityShowActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AllActivityListRvAdapter extends RecyclerView.Adapter<AllActivityListRvAdapter.ViewHolder> {
    /**
     * Kept as the concrete screen type because the click handlers call its toLoginActivity and
     * write its mPosition field.
     */
    AllEventActivity mContext;
    List<HomeContentBean> datas;
    CmsPresenter cmsPresenter;
    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Read only in onCreateViewHolder, so changing it through setViewStyle affects only rows
     * created after the change; it defaults to 0.
     */
    int viewStyle;

    @Override
    public AllActivityListRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the layout that AppUtils.setLayout returns for
        // the current viewStyle.
        View view = AppUtils.setLayout(parent, viewStyle);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(AllActivityListRvAdapter.ViewHolder holder, final int position) {
        final HomeContentBean homeContentBean = datas.get(position);
        if (holder.ivCover != null) {
            if (!TextUtils.isEmpty(homeContentBean.getPic())) {
                GlideUtil.loadRound(mContext, homeContentBean.getPic(), R.drawable.img_default_hot_activity, 0, holder.ivCover);
            }else{
                GlideUtil.loadRound(mContext,R.drawable.img_default_hot_activity,0, holder.ivCover);
            }
        }
        if (holder.ivState != null) {
            // Statuses 1, 3 and 2 each show their own badge drawable. Any other value hides the
            // badge with GONE, so it takes no space and a recycled row's badge disappears.
            if (homeContentBean.getActivityStatus()==1) {
                holder.ivState.setVisibility(View.VISIBLE);
                holder.ivState.setBackgroundResource(R.drawable.img_conduct);
            }else if (homeContentBean.getActivityStatus()==3) {
                holder.ivState.setVisibility(View.VISIBLE);
                holder.ivState.setBackgroundResource(R.drawable.img_end);
            }else if (homeContentBean.getActivityStatus()==2) {
                holder.ivState.setVisibility(View.VISIBLE);
                holder.ivState.setBackgroundResource(R.drawable.img_not_start);
            }else{
                holder.ivState.setVisibility(View.GONE);
            }
        }
        if (holder.tvTitle != null) {
            if (!TextUtils.isEmpty(homeContentBean.getTitle())) {
                holder.tvTitle.setText(homeContentBean.getTitle());
            }else{
                holder.tvTitle.setText("");
            }
        }
        if (holder.tvContent != null) {
            if (!TextUtils.isEmpty(homeContentBean.getDescription())) {
                // Descriptions longer than 25 characters are cut to their first 25 followed by
                // "...". A 30-character text shows 25 characters plus three dots, 28 in all, and a
                // text of exactly 25 is shown whole.
                if (homeContentBean.getDescription().length()>25) {
                    holder.tvContent.setText(homeContentBean.getDescription().substring(0,25)+"...");
                }else{
                    holder.tvContent.setText(homeContentBean.getDescription());
                }
            }else{
                holder.tvContent.setText("");
            }
        }
        if (holder.tvBrowse != null) {
            // A null view count is shown as 0 inside the same fixed text that surrounds the
            // number.
            if (homeContentBean.getActivityScanCnt()!=null) {
                holder.tvBrowse.setText("已浏览"+homeContentBean.getActivityScanCnt()+"次");
            }else{
                holder.tvBrowse.setText("已浏览"+0+"次");
            }
        }
        if (holder.IV_Collection != null) {
            // A logged-out user always sees the not-collected icon. A logged-in user sees the
            // collected icon only when the item carries a collection id.
            if (!AppUtils.getLoginState(mContext)){
                GlideUtil.loadRound(mContext,"", R.drawable.img_not_collection,0, holder.IV_Collection);
            }else if (!TextUtils.isEmpty(homeContentBean.getActivityCollectionId())){
                GlideUtil.loadRound(mContext,"", R.drawable.img_yes_collection,0, holder.IV_Collection);
            }else{
                GlideUtil.loadRound(mContext,"", R.drawable.img_not_collection,0, holder.IV_Collection);
            }
        }
        if (holder.IV_Collection != null) {
            holder.IV_Collection .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.getLoginState(mContext)) {
                        mContext.toLoginActivity();
                    }else{
                        // The tapped position is written to the screen's mPosition before the
                        // presenter call, and the screen is also passed to that call.
                        mContext.mPosition = position;
                        // An existing collection id means the item is collected, so the tap
                        // deletes that collection by its id. Otherwise the tap asks to collect the
                        // item by its own id, passing null for the other two arguments.
                        if (!TextUtils.isEmpty(homeContentBean.getActivityCollectionId())) {
                            cmsPresenter.deleteCollection(AppUtils.getUserId(mContext),homeContentBean.getActivityCollectionId(), mContext);

                        }else{
                            cmsPresenter.onCollection(AppUtils.getUserId(mContext), null, null, homeContentBean.getId(),mContext);
                        }
                    }
                }
            });
        }
        if (holder.tvCollectionNum != null) {
            // A null collection count is shown as "0".
            if (homeContentBean.getActivityCollectionCnt()!=null) {
                holder.tvCollectionNum.setText(""+homeContentBean.getActivityCollectionCnt());
            }else{
                holder.tvCollectionNum.setText("0");
            }
        }
        // The share handler is attached only when a listener is already registered, so registering
        // one later affects only rows bound after that.
        if (mOnItemClickListener != null && holder.ivShare != null) {
            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.getLoginState(mContext)) {
                        mContext.toLoginActivity();
                    }else{
                        // Passes the tapped view, the bound position, the item id and the activity
                        // type to the listener.
                        mOnItemClickListener.onClick(v,position,
                                homeContentBean.getId(),
                                homeContentBean.getActivityType());
                    }

                }
            });
        }
        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is checked on the item captured at bind time. The type-1 branch
                    // reads the item again from datas at the same position, while type 2 uses the
                    // captured item; any other type does nothing.
                    if (homeContentBean.getActivityType() ==1) {
                        HomeContentBean homeContentBean = datas.get(position);
                        DetailActivityShowActivity.startActivity(
                                    mContext,
                                    homeContentBean.getId(),
                                    AppUtils.getUserId(mContext),
                                    homeContentBean.getActivityType());
                    }else if (homeContentBean.getActivityType() ==2) {
                        DetailOfflineActivityShowActivity.startActivity(
                                    mContext,
                                    homeContentBean.getId(),
                                    AppUtils.getUserId(mContext),
                                    homeContentBean.getActivityType());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Reports 0 while no list has been set.
        return (datas == null) ? 0 : datas.size();
    }

    public AllActivityListRvAdapter(AllEventActivity context, CmsPresenter cmsPresenter) {
        this.mContext = context;
        this.cmsPresenter = cmsPresenter;
    }

    /**
     * The non-empty branch copies the list, so later changes to the caller's list do not reach the
     * adapter.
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
     * Creates the backing list on first use, so appending works even before any setData; a null
     * argument only triggers the redraw.
     */
    public void addData(List<HomeContentBean> datas) {
        if (datas!=null) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }
    public void setViewStyle(int mViewStyle) {
        this.viewStyle = mViewStyle;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.IV_Cover)
        ImageView ivCover;
        @Bind(R.id.IV_State)
        ImageView ivState;
        @Bind(R.id.TV_Title)
        TextView tvTitle;
        @Bind(R.id.TV_Content)
        TextView tvContent;
        @Bind(R.id.TV_Browse)
        TextView tvBrowse;
        @Bind(R.id.IV_Collection)
        ImageView IV_Collection;
        @Bind(R.id.TV_CollectionNum)
        TextView tvCollectionNum;
        @Bind(R.id.IV_Share)
        ImageView ivShare;
        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
    /**
     * Callback for a share icon tap; id and activityType come from the tapped item.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position, String id, int activityType);
    }
}
