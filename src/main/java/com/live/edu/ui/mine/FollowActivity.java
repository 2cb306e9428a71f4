/*
 * Shows a paged list of the accounts a given anchor follows, ten per request, and lets an entry be
 * unfollowed. The anchor id arrives as an intent extra. initPageView creates the presenter, shows
 * the loading state and asks for page 1, and the presenter answers through the CmsView callbacks.
 * The refresh, load-more, retry and restart paths share page and isLoading with the callbacks:
 * each path sets both before calling getFollowListData, and the callbacks read isLoading to tell a
 * first load from a load-more.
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
import com.live.edu.ui.mine.adapter.FollowAdapter;
import com.live.edu.ui.mine.bean.CollectionBean;
import com.live.edu.ui.mine.bean.FocusListBean;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * 关注
 */
public class FollowActivity extends BaseActivity implements CmsView {

    @Nullable
    @Bind(R.id.XRecycleView)
    XRecyclerView XRecycleView;
    /**
     * Held as an Activity so it can serve as the context for the layout manager, presenter
     * requests and network checks.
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
    /**
     * Local copy of the loaded entries, kept in the adapter's order so an unfollow can remove an
     * entry by position; null until the first non-empty page arrives.
     */
    List<FocusListBean.DataBean> mList;
    /**
     * One-based number of the page to request next; every refresh, retry and restart sets it back
     * to 1.
     */
    Integer page = 1;
    /**
     * True while the latest request came from a load-more; callbacks use it to choose between
     * showing the empty screen and only showing a toast.
     */
    boolean isLoading;
    String mAnchorId;
    /**
     * Must be a valid index into mList when onCancelFocusSuccess runs, because that callback
     * removes the entry at this position.
     */
    public int mPosition;//获取点击取消关注位置
    FollowAdapter mAdapter;
    CmsPresenter cmsPresenter;


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_follow;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    public static void startActivity(Context context, String userId) {
        context.startActivity(new Intent(context, FollowActivity.class)
                .putExtra("anchorId", userId)
        );
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("关注");

        if (getIntent() != null) {
            mAnchorId = getIntent().getStringExtra("anchorId");
            // The presenter must exist before the first request and before initView, which hands
            // it to the adapter.
            cmsPresenter = new CmsPresenter(this);
            showLoading();
            getFollowListData();
            initView();
        }
    }

    private void initView() {

        // When the layout has no list view, everything below is skipped and the adapter stays
        // null, so the item click listener is not set either.
        if (XRecycleView != null) {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            XRecycleView.setLayoutManager(layoutManager);
            if (mAdapter == null) {
                mAdapter = new FollowAdapter(this, mAnchorId, cmsPresenter);
            }

            XRecycleView.setAdapter(mAdapter);
            XRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Both listeners wait 1000 ms on this Handler before requesting; the null
                    // check skips the request if the list view field has been cleared in the
                    // meantime.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (XRecycleView != null) {
                                // Clears the flag, so an empty or failed response shows the empty
                                // screen instead of only a toast.
                                if (isLoading) {
                                    isLoading = !isLoading;
                                }
                                page = 1;
                                getFollowListData();
                            }
                        }

                    }, 1000);  //refresh data here
                }

                @Override
                public void onLoadMore() {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (XRecycleView != null) {
                                // Sets the flag, so an empty or failed response only shows a toast
                                // and keeps the entries already on screen.
                                if (!isLoading) {
                                    isLoading = !isLoading;
                                }
                                // The page counter increases before the request; a failed
                                // load-more steps it back, so a retry asks for the same page.
                                page++;
                                getFollowListData();
                            }
                        }

                    }, 1000);   // load more data here
                }
            });
        }

        if (mAdapter != null) {
            // Tapping an entry passes its anchor id and live status to toHomeActivity; the
            // position is not used.
            mAdapter.setOnItemClickListener(new FollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, String anchorId, int liveStatus) {
                    //跳转到主页
                    toHomeActivity(anchorId, liveStatus);
                }
            });
        }

    }

    /**
     * Retry handler for the empty screen: it returns to the loading state and starts again from
     * page 1 as a first load.
     */
    @OnClick({R.id.empty_button})
    void clickColletion(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {

            case R.id.empty_button:
                showLoading();
                if (isLoading) {
                    isLoading = !isLoading;
                }
                page = 1;
                getFollowListData();
                break;
        }
    }

    /**
     * Requests the current page with a page size of 10; every list callback passes the same 10 to
     * getDataComplete.
     */
    private void getFollowListData() {
        cmsPresenter.getFocusList(mAnchorId, page, 10, mContext);
    }


    //Api接口
    @Override
    public void onFocusSuccess(BaseModel baseModel) {

    }

    @Override
    public void onFocusFailure(RetrofitError error) {

    }

    /**
     * On success it notifies MessageTranslated's follow callback, removes the entry at mPosition
     * from mList and hands the shorter list to the adapter. When the last entry goes, the empty
     * screen replaces the list. For example, with three entries and mPosition 1, the second entry
     * is removed and two remain.
     */
    @Override
    public void onCancelFocusSuccess(BaseModel baseModel) {
        dismissCircleProgressDialog();
        if (baseModel != null && baseModel.isSuccess()) {
            toastLong("取消关注成功");

            MessageTranslated.getInstance().doFollowLoginCallback();

            logger.e("LP, 取消关注成功 = " + baseModel.toString());
            logger.e("LP, mPosition = " + mPosition);
            if (mList != null) {
                mList.remove(mPosition);
                if (mList.size() <= 0) {
                    showEmptyData();
                }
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
        // Failures show the no-network message when the network is down and the generic
        // unfollow-failed toast otherwise.
        logger.e("lp，取消关注失败 = " + error.toString());
        dismissCircleProgressDialog();
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("取消关注失败");
        }
    }

    /**
     * Routes a list response three ways: non-empty data is shown, empty data is treated as the end
     * of the list, and a response that is not a success is handled like a failure. The list view's
     * own isLoadMore state decides between replacing and appending, while isLoading decides how
     * empty or failed results are shown.
     */
    @Override
    public void onGetFocusListSuccess(FocusListBean focusListBean) {
        logger.e("lp，获取关注列表成功 = " + focusListBean);
        if (focusListBean != null && focusListBean.isSuccess()) {
            if (focusListBean.getData() != null && focusListBean.getData().size() > 0) {
                showContent();
                if (XRecycleView != null) {
                    if (!XRecycleView.isLoadMore()) {
                        // A first page replaces everything: mList becomes a copy, while the
                        // adapter receives the response list itself.
                        mList = new ArrayList<>(focusListBean.getData());
                        if (mAdapter != null) {
                            mAdapter.setData(focusListBean.getData());
                        }
                    } else {
                        // Entries are added to mList only if a first page has already created it.
                        if (mList != null) {
                            mList.addAll(focusListBean.getData());
                        }
                        if (mAdapter != null) {
                            mAdapter.addData(focusListBean.getData());
                        }
                    }
                    // Passes the number of entries received against the page size of 10, for
                    // example 10 of 10 after a full page or 4 of 10 after a partial one.
                    XRecycleView.getDataComplete(focusListBean.getData().size(), 10);

                }


            } else {//数据为空

                // On a first load an empty result shows the empty screen. On a load-more it only
                // shows a toast that nothing new exists and keeps the list, and page is not
                // stepped back here.
                if (!isLoading) {//判断是否是上拉加载
                    showEmptyData();
                } else {
                    toastLong(getString(R.string.not_new_data));
                }

                if (XRecycleView != null) {
                    XRecycleView.getDataComplete(0, 10);
                }
            }
        } else {
            // An unsuccessful response on a load-more steps page back, for example from 3 to 2, so
            // the next load-more asks for page 3 again.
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
    public void onGetFocusListFailure(RetrofitError error) {
        logger.e("lp，获取关注列表失败 = " + error.toString());
        // Same split as the unsuccessful-response case, but the message also depends on whether
        // the network is available, and the progress dialog is dismissed first.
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
            page--;
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
            } else {
                toastLong(getString(R.string.load_data_fail));
            }
        }


        // Every outcome here passes zero received entries against the page size of 10.
        if (XRecycleView != null) {
            XRecycleView.getDataComplete(0, 10);
        }
    }

    @Override
    public void onGetFansListSuccess(FocusListBean fansListBean) {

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
    public void onDeleteShowSuccess(BaseModel baseModel) {

    }

    @Override
    public void onDeleteShowFailure(RetrofitError error) {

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
     * Empty state: the placeholder and retry button are shown, and the spinner and list are
     * hidden. Each view is null-checked because all four bindings are optional.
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
     * Loading state: the placeholder and spinner are shown, and the retry button and list are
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
     * Content state: only the list is shown.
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

    //实现onRestart（）方法实现页面刷新
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isLoading) {
            isLoading = !isLoading;
        }

        // Turning off the list view's load-more state makes the success callback replace the list
        // instead of appending to it when page 1 comes back.
        if (XRecycleView != null) {
            XRecycleView.setLoadMore(false);
        }

        page = 1;
        getFollowListData();
    }
}
