/*
 * Shows the user's favorites in a two-column list, loaded 10 per page through CmsPresenter, whose
 * CmsView callbacks fill the list. The page and isLoading fields are shared between requests and
 * callbacks: isLoading marks a load-more request, telling failures to step page back and empty
 * results to toast instead of showing the empty view. The Edit menu toggles a mode with select-all
 * and delete. The adapter writes the ids being deleted into collectionIds, and a successful delete
 * strips them from the local list without reloading. Three helpers swap the screen between
 * loading, empty and content states, and tapping an item opens a video or activity detail screen
 * by its type.
 */
package com.live.edu.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Presenter.CmsPresenter;
import com.live.edu.mvp.View.CmsView;
import com.live.edu.ui.mine.adapter.CollectionAdapter;
import com.live.edu.ui.mine.bean.CollectionBean;
import com.live.edu.ui.mine.bean.FocusListBean;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.ui.show.DetailActivityShowActivity;
import com.live.edu.ui.show.DetailOfflineActivityShowActivity;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * 我的收藏界面
 */
public class CollectionActivity extends BaseActivity implements UpdateCompleteButtonListener, CmsView {

    /**
     * Kept as a field so delayed runnables and callbacks can use this activity as a context.
     */
    Activity mContext = this;

    @Bind(R.id.linear_delete_layout)
    LinearLayout mDeleteLayout;
    @Bind(R.id.select_all)
    Button mBtnSelectAll;
    @Bind(R.id.delete)
    Button mBtnDelete;

    /**
     * Nullable because the binder looks these views up optionally; every use below checks for
     * null.
     */
    @Nullable
    @Bind(R.id.XRecycleView)
    XRecyclerView XRecycleView;

    @Nullable
    @Bind(android.R.id.empty)
    RelativeLayout emptyText;

    @Nullable
    @Bind(R.id.empty_button)
    LinearLayout empty_button;

    @Nullable
    @Bind(R.id.empty_load)
    LinearLayout empty_load;

    @Nullable
    @Bind(R.id.tv_error_title)
    TextView tvErrorTitle;

    CollectionAdapter mAdapter;
    CmsPresenter cmsPresenter;
    String userId;
    /**
     * Page numbers start at 1; refresh and retry reset to 1, and load-more raises it before
     * sending the request.
     */
    Integer page = 1;
    /**
     * 该画面是否处于可删除的状态下
     */
    boolean isInEditing = false;
    /**
     * True after a load-more and false after a refresh or first load; callbacks read it to decide
     * between the empty view and a toast, and whether to roll page back.
     */
    boolean isLoading;
    /**
     * Local copy of the loaded items; removeCollection deletes from it and then hands it back to
     * the adapter.
     */
    List<CollectionBean.DataBean> mList;
    /**
     * 正在删除的收藏id（逗号分隔），由CollectionAdapter在删除时写入
     */
    public String collectionIds;

    /**
     * The user id travels as the "userId" extra and is read back in initPageView.
     */
    public static void startActivity(Context context, String userId) {
        context.startActivity(new Intent(context, CollectionActivity.class).putExtra("userId", userId));
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_collection;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("我的收藏");
        setRightCustomTitle("编辑");
        // Created before initView because the adapter is constructed with this presenter.
        cmsPresenter = new CmsPresenter(this);
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userId");
        }
        initView();
        // The loading state is shown before the first request so the empty container covers the
        // list until data arrives.
        showLoading();
        getCollectionListData();
    }

    private void initView() {
        if (XRecycleView != null) {
            // Two columns, scrolling vertically.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false);
            XRecycleView.setLayoutManager(layoutManager);
            mAdapter = new CollectionAdapter(this, cmsPresenter);
            XRecycleView.setAdapter(mAdapter);
            XRecycleView.setItemAnimator(new DefaultItemAnimator());
            mAdapter.setUpdateCompleteButtonListener(this);
            //上下拉刷新
            XRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // The request is posted one second later on this thread's looper, and the view
                    // is checked again when it runs because the screen may have been unbound by
                    // then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (XRecycleView != null) {
                                // Same as isLoading = false: a refresh marks the next reply as a
                                // first page.
                                if (isLoading) isLoading = !isLoading;
                                page = 1;
                                getCollectionListData();
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onLoadMore() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (XRecycleView != null) {
                                // Same as isLoading = true, so a failure of this request rolls
                                // page back.
                                if (!isLoading) isLoading = !isLoading;
                                page++;
                                getCollectionListData();
                            }
                        }
                    }, 1000);
                }
            });
        }
    }

    private void getCollectionListData() {
        // Page size 10 matches the 10 given to getDataComplete in the callbacks.
        cmsPresenter.getCollectionList(userId, page, 10, mContext);
    }

    @OnClick({R.id.empty_button})
    void clickColletion(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.empty_button:
                    //点击加载数据
                    showLoading();
                    // Retry from the empty view always starts again at page 1 as a first load.
                    if (isLoading) isLoading = !isLoading;
                    page = 1;
                    getCollectionListData();
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.tvRightCustom})
    void menu(View view) {
        isInEditing = !isInEditing;
        TextView editMenu = (TextView) view;
        editMenu.setText(isInEditing ? "取消" : "编辑");
        // Leaving or entering edit mode always resets the select-all label.
        if (mBtnSelectAll != null) mBtnSelectAll.setText("全选");
        if (mDeleteLayout != null) {
            mDeleteLayout.setVisibility(isInEditing ? View.VISIBLE : View.GONE);
            // The delete bar slides in when editing starts and out when it ends.
            Animation anim = isInEditing ? AnimationUtils.loadAnimation(this, R.anim.delete_edit_slide_in_from_bottom) : AnimationUtils.loadAnimation(this, R.anim.delete_edit_slide_out_from_bottom);
            mDeleteLayout.setAnimation(anim);
        }
        if (mAdapter != null) mAdapter.setEditState(isInEditing);
        //编辑时不可刷新和加载更多
        if (XRecycleView != null) {
            XRecycleView.setLoadingMoreEnabled(!isInEditing);
            XRecycleView.setPullRefreshEnabled(!isInEditing);
        }
    }

    @OnClick({R.id.select_all})
    void clickSelectAll() {
        // If nothing is selected all items are selected, otherwise everything is cleared: a count
        // of 0 calls setSelectAll(true) and shows "全部取消", while 3 calls setSelectAll(false) and
        // shows "全选".
        int selectCount = 0;
        if (mAdapter != null) {
            selectCount = mAdapter.getSelectListSize();
            mAdapter.setSelectAll(selectCount == 0);
        }
        if (mBtnSelectAll != null) {
            mBtnSelectAll.setText(selectCount != 0 ? "全选" : "全部取消");
        }
    }

    @OnClick({R.id.delete})
    void clickDelete() {
        if (mAdapter != null) mAdapter.deleteRemind();
    }

    @Override
    public void updateCompleteButton(boolean hasCount) {
        // Reached when the adapter reports no items left: edit mode ends, the menu becomes
        // INVISIBLE and then showEmptyData sets it to GONE.
        if (!hasCount) {
            isInEditing = false;
            if (mDeleteLayout != null) {
                mDeleteLayout.setVisibility(View.GONE);
                mDeleteLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.delete_edit_slide_out_from_bottom));
            }
            if (tvRightCustom != null) tvRightCustom.setVisibility(View.INVISIBLE);
            //没有数据展示空数据
            showEmptyData();
        }
    }

    @Override
    public void updateDeleteCount(int count) {
        if (count > 0) {
            // For example a count of 3 gives "删除(3)".
            if (mBtnDelete != null) mBtnDelete.setText(String.format("删除(%s)", count));
            if (mBtnSelectAll != null) mBtnSelectAll.setText("全部取消");
        } else {
            if (mBtnDelete != null) mBtnDelete.setText("删除");
            if (mBtnSelectAll != null) mBtnSelectAll.setText("全选");
        }
    }

    /**
     * 收藏点击：1课程 2秀场 3活动（activeType 1线上 2线下）
     */
    @Override
    public void onItemClick(View view, int position, String resourceId, int type, int activeType) {
        // Courses and shows both open VideoPlayingActivity, with true for type 1 and false for
        // type 2; any other type, or an activity whose activeType is neither 1 nor 2, does
        // nothing.
        if (type == 1) {
            VideoPlayingActivity.startActivity(mContext, resourceId, true);
        } else if (type == 2) {
            VideoPlayingActivity.startActivity(mContext, resourceId, false);
        } else if (type == 3) {
            if (activeType == 1) {
                DetailActivityShowActivity.startActivity(mContext, resourceId, userId, activeType);
            } else if (activeType == 2) {
                DetailOfflineActivityShowActivity.startActivity(mContext, resourceId, userId, activeType);
            }
        }
    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {

    }

    /**
     * 删除收藏成功 刷新列表
     */
    private void removeCollection() {
        // Removes every entry whose id is in the comma-separated collectionIds. For "5,9" all
        // items with id "5" or "9" go, and the inner loop runs backwards so a removal does not
        // shift items it has yet to check.
        if (mList != null && collectionIds != null) {
            String[] ids = collectionIds.split(",");
            for (int i = 0; i < ids.length; i++) {
                for (int j = mList.size() - 1; j >= 0; j--) {
                    if (ids[i].equals(mList.get(j).getId())) {
                        mList.remove(j);
                    }
                }
            }
        }
        // Runs even when nothing was removed, so the adapter always gets the current list.
        if (mAdapter != null) mAdapter.setData(mList);
        // Cleared so the next delete starts from an empty id string.
        collectionIds = "";
        // An emptied list leaves edit mode, resets the menu label and shows the empty view.
        if (mList == null || mList.size() <= 0) {
            isInEditing = false;
            if (mAdapter != null) mAdapter.setEditState(isInEditing);
            if (mDeleteLayout != null) mDeleteLayout.setVisibility(View.GONE);
            if (tvRightCustom != null) tvRightCustom.setText("编辑");
            //没有数据展示空数据
            showEmptyData();
        }
    }

    @Override
    public void onGetCollectionListSuccess(CollectionBean collectionBean) {
        logger.e("lp，获取收藏列表成功 = " + collectionBean);
        if (collectionBean != null && collectionBean.isSuccess()) {
            if (collectionBean.getData() != null && collectionBean.getData().size() > 0) {
                showContent();
                if (XRecycleView != null) {
                    // The list's own load-more flag decides between replacing and appending; the
                    // adapter gets the reply's list while mList gets a separate copy.
                    if (!XRecycleView.isLoadMore()) {
                        mList = new ArrayList<>(collectionBean.getData());
                        if (mAdapter != null) mAdapter.setData(collectionBean.getData());
                    } else {
                        if (mList != null) mList.addAll(collectionBean.getData());
                        if (mAdapter != null) mAdapter.addData(collectionBean.getData());
                    }
                    // Reports the number of items received and the page size 10 to the list.
                    XRecycleView.getDataComplete(collectionBean.getData().size(), 10);
                }
            } else {
                // An empty page shows the empty view on a first load, but on load-more only a
                // toast, and page is not rolled back.
                if (!isLoading) {
                    showEmptyData();
                } else {
                    toastLong(getString(R.string.not_new_data));
                }
                if (XRecycleView != null) XRecycleView.getDataComplete(0, 10);
            }
        } else {
            // A failed status on a first load shows the empty view with the error title; on
            // load-more page steps back so the next load-more asks again, for example 3 goes back
            // to 2 and the next request is 3 again.
            if (!isLoading) {
                showEmptyData();
                toastLong(getString(R.string.get_data_fail));
                if (tvErrorTitle != null) tvErrorTitle.setText(getString(R.string.get_data_fail));
            } else {
                page--;
                toastLong(getString(R.string.load_data_fail));
            }
            if (XRecycleView != null) XRecycleView.getDataComplete(0, 10);
        }
    }

    @Override
    public void onGetCollectionListFailure(RetrofitError error) {
        logger.e("lp，获取收藏列表失败 = " + error.toString());
        // Closes any dialog left open, for example by a delete in progress.
        dismissCircleProgressDialog();
        if (!isLoading) {
            showEmptyData();
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
                if (tvErrorTitle != null) tvErrorTitle.setText(getString(R.string.not_network));
            } else {
                toastLong(getString(R.string.get_data_fail));
                if (tvErrorTitle != null) tvErrorTitle.setText(getString(R.string.get_data_fail));
            }
        } else {
            // Rolls back the page raised in onLoadMore so the same page is requested again.
            page--;
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
            } else {
                toastLong(getString(R.string.load_data_fail));
            }
        }
        // The list's loading state is ended on every failure path.
        if (XRecycleView != null) XRecycleView.getDataComplete(0, 10);
    }

    @Override
    public void onDeleteCollectionSuccess(BaseModel baseModel) {
        dismissCircleProgressDialog();
        if (baseModel != null && baseModel.isSuccess()) {
            toastLong("删除收藏成功");
            // The removed items are taken out of the local list instead of reloading from the
            // server.
            removeCollection();
        } else {
            toastLong("删除收藏失败");
        }
    }

    @Override
    public void onDeleteCollectionFailure(RetrofitError error) {
        logger.e("lp，删除收藏失败 = " + error.toString());
        dismissCircleProgressDialog();
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("删除收藏失败");
        }
    }

    /**
     * The remaining CmsView callbacks have empty bodies, so results of those requests have no
     * effect on this screen.
     */
    @Override
    public void onCollectionSuccess(UploadImgBean baseBean) {

    }

    @Override
    public void onCollectionFailure(RetrofitError error) {

    }

    @Override
    public void onGetFocusListSuccess(FocusListBean focusListBean) {

    }

    @Override
    public void onGetFocusListFailure(RetrofitError error) {

    }

    @Override
    public void onGetFansListSuccess(FocusListBean focusListBean) {

    }

    @Override
    public void onGetFansListFailure(RetrofitError error) {

    }

    @Override
    public void onGetShowListSuccess(ShowListBean showListBean) {

    }

    @Override
    public void onGetShowListFailure(RetrofitError error) {

    }

    @Override
    public void onDeleteShowSuccess(BaseModel baseBean) {

    }

    @Override
    public void onDeleteShowFailure(RetrofitError error) {

    }

    @Override
    public void onCancelFocusSuccess(BaseModel baseBean) {

    }

    @Override
    public void onCancelFocusFailure(RetrofitError error) {

    }

    @Override
    public void onFocusSuccess(BaseModel baseBean) {

    }

    @Override
    public void onFocusFailure(RetrofitError error) {

    }

    /**
     * Empty state: the container and retry button are visible while the list and the right menu
     * are hidden.
     */
    private void showEmptyData() {
        if (emptyText != null) emptyText.setVisibility(View.VISIBLE);
        if (empty_load != null) empty_load.setVisibility(View.GONE);
        if (empty_button != null) empty_button.setVisibility(View.VISIBLE);
        if (XRecycleView != null) XRecycleView.setVisibility(View.GONE);
        if (tvRightCustom != null) tvRightCustom.setVisibility(View.GONE);
    }

    /**
     * Loading state: the same container with the loading view instead of the retry button.
     */
    private void showLoading() {
        if (emptyText != null) emptyText.setVisibility(View.VISIBLE);
        if (empty_load != null) empty_load.setVisibility(View.VISIBLE);
        if (empty_button != null) empty_button.setVisibility(View.GONE);
        if (XRecycleView != null) XRecycleView.setVisibility(View.GONE);
        if (tvRightCustom != null) tvRightCustom.setVisibility(View.GONE);
    }

    /**
     * Content state: the container is hidden and the list and right menu are shown.
     */
    private void showContent() {
        if (emptyText != null) emptyText.setVisibility(View.GONE);
        if (empty_load != null) empty_load.setVisibility(View.GONE);
        if (empty_button != null) empty_button.setVisibility(View.GONE);
        if (XRecycleView != null) XRecycleView.setVisibility(View.VISIBLE);
        if (tvRightCustom != null) tvRightCustom.setVisibility(View.VISIBLE);
    }
}
