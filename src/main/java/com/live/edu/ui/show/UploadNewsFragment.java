/*
 * Shows a two-column grid of items for the tag id passed in the fragment arguments under "tagId",
 * fetched 10 per page with load-more paging. The ButterKnife-bound views form an overlay with
 * empty, loading and retry parts. showEmptyData, showLoading and showContent switch between those
 * states. The first page replaces the adapter rows and hides the overlay 800 ms later, and later
 * pages are appended. Retry, refresh and updateInform reset page to 0, load-more increments it,
 * and all of them call getRequestNews.
 */
package com.live.edu.ui.show;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment;
import com.live.edu.common.Config;
import com.live.edu.model.GetADRecommentBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.ShowApi;
import com.live.edu.ui.show.adapter.UploadNewsAdapter;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * desription：内容管理活动 Fragment ,用作展示一个列表,加载更多
 */
public class UploadNewsFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private XRecyclerView mRecycleView;
    private UploadNewsAdapter mUploadNewsAdapter;
    private String tagId;
    @Nullable
    @Bind(android.R.id.empty)
    RelativeLayout emptyText;//加载失败

    @Nullable
    @Bind(R.id.empty_text)
    TextView empty_text;

    @Nullable
    @Bind(R.id.empty_button)
    LinearLayout empty_button;//加载失败重试按钮布局

    @Nullable
    @Bind(R.id.empty_load)
    LinearLayout empty_load;//加载布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_recyclerview_layout, container, false);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, since retryClick attaches its listener to
        // empty_button.
        ButterKnife.bind(this, view);
        initView(view);
    }

    private void initView(View view) {

        mRecycleView = (XRecyclerView) view.findViewById(R.id.rvCommonView);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setLoadingListener(this);
        // Pull-to-refresh is off, so a reload comes from the retry button or updateInform.
        mRecycleView.setPullRefreshEnabled(false);
        mUploadNewsAdapter = new UploadNewsAdapter(getActivity());
        mRecycleView.setAdapter(mUploadNewsAdapter);
        getBundleData();
        inivListener();
    }

    private void getBundleData() {
        if (getArguments() != null) {
            // With no arguments or no "tagId", no request is sent and the empty layout with the
            // retry button is shown.
            tagId = getArguments().getString("tagId");
            logger.e("tagId"+tagId);
            if (tagId!=null)
            {
                getRequestNews();
            }else {
                showEmptyData();
            }
        }else {
            showEmptyData();
        }
    }

    private void inivListener() {
        retryClick();
    }

    /**
     * page is a zero-based page index, and size is the page length sent with the request and
     * passed to getDataComplete.
     */
    Integer page = 0;
    Integer size = 10;

    private void getRequestNews() {
        ShowApi showApi = RestAdapterUtils.getRestAPI(Config.COLLECTION_URL, ShowApi.class,getActivity());
        showApi.getADNews(tagId, page, size, new retrofit.Callback<GetADRecommentBean>() {
            @Override
            public void success(GetADRecommentBean getADRecommentBean, Response response) {
                // Rows in this response; it stays 0 when data is null.
                int mSize = 0;
                // Read before getDataComplete ends the load: a failed next page keeps the pages on
                // screen, and only a first page shows the empty layout.
                boolean loadMore = mRecycleView != null && mRecycleView.isLoadMore();
                dismissCircleProgressDialog();
                if (getADRecommentBean != null && getADRecommentBean.getStatus() != null && "200".equals(getADRecommentBean.getStatus())) {
                    List<GetADRecommentBean.DataBean> data = getADRecommentBean.getData();
                    if (data != null) {
                        mSize = data.size();
                    }
                    // 当前列表没有在加载状态
                    if (mRecycleView != null && !mRecycleView.isLoadMore()) {
                        if (data != null && data.size() > 0) {
                            if (mUploadNewsAdapter != null) {
                                mUploadNewsAdapter.setData(data);
                            }
                             waitLoading();
                        } else {
                            showEmptyData();
                        }
                    } else {
                        // 当前列表在加载状态,执行加载更多操作
                        if (data != null && data.size() > 0) {
                            if (mUploadNewsAdapter != null) {
                                mUploadNewsAdapter.addData(data);
                            }
                        }
                    }

                    if (mRecycleView!=null)
                    {
                        // Ends the list's loading state with the received count against the page
                        // size of 10.
                        mRecycleView.getDataComplete(mSize, size);
                    }
                } else if (getADRecommentBean != null && getADRecommentBean.getStatus() != null && "110".equals(getADRecommentBean.getStatus())) {

                    if (mRecycleView!=null)
                    {
                        mRecycleView.getDataComplete(0, size);
                    }
                    if (!loadMore) {
                        showEmptyData();
                    }
                } else {

                    if (mRecycleView!=null)
                    {
                        mRecycleView.getDataComplete(0, size);
                    }
                    if (!loadMore) {
                        showEmptyData();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                boolean loadMore = mRecycleView != null && mRecycleView.isLoadMore();
                dismissCircleProgressDialog();
                // Once the fragment is detached, the callback stops after closing the dialog,
                // because getString and the network check need an Activity. The list's loading
                // state is not ended on this path.
                if (getActivity() == null) {
                    return;
                }
                // Shows the no-network message when the device is offline, and otherwise a fixed
                // load-failed text.
                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastLong("加载更多活动失败");
                }

                if (mRecycleView!=null)
                {
                    mRecycleView.getDataComplete(0, size);
                }
                if (!loadMore) {
                    showEmptyData();
                }
            }
        });
    }

    private void waitLoading() {
        // Delays showContent by 800 ms on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showContent();
            }
        },800);
    }

    private void retryClick() {
        // Retry shows the dialog and asks for page 0. The adapter rows are replaced only while the
        // list is not in load-more.
        empty_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCircleProgressDialog();
                page = 0;
                getRequestNews();
            }
        });
    }

    /**
     * Empty state: the overlay and retry button are visible and the loading layout is hidden.
     */
    private void showEmptyData() {
        if (emptyText!=null)
        {
            emptyText.setVisibility(View.VISIBLE);
        }
        if (empty_load!=null)
        {
            empty_load.setVisibility(View.GONE);
        }
        if (empty_button!=null)
        {
            empty_button.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loading state: the overlay shows the loading layout and hides the retry button.
     */
    private void showLoading() {
        if (emptyText!=null)
        {
            emptyText.setVisibility(View.VISIBLE);
        }
        if (empty_load!=null)
        {
            empty_load.setVisibility(View.VISIBLE);
        }
        if (empty_button!=null)
        {
            empty_button.setVisibility(View.GONE);
        }
    }

    /**
     * Content state: all three overlay views are hidden so the grid shows through.
     */
    private void showContent() {
        if (emptyText!=null)
        {
            emptyText.setVisibility(View.GONE);
        }
        if (empty_load!=null)
        {
            empty_load.setVisibility(View.GONE);
        }
        if (empty_button!=null)
        {
            empty_button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // With no network, refresh is ended at once. Otherwise the reload is posted to run after
        // this callback returns.
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {// 网络不给力
            toastLong(getString(R.string.not_network));
            if (mRecycleView!=null)
            {
                mRecycleView.refreshComplete();
            }
        } else {

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    page = 0;
                    getRequestNews();//加载广告活动
                }
            }, 0);
        }

    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {// 网络不给力
            toastLong(getString(R.string.not_network));
            if (mRecycleView!=null)
            {
                mRecycleView.loadMoreComplete();
            }
        } else {

            // The zero-delay post runs the next-page request after the current callback returns;
            // page advances before the request.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mRecycleView != null)
                    {
                        if (!isLoading) {
                            isLoading = !isLoading;
                        }
                        page++;
                        getRequestNews();//加载广告活动
                    }
                }
            }, 0);
        }

    }

    /**
     * Public entry that reloads from page 0 for the stored tagId, without a progress dialog.
     */
    public void updateInform() {
        page = 0;
        getRequestNews();//加载广告活动
    }

    private boolean isLoading;

}
