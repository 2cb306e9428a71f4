/*
 * Shows the user's "shows" in a two-column grid, fetched 10 at a time through CmsPresenter, whose
 * CmsView callbacks fill the list and switch the screen between content, loading and empty panels.
 * The right title button toggles an edit mode in which the adapter selects items and deletes them.
 * The adapter reports back through updateDeleteCount and updateCompleteButton. A successful delete
 * prunes mList using the ids held in showIds. The state shared across callbacks is page,
 * isLoading, isInEditing and mList, which together decide whether a response replaces the list,
 * extends it, or is rolled back.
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
import android.view.Menu;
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
import com.live.edu.ui.mine.adapter.MyShowAdapter;
import com.live.edu.ui.mine.bean.CollectionBean;
import com.live.edu.ui.mine.bean.FocusListBean;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.ToastView;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * @description: 我的秀界面
 */

public class MyShowActivity extends BaseActivity implements UpdateCompleteButtonListener, CmsView {
    Activity mContext = this;

    @Bind(R.id.linear_delete_layout)
    LinearLayout mDeleteLayout;
    @Bind(R.id.select_all)
    Button mBtnSelectAll;
    @Bind(R.id.delete)
    Button mBtnDelete;

    /**
     * Nullable views may be absent from the layout, so every use below checks them for null first.
     */
    @Nullable
    @Bind(R.id.XRecycleView)
    XRecyclerView XRecycleView;

    @Nullable
    @Bind(android.R.id.empty)
    RelativeLayout emptyText;
    @Nullable
    @Bind(R.id.empty_text)
    TextView empty_text;

    @Nullable
    @Bind(R.id.empty_button)
    LinearLayout empty_button;

    @Nullable
    @Bind(R.id.empty_load)
    LinearLayout empty_load;

    @Nullable
    @Bind(R.id.tv_error_title)
    TextView tvErrorTitle;

    /**
     * Created only in initView, and only when the recycler view exists, so it can stay null.
     */
    MyShowAdapter mAdapter;
    CmsPresenter cmsPresenter;
    /**
     * Zero-based page index sent with each request. Refresh resets it to 0, load-more increments
     * it, and a failed load-more steps it back.
     */
    Integer page = 0;
    /**
     * 该画面是否处于可删除的状态下
     */
    boolean isInEditing = false;
    /**
     * True when the current request is a load-more and false for first loads and refreshes. The
     * callbacks use it to choose between showing the empty panel and only showing a toast.
     */
    boolean isLoading;
    /**
     * Copy of the items on screen: replaced on a first page, extended on load-more, and pruned by
     * removeShow.
     */
    List<ShowListBean.DataBean> mList;
    /**
     * Not assigned in this class. removeShow reads it as comma-separated show ids and then resets
     * it to "".
     */
    public String showIds;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_my_show;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyShowActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("我的秀");
        setRightCustomTitle("编辑");
        // The presenter must exist before getShowListData and initView run, because both use
        // cmsPresenter.
        cmsPresenter = new CmsPresenter(this);
        getShowListData();
        initView();
    }

    private void initView() {
        if (XRecycleView != null) {
            // Two columns, scrolling vertically.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false);
            XRecycleView.setLayoutManager(layoutManager);
            mAdapter = new MyShowAdapter(this, cmsPresenter);
            XRecycleView.setAdapter(mAdapter);
            XRecycleView.setItemAnimator(new DefaultItemAnimator());
            mAdapter.setUpdateCompleteButtonListener(this);
            //上下拉刷新
            XRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    //刷新
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (MyShowActivity.this.XRecycleView != null) {
                                if (isLoading) isLoading = !isLoading;
                                page = 0;
                                getShowListData();
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onLoadMore() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (MyShowActivity.this.XRecycleView != null) {
                                // Load-more sets isLoading and advances the page; for example,
                                // page 2 becomes 3 and the request asks for page 3.
                                if (!isLoading) isLoading = !isLoading;
                                page++;
                                getShowListData();
                            }
                        }
                    }, 1000);
                }
            });

        }
    }

    /**
     * Retry action on the empty panel: it shows the loading panel and requests page 0 again.
     */
    @OnClick({R.id.empty_button})
    void clickColletion(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.empty_button:
                    //点击加载数据
                    showLoading();
                    page = 0;
                    getShowListData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The edit label is shown only when mList holds at least one item; otherwise it is hidden but
     * still takes up its space.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (tvRightCustom != null) {
            tvRightCustom.setText("编辑");
            if (mList != null && mList.size() > 0) {
                //列表中有数据时编辑按钮可见，否则不可见
                tvRightCustom.setVisibility(View.VISIBLE);
            } else {
                tvRightCustom.setVisibility(View.INVISIBLE);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick({R.id.tvRightCustom})
    void menu(View view) {
        // Toggles edit mode. It swaps the label between 取消 and 编辑, resets select-all to 全选, and
        // slides the delete bar in or out. While editing, pull refresh and load more are disabled;
        // they are enabled again when edit mode is left.
        isInEditing = !isInEditing;
        TextView editMenu = (TextView) view;
        editMenu.setText(isInEditing ? "取消" : "编辑");
        if (mBtnSelectAll != null) mBtnSelectAll.setText("全选");
        if (mDeleteLayout != null) {
            mDeleteLayout.setVisibility(isInEditing ? View.VISIBLE : View.GONE);
            Animation anim = isInEditing ? AnimationUtils.loadAnimation(this, R.anim.delete_edit_slide_in_from_bottom) : AnimationUtils.loadAnimation(this, R.anim.delete_edit_slide_out_from_bottom);
            mDeleteLayout.setAnimation(anim);
        }
        if (mAdapter != null) mAdapter.setEditState(isInEditing);
        if (isInEditing) {
            if (XRecycleView != null) {
                XRecycleView.setLoadingMoreEnabled(false);
                XRecycleView.setPullRefreshEnabled(false);
            }
        } else {
            if (XRecycleView != null) {
                XRecycleView.setLoadingMoreEnabled(true);
                XRecycleView.setPullRefreshEnabled(true);
            }
        }
    }

    @OnClick({R.id.select_all})
    void clickSelectAll() {
        // If nothing is selected, everything is selected and the label becomes 全部取消. Otherwise the
        // whole selection is cleared and the label returns to 全选. For example, with 3 items
        // selected, setSelectAll(false) runs and the label reads 全选.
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

    /**
     * Called by the adapter. When hasCount is false, the screen leaves edit mode, hides the delete
     * bar and edit label, and shows the empty panel.
     */
    @Override
    public void updateCompleteButton(boolean hasCount) {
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
        // For example, count 2 sets the delete button to "删除(2)" and select-all to 全部取消; count 0
        // restores "删除" and 全选.
        if (count > 0) {
            if (mBtnDelete != null) mBtnDelete.setText(String.format("删除(%s)", count));
            if (mBtnSelectAll != null) mBtnSelectAll.setText("全部取消");
        } else {
            if (mBtnDelete != null) mBtnDelete.setText("删除");
            if (mBtnSelectAll != null) mBtnSelectAll.setText("全选");
        }
    }

    @Override
    public void onItemClick(View view, int postion, String streamId, int cmsIsOnlive, int activeType) {
        // Opens the player for the tapped item's stream id; the position and the other arguments
        // are not used.
        VideoPlayingActivity.startActivity(mContext, streamId, false);
    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        ToastView.show(mContext, 0, "删除项：" + position, 800);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the adapter whenever the screen returns to the foreground.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * 删除秀成功 刷新删除的秀
     */
    private void removeShow() {
            // Each id split from showIds is compared with every item's getId, and matching items
            // are removed from mList. For example, "12,15" yields the ids "12" and "15".
            String[] shows = showIds.split(",");
            if(shows.length>0){
                for (int i = 0; i < shows.length; i++) {
                    for (int j = 0; j < mList.size(); j++) {
                        if (mList.get(j).getId().equals(shows[i])) {
                            mList.remove(j);
                        }
                    }
                }
            }else{
                for (int j = 0; j < mList.size(); j++) {
                    if (mList.get(j).getId().equals(showIds)) {
                        mList.remove(j);
                    }
                }
            }
        // The adapter receives the pruned list, and showIds is cleared so the next delete starts
        // from an empty value.
        if (mAdapter != null) mAdapter.setData(mList);
        showIds = "";
        // Once the list is empty, the screen leaves edit mode, re-enables refresh and load more,
        // restores the hidden 编辑 label, and shows the empty panel.
        if (mList != null && mList.size() <= 0) {
            isInEditing = false;
            if (mAdapter != null) mAdapter.setEditState(isInEditing);
            if (mDeleteLayout != null) mDeleteLayout.setVisibility(View.GONE);
            if (XRecycleView != null) {
                XRecycleView.setLoadingMoreEnabled(true);
                XRecycleView.setPullRefreshEnabled(true);
            }
            if (tvRightCustom != null) tvRightCustom.setText("编辑");
            if (tvRightCustom != null) tvRightCustom.setVisibility(View.INVISIBLE);
            //没有数据展示空数据
            showEmptyData();
        }
    }

    private void getShowListData() {
        // Requests the current page with a page size of 10 for the logged-in user id.
        cmsPresenter.getShowList(AppUtils.getUserId(mContext), page, 10, mContext);
    }

    /**
     * The focus, fans and collection callbacks required by CmsView are left empty; this screen
     * acts only on show-list and delete-show results.
     */
    @Override
    public void onFocusSuccess(BaseModel baseModel) {

    }

    @Override
    public void onFocusFailure(RetrofitError error) {

    }

    @Override
    public void onCancelFocusSuccess(BaseModel baseModel) {

    }

    @Override
    public void onCancelFocusFailure(RetrofitError error) {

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
        logger.e("lp，获取秀列表成功 = " + showListBean);
        if (showListBean != null && showListBean.isSuccess()) {
            if (showListBean.getData() != null && showListBean.getData().size() > 0) {
                showContent();
                if (XRecycleView != null) {
                    // When the recycler is not in load-more state, mList is rebuilt from the
                    // response and the adapter data is replaced. Otherwise both are appended to.
                    if (!XRecycleView.isLoadMore()) {
                        mList = new ArrayList<>(showListBean.getData());
                        if (mAdapter != null) mAdapter.setData(showListBean.getData());
                    } else {
                        if (mList != null) mList.addAll(showListBean.getData());
                        if (mAdapter != null) mAdapter.addData(showListBean.getData());
                    }
                    // Reports the number of items received against the page size of 10.
                    XRecycleView.getDataComplete(showListBean.getData().size(), 10);
                }
            } else {
                // An empty first page shows the empty panel; an empty load-more only shows a "no
                // new data" toast.
                if (!isLoading) {
                    showEmptyData();
                } else {
                    toastLong(getString(R.string.not_new_data));
                }
                if (XRecycleView != null) XRecycleView.getDataComplete(0, 10);
            }
        } else {
            // When the request fails on a first load, the empty panel is shown with the error
            // title. On a load-more, the page is stepped back; for example, a failed page 3
            // returns to 2, so the next load-more asks for 3 again.
            if (!isLoading) {
                showEmptyData();
                toastLong(getString(R.string.get_data_fail));
                if (tvErrorTitle != null) tvErrorTitle.setText(getString(R.string.get_data_fail));
            } else {
                toastLong(getString(R.string.load_data_fail));
                if (page > 0) page--;
            }
            if (XRecycleView != null) XRecycleView.getDataComplete(0, 10);
        }
    }

    @Override
    public void onGetShowListFailure(RetrofitError error) {
        logger.e("lp，获取秀列表失败 = " + error.toString());
        // The network check chooses the message. The first-load and load-more branches mirror the
        // unsuccessful-response handling above, including the page rollback.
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
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
            } else {
                toastLong(getString(R.string.load_data_fail));
            }
            if (page > 0) page--;
        }
        if (XRecycleView != null) XRecycleView.getDataComplete(0, 10);
    }

    @Override
    public void onDeleteShowSuccess(BaseModel baseModel) {
        // The progress dialog is dismissed first in both outcomes. The list is pruned only when
        // the server reports success.
        dismissCircleProgressDialog();
        if (baseModel != null && baseModel.isSuccess()) {
            toastLong("删除秀成功");
            removeShow();
        } else {
            toastLong("删除秀失败");
        }
    }

    @Override
    public void onDeleteShowFailure(RetrofitError error) {
        logger.e("lp，删除秀失败 = " + error.toString());
        dismissCircleProgressDialog();
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("删除秀失败");
        }
    }

    @Override
    public void onGetCollectionListSuccess(CollectionBean collectionBean) {

    }

    @Override
    public void onGetCollectionListFailure(RetrofitError error) {

    }

    @Override
    public void onCollectionSuccess(UploadImgBean baseModel) {

    }

    @Override
    public void onCollectionFailure(RetrofitError error) {

    }

    @Override
    public void onDeleteCollectionSuccess(BaseModel baseModel) {

    }

    @Override
    public void onDeleteCollectionFailure(RetrofitError error) {

    }

    /**
     * The three panel methods below switch between the empty panel with its retry button, the
     * empty panel with a loading indicator, and the list with its edit label. Each call sets all
     * five views.
     */
    private void showEmptyData() {
        if (emptyText != null) emptyText.setVisibility(View.VISIBLE);
        if (empty_load != null) empty_load.setVisibility(View.GONE);
        if (empty_button != null) empty_button.setVisibility(View.VISIBLE);
        if (XRecycleView != null) XRecycleView.setVisibility(View.GONE);
        if (tvRightCustom != null) tvRightCustom.setVisibility(View.GONE);
    }

    private void showLoading() {
        if (emptyText != null) emptyText.setVisibility(View.VISIBLE);
        if (empty_load != null) empty_load.setVisibility(View.VISIBLE);
        if (empty_button != null) empty_button.setVisibility(View.GONE);
        if (XRecycleView != null) XRecycleView.setVisibility(View.GONE);
        if (tvRightCustom != null) tvRightCustom.setVisibility(View.GONE);
    }

    private void showContent() {
        if (emptyText != null) emptyText.setVisibility(View.GONE);
        if (empty_load != null) empty_load.setVisibility(View.GONE);
        if (empty_button != null) empty_button.setVisibility(View.GONE);
        if (XRecycleView != null) XRecycleView.setVisibility(View.VISIBLE);
        if (tvRightCustom != null) tvRightCustom.setVisibility(View.VISIBLE);
    }

    /**
     * Coming back to the activity clears the load-more flags and reloads from page 0, so the list
     * restarts from the first page.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isLoading) {
            isLoading = !isLoading;
        }
        if (XRecycleView != null) {
            XRecycleView.setLoadMore(false);
        }
        page = 0;
        getShowListData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the cached items when the activity is destroyed.
        if (mList != null) {
            mList.clear();
            mList = null;
        }
    }
}
