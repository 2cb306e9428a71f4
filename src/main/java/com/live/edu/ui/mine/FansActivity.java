/*
 * Shows a paged list of followers for the anchor id passed in the intent, backed by CmsPresenter,
 * which reports back through the CmsView callbacks here. initPageView reads the id, shows the
 * loading state and requests page 1 before setting up the list. Pull-to-refresh, load-more, the
 * retry button and onRestart each adjust page and isLoading and then request again. The result
 * callbacks read those same two fields to decide between replacing and appending rows, and between
 * showing the empty view and rolling page back. Three helpers switch between the empty, loading
 * and list views.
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
import com.live.edu.mvp.Presenter.CmsPresenter;
import com.live.edu.mvp.View.CmsView;
import com.live.edu.ui.mine.adapter.FansAdapter;
import com.live.edu.ui.mine.bean.CollectionBean;
import com.live.edu.ui.mine.bean.FocusListBean;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Class      : 粉丝列表
 */

public class FansActivity extends BaseActivity implements CmsView {

    Activity mContext = this;
    /**
     * Page number sent to the presenter. It starts at 1, is reset to 1 on refresh, retry and
     * restart, rises by one on load more, and falls by one when a load-more request fails.
     */
    Integer page = 1;
    /**
     * The binder looks this view up as optional, so every use of it is null-checked.
     */
    @Nullable
    @Bind(R.id.XRecycleView)
    XRecyclerView XRecycleView;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_follow;           //布局
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    /**
     * The id is stored under the anchorId extra, which initPageView reads back.
     */
    public static void startActivity(Context mContext, String strID) {
        mContext.startActivity(new Intent(mContext, FansActivity.class).putExtra("anchorId", strID));
    }


    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("粉丝");
        // The presenter must exist before getFansListData and initView run, since both use it; the
        // first page is requested before the list and adapter are set up.
        cmsPresenter = new CmsPresenter(this);
        if (getIntent() != null) {
            mAnchorId = getIntent().getStringExtra("anchorId");
            showLoading();
            getFansListData();
            initView();
        }
    }

    String mAnchorId;
    FansAdapter mAdapter;
    List<FocusListBean.DataBean> mList;

    /**
     * Sets a vertical layout, attaches the adapter (created once and then reused) and adds the
     * refresh and load-more listener. Each listener delays its work by one second and skips it if
     * the list view is gone by then.
     */
    private void initView() {

        if (XRecycleView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            XRecycleView.setLayoutManager(layoutManager);
            if (mAdapter == null) {
                mAdapter = new FansAdapter(this, mAnchorId, cmsPresenter);
            }
            XRecycleView.setAdapter(mAdapter);
            XRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (XRecycleView != null) {
                                // Refresh clears isLoading so the callbacks treat the response as
                                // a first page: they replace the rows, and on failure they show
                                // the empty view instead of decrementing page.
                                if (isLoading) {
                                    isLoading = !isLoading;
                                }
                                page = 1;
                                getFansListData();
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onLoadMore() {
                    // load more data here
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (XRecycleView != null) {
                                // Load more sets isLoading, so a failed response rolls page back.
                                // For example, page 2 becomes 3 here, a failure returns it to 2,
                                // and the next load more asks for page 3 again.
                                if (!isLoading) {
                                    isLoading = !isLoading;
                                }
                                page++;
                                getFansListData();
                            }
                        }
                    }, 1000);
                }
            });
        }

        // A row click passes that row's anchor id and code on to toHomeActivity.
        mAdapter.setOnItemClickListener(new FansAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String anchorId, int mCode) {
                toHomeActivity(anchorId, mCode);
            }
        });
    }

    CmsPresenter cmsPresenter;

    /**
     * True after a load more and false after refresh, retry or restart; the callbacks read it to
     * tell an appended page from a first page.
     */
    boolean isLoading;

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

    /**
     * Retry from the empty view: shows the loading state and requests page 1 as a fresh load.
     */
    @OnClick({R.id.empty_button})
    void clickColletion(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.empty_button:
                    showLoading();
                    if (isLoading) {
                        isLoading = !isLoading;
                    }
                    page = 1;
                    getFansListData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks for 10 rows per page, the same size the callbacks pass to getDataComplete.
     */
    private void getFansListData() {
        cmsPresenter.getFansList(mAnchorId, page, 10, mContext);
    }

    /**
     * The focus callbacks update the row at this index in mList; this class reads the field but
     * never assigns it.
     */
    public int mPosition;

    /**
     * On success, sets the attention flag of the row at mPosition and hands the whole list to the
     * adapter again. A null or unsuccessful response only shows the failure toast.
     */
    @Override
    public void onFocusSuccess(BaseModel back) {     //关注成功
        dismissCircleProgressDialog();
        if (back != null && back.isSuccess()) {
            toastLong("关注成功");
            if (mList != null) {
                mList.get(mPosition).setAttention(true);
            }

            if (mAdapter != null) {
                mAdapter.setData(mList);
            }
        } else {
            toastLong("关注失败");
        }
    }

    /**
     * Connectivity is checked when the callback runs, which decides between the no-network message
     * and the generic failure message.
     */
    @Override
    public void onFocusFailure(RetrofitError error) {
        dismissCircleProgressDialog();
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("关注失败");
        }
    }

    @Override
    public void onCancelFocusSuccess(BaseModel back) {
        dismissCircleProgressDialog();
        if (back != null && back.isSuccess()) {
            toastLong("取消关注成功");
            logger.e("LP, 取消关注成功 = " + back.toString());
            logger.e("LP, mPosition = " + mPosition);

            if (mList != null) {
                mList.get(mPosition).setAttention(false);
            }
            if (mAdapter != null) {
                mAdapter.setData(mList);
            }
        } else {
            toastLong("取消关注失败");
        }
    }

    @Override
    public void onCancelFocusFailure(RetrofitError error) {
        dismissCircleProgressDialog();
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("取消关注失败");
        }
    }

    @Override
    public void onGetFocusListSuccess(FocusListBean back) {

    }

    @Override
    public void onGetFocusListFailure(RetrofitError error) {

    }

    /**
     * The list view's load-more state decides whether new rows replace or extend the current ones,
     * and mList is kept in step with the adapter.
     */
    @Override
    public void onGetFansListSuccess(FocusListBean back) {
        logger.e("lp，获取粉丝列表成功 = " + back);
        if (back != null && back.isSuccess()) {
            // A null or empty data list goes to the else branch: on a first load it shows the
            // empty view, and after a load more it only toasts that there is no new data.
            if (back.getData() != null && back.getData().size() > 0) {
                showContent();
                if (XRecycleView != null) {
                    if (!XRecycleView.isLoadMore()) {
                        // First page: mList becomes a new list holding the received rows, and the
                        // adapter is given those rows.
                        mList = new ArrayList<>(back.getData());
                        if (mAdapter != null) {
                            mAdapter.setData(back.getData());
                        }

                    } else {
                        if (mList != null) {
                            mList.addAll(back.getData());
                        }
                        if (mAdapter != null) {
                            mAdapter.addData(back.getData());
                        }
                    }
                    // Reports how many rows came back against the page size of 10, for example 4
                    // of 10 on a final partial page.
                    XRecycleView.getDataComplete(back.getData().size(), 10);
                }
            } else {     //无新数据
                //无历史数据时显示空界面
                if (!this.isLoading) {
                    showEmptyData();
                } else { //有历史数据时显示没有更多数据
                    toastLong(getString(R.string.not_new_data));
                }

                if (XRecycleView != null) {
                    XRecycleView.getDataComplete(0, 10);
                }
            }
        } else {

            // Unsuccessful response: a first load shows the empty view with the error title, while
            // a load more undoes its page increment.
            if (!isLoading) {
                showEmptyData();
                toastLong(getString(R.string.get_data_fail));
                if (tvErrorTitle != null) {
                    tvErrorTitle.setText(getString(R.string.get_data_fail));
                }


            } else {
                page--;
                toastLong(getString(R.string.load_data_fail));
            }

            if (XRecycleView != null) {
                XRecycleView.getDataComplete(0, 10);
            }

        }

    }

    @Override
    public void onGetFansListFailure(RetrofitError error) {
        // Follows the unsuccessful-response branch above, but also dismisses the progress dialog
        // and picks its message from current connectivity.
        logger.e("lp，获取粉丝列表失败 = " + error.toString());
        dismissCircleProgressDialog();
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
            // Undoes the load-more increment so the same page is requested on the next attempt.
            page--;
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
            } else {
                toastLong(getString(R.string.load_data_fail));
            }
        }
        // Reports zero rows so the list view finishes its refresh or load-more state after any
        // failure.
        if (XRecycleView != null) {
            XRecycleView.getDataComplete(0, 10);
        }
    }

    @Override
    public void onGetShowListSuccess(ShowListBean back) {

    }

    @Override
    public void onGetShowListFailure(RetrofitError error) {

    }

    @Override
    public void onDeleteShowSuccess(BaseModel back) {

    }

    @Override
    public void onDeleteShowFailure(RetrofitError error) {

    }

    @Override
    public void onGetCollectionListSuccess(CollectionBean back) {

    }

    @Override
    public void onGetCollectionListFailure(RetrofitError error) {

    }

    @Override
    public void onCollectionSuccess(UploadImgBean back) {

    }

    @Override
    public void onCollectionFailure(RetrofitError error) {

    }

    @Override
    public void onDeleteCollectionSuccess(BaseModel back) {

    }

    @Override
    public void onDeleteCollectionFailure(RetrofitError error) {

    }

    /**
     * Empty state: the container and retry button are shown, and the spinner and list are hidden.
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
     * Loading state: the container and spinner are shown, and the retry button and list are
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
     * Content state: the list is shown and the whole empty container is hidden.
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

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Returning to the activity reloads from page 1. It clears isLoading and the list's load-more
     * state first so that the response replaces the rows instead of being appended.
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
        page = 1;
        getFansListData();

    }
}
