/*
 * Shows a vertical news list with a search header, loaded in two network steps. getNewsShowPage
 * first fetches a page descriptor for navigationId. If the page type is 1 and the first
 * component's waterfall flag is 1 or 2, getComp then fetches that component's content, either
 * paged with page and size or with no paging values. Every other outcome, including failures, ends
 * in the empty state with its retry button. The fields compList and page, and the recycler's
 * load-more flag, are shared by the callbacks: refreshes reset page to 1 and replace the list,
 * while onLoadMore advances page and appends.
 */
package com.live.edu.ui.show;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.live.edu.model.ContentListBean;
import com.live.edu.model.HomeContentBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.PageCompApi;
import com.live.edu.ui.show.adapter.NewsListRvAdapter;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class NewsFragment extends BaseFragment implements
        XRecyclerView.LoadingListener, View.OnClickListener, MessageTranslated.OnRefreshShowNewsCallback {

    /**
     * The overlay container for the empty and loading states. It is nullable because the binder
     * looks it up optionally, and the show* methods check it before use.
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

    private View view;
    /**
     * Inflated against the container but not attached to it, so the recycler can add it as its
     * header in initView.
     */
    private View headview;
    //新闻Rv
    private XRecyclerView xRecycleView;
    //新闻适配器
    private NewsListRvAdapter mNewsListRvAdapter;

    /**
     * Read from the "navigationId" argument and sent with every page request; it stays null when
     * no arguments were supplied.
     */
    private String navigationId;
    private boolean isLoading;
    /**
     * The components from the last type-1 page response. Index 0 supplies the id used by
     * reloadFirstPage and onLoadMore.
     */
    private List<MainPageBean.DataBean.CompListBean> compList;
    private List<HomeContentBean> data;
    /**
     * Page numbers start at 1. Refreshes reset page to 1 and onLoadMore increments it. The size of
     * 5 is sent with paged requests and also passed to getDataComplete.
     */
    Integer page = 1;
    Integer size = 5;
    private RelativeLayout rlSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_show_found, null);
        headview = inflater.inflate(R.layout.item_search_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, because retryClick, reached through getBundleData,
        // uses empty_button.
        ButterKnife.bind(this, view);
        initView();
    }

    /**
     * The header, loading listener and adapter are set before any request starts, so the first
     * response always has an adapter to fill. setDate runs even when getBundleData found no
     * arguments.
     */
    private void initView() {
        xRecycleView = (XRecyclerView) view.findViewById(R.id.xRecycleView);
        rlSearch = (RelativeLayout) headview.findViewById(R.id.rl_search);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecycleView.setLayoutManager(layoutManager);
        xRecycleView.addHeaderView(headview);
        xRecycleView.setLoadingListener(this);
        mNewsListRvAdapter = new NewsListRvAdapter(getActivity());
        xRecycleView.setAdapter(mNewsListRvAdapter);
        getBundleData();
        setDate();
        inivListener();

    }

    /**
     * The retry listener is wired only when arguments exist.
     */
    private void getBundleData() {
        if (getArguments() != null) {
            navigationId = getArguments().getString("navigationId");
            logger.e("navigationId" + navigationId);
            retryClick();
        }
    }

    /**
     * The empty state: overlay visible, loader hidden, retry button shown.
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
     * Hides the whole overlay so the list is visible.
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


    private void setDate() {

        getNewsShowPage();
    }

    /**
     * Chooses between a component request and the empty state. Every non-success path also
     * dismisses the progress dialog and ends the refresh animation.
     */
    private void getNewsShowPage() {
        PageCompApi pageCompApi = RestAdapterUtils.getRestAPI("http://api.edu-backend.example:9002/api/buildmodel/build", PageCompApi.class, getActivity());

        pageCompApi.getPage(navigationId,
                new Callback<MainPageBean>() {
                    @Override
                    public void success(MainPageBean mainPageBean, Response response) {

                        if (mainPageBean != null) {
                            if (mainPageBean.getStatus() != null && mainPageBean.getStatus().equals("200")) {
                                if (mainPageBean.getData() != null && mainPageBean.getData().getPage() != null) {
                                    // For example, a page of type 2 skips straight to the
                                    // empty-state cleanup below.
                                    int type = mainPageBean.getData().getPage().getType();
                                    // For any type other than 1, or an empty component list,
                                    // the progress dialog and refresh state are cleared and the
                                    // empty state is shown.
                                    if (type == 1) {
                                        compList = mainPageBean.getData().getCompList();
                                        MainPageBean.DataBean data = mainPageBean.getData();
                                        logger.e("compList" + compList);
                                        logger.e("data" + data.toString());
                                        if (compList != null && compList.size() > 0) {

                                            // A flag of 1 requests the first component paged, for
                                            // example page 1 with size 5. A flag of 2 sends null
                                            // for both, asking for the content without paging
                                            // values.
                                            if (compList.get(0).getIsWaterfallFlow() == 1) {
                                                getComp(compList.get(0).getId(), AppUtils.getUserId(getActivity()), page, size);
                                                // Returning here skips the cleanup below. The
                                                // progress dialog is instead dismissed in getComp's
                                                // callbacks.
                                                return;
                                            } else if (compList.get(0).getIsWaterfallFlow() == 2) {
                                                getComp(compList.get(0).getId(), AppUtils.getUserId(getActivity()), null, null);
                                                return;
                                            }
                                        }

                                    }
                                    // Reached when the type is not 1, when compList is null or
                                    // empty, or when the flag is neither 1 nor 2.
                                    dismissCircleProgressDialog();
                                    xRecycleView.refreshComplete();
                                    showEmptyData();

                                } else {
                                    dismissCircleProgressDialog();
                                    xRecycleView.refreshComplete();
                                    showEmptyData();
                                }
                            } else {
                                dismissCircleProgressDialog();
                                xRecycleView.refreshComplete();
                                showEmptyData();
                            }
                        } else {
                            dismissCircleProgressDialog();
                            xRecycleView.refreshComplete();
                            showEmptyData();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        logger.e("错误信息：" + error.getMessage());
                        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                        }
                        dismissCircleProgressDialog();
                        xRecycleView.refreshComplete();
                        showEmptyData();
                    }

                });

    }

    /**
     * Callers pass null page and size for non-paged content. When the recycler is not in load-more
     * mode, the response replaces the list; otherwise it is appended.
     */
    private void getComp(String id, String userId, Integer page, Integer size) {
        PageCompApi pageCompApi = RestAdapterUtils.getRestAPI("http://api.edu-backend.example:9002/api/buildmodel/build", PageCompApi.class, getActivity());
        pageCompApi.getContentList(id, userId, page, size, new Callback<ContentListBean>() {
            @Override
            public void success(ContentListBean contentListBean, Response response) {
                // mSize stays 0 when the data list is null, so getDataComplete then receives 0.
                int mSize = 0;
                dismissCircleProgressDialog();
                // The status is an int compared with 200 here, whereas the page response compares
                // the string "200".
                if (contentListBean != null && contentListBean.getStatus() == 200) {
                    data = contentListBean.getData();
                    if (data != null) {
                        mSize = data.size();
                    }
                    // On a fresh load, an empty result shows the empty state. On load more, an
                    // empty page is ignored and the items already shown remain.
                    if (xRecycleView != null && !xRecycleView.isLoadMore()) {
                        if (data != null && data.size() > 0) {
                            showContent();
                            if (mNewsListRvAdapter != null) {
                                mNewsListRvAdapter.setData(data, compList);
                            }
                        } else {
                            showEmptyData();

                        }

                    } else {
                        if (data != null && data.size() > 0) {
                            if (mNewsListRvAdapter != null) {
                                mNewsListRvAdapter.addData(data, compList);
                            }
                        }
                    }
                    if (xRecycleView != null) {
                        // Reports the received count against the requested size, for example 3
                        // items received with size 5.
                        xRecycleView.getDataComplete(mSize, size);
                    }

                } else if (contentListBean != null && contentListBean.getStatus() == 110) {
                    if (xRecycleView != null) {
                        xRecycleView.getDataComplete(0, size);
                    }
                    showEmptyData();
                } else {
                    if (xRecycleView != null) {
                        xRecycleView.getDataComplete(0, size);
                    }
                    showEmptyData();
                }

            }

            @Override
            public void failure(RetrofitError error) {

                logger.e("错误信息：" + error.getMessage());

                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                }
                if (xRecycleView != null) {
                    xRecycleView.getDataComplete(0, size);
                }
                showEmptyData();
                dismissCircleProgressDialog();
            }
        });

    }


    /**
     * The retry button shows the progress dialog and restarts the two-step load from the page
     * request.
     */
    private void retryClick() {
        empty_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCircleProgressDialog();
                setDate();

            }
        });
    }

    private void waitLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showContent();

            }
        }, 2000);
    }

    /**
     * Registers this fragment with the MessageTranslated singleton, so refresh requests from
     * elsewhere reach onRefreshShowNewsCallbackListener.
     */
    private void inivListener() {
        rlSearch.setOnClickListener(this);
        MessageTranslated.getInstance().setmOnRefreshShowNewsCallback(this);

    }

    /**
     * When offline, a toast is shown and the pull animation is ended. When online, the reload is
     * posted to the current thread's looper with no delay, so it runs on a later pass of the
     * message loop.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            toastLong(getString(R.string.not_network));
            if (xRecycleView != null) {
                xRecycleView.refreshComplete();
            }
        } else {
            showCircleProgressDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing the no-more and load-more flags makes getComp replace the list
                    // instead of appending to it.
                    xRecycleView.setIsnomore(false);
                    page = 1;
                    xRecycleView.setLoadMore(false);
                    // compList is filled only by a successful page load; until then the page
                    // itself is requested again.
                    reloadFirstPage();

                }
            }, 0);
        }

    }

    /**
     * When offline, the load-more indicator is ended. Otherwise, the request for the next page is
     * posted to the looper.
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            toastLong(getString(R.string.not_network));
            if (xRecycleView != null) {
                xRecycleView.loadMoreComplete();
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (xRecycleView != null) {
                        if (!isLoading) {
                            isLoading = !isLoading;
                        }
                        // The page number is advanced before the request, for example from 1 to 2,
                        // and setLoadMore(true) makes the result append.
                        page++;
                        xRecycleView.setLoadMore(true);
                        getComp(compList.get(0).getId(), AppUtils.getUserId(getActivity()), page, size);
                    }
                }
            }, 0);
        }
    }

    /**
     * Only the search header is handled; it opens SearchActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                SearchActivity.startActivity(getActivity());
                break;

        }
    }


    /**
     * Reloads from page 1 when online and only shows a toast when offline. Unlike onRefresh, it
     * changes neither recycler flag.
     */
    public void updateInform() {

        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            toastLong(getString(R.string.not_network));
        } else {

            page = 1;
            reloadFirstPage();

        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Resets the list the same way as onRefresh, but runs immediately and without showing the
     * progress dialog.
     */
    @Override
    public void onRefreshShowNewsCallbackListener() {
        logger.i("aaaaaaaaaaaaaaaaaaaaaaaaaaanew" + AppUtils.getShowRefreshState(getActivity()));

        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            toastLong(getString(R.string.not_network));
        } else {

            if (xRecycleView != null) {
                xRecycleView.setIsnomore(false);
            }
            page = 1;
            xRecycleView.setLoadMore(false);
            reloadFirstPage();
        }

    }


    /**
     * Reloads the first component from the current page, or the page itself while no component
     * list has loaded.
     */
    private void reloadFirstPage() {
        if (compList == null || compList.isEmpty()) {
            getNewsShowPage();
        } else {
            getComp(compList.get(0).getId(), AppUtils.getUserId(getActivity()), page, size);
        }
    }
}
