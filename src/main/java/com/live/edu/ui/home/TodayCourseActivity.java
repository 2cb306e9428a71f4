/*
 * Shows a paged course list for a page id passed in the launching intent. initPageView builds the
 * presenter, reads morePageId, shows the loading view and requests the page. onGetPageSuccess
 * handles only page type 1 with exactly one component: it records the component id, view style and
 * waterfall flag, then requests that component's content. The content callbacks fill or extend the
 * adapter and switch between the loading, empty and content views. The fields page, isLoading,
 * compId and isWaterfallFlow are shared by refresh, load-more, retry and restart, and isLoading
 * marks a load-more request so that its failures roll page back and toast instead of blanking the
 * screen.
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
import com.live.edu.ui.home.adapter.TodayCourseCompAdapter;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class TodayCourseActivity extends BaseActivity implements PageCompView {


    @Bind(android.R.id.empty)
    @Nullable
    RelativeLayout emptyText;
    @Bind(R.id.empty_text)
    @Nullable
    TextView empty_text;
    @Bind(R.id.empty_button)
    @Nullable
    LinearLayout empty_button;
    @Bind(R.id.empty_load)
    @Nullable
    LinearLayout empty_load;
    @Bind(R.id.tv_error_title)
    @Nullable
    TextView tvErrorTitle;
    PageCompPresenter pageCompPresenter;
    @Bind(R.id.XRecycleView)
    @Nullable
    XRecyclerView XRecycleView;
    TodayCourseCompAdapter mAdapter;
    int ViewStyle;
    boolean isWaterfallFlow;
    List<HomeContentBean> mList;
    int page = 1;
    boolean isLoading;
    String morePageId;
    String compId;
    int pageType;
    Activity mContext = this;

    /**
     * morePageId travels as an intent extra, and initPageView makes no request when it is absent.
     */
    public static void startActivity(Context mContext, String morePageId) {
        mContext.startActivity(new Intent(mContext, TodayCourseActivity.class).putExtra("morePageId", morePageId));

    }


    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_today_course;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // The presenter must exist before getPage runs, so it is created ahead of the intent
        // check.
        pageCompPresenter = new PageCompPresenter(this);

        // Without the extra no request is made, and the views keep whatever state the layout gives
        // them.
        if (getIntent().getStringExtra("morePageId") != null) {
            morePageId = getIntent().getStringExtra("morePageId");
            logger.e("lp, morePageId = " + morePageId);
            showLoading();
            getPage();

        }

        initView();
    }

    private void initView() {
        if (XRecycleView != null) {
            LinearLayoutManager mLayout = new LinearLayoutManager(mContext);
            mLayout.setOrientation(LinearLayoutManager.VERTICAL);
            XRecycleView.setLayoutManager(mLayout);
            // An existing adapter is reused rather than replaced, so data already set on it is
            // kept.
            if (mAdapter == null) mAdapter = new TodayCourseCompAdapter(mContext);
            XRecycleView.setAdapter(mAdapter);
            XRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {

                    // Refresh runs one second later on a Handler for the current thread. The null
                    // check covers views unbound during that delay.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (XRecycleView != null) {
                                // A refresh counts as a first load: clearing isLoading makes an
                                // empty or failed result show the empty view instead of a toast.
                                if (isLoading) {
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
                        public void run() {
                            if (XRecycleView != null) {
                                // Load-more sets isLoading and advances page. The failure paths
                                // decrement page again, so if page 2 fails, page returns to 1 and
                                // the next load-more asks for 2 again.
                                if (!isLoading) {
                                    isLoading = !isLoading;
                                }
                                page = page + 1;
                                getContentList(isWaterfallFlow);
                            }
                        }
                    }, 1000);

                }
            });
        }
    }


    @OnClick(R.id.empty_button)
    void clickColletion(View view){
        // Retry restarts from the page request, not the content list, because compId is only known
        // after a page has loaded.
        if (view != null) {
            switch (view.getId()) {
                case R.id.empty_button:
                    showLoading();
                    if (isLoading){
                        isLoading = !isLoading;
                    }
                    page = 1;
                    getPage();
                    break;
            }
        }

    }

    private void getPage() {
        pageCompPresenter.getPage(morePageId, mContext);
    }


    private void getContentList(boolean isWaterfallFlow) {

        // Only waterfall lists are paged, with 10 items per request. Otherwise null is passed for
        // page and size, so page has no effect on the request.
        if (isWaterfallFlow) {
            //瀑布流
            pageCompPresenter.getContentList(compId, AppUtils.getUserId(mContext), page, 10, mContext);
        } else {
            //非瀑布流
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
        logger.e("lp，获取今日课程更多Page(成功) = " + mainPageBean);
        // The status is compared as the string "200". A null bean, a null status or any other
        // value goes to the failure branch.
        if (mainPageBean != null && mainPageBean.getStatus() != null && "200".equals(mainPageBean.getStatus())) {
            if (mainPageBean.getData() != null && mainPageBean.getData().getPage() != null) {
                setCustomTitle(mainPageBean.getData().getPage().getTitle());
                pageType = mainPageBean.getData().getPage().getType();
                // Any other page type, or a component count other than one, makes no content
                // request, and the view is left as it is.
                if (pageType == 1) {
                    if (mainPageBean.getData().getCompList() != null && mainPageBean.getData().getCompList().size() > 0) {
                        if (mainPageBean.getData().getCompList().size() == 1) {
                            compId = mainPageBean.getData().getCompList().get(0).getId();
                            ViewStyle = AppUtils.getViewStyle(mainPageBean.getData().getCompList().get(0).getViewStyle());
                            // The server marks a waterfall component with the integer 1. Any other
                            // value is treated as a non-paged list.
                            if (1 == mainPageBean.getData().getCompList().get(0).getIsWaterfallFlow()) {
                                //是瀑布流
                                isWaterfallFlow = true;
                            } else {
                                //不是瀑布流
                                isWaterfallFlow = false;
                            }
                            getContentList(isWaterfallFlow);

                        }


                    }
                }
            }

        } else {
            // Reached when the response itself reports failure, as opposed to the transport
            // failure handled in onGetPageFailure.
            toastLong(getString(R.string.get_data_fail));
            if (tvErrorTitle != null) {
                tvErrorTitle.setText(getString(R.string.get_data_fail));
            }
            showEmptyData();
        }


    }

    @Override
    public void onGetPageFailure(RetrofitError error) {
        logger.e("lp，获取今日课程更多Page失败 = " + error.toString());
        // The network check only picks the message: no connection shows not_network, and anything
        // else shows get_data_fail.
        dismissCircleProgressDialog();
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

    }

    @Override
    public void onGetContentListSuccess(ContentListBean contentListBean) {
        // The bean is logged through string concatenation, so a null bean is printed as "null".
        logger.e("lp，获取今日课程ContentList(成功) = " + contentListBean);
        // A null bean and a bean whose isSuccess is false both take the outer else branch.
        if (contentListBean != null && contentListBean.isSuccess()) {
            if (contentListBean.getData() != null && contentListBean.getData().size() > 0) {
                showContent();
                if (XRecycleView != null) {
                    // The recycler's own load-more state, not isLoading, decides whether results
                    // replace the list or are appended; a non-waterfall list always replaces.
                    if (!isWaterfallFlow || !XRecycleView.isLoadMore()) {
                        // mList keeps its own copy, while the adapter receives the response list
                        // itself and the size passed to setCount.
                        mList = new ArrayList<>(contentListBean.getData());
                        if (mAdapter != null) mAdapter.setViewStyle(ViewStyle);
                        if (mAdapter != null) mAdapter.setCount(contentListBean.getData().size());
                        if (mAdapter != null) mAdapter.setData(contentListBean.getData());
                    } else {
                        if (mList != null) mList.addAll(contentListBean.getData());
                        if (mAdapter != null) mAdapter.addData(contentListBean.getData());
                    }
                    // The recycler gets the received item count together with the page size of 10.
                    XRecycleView.getDataComplete(contentListBean.getData().size(), 10);
                }
            } else {
                // An empty result on a first load or refresh shows the empty view. During
                // load-more it only toasts not_new_data and leaves the list as shown.
                if (!isLoading) {
                    showEmptyData();
                } else {
                    toastLong(getString(R.string.not_new_data));
                }
                if (XRecycleView != null) {
                    XRecycleView.getDataComplete(0, 10);
                }
            }
        } else {
            if (!isLoading) {
                showEmptyData();
                toastLong(getString(R.string.get_data_fail));
                if (tvErrorTitle != null) {
                    tvErrorTitle.setText(getString(R.string.get_data_fail));
                }
            }else{
                // A failed load-more rolls page back so the same page is requested next time.
                page--;
                toastLong(getString(R.string.load_data_fail));
            }
            if (XRecycleView != null) {
                XRecycleView.getDataComplete(0, 10);
            }

        }

    }

    @Override
    public void onGetContentListFailure(RetrofitError error) {
        logger.e("lp，获取今日课程contentList失败 = " + error.toString());
        // The progress dialog is dismissed here but not in the success path.
        dismissCircleProgressDialog();
        // Like onGetContentListSuccess, a first load replaces the screen with the empty view,
        // while a load-more keeps the list and only toasts.
        if (!isLoading) {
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
            page--;
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
            } else {
                toastLong(getString(R.string.load_data_fail));
            }

        }
        if (XRecycleView != null) {
            // The recycler is told the load finished with 0 items in every failure case, so its
            // loading state ends.
            XRecycleView.getDataComplete(0, 10);
        }
    }


    /**
     * Empty state: the container and retry button are visible, the spinner is hidden, and the list
     * is gone.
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
        if (XRecycleView != null) {
            XRecycleView.setVisibility(View.GONE);
        }


    }

    /**
     * Loading state: the container and spinner are visible, and the retry button and list are
     * hidden.
     */
    private void showLoading(){
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
        }
        if (empty_load != null) {
            empty_load.setVisibility(View.VISIBLE);
        }
        if (empty_button != null) {
            empty_button.setVisibility(View.GONE);
        }
        if (XRecycleView != null) {
            XRecycleView.setVisibility(View.GONE);
        }
    }


    /**
     * Content state: every placeholder view is hidden and only the list is shown.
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
        if (XRecycleView != null){
            XRecycleView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the activity reloads from scratch. Clearing isLoading and the recycler's
        // load-more flag makes the next content result replace the list instead of being appended,
        // and page starts again at 1.
        if (isLoading) {
            isLoading = !isLoading;
        }
        if (XRecycleView != null) {
            XRecycleView.setLoadMore(false);
        }
        page = 1;
        getPage();

    }
}
