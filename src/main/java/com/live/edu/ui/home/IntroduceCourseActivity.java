/*
 * Shows the item list of one content component from a server-defined page, opened with a
 * morePageId extra. Requests go through PageCompPresenter, which answers through the PageCompView
 * callbacks. A page result supplies the title and, for a type 1 page with exactly one component,
 * the component id, view style and waterfall flag, after which the content list is requested.
 * Content results replace or extend the adapter's data. The page and isLoading fields are shared
 * by the refresh, load-more and retry paths and are rolled back on failure. showLoading,
 * showEmptyData and showContent switch between the placeholder, the retry button and the list.
 */
package com.live.edu.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.model.ContentListBean;
import com.live.edu.model.HomeContentBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.mvp.Presenter.PageCompPresenter;
import com.live.edu.mvp.View.PageCompView;
import com.live.edu.ui.home.Bean.ClientPageBean;
import com.live.edu.ui.home.adapter.IntroduceCourseAdapter;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * @describe 更多介绍课程activity
 */

public class IntroduceCourseActivity extends BaseActivity implements PageCompView {
    Activity mContext = this;
    /**
     * Page number sent with paged requests; starts at 1, is reset to 1 by refresh, retry and
     * restart, and is advanced only by load-more on a waterfall list.
     */
    int page = 1;

    String morePageId;
    PageCompPresenter pageCompPresenter;

    @Nullable
    @Bind(R.id.XRecycleView)
    XRecyclerView XRecycleView;

    //false：首次加载或刷新；true：加载更多
    boolean isLoading;

    //无内容时的提示
    @Nullable
    @Bind(android.R.id.empty)
    RelativeLayout emptyText; //没有数据显示的布局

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
     * Set only in onGetPageSuccess from the page's single component, and sent with every content
     * list request.
     */
    String compId ; //组件ID

    //组件对应的 viewStyle
    int ViewStyle;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_today_course;
    }

    IntroduceCourseAdapter mAdapter;
    List<HomeContentBean> mList;
    /**
     * Copied from the component's isWaterfallFlow value, where 1 means true; it decides whether
     * content requests are paged and whether load-more fetches anything.
     */
    boolean isWaterfallFlow;
    int pageType; //列表类型

    /**
     * The extra key must match the one read in initPageView; without it, no page is requested.
     */
    public static void startActivity(Context context, String morePageId) {
        Intent intent = new Intent(context, IntroduceCourseActivity.class);
        intent.putExtra("morePageId", morePageId);
        context.startActivity(intent);
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Created before getPage below, since getPage calls through it.
        pageCompPresenter = new PageCompPresenter(this);

        // Without the extra, nothing is fetched, but the list is still set up below.
        if (getIntent().getStringExtra("morePageId") != null) {
            morePageId = getIntent().getStringExtra("morePageId");

            logger.e("lp, morePageId = " + morePageId);

            showLoading();

            //获取专题页面内容
            getPage();
        }
        initView();
    }

    private void initView() {
        // The list is an optional binding, so with no recycler in the layout no adapter or
        // listeners are installed.
        if (XRecycleView == null) {
            return;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        XRecycleView.setLayoutManager(linearLayoutManager);
        // The adapter is created once and reused, so a repeated call keeps the data it already
        // holds.
        if (mAdapter == null) {
            mAdapter = new IntroduceCourseAdapter(mContext);
        }
        XRecycleView.setAdapter(mAdapter);
        XRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh waits 1000 ms before requesting; the null check covers the field being
                // cleared by the binder's unbind during the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (XRecycleView != null) {
                            // Toggling only when true amounts to clearing the flag, so the reply
                            // is treated as a first load.
                            if (isLoading) {
                                //刷新，重置加载更多状态
                                isLoading = !isLoading;
                            }
                            page = 1;
                            getContentList(isWaterfallFlow);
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
                            // A non-waterfall list is fetched unpaged, so load-more requests
                            // nothing and only reports zero new items with page size 10 to stop
                            // the loading state.
                            if (!isWaterfallFlow) {
                                XRecycleView.getDataComplete(0, 10);
                                return;
                            }
                            // Sets the flag so the content callbacks treat the reply as a
                            // load-more and step page back on failure.
                            if (!isLoading) {
                                //标记为加载更多
                                isLoading = !isLoading;
                            }
                            // page is incremented before the request and is rolled back if the
                            // load-more fails, so the next load-more asks for the same page again.
                            page++;
                            getContentList(isWaterfallFlow);
                        }
                    }
                }, 1000);
            }
        });
    }

    @OnClick({R.id.empty_button})
    void clickColletion(View v) {
        if (v == null)
            return;

        switch (v.getId()) {
            case R.id.empty_button:

                // Retry shows the loading placeholder, clears the load-more flag and starts again
                // from the page request, which in turn triggers the content list.
                showLoading();

                //重置加载更多状态
                if (isLoading) {
                    isLoading = !isLoading;
                }
                page = 1;
                //获取专题页面内容
                getPage();

                break;

            default:
                break;
        }
    }

    //获取推荐课程更多page
    private void getPage() {
        pageCompPresenter.getPage(morePageId, mContext);
    }

    //获取推荐课程更多component列表
    private void getContentList(boolean isWaterfallFlow) {

        // Waterfall lists ask for the current page with 10 items; other lists send null for both
        // values and are not paged.
        if (isWaterfallFlow) {
            // true: 是瀑布流
            pageCompPresenter.getContentList(compId, AppUtils.getUserId(mContext), page, 10, mContext);
        } else {
            //false: 不是瀑布流，不分页
            pageCompPresenter.getContentList(compId, AppUtils.getUserId(mContext), null, null, mContext);
        }
    }

    @Override
    public void onGetClientPageSuccess(ClientPageBean clientPageBean) {

    }

    @Override
    public void onGetClientPageFailure(RetrofitError error) {

    }

    @Override
    public void onGetPageSuccess(MainPageBean mainPageBean) {
        logger.e("lp，获取推荐课程更多Page(成功) = " + mainPageBean);
        // Only the status string "200" counts as success; a null bean, a null status or any other
        // value shows the error text and the retry placeholder.
        if (mainPageBean == null || mainPageBean.getStatus() == null || !("200".equals(mainPageBean.getStatus()))) {
            toastLong(getString(R.string.get_data_fail));
            if (tvErrorTitle != null) {
                tvErrorTitle.setText(getString(R.string.get_data_fail));
            }
            //还是显示空数据
            showEmptyData();
            return;
        }

        //前提假设：每个页面只有一个组件
        if (mainPageBean.getData() != null && mainPageBean.getData().getPage() != null) {

            //插入标题
            setCustomTitle(mainPageBean.getData().getPage().getTitle());

            //列表类型
            pageType = mainPageBean.getData().getPage().getType();

            // Only type 1 pages carrying exactly one component lead to a content request; anything
            // else returns and leaves the screen as it is.
            if (pageType == 1) {

                if (mainPageBean.getData().getCompList() == null || mainPageBean.getData().getCompList().size() <= 0) {
                    return;
                }

                if (mainPageBean.getData().getCompList().size() == 1) {

                    compId = mainPageBean.getData().getCompList().get(0).getId();

                    ViewStyle = AppUtils.getViewStyle(mainPageBean.getData().getCompList().get(0).getViewStyle());

                    // The server's 1 means a paged waterfall list; any other value means an
                    // unpaged one.
                    if (1 == mainPageBean.getData().getCompList().get(0).getIsWaterfallFlow()) {
                        isWaterfallFlow =  true;
                    } else {
                        isWaterfallFlow =  false;
                    }

                    // This first content request uses the current page, which every caller that
                    // starts a page request sets to 1 beforehand.
                    getContentList(isWaterfallFlow);
                }
            }

        }
    }

    @Override
    public void onGetPageFailure(RetrofitError error) {
        logger.e("lp，获取推荐课程更多Page失败 = " + error.toString());

        // On failure the progress dialog is closed, the retry placeholder is shown, and the
        // message depends on whether the network is available.
        dismissCircleProgressDialog();

        showEmptyData();

        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
            if (tvErrorTitle != null)
                tvErrorTitle.setText(getString(R.string.not_network));
        } else {
            toastLong(getString(R.string.get_data_fail));
            if (tvErrorTitle != null) {
                tvErrorTitle.setText(getString(R.string.get_data_fail));
            }
        }
    }

    @Override
    public void onGetContentListSuccess(ContentListBean contentListBean) {
        logger.e("lp，获取推荐课程ContentList(成功) = " + contentListBean);

        //异常情况
        if (contentListBean == null || !contentListBean.isSuccess()) {
            //第一次加载，请求网络异常，显示错误页
            if (!isLoading) {
                showEmptyData();
                toastLong(getString(R.string.get_data_fail));
                if (tvErrorTitle != null) {
                    tvErrorTitle.setText(getString(R.string.get_data_fail));
                }
            } else {
                //加载更多时，请求网络异常
                page--;
                toastLong(getString(R.string.load_data_fail));
            }
            if (XRecycleView != null) {
                XRecycleView.getDataComplete(0, 10);
            }
            return;
        }
        if (contentListBean.getData() != null && contentListBean.getData().size() > 0) {

            //显示列表
            showContent();

            if (XRecycleView != null) {
                // Replace versus append is chosen by the widget's own load-more state, not by
                // isLoading.
                if (!XRecycleView.isLoadMore()) {
                    //第一次加载数据
                    mList = new ArrayList<>(contentListBean.getData());

                    if (mAdapter != null) {
                        // The view style is applied before the data, so the rows are built with
                        // the component's style.
                        mAdapter.setViewStyle(ViewStyle);
                    }
                    if (mAdapter != null) {
                        mAdapter.setData(contentListBean.getData());
                    }
                } else {
                    if (mList != null) {
                        mList.addAll(contentListBean.getData());
                    }

                    if (mAdapter != null) {
                        mAdapter.addData(contentListBean.getData());
                    }
                }

                // Reports the number of items received against the page size of 10, for example 4
                // of 10 on a short last page.
                XRecycleView.getDataComplete(contentListBean.getData().size(), 10);
            }

        } else {
            // 服务器返回为0，表示没有数据，不加载更多
            if (!isLoading) {//刷新
                // With an empty result, a first load or refresh shows the retry placeholder, while
                // a load-more only shows a toast and keeps the current list.
                showEmptyData();
            } else {//加载更多
                toastLong(getString(R.string.not_new_data));
            }

            //防止出现一直的加载状态
            if (XRecycleView != null) {
                XRecycleView.getDataComplete(0, 10);
            }
        }
    }

    @Override
    public void onGetContentListFailure(RetrofitError error) {
        logger.e("lp，获取推荐课程contentList失败 = " + error.toString());

        // The progress dialog is closed before the outcome is shown, whichever branch runs below.
        dismissCircleProgressDialog();

        //第一次加载，请求网络异常，显示错误页
        if (!isLoading) {
            // On a first-load failure, the error placeholder replaces the list, and its text says
            // either no network or fetch failed.
            showEmptyData();

            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
                if (tvErrorTitle != null) {
                    tvErrorTitle.setText(getString(R.string.not_network));
                }
            } else {
                toastLong(getString(R.string.get_data_fail));
                if (tvErrorTitle != null) {
                    tvErrorTitle.setText(getString(R.string.get_data_fail));
                }
            }
        } else {
            //加载更多时，请求网络异常
            page--;
            // On a load-more failure the list stays and only a toast is shown, worded by network
            // availability.
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
            } else {
                toastLong(getString(R.string.load_data_fail));
            }
        }

        //防止出现一直的加载状态
        if (XRecycleView != null) {
            // Reports zero items so the list's loading state ends on both branches.
            XRecycleView.getDataComplete(0, 10);
        }
    }

    /**
     * Error state: shows the placeholder container with its retry button, and hides the spinner
     * and the list; each view is null-checked because all are optional bindings.
     */
    private void showEmptyData() {
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
        }

        if (empty_load != null) {
            empty_load.setVisibility(View.GONE);
        }
        if (empty_button != null) {
            empty_button.setVisibility(View.VISIBLE);
        }

        //recycleview
        if (XRecycleView != null) {
            XRecycleView.setVisibility(View.GONE);
        }
    }

    /**
     * Loading state: shows the placeholder with its spinner, and hides the retry button and the
     * list; used before page requests.
     */
    private void showLoading() {
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
        }

        if (empty_load != null) {
            empty_load.setVisibility(View.VISIBLE);
        }
        if (empty_button != null) {
            empty_button.setVisibility(View.GONE);
        }

        //recycleview
        if (XRecycleView != null) {
            XRecycleView.setVisibility(View.GONE);
        }
    }

    /**
     * Content state: hides the whole placeholder and shows the list; called only when a content
     * request returns at least one item.
     */
    private void showContent() {
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }

        if (empty_load != null) {
            empty_load.setVisibility(View.GONE);
        }
        if (empty_button != null) {
            empty_button.setVisibility(View.GONE);
        }

        //recycleview
        if (XRecycleView != null) {
            XRecycleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Each return to the activity reloads from the first page, running the page request and
        // then the content list again.
        page = 1;
        getPage();
    }

}
