/*
 * Search-result list for one tag. The tag arrives as the "tags" intent extra, becomes the page
 * title and goes to ShowApi with a zero-based page number and a fixed page size of 5. A single
 * request method serves the first load, pull-to-refresh, load-more, retry and a refresh signal
 * from the MessageTranslated singleton; each caller either resets page to 0 or advances it. The
 * response either replaces or appends adapter data, depending on the list's load-more state. A
 * non-200 status or a network failure shows the empty view with its retry button.
 */
package com.live.edu.ui.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.live.edu.model.EditorSearchBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.ShowApi;
import com.live.edu.ui.show.adapter.FollowListRvAdapter;
import com.live.edu.ui.show.adapter.SearchshowListRvAdapter;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 首页_搜索详情
 */
public class SearchDetailActivity extends BaseActivity implements View.OnClickListener,
        XRecyclerView.LoadingListener, MessageTranslated.OnRefreshShowNewsCallback {

    /**
     * Self reference used as the Context; back and destroy set it to null.
     */
    SearchDetailActivity mContext = this;


    /**
     * The placeholder views are optional bindings and may be null, so the show methods null-check
     * them.
     */
    @Nullable
    @Bind(android.R.id.empty)
    RelativeLayout emptyText;
    @Nullable
    @Bind(R.id.empty_text)
    TextView empty_text;
    @Nullable
    @Bind(R.id.tv_error_title)
    TextView tv_error_title;
    @Nullable
    @Bind(R.id.tv_error_subtitle)
    TextView tv_error_subtitle;
    @Nullable
    @Bind(R.id.empty_button)
    LinearLayout empty_button;
    @Nullable
    @Bind(R.id.empty_load)
    LinearLayout empty_load;
    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;

    private SearchshowListRvAdapter mSearchshowListRvAdapter;
    private FollowListRvAdapter mFollowListRvAdapter;
    private boolean isLoading;
    private String tags;
    /**
     * Zero-based page index sent with every request, with size as the page length; after two
     * load-mores the request carries page 2 and size 5.
     */
    int page = 0;
    int size = 5;


    /**
     * msg becomes the "tags" extra that getIntentData reads back; the context must be an Activity
     * for the fade cast.
     */
    public static void startActivity(Context context, String msg) {

        context.startActivity(new Intent(context, SearchDetailActivity.class)
                .putExtra("tags", msg));
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_search_detail;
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
        initView();
        inlistener();

    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setLoadingListener(this);
        //大话秀适配器
        mSearchshowListRvAdapter = new SearchshowListRvAdapter(mContext);
        xRecyclerView.setAdapter(mSearchshowListRvAdapter);
        // The adapter is attached before the first request so the first response has a list to
        // fill.
        getIntentData();

    }

    private void getIntentData() {


        // The tag sets both the title and the query, and the first request goes out before the
        // retry button is wired.
        if (getIntent() != null) {
            tags = getIntent().getStringExtra("tags");
            setCustomTitle(tags);
            requestSearchDtail();
            retryClick();
        }

    }

    private void requestSearchDtail() {
        ShowApi showApi = RestAdapterUtils.getRestAPI("http://api.liveedu.example:9002/api/interact/inter", ShowApi.class, mContext);
        // Both callbacks dismiss the circle progress dialog, which the retry button shows before
        // calling here.
        showApi.getSearchShow(tags,
                page,
                size,
                new Callback<EditorSearchBean>() {
                    @Override
                    public void success(EditorSearchBean editorSearchBean, Response response) {
                        logger.i("编辑搜索获取成功");
                        int mSize = 0;
                        dismissCircleProgressDialog();
                        // Only the string status "200" counts as success. mSize keeps the number
                        // of items received and stays 0 when data is null.
                        if (editorSearchBean != null && editorSearchBean.getStatus() != null && "200".equals(editorSearchBean.getStatus())) {
                            List<EditorSearchBean.DataBean> data = editorSearchBean.getData();
                            if (data != null) {
                                mSize = data.size();
                            }

                            // Outside load-more mode (first load, refresh or retry), a non-empty
                            // page replaces the adapter data and an empty page shows the empty
                            // view. In load-more mode items are appended, and an empty page leaves
                            // the list as it was.
                            if (xRecyclerView != null && !xRecyclerView.isLoadMore()) {
                                if (data != null && data.size() > 0) {
                                    showContent();
                                    if (mSearchshowListRvAdapter != null) {
                                        mSearchshowListRvAdapter.setData(data);
                                    }

                                } else {
                                    showEmptyData();
                                }
                            } else {
                                if (data != null && data.size() > 0) {
                                    if (mSearchshowListRvAdapter != null) {
                                        mSearchshowListRvAdapter.addData(data);
                                    }

                                }
                            }
                            if (xRecyclerView != null) {
                                // Reports how many items arrived against the page size, for
                                // example getDataComplete(3, 5) when three of a possible five came
                                // back.
                                xRecyclerView.getDataComplete(mSize, size);
                            }
                        } else if (editorSearchBean != null && editorSearchBean.getStatus() != null && "110".equals(editorSearchBean.getStatus())) {
                            logger.i("异常了");
                            dismissCircleProgressDialog();
                            if (xRecyclerView != null) {
                                xRecyclerView.getDataComplete(0, size);
                            }
                            showEmptyData();

                        } else {
                            if (xRecyclerView != null) {
                                xRecyclerView.getDataComplete(0, size);
                            }
                            showEmptyData();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        logger.i("编辑搜索获取失败");
                        logger.i("编辑搜索获取error=" + error);
                        dismissCircleProgressDialog();

                        // A network error is handled like an empty result, so the retry button
                        // appears.
                        if (xRecyclerView != null) {
                            xRecyclerView.getDataComplete(0, size);
                        }

                        showEmptyData();
                    }
                });
    }


    private void inlistener() {
        // Runs the singleton's history refresh callback, then registers this activity to receive
        // show-news refreshes.
        MessageTranslated.getInstance().doRefreshHistoryCallback();
        MessageTranslated.getInstance().setmOnRefreshShowNewsCallback(this);
    }


    @OnClick(R.id.btn_go_back)
    void back(View view) {
        mContext = null;
        finish();
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Empty state: container and retry button visible, loading indicator hidden.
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


    }

    /**
     * Loading state: container and loading indicator visible, retry button hidden.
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

    }

    /**
     * Content state: the whole placeholder is hidden so the list shows.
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Retry starts over at page 0 and shows the progress dialog that the request callbacks
     * dismiss.
     */
    private void retryClick() {
        empty_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCircleProgressDialog();
                page = 0;
                requestSearchDtail();

            }
        });
    }

    @Override
    public void onRefresh() {

        // Without a network, both the load-more and refresh indicators are stopped so the list is
        // not left spinning.
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
            if (xRecyclerView != null) {
                xRecyclerView.loadMoreComplete();
            }
            xRecyclerView.refreshComplete();
        } else {
            // Clears the list's no-more flag before reloading page 0, so loading more can work
            // again after a refresh.
            xRecyclerView.setIsnomore(false);
            page = 0;
            requestSearchDtail();

        }


    }


    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
            if (xRecyclerView != null) {
                xRecyclerView.loadMoreComplete();
            }

        } else {
            // The page advances before the request, so each load-more asks for the next page; from
            // page 1 this sends page 2.
            page++;
            if (!isLoading) {
                isLoading = !isLoading;
            }
            requestSearchDtail();
        }
    }


    @Override
    public void onRefreshShowNewsCallbackListener() {
        logger.i("aaaaaaaaaaaaaaaaaaaaaaaaaaanew" + AppUtils.getShowRefreshState(mContext));
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            if (xRecyclerView != null) {
                xRecyclerView.setIsnomore(false);
            }
            page = 0;
            xRecyclerView.setLoadMore(false);
            requestSearchDtail();
        }
    }
}
