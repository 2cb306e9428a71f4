/*
 * Shows a page of content chosen by an id passed in the launching intent. getMorePage first
 * fetches the page layout. When the page's type is 1 and its first component is waterfall flow 1
 * or 2, getComp fetches that component's items into MoreListRvAdapter. Later reloads (pull to
 * refresh, load more, restart, pay success, news refresh) reuse compList and the shared page
 * counter, with size fixed at 5. A set of empty-state views switches between the list, a load
 * indicator and a retry button.
 */
package com.live.edu.ui.show;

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

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.model.ContentListBean;
import com.live.edu.model.HomeContentBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.PageCompApi;
import com.live.edu.ui.show.adapter.MoreListRvAdapter;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.PreferenceUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;
import com.third.party.library.utils.ToastUtils;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MorePageActivity extends BaseActivity implements XRecyclerView.LoadingListener, View.OnClickListener, MessageTranslated.OnPaySuccessListener, MessageTranslated.OnRefreshShowNewsCallback {

    /**
     * Set to null in onDestroy; getComp's failure callback checks it so a late network reply does
     * nothing once the activity is gone.
     */
    Activity mContext = this;

    private XRecyclerView mXRecyclerView;
    private View headview;
    private MoreListRvAdapter mMoreListRvAdapter;
    private boolean isLoading;

    private View view;
    /**
     * Read from the "morePageId" extra that startActivity puts on the intent, and sent to getPage
     * to pick the layout.
     */
    private String morePageId;
    private List<HomeContentBean> data;
    /**
     * Component list from the last successful layout fetch; only element 0 is ever queried for
     * content.
     */
    private List<MainPageBean.DataBean.CompListBean> compList;

    /**
     * One-based page number for paged queries; reset to 1 before every reload, and incremented by
     * onLoadMore, e.g. 1 to 2 on the first load-more.
     */
    Integer page = 1;
    Integer size = 5;

    private RelativeLayout rlSearch;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_more;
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
        setCustomTitle("");
        initView();

    }

    /**
     * Launch helper that stores morePageId under the same key getIntentData reads.
     */
    public static void startActivity(Context pContext, String morePageId) {
        pContext.startActivity(new Intent(pContext, MorePageActivity.class)
                .putExtra("morePageId", morePageId));
    }

    /**
     * The adapter is attached before getIntentData and setDate, so the first reply always has an
     * adapter to fill.
     */
    private void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xRecycleView_more);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(mLayoutManager);
        mXRecyclerView.setLoadingListener(this);
        mMoreListRvAdapter = new MoreListRvAdapter(mContext);
        mXRecyclerView.setAdapter(mMoreListRvAdapter);
        getIntentData();
        setDate();
        inivListener();

    }

    /**
     * retryClick is wired here only when an intent is present, so the retry button then re-runs
     * the layout fetch.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            morePageId = getIntent().getStringExtra("morePageId");
            logger.e("morePageId" + morePageId);
            retryClick();
        }
    }

    private void setDate() {
        getMorePage();
    }

    /**
     * 根据morePageId获取页面布局
     */
    private void getMorePage() {

        // Both requests go to the same base address through RestAdapterUtils, with the activity as
        // context.
        PageCompApi mPageCompApi = RestAdapterUtils.getRestAPI("http://api.learning.example:9002/api/buildmodel/build", PageCompApi.class, mContext);
        mPageCompApi.getPage(morePageId, new retrofit.Callback<MainPageBean>() {

            @Override
            public void success(MainPageBean mainPage, Response response) {
                // The status is compared as the string "200" here, while getComp compares an int.
                if (mainPage != null && mainPage.getStatus() != null && mainPage.getStatus().equals("200")) {
                    if (mainPage.getData() != null && mainPage.getData().getPage() != null) {
                        int type = mainPage.getData().getPage().getType();
                        // Only page type 1 is handled. Any other type shows the empty view and
                        // clears the progress dialog and refresh state.
                        if (type == 1) {
                            compList = mainPage.getData().getCompList();
                            final MainPageBean.DataBean data = mainPage.getData();
                            logger.e("compList" + compList);
                            logger.e("data" + data.toString());
                            setCustomTitle(data.getPage().getTitle());
                            if (compList!=null && compList.size()>0){
                                // Waterfall flow 1 requests the current page with size 5; flow 2
                                // passes null page and size; any other value falls through to the
                                // empty view below.
                                if (compList.get(0).getIsWaterfallFlow()==1){
                                    getComp(compList.get(0).getId(), AppUtils.getUserId(mContext), page, size);
                                    // Returning here leaves the progress dialog open; getComp's
                                    // callbacks dismiss it.
                                    return;
                                }else if(compList.get(0).getIsWaterfallFlow()==2){
                                    getComp(compList.get(0).getId(), AppUtils.getUserId(mContext), null, null);
                                    return;
                                }
                            }
                        }
                        showEmptyData();
                        mXRecyclerView.refreshComplete();
                        dismissCircleProgressDialog();
                    } else {
                        showEmptyData();
                        mXRecyclerView.refreshComplete();
                        dismissCircleProgressDialog();
                    }
                } else {
                    showEmptyData();
                    mXRecyclerView.refreshComplete();
                    dismissCircleProgressDialog();

                }

            }

            @Override
            public void failure(RetrofitError error) {
                showEmptyData();
                mXRecyclerView.refreshComplete();
                dismissCircleProgressDialog();
            }
        });

    }

    /**
     * The page and size parameters shadow the fields, so inside the callbacks size is null for
     * waterfall flow 2 and 5 for flow 1.
     */
    private void getComp(String id, String uid, final Integer page, final Integer size) {

        final PageCompApi mPageCompApi = RestAdapterUtils.getRestAPI("http://api.learning.example:9002/api/buildmodel/build", PageCompApi.class, mContext);
        mPageCompApi.getContentList(id, uid, page, size, new retrofit.Callback<ContentListBean>() {

            @Override
            public void success(ContentListBean contentListBean, Response response) {
                // The dialog is dismissed on every success reply, whatever its status.
                dismissCircleProgressDialog();
                // mSize counts the returned items and stays 0 when data is null, e.g. 3 items
                // gives getDataComplete(3, 5).
                int mSize = 0;
                if (contentListBean != null && contentListBean.getStatus() == 200) {
                    data = contentListBean.getData();
                    if (data!=null){
                        mSize = data.size();
                    }
                    // Outside load-more mode the reply replaces the adapter's list, or shows the
                    // empty view when empty; in load-more mode it is appended, and an empty batch
                    // leaves the list unchanged.
                    if (mXRecyclerView != null && !mXRecyclerView.isLoadMore()) {
                        if (data != null && data.size() > 0) {
                            showContent();
                            if (mMoreListRvAdapter != null) {
                                mMoreListRvAdapter.setData(data, compList);
                            }

                        } else {
                            showEmptyData();
                        }
                    } else {
                        if (data != null && data.size() > 0) {
                            if (mMoreListRvAdapter != null) {
                                mMoreListRvAdapter.addData(data, compList);
                            }
                        }
                    }
                    if (mXRecyclerView != null){
                        mXRecyclerView.getDataComplete(mSize, size);
                    }

                } else {
                    // A non-200 reply is reported to the list as zero items before the empty view
                    // is shown.
                    if (mXRecyclerView != null){
                        mXRecyclerView.getDataComplete(0, size);
                    }
                    showEmptyData();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // After onDestroy mContext is null, so the reply is dropped.
                if (mContext == null) {
                    return;
                }
                dismissCircleProgressDialog();
                showEmptyData();
                logger.e("错误信息：" + error.getMessage());
                // The toast tells a missing network apart from any other request failure.
                if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastLong("获取comp失败");
                }
                if (mXRecyclerView != null){
                    mXRecyclerView.getDataComplete(0, size);
                }

            }
        });

    }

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

    /**
     * Tapping the retry button shows the progress dialog and reruns the layout fetch through
     * setDate.
     */
    private void retryClick() {
        //点击再试一次
        empty_button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            final View v) {
                        //显示loading
                        showCircleProgressDialog();
                        setDate();
                    }
                });
    }

    /**
     * Posts showContent to run 2000 ms later on the handler's looper.
     */
    private void waitLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showContent();
            }
        }, 2000);
    }

    private void inivListener() {
        mMoreListRvAdapter.setmOnItemClickListener(new MoreListRvAdapter.OnItemClickListener() {
            @Override
            public void onClick(int postion) {

                ToastUtils.showToast(mContext, postion + "", 1000);
            }
        });
        MessageTranslated.getInstance().setmOnPaySuccessListener(this);
        MessageTranslated.getInstance().setmOnRefreshShowNewsCallback(this);
    }

    /**
     * Empty state: container and retry button visible, load indicator hidden.
     */
    private void showEmptyData() {
        if (emptyText != null) emptyText.setVisibility(View.VISIBLE);
        if (empty_load != null) empty_load.setVisibility(View.GONE);
        if (empty_button != null) empty_button.setVisibility(View.VISIBLE);
    }

    /**
     * Loading state: container and load indicator visible, retry button hidden.
     */
    private void showLoading() {
        if (emptyText != null) emptyText.setVisibility(View.VISIBLE);
        if (empty_load != null) empty_load.setVisibility(View.VISIBLE);
        if (empty_button != null) empty_button.setVisibility(View.GONE);
    }

    /**
     * Content state hides all three views so the list shows.
     */
    private void showContent() {
        if (emptyText != null) emptyText.setVisibility(View.GONE);
        if (empty_load != null) empty_load.setVisibility(View.GONE);
        if (empty_button != null) empty_button.setVisibility(View.GONE);
    }

    /**
     * The dialog is shown before the network check so both branches can dismiss it; offline, the
     * refresh is ended at once.
     */
    @Override
    public void onRefresh() {
        showCircleProgressDialog();
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
            mXRecyclerView.refreshComplete();
            dismissCircleProgressDialog();
        } else {
            showCircleProgressDialog();
            // A zero delay defers the reload to a later turn of the main looper rather than
            // running it inside the listener call.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    if (mXRecyclerView != null) {
                        mXRecyclerView.setIsnomore(false);
                        page = 1;
                        // Other reloads index compList.get(0). They assume getMorePage has already
                        // stored a non-empty compList; a refresh without one reloads the layout.
                        reloadFirstPage();
                    }
                }
            }, 0);


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reloads the first page only when AppUtils reports a pending refresh, then clears the
     * "KEY_IS_SHOW_REFRESH" preference whether or not the network was available.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (AppUtils.getShowRefreshState(mContext)) {
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
            } else {
                showCircleProgressDialog();
                page = 1;
                reloadFirstPage();

            }
            PreferenceUtils.setPrefBoolean(mContext, "KEY_IS_SHOW_REFRESH", false);
        }
    }

    /**
     * Offline, only a toast is shown and nothing is fetched.
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    if (mXRecyclerView != null) {
                        if (!isLoading) {
                            isLoading = !isLoading;

                        }
                        // Advances to the next page, e.g. page 2 with size 5, and requests it from
                        // the first component; the reply is appended because the list is then in
                        // load-more mode.
                        page++;
                        getComp(compList.get(0).getId(), AppUtils.getUserId(mContext), page, size);
                    }
                }
            }, 0);


        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Clearing mContext after super.onDestroy is what the getComp failure check relies on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }


    /**
     * Only a successful payment resets the list to page 1 and reloads.
     */
    @Override
    public void onPaySuccessListener(boolean isPaySuccess) {
        if (mXRecyclerView != null) {
            if (isPaySuccess) {
                mXRecyclerView.setIsnomore(false);
                page = 1;
                reloadFirstPage();
            }
        }
    }

    /**
     * Offline, only a toast is shown; otherwise the no-more flag and load-more mode are cleared so
     * the reply replaces the list instead of appending.
     */
    @Override
    public void onRefreshShowNewsCallbackListener() {
        logger.i("aaaaaaaaaaaaaaaaaaaaaaaaaaanew"+AppUtils.getShowRefreshState(mContext));
        if (!NetworkUtils.isNetworkAvaliable(mContext)){
            toastLong(getString(R.string.not_network));
        }else{

            if (mXRecyclerView != null) {
                mXRecyclerView.setIsnomore(false);
            }
            // page ends at 1, so the reload asks for the first page.
            page = 0;
            mXRecyclerView.setLoadMore(false);
            page = 1;
            reloadFirstPage();
        }
    }

    /**
     * Reloads the first component from the current page, or the page itself while no component
     * list has loaded.
     */
    private void reloadFirstPage() {
        // An empty or missing compList means no component is known yet, so the layout is fetched
        // again instead.
        if (compList == null || compList.isEmpty()) {
            setDate();
        } else {
            getComp(compList.get(0).getId(), AppUtils.getUserId(mContext), page, size);
        }
    }
}
