/*
 * Loads recommended activity items for a tag id into a two-column list that grows one page at a
 * time. The tag id comes from the fragment arguments, and each request sends it with the current
 * page index and page size. On the first page the response replaces the adapter's data; on later
 * pages it is appended. The page index is reset to zero by retry and refresh and raised by
 * load-more. An empty-state layout toggles between empty, loading and content according to each
 * response.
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
import com.live.edu.ui.show.adapter.UploadRecommentAdapter;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 上传界面活动推荐
 * 当前只用来加载数据 不设置点击事件
 */
public class UploadRecommentFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * These four views are bound optionally, so the show methods null-check them before changing
     * visibility.
     */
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

    private XRecyclerView mRecycleView;

    private UploadRecommentAdapter mUploadRecommentAdapter;
    /**
     * Zero-based page index sent with each request. Example: the first load asks for page 0; two
     * load-more actions then ask for pages 1 and 2.
     */
    Integer page = 0;// 开始页数
    /**
     * Page size sent with each request; it is also passed to getDataComplete with the number of
     * items received.
     */
    Integer size = 10;// 每页条数

    //用来判断是否已经正在加载数据
    private boolean isLoading;
    /**
     * Read from the "tagId" argument. With no tag id no request is sent and the empty layout is
     * shown.
     */
    private String tagId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_recyclerview_layout, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, because retryClick sets a listener on empty_button.
        ButterKnife.bind(this, view);
        initView(view);

    }

    private void initView(View view) {
        mRecycleView = (XRecyclerView) view.findViewById(R.id.rvCommonView);
        // Two items per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setLoadingListener(this);
        //关闭下拉刷新
        mRecycleView.setPullRefreshEnabled(false);


        mUploadRecommentAdapter = new UploadRecommentAdapter(getActivity());

        mRecycleView.setAdapter(mUploadRecommentAdapter);
        // Runs after the adapter is attached, because the response callback writes into
        // mUploadRecommentAdapter.
        getBundleData();
        //绑定监听器
        inivListener();
    }

    /**
     * Both a missing arguments bundle and a missing "tagId" key lead to the empty layout and no
     * network call.
     */
    private void getBundleData() {
        if (getArguments() != null) {
            tagId = getArguments().getString("tagId");
            logger.e("tagId" + tagId);
            if (tagId != null) {
                //发送活动推荐请求
                getRequestRecomment();
            } else {
                showEmptyData();
            }
        } else {
            showEmptyData();
        }
    }

    /**
     * 从活动推荐获取数据
     */
    private void getRequestRecomment() {
        // Builds a ShowApi client against Config.COLLECTION_URL for each request.
        ShowApi showApi = RestAdapterUtils.getRestAPI(Config.COLLECTION_URL, ShowApi.class, getActivity());
        // The callback reads page and size when it runs, so a request always uses the page value
        // set just before the call.
        showApi.getADRecomment(tagId, page, size, new retrofit.Callback<GetADRecommentBean>() {
            @Override
            public void success(GetADRecommentBean getADRecommentBean, Response response) {
                // Read before getDataComplete ends the load: a failed next page keeps the pages on
                // screen, and only a first page shows the empty layout.
                boolean loadMore = mRecycleView != null && mRecycleView.isLoadMore();
                // Closes the progress dialog that a retry click may have opened; this runs on
                // every outcome.
                dismissCircleProgressDialog();
                // Only a status equal to "200" is handled as data; any other or null status goes
                // to the branches below.
                if (getADRecommentBean != null && getADRecommentBean.getStatus() != null && "200"
                        .equals(getADRecommentBean.getStatus())) {
                    List<GetADRecommentBean.DataBean> data = getADRecommentBean.getData();
                    // Number of items received, 0 when data is null, later passed with the page
                    // size to getDataComplete.
                    final int mSize = data != null ? data.size() : 0;
                    // Not loading more means a first page, so the adapter's data is replaced. An
                    // empty first page shows the empty layout.
                    if (mRecycleView != null && !mRecycleView.isLoadMore()) {
                        if (data != null && data.size() > 0) {
                            //加载数据
                            if (mUploadRecommentAdapter != null) {
                                mUploadRecommentAdapter.setData(data);
                            }
                            // Content is shown only after a delay, not at once.
                            waitLoading();
                        } else {
                            showEmptyData();
                        }
                    } else {
                        // A load-more page with no items adds nothing, and the items already shown
                        // stay as they are.
                        if (data != null && data.size() > 0) {
                            if (mUploadRecommentAdapter != null) {
                                mUploadRecommentAdapter.addData(data);
                            }
                        }
                    }
                    if (mRecycleView != null) {
                        mRecycleView.getDataComplete(mSize, size);
                    }

                } else if (null != getADRecommentBean && getADRecommentBean.getStatus() != null && "110"
                        .equals(getADRecommentBean.getStatus())) {
                    // A "110" status is reported as zero items received, the same as the generic
                    // error branch below.
                    if (mRecycleView != null) {
                        mRecycleView.getDataComplete(0, size);
                    }
                    if (!loadMore) {
                        showEmptyData();
                    }
                } else {
                    if (mRecycleView != null) {
                        mRecycleView.getDataComplete(0, size);
                    }
                    if (!loadMore) {
                        showEmptyData();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Same flag as in success: a failed load-more keeps the list and only a failed
                // first page shows the empty layout.
                boolean loadMore = mRecycleView != null && mRecycleView.isLoadMore();
                dismissCircleProgressDialog();
                // The toast and getString need an attached activity, so a callback that arrives
                // after detach stops here.
                if (getActivity() == null) {
                    return;
                }
                // With no network the toast shows the no-network string; otherwise it shows a load
                // failure message.
                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastLong("加载更多活动推荐失败");
                }
                if (mRecycleView != null) {
                    mRecycleView.getDataComplete(0, size);
                }
                if (!loadMore) {
                    showEmptyData();
                }
            }
        });
    }

    private void inivListener() {
        retryClick();
    }

    /**
     * Posts showContent 800 ms later on the looper of the thread that calls it, hiding the whole
     * empty-state layout.
     */
    private void waitLoading() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showContent();
            }
        }, 800);
    }

    /**
     * A retry starts over: it shows the progress dialog, sets the page back to 0 and requests
     * again. Because page is 0 and load-more is not active, the response takes the replace path.
     */
    private void retryClick() {
        empty_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCircleProgressDialog();
                page = 0;
                getRequestRecomment();
            }
        });
    }

    //show empty_layout
    private void showEmptyData() {
        // Empty state: container visible, loading view hidden, retry button visible.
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

    //show loading layout
    private void showLoading() {
        // Loading state: container and loading view visible, retry button hidden.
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

    //show recyclerView
    private void showContent() {
        // Content state: all three empty-state views are hidden so the list shows through.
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

    //下拉刷新
    @Override
    public void onRefresh() {
        // With no network the refresh indicator is ended at once and no request is sent.
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            toastLong(getString(R.string.not_network));
            if (mRecycleView != null) {
                mRecycleView.refreshComplete();
            }
        } else {
            // A zero delay still defers the reset and request to a later turn of the looper, after
            // the current callback returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 0;
                    getRequestRecomment();
                }
            }, 0);
        }
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        // With no network the load-more indicator is ended and page is left unchanged.
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            toastLong(getString(R.string.not_network));
            if (mRecycleView != null) {
                mRecycleView.loadMoreComplete();
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRecycleView != null) {
                        // Sets isLoading to true if it was false; nothing in this class sets it
                        // back.
                        if (!isLoading) {
                            isLoading = !isLoading;
                        }
                        // Moves to the next page before the request. Example: after page 0, this
                        // asks for page 1 with the same size of 10.
                        page++;
                        getRequestRecomment();
                    }
                }
            }, 0);


        }
    }
}
