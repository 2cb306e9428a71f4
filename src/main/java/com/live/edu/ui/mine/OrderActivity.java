/*
 * Shows the signed-in user's order list in a paged list with pull-to-refresh and load-more,
 * fetched through PayPresenter. initPageView shows the loading state, creates the presenter,
 * requests the first page and then sets up the list. The presenter answers through
 * onGetOrderListSuccess or onGetOrderListFailure. The shared page and isLoading fields decide
 * which page is asked for and whether a result replaces the list or is appended. isLoading also
 * decides whether a problem fills the screen with the empty view or only shows a toast.
 */
package com.live.edu.ui.mine;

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
import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Presenter.PayPresenter;
import com.live.edu.mvp.View.PayView;
import com.live.edu.ui.mine.adapter.OrderAdapter;
import com.live.edu.ui.mine.bean.CardBean;
import com.live.edu.ui.mine.bean.OrderBean;
import com.live.edu.ui.mine.bean.OrderListBean;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class OrderActivity extends BaseActivity implements PayView {

    /**
     * Each bound view is nullable because the binder looks them up as optional, so every use below
     * checks for null first.
     */
    Activity mContext = this;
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
    @Nullable
    @Bind(R.id.XRecycleView)
    XRecyclerView XRecycleView;

    /**
     * One-based page number sent with each request; a refresh or a retry resets it to 1 and
     * load-more raises it.
     */
    Integer page = 1;
    /**
     * True while the last request came from load-more. Failures and empty results then show only a
     * toast, leaving the rows already listed on screen.
     */
    boolean isLoading;

    OrderAdapter mAdapter;
    PayPresenter payPresenter;
    /**
     * Keeps its own copy of the rows shown: it is replaced on a first page and appended to on
     * load-more.
     */
    List<OrderListBean.DataBean> mList;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, OrderActivity.class));
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("我的订单");
        // The presenter must exist before getOrderListData, which calls it straight away; the list
        // is set up afterwards, and the success handler checks mAdapter for null in case it is not
        // built yet.
        showLoading();
        payPresenter = new PayPresenter(this);
        getOrderListData();
        initView();
    }

    private void initView() {
        if (XRecycleView != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            XRecycleView.setLayoutManager(linearLayoutManager);

            // Creating the adapter only when it is missing keeps any rows it already holds if
            // initView runs again.
            if (mAdapter == null)
                mAdapter = new OrderAdapter(mContext);
            XRecycleView.setAdapter(mAdapter);

            XRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // The reload starts one second after the pull, and the null check inside
                    // covers views cleared by unbind during that wait.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (XRecycleView != null) {
                                // Refresh restarts at page 1 and clears isLoading, so the reply
                                // replaces the list and a failure shows the full empty screen.
                                page = 1;
                                if (isLoading)
                                    isLoading = !isLoading;
                                getOrderListData();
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
                                // This sets isLoading to true whenever it was false, marking the
                                // request as load-more.
                                if (!isLoading)
                                    isLoading = !isLoading ? true : false;
                                // The page goes up before the request and is stepped back if the
                                // request fails, so the next load-more asks for the same page.
                                page++;
                                getOrderListData();
                            }
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * Retry button on the empty view: it shows the loading state again and asks for page 1 with
     * isLoading cleared, the same as a fresh start.
     */
    @OnClick({R.id.empty_button})
    void clickColletion(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.empty_button:
                    showLoading();
                    // The condition and the assignment together leave isLoading false whatever it
                    // was before.
                    if (isLoading)
                        isLoading = !isLoading ? true : false;
                    page = 1;
                    getOrderListData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks for ten rows per page; the 10 passed to getDataComplete in the handlers matches this
     * size.
     */
    private void getOrderListData() {
        //获取用户订单
        payPresenter.onGetOrderList(AppUtils.getUserId(mContext), page, 10, mContext);
    }

    @Override
    public void onGetCardSuccess(CardBean cardBean) {

    }

    @Override
    public void onGetCardFailure(RetrofitError error) {

    }

    @Override
    public void onGetOrderSuccess(OrderBean result) {

    }

    @Override
    public void onGetOrderFailure(RetrofitError error) {

    }

    @Override
    public void onPayQuerySuccess(BaseModel result) {

    }

    @Override
    public void onPayQueryFailure(RetrofitError error) {

    }

    @Override
    public void onGetOrderListSuccess(OrderListBean result) {
        logger.e("lp，获取订单列表成功 = " + result);
        // A non-empty page switches to the list; whether it replaces or extends the rows depends
        // on the list's own load-more state, not on isLoading.
        if (result != null && result.isSuccess()) {
            if (result.getData() != null && result.getData().size() > 0) {
                showContent();
                if (XRecycleView != null) {
                    if (!XRecycleView.isLoadMore()) {
                        mList = new ArrayList<OrderListBean.DataBean>(result.getData());
                        if (mAdapter != null) {
                            // The adapter receives the reply's list while mList holds a separate
                            // copy, so later appends to mList leave the adapter's data alone.
                            mAdapter.setData(result.getData());
                        }
                    } else {
                        if (mList != null) {
                            mList.addAll(result.getData());
                        }
                        if (mAdapter != null) {
                            mAdapter.addData(result.getData());
                        }
                    }
                    // Reports how many rows came back against the page size of 10, which ends the
                    // refresh or load-more indicator.
                    XRecycleView.getDataComplete(result.getData().size(), 10);
                }
            } else {
                // An empty first page shows the empty screen; an empty load-more page keeps the
                // list and only says there is nothing new.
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
            // A reply that is null or not successful is treated as a failure, and zero rows are
            // reported so the refresh or load-more indicator stops.
            if (!isLoading) {
                showEmptyData();
                toastLong(getString(R.string.get_data_fail));
                if (tvErrorTitle != null) {
                    tvErrorTitle.setText(getString(R.string.get_data_fail));
                }
            } else {
                toastLong(getString(R.string.load_data_fail));
            }
            if (XRecycleView != null) {
                // Example: a load-more for page 3 fails, page drops back to 2, and the next
                // load-more asks for 3 again; page 1 is never lowered.
                if (XRecycleView.isLoadMore() && page > 1)
                    page--;
                XRecycleView.getDataComplete(0, 10);
            }
        }
    }

    /**
     * Network failure from the presenter: it picks the message by checking connectivity, then,
     * like the unsuccessful-reply path, steps page back and stops the indicator.
     */
    @Override
    public void onGetOrderListFailure(RetrofitError error) {
        logger.e("lp，获取订单列表失败 = " + error.toString());
        // The progress dialog is closed here but not in the success handler.
        dismissCircleProgressDialog();
        if (!isLoading) {
            showEmptyData();
            // With no connection the empty screen and toast say there is no network; otherwise
            // they report a general fetch failure.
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
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
            } else {
                toastLong(getString(R.string.load_data_fail));
            }
        }
        if (XRecycleView != null) {
            if (XRecycleView.isLoadMore() && page > 1)
                page--;
            XRecycleView.getDataComplete(0, 10);
        }
    }

    /**
     * Empty state: the empty area and its retry button show, the spinner and list are hidden.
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
     * Loading state: the empty area shows only its spinner, and the retry button and list are
     * hidden.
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
        if (XRecycleView != null) {
            XRecycleView.setVisibility(View.GONE);
        }
    }

    /**
     * Content state: only the list is visible, which the success handler sets before filling it.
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
        if (XRecycleView != null) {
            XRecycleView.setVisibility(View.VISIBLE);
        }
    }
}
