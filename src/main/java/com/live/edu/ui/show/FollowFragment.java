/*
 * Shows a vertical list of followed content, filled by a two-step fetch: the page for navigationId
 * is requested first, and when it is type 1, the content list of its first component is requested,
 * either paged by page and size or unpaged. Content either replaces the adapter's data or, during
 * load-more, is appended to it; failed and most empty fetches switch to the empty-state views
 * bound by ButterKnife. compList is shared state: refresh, login and refresh-follow callbacks
 * reuse its first component and fall back to refetching the page while it is missing.
 * Pull-to-refresh and load-more come from XRecyclerView, and login and refresh notices come
 * through the MessageTranslated singleton.
 */
package com.live.edu.ui.show;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.live.edu.ui.show.adapter.FollowListRvAdapter;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;
import com.third.party.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class FollowFragment extends BaseFragment implements XRecyclerView.LoadingListener, View.OnClickListener, MessageTranslated.OnFollowLoginSuccessCallback, MessageTranslated.OnRefreshShowFollowCallback {

    private View view;

    private XRecyclerView xRecycleView;

    private View headview;

    /**
     * Current page for paged getComp calls; reset to 1 by refresh, login and refresh-follow
     * notices, and raised by one before each load-more.
     */
    Integer page = 1;
    /**
     * Sent as the page size with paged requests, and passed to getDataComplete with the received
     * count after a status-200 response.
     */
    Integer size = 5;

    /**
     * Refilled by addDate with the strings 0, 1 and 2.
     */
    private ArrayList<String> addlist = new ArrayList<>();

    private FollowListRvAdapter mFollowListRvAdapter;
    private RelativeLayout rlSearch;

    /**
     * Every empty-state field may stay null when the layout lacks its id, so the show methods
     * check each one before use.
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

    private boolean isLoading;
    /**
     * Read from the fragment arguments and sent with the page request; stays null when there are
     * no arguments.
     */
    private String navigationId;
    private List<HomeContentBean> data;
    /**
     * Components of the last type-1 page: the first entry's id drives every getComp call, and the
     * whole list goes to the adapter with each batch.
     */
    private List<MainPageBean.DataBean.CompListBean> compList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_show_found, null);
        // The header is inflated against container only for its layout params and is not attached
        // here; initView adds it to the list as a header view.
        headview = inflater.inflate(R.layout.item_search_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, because retryClick, reached through getBundleData,
        // sets a listener on the bound empty_button.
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
        mFollowListRvAdapter = new FollowListRvAdapter(getActivity());
        xRecycleView.setAdapter(mFollowListRvAdapter);
        // navigationId has to be read before setDate, which sends it with the page request.
        getBundleData();
        setDate();
        // Runs last because it registers listeners on the adapter and on rlSearch, which are both
        // created above.
        inivListener();

    }

    /**
     * Without arguments, navigationId stays null and no click listener is set on the empty button.
     */
    private void getBundleData() {
        if (getArguments() != null) {
            navigationId = getArguments().getString("navigationId");
            logger.e("navigationId" + navigationId);
            retryClick();
        }
    }

    private void setDate() {
        getFollowShowPage();
    }

    /**
     * When a type-1 page has components and the first one has isWaterfallFlow 1 or 2, control
     * passes to getComp and returns early, so getComp closes the progress dialog; every other
     * outcome closes it here, ends the refresh and shows the empty state.
     */
    private void getFollowShowPage() {
        PageCompApi pageCompApi = RestAdapterUtils.getRestAPI("http://api.service.example:9002/api/buildmodel/build", PageCompApi.class, getActivity());
        pageCompApi.getPage(navigationId, new Callback<MainPageBean>() {
            @Override
            public void success(MainPageBean mainPageBean, Response response) {
                // The callback can arrive after the fragment has detached, so it stops before
                // touching the context or the views.
                if (getActivity() == null) {
                    return;
                }
                // The page status is a string compared with "200"; a null body or a null status
                // counts as a failed load.
                if (mainPageBean == null || mainPageBean.getStatus() == null || !mainPageBean.getStatus().equals("200")) {
                    dismissCircleProgressDialog();
                    xRecycleView.refreshComplete();
                    showEmptyData(null);
                } else {
                    if (mainPageBean.getData() != null && mainPageBean.getData().getPage() != null) {
                        int type = mainPageBean.getData().getPage().getType();
                        if (type == 1) {
                            compList = mainPageBean.getData().getCompList();
                            MainPageBean.DataBean data = mainPageBean.getData();
                            logger.e("compList" + compList);
                            logger.e("data" + data.toString());
                            // An isWaterfallFlow value other than 1 or 2, an empty component
                            // list or another page type clears the progress dialog and refresh
                            // state and shows the empty state.
                            if (compList != null && compList.size() > 0) {
                                // Paged loading starts from the current page, for example page 1
                                // with size 5 on the first load.
                                if (compList.get(0).getIsWaterfallFlow() == 1) {
                                    getComp(compList.get(0).getId(), AppUtils.getUserId(getActivity()), page, size);
                                    return;
                                } else if (compList.get(0).getIsWaterfallFlow() == 2) {
                                    // loaded without paging
                                    getComp(compList.get(0).getId(), AppUtils.getUserId(getActivity()), null, null);
                                    return;
                                }
                            }
                        }
                        dismissCircleProgressDialog();
                        xRecycleView.refreshComplete();
                        showEmptyData(null);
                    } else {
                        dismissCircleProgressDialog();
                        xRecycleView.refreshComplete();
                        showEmptyData(null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Offline, it toasts the not_network string, otherwise a fixed message; then it
                // ends the dialog and refresh state the same way as an empty result.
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
                showEmptyData(null);
            }
        });
    }

    /**
     * page and size are null for an unpaged load. On status 200 the result is appended during
     * load-more; otherwise the list is replaced when the user is logged in and data came back, or
     * the empty state shows a no-follow or login message. Every outcome calls getDataComplete when
     * the list exists: with the received count on 200 and with 0 otherwise.
     */
    private void getComp(String id, String userId, Integer page, Integer size) {
        PageCompApi pageCompApi = RestAdapterUtils.getRestAPI("http://api.service.example:9002/api/buildmodel/build", PageCompApi.class, getActivity());
        pageCompApi.getContentList(id, userId, page, size, new Callback<ContentListBean>() {
            @Override
            public void success(ContentListBean contentListBean, Response response) {
                // Unlike in getFollowShowPage, the dialog is closed before the detach check.
                dismissCircleProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                if (contentListBean != null) {
                    // The content status is numeric, unlike the string status of the page
                    // response.
                    if (contentListBean.getStatus() == 200) {
                        data = contentListBean.getData();
                        // A null list counts as 0 items; for example, 3 items on a page of size 5
                        // leads to getDataComplete(3, 5).
                        int mSize = data == null ? 0 : data.size();
                        // A null list view takes the append path, which then appends only when the
                        // adapter exists and data is non-empty.
                        if (xRecycleView == null || xRecycleView.isLoadMore()) {
                            if (data != null && data.size() > 0 && mFollowListRvAdapter != null) {
                                mFollowListRvAdapter.addData(data, compList);
                            }
                        } else {
                            // Login state is checked only when the result replaces the list;
                            // appended pages skip the check.
                            if (AppUtils.getLoginState(getActivity())) {
                                if (data != null && data.size() > 0) {
                                    showContent();
                                    if (mFollowListRvAdapter != null) {
                                        mFollowListRvAdapter.setData(data, compList);
                                    }
                                } else {
                                    showEmptyData("您未关注过，请先去关注");
                                }
                            } else {
                                showEmptyData("您未登录，请先登录");
                            }
                        }
                        if (xRecycleView != null) {
                            xRecycleView.getDataComplete(mSize, size);
                        }
                    } else if (contentListBean.getStatus() == 110) {
                        if (xRecycleView != null) {
                            xRecycleView.getDataComplete(0, size);
                        }
                        showEmptyData(null);
                    } else if (contentListBean.getStatus() == 120) {
                        if (xRecycleView != null) {
                            xRecycleView.getDataComplete(0, size);
                        }
                        showEmptyData("用户未登录，请先登录");
                    } else {
                        if (xRecycleView != null) {
                            xRecycleView.getDataComplete(0, size);
                        }
                        showEmptyData(null);
                    }
                } else {
                    if (xRecycleView != null) {
                        xRecycleView.getDataComplete(0, size);
                    }
                    showEmptyData(null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                logger.e("错误信息：" + error.getMessage());
                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                }
                dismissCircleProgressDialog();
                if (xRecycleView != null) {
                    xRecycleView.getDataComplete(0, 5);
                }
                showEmptyData(null);
            }
        });
    }

    /**
     * A logged-out user is sent to log in; otherwise the progress dialog is shown and the page is
     * fetched again from the start, not just the component, and page is not reset.
     */
    private void retryClick() {
        empty_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.getLoginState(getActivity())) {
                    toLoginActivity();
                } else {
                    showCircleProgressDialog();
                    setDate();
                }
            }
        });
    }

    /**
     * Shows the content after 2000 ms, using a Handler tied to the looper of the calling thread.
     */
    private void waitLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showContent();
            }
        }, 2000);
    }

    /**
     * Clears old entries first, so repeated calls still leave exactly three items.
     */
    private void addDate() {
        if (addlist != null) {
            addlist.clear();
        }
        for (int i = 0; i < 3; i++) {
            addlist.add("" + i);
        }
    }

    /**
     * Item taps toast the position, the search row in the header goes to onClick, and this
     * fragment registers on the MessageTranslated singleton for login and refresh notices.
     */
    private void inivListener() {
        mFollowListRvAdapter.setmOnItemClickListener(new FollowListRvAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                ToastUtils.showToast(getActivity(), "" + position, 1000L);
            }
        });
        rlSearch.setOnClickListener(this);
        MessageTranslated.getInstance().setmOnFollowLoginSuccessCallback(this);
        MessageTranslated.getInstance().setmOnRefreshShowFollowCallback(this);
    }

    /**
     * Shows the container and the retry button and hides the loader; a null or empty title keeps
     * the title text already shown, so an earlier login prompt can stay visible.
     */
    private void showEmptyData(String title) {
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
            if (tv_error_title != null && !TextUtils.isEmpty(title)) {
                tv_error_title.setText(title);
            }
        }
        if (empty_load != null) {
            empty_load.setVisibility(View.GONE);
        }
        if (empty_button != null) {
            empty_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same container, but shows the loader and hides the retry button.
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
     * Hides the container and both of its children, leaving only the list visible.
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

    /**
     * Pull-to-refresh: clears the no-more flag and reloads page 1, or the page itself while no
     * component list has loaded.
     */
    @Override
    public void onRefresh() {
        // Offline, refreshComplete ends the refresh without sending any request.
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            toastLong(getString(R.string.not_network));
            if (xRecycleView != null) {
                xRecycleView.refreshComplete();
            }
        } else {
            showCircleProgressDialog();
            // Posting with zero delay runs the reset on a later pass of the calling thread's
            // looper, after the progress dialog call has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    xRecycleView.setIsnomore(false);
                    page = 1;
                    reloadFirstPage();
                }
            }, 0);
        }
    }

    /**
     * Expects compList to hold at least one component, as it does after a successful type-1 page
     * load; page goes up before the request, so from page 1 it asks for page 2 of the first
     * component.
     */
    @Override
    public void onLoadMore() {
        // Offline, loadMoreComplete ends the load and leaves page unchanged.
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
                        page++;
                        getComp(compList.get(0).getId(), AppUtils.getUserId(getActivity()), page, size);
                    }
                }
            }, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                SearchActivity.startActivity(getActivity());
                break;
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

    /**
     * After login, reloads page 1 of the first component, or the page itself while no component
     * list has loaded.
     */
    @Override
    public void onLoginFollowCallbackListener() {
        // Offline, only a toast is shown, and page and the list stay as they are.
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            toastLong(getString(R.string.not_network));
        } else {
            page = 1;
            reloadFirstPage();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Unlike onRefresh, it shows no progress dialog, and it calls setLoadMore(false) on the list
     * before reloading instead of clearing the no-more flag.
     */
    @Override
    public void onRefreshShowFollowCallbackListener() {
        logger.i("aaaaaaaaaaaaaaaaaaaaaaaaaaafollow" + AppUtils.getShowRefreshState(getActivity()));
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            toastLong(getString(R.string.not_network));
        } else {
            page = 1;
            if (xRecycleView != null) {
                xRecycleView.setLoadMore(false);
            }
            reloadFirstPage();
        }
    }

    /**
     * Reloads the first component from the current page, or the page itself while no component
     * list has loaded.
     */
    private void reloadFirstPage() {
        // The page request is the fallback after a first page fetch that failed or had no
        // components, because compList is then null or empty, so a refresh asks for the page
        // again.
        if (compList == null || compList.isEmpty()) {
            getFollowShowPage();
        } else {
            getComp(compList.get(0).getId(), AppUtils.getUserId(getActivity()), page, size);
        }
    }
}
