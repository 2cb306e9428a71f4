/*
 * Shows a discovery page as a list of components, loaded in two network stages keyed by the
 * navigationId argument. getFoundShowPage fetches the page description, then getComp issues one
 * content request per component, and the last successful reply builds FoundListRVAdapter from the
 * filled homeContentBeen array. The callbacks coordinate through compList, homeContentBeen, count
 * and isComp, which the retry button and pull-to-refresh reset before fetching again. Three
 * helpers switch the bound empty-state container between empty, loading and content. Tapping the
 * search header opens the search screen or the login screen, depending on a stored preference.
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
import com.live.edu.ui.show.adapter.FoundListRVAdapter;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.PreferenceUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 发现fragment
 */
@SuppressLint("ValidFragment")
public class FoundFragment extends BaseFragment implements XRecyclerView.LoadingListener, View.OnClickListener {

    /**
     * view is the inflated root that initView searches; headview is the search header that is
     * added to the list.
     */
    private View view;
    private View headview;
    private String navigationId;
    private XRecyclerView xRecycleView;
    private List<MainPageBean.DataBean.CompListBean> compList;
    /**
     * Has one slot per entry in compList; getComp(i) fills slot i, and a slot stays null when its
     * reply carries no data.
     */
    private List<HomeContentBean>[] homeContentBeen;
    /**
     * Counts successful component replies that arrived while the activity was attached; reaching
     * compList.size() marks the last reply.
     */
    int count = 0;
    private FoundListRVAdapter mFoundListRVAdapter;
    /**
     * Set true once any component request fails or returns a non-200 status; the request loop in
     * getFoundShowPage checks it before each call.
     */
    private boolean isComp;
    private RelativeLayout rlSearch;
    private Boolean isAutoLogin;
    /**
     * These bindings are optional, so ButterKnife leaves them null when the layout lacks the id;
     * the show helpers check for null.
     */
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
    @Bind(R.id.empty_text)
    TextView empty_text;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated with no parent, while the header uses container only for its layout
        // parameters and is not attached, because XRecyclerView adds it itself.
        view = inflater.inflate(R.layout.fragment_show_found, null);
        headview = inflater.inflate(R.layout.item_search_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, since retryClick uses empty_button.
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {
        xRecycleView = (XRecyclerView) view.findViewById(R.id.xRecycleView);
        rlSearch = (RelativeLayout) headview.findViewById(R.id.rl_search);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecycleView.setLayoutManager(layoutManager);
        xRecycleView.addHeaderView(headview);
        xRecycleView.setLoadingListener(this);
        // Load-more is switched off, so only pull-to-refresh (onRefresh) triggers a reload.
        xRecycleView.setLoadingMoreEnabled(false);
        // This starts the first load; without arguments nothing is fetched and navigationId stays
        // null.
        getBundleData();
        inivListener();
    }

    private void inivListener() {
        rlSearch.setOnClickListener(this);
        retryClick();
    }

    private void setData() {
        getFoundShowPage();
        logger.e("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
    }

    private void getBundleData() {
        if (getArguments() != null) {
            navigationId = getArguments().getString("navigationId");
            logger.e("navigationId" + navigationId);
            setData();
        }
    }

    private void getFoundShowPage() {
        PageCompApi pageCompApi = RestAdapterUtils.getRestAPI("http://api.app.example:9002/api/buildmodel/build", PageCompApi.class, getActivity());
        pageCompApi.getPage(navigationId, new Callback<MainPageBean>() {
            @Override
            public void success(MainPageBean mainPageBean, Response response) {
                // The reply may arrive after the fragment has detached, so it returns before
                // touching any views.
                if (getActivity() == null) {
                    return;
                }
                // Status is compared as the string "200"; any other status, or missing data or
                // page, ends in the empty state.
                if (mainPageBean != null && mainPageBean.getStatus() != null && mainPageBean.getStatus().equals("200")) {
                    if (mainPageBean.getData() != null && mainPageBean.getData().getPage() != null) {
                        // Only page type 1 with components is loaded. Any other page clears the
                        // progress dialog and refresh indicator and shows the empty state.
                        if (mainPageBean.getData().getPage().getType() == 1) {
                            compList = mainPageBean.getData().getCompList();
                            // The array is sized to the component count, e.g. 3 components give
                            // slots 0 to 2.
                            homeContentBeen = compList != null ? new List[compList.size()] : null;
                            logger.e("compList" + compList);
                            if (compList != null && compList.size() > 0) {
                                for (int i = 0; i < compList.size(); i++) {
                                    if (!isComp) {
                                        getComp(i);
                                    }
                                }
                                // Returning here leaves the progress dialog and refresh indicator
                                // showing; the getComp callbacks close them.
                                return;
                            }
                        }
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

            }

            @Override
            public void failure(RetrofitError error) {
                // Unlike success, failure hides the indicators before checking whether the
                // activity is still attached.
                dismissCircleProgressDialog();
                xRecycleView.refreshComplete();
                showEmptyData();
                if (getActivity() == null) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                    toastLong(getString(R.string.not_network));
                }
            }
        });
    }

    /**
     * The index i addresses both compList and homeContentBeen.
     */
    private void getComp(final int i) {
        PageCompApi pageCompApi = RestAdapterUtils.getRestAPI("http://api.app.example:9002/api/buildmodel/build", PageCompApi.class, getActivity());
        pageCompApi.getContentList(compList.get(i).getId(), AppUtils.getUserId(getActivity()), null, null, new Callback<ContentListBean>() {
            @Override
            public void success(ContentListBean contentListBean, Response response) {
                if (getActivity() == null) {
                    return;
                }
                // count rises on every success callback, whatever the status; with 3 components,
                // the third reply in any order makes count 3 and closes the indicators.
                count++;
                if (count == compList.size()) {
                    dismissCircleProgressDialog();
                    xRecycleView.refreshComplete();
                }
                if (contentListBean != null && contentListBean.getStatus() == 200) {
                    List<HomeContentBean> data = contentListBean.getData();
                    logger.e("data||" + data);
                    if (data != null && data.size() > 0) {
                        // Storing at index i keeps content aligned with compList whatever order
                        // the replies arrive in.
                        homeContentBeen[i] = data;
                    }
                    // The adapter is built only when the final reply is itself status 200; with 3
                    // components and a non-200 third reply, count still reaches 3 but the empty
                    // state shows instead.
                    if (count == compList.size()) {
                        showContent();
                        // Each complete load creates a new adapter, replacing the previous one.
                        mFoundListRVAdapter = new FoundListRVAdapter(getActivity());
                        mFoundListRVAdapter.setData(homeContentBeen, compList);
                        xRecycleView.setAdapter(mFoundListRVAdapter);
                    }
                } else if (contentListBean != null && contentListBean.getStatus() == 110) {
                    showEmptyData();
                    dismissCircleProgressDialog();
                    xRecycleView.refreshComplete();
                    isComp = true;
                } else {
                    showEmptyData();
                    dismissCircleProgressDialog();
                    xRecycleView.refreshComplete();
                    isComp = true;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // count is not incremented on failure, so after any failed request the remaining
                // successes cannot bring count up to compList.size().
                logger.e("错误信息：" + error.getMessage());
                if (getActivity() == null) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastLong("获取comp失败");
                }
                dismissCircleProgressDialog();
                xRecycleView.refreshComplete();
                showEmptyData();
                isComp = true;
            }
        });
    }

    /**
     * 点击重试按钮
     */
    private void retryClick() {
        // Retry resets isComp and count before refetching; without count restarting at 0, the
        // completion check would not match compList.size().
        empty_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isComp = false;
                count = 0;
                showCircleProgressDialog();
                setData();
            }
        });
    }

    /**
     * 显示没数据布局
     */
    private void showEmptyData() {
        // Empty state: shows the container with the retry button and hides the loading view.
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
     * 显示加载布局
     */
    private void showLoading() {
        // Loading state: shows the container with the loading view and hides the retry button.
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
     * 显示内容布局
     */
    private void showContent() {
        // Content state: hides the whole empty-state container so the list is visible.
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
    public void onRefresh() {
        // isComp is reset even when there is no network, so the next successful refresh requests
        // every component.
        isComp = false;
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            toastLong(getString(R.string.not_network));
            if (xRecycleView != null) {
                xRecycleView.refreshComplete();
            }
        } else {
            showCircleProgressDialog();
            // A zero-delay post runs the fetch on a later turn of the main message loop, after the
            // dialog has been shown; count is reset there, just before setData.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    count = 0;
                    setData();
                }
            }, 0);
        }

    }

    /**
     * Left empty because load-more is disabled in initView.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        // The preference is read again on each click, with key "1" and false as the default.
        isAutoLogin = PreferenceUtils.getPrefBoolean(getActivity(), "1", false);
        switch (v.getId()) {
            case R.id.rl_search:
                if (isAutoLogin) {
                    SearchActivity.startActivity(getActivity());
                } else {
                    toLoginActivity();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
