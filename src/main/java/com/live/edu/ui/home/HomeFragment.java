/*
 * Loads and shows a home page built from components, in two stages. getPage asks the presenter for
 * the page, and onGetPageSuccess hands its component list to getContentList. getContentList sends
 * one content request per component with a non-empty id and stores that number in total. Each
 * content response, success or failure, reaches addContentListBean, which raises count and turns a
 * matching component into a sorted HomeBean row; when count equals total, onLoadData shows the
 * list or the empty state. Pull-to-refresh, the retry button, live end, pay success and tourist
 * login each call getPage again, and a scroll listener fades the toolbar in with scroll distance.
 */
package com.live.edu.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseFragment;
import com.live.edu.model.ContentListBean;
import com.live.edu.model.HomeBean;
import com.live.edu.model.HomeContentBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.mvp.Presenter.PageCompPresenter;
import com.live.edu.mvp.View.PageCompView;
import com.live.edu.ui.home.Bean.ClientPageBean;
import com.live.edu.ui.home.adapter.HomeAdapter;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.RetrofitError;

@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements PageCompView, MessageTranslated.OnPaySuccessListener, MessageTranslated.OnLiveEndListener, MessageTranslated.OnTouristLoginCallback {

    /**
     * Replaced by a new adapter in onLoadData on each load that has rows to show.
     */
    HomeAdapter mHomeAdapter;
    /**
     * Holds every component of the current page, including those without an id; addContentListBean
     * finds each response's component here by id.
     */
    List<MainPageBean.DataBean.CompListBean> mCompListBeanList = new ArrayList<>();
    /**
     * Rows built from content responses, kept in ascending sort value order; the adapter is given
     * this list.
     */
    List<HomeBean> mHomeBeenList = new ArrayList<>();

    @Nullable
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Nullable
    @Bind(R.id.btn_go_back)
    ImageView ivReturn;
    @Nullable
    @Bind(R.id.toolbar_title)
    TextView tvTitle;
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
    @Nullable
    @Bind(R.id.tv_error_title)
    TextView tvErrorTitle;
    @Nullable
    @Bind(R.id.XRecycleView)
    XRecyclerView XRecycleView;


    /**
     * Assigned again in onViewCreated, because at construction the fragment is not yet attached
     * and getActivity() returns null.
     */
    Activity mContext = getActivity();
    /**
     * Scroll offset that drives the toolbar alpha; it goes negative as the list scrolls down and
     * is reset to 0 on refresh and tourist login.
     */
    private float totalDy = 0;
    /**
     * Number of content responses handled for the current load, compared with total in
     * addContentListBean.
     */
    int count = 0;
    String pageId;
    PageCompPresenter pageCompPresenter;
    /**
     * Number of content requests sent for the current page; the list is shown when count reaches
     * this value.
     */
    int total;

    /**
     * The page id stored here is sent with every getPage request.
     */
    public HomeFragment(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }


    /**
     * Retry from the empty state: the loading indicator replaces the button while the page is
     * requested again.
     */
    @OnClick({R.id.empty_button})
    void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.empty_button:
                    showLoading();
                    getPage();
                    break;
            }
        }
    }

    private boolean hidden;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logger.e("HomeFragment hidden: " + hidden);
        this.hidden = hidden;
    }


    /**
     * Clears both lists before requesting, so a reload never mixes rows from an earlier load.
     * total counts only the components for which a request is sent; those with a null or empty id
     * are skipped.
     */
    private void getContentList(List<MainPageBean.DataBean.CompListBean> compListBeanList) {
        // Each component is added to mCompListBeanList whatever its id. For example, three
        // components where one has an empty id give total 2, so two requests are sent and the list
        // is built when the second response arrives.
        mHomeBeenList.clear();
        mCompListBeanList.clear();
        total = 0;
        count = 0;
        for (int i = 0; i < compListBeanList.size(); i++) {
            if (compListBeanList.get(i).getId() != null) {
                String compId = compListBeanList.get(i).getId();
                if (!TextUtils.isEmpty(compId)) {
                    total++;
                    pageCompPresenter.getContentList(compId, AppUtils.getUserId(getActivity()), null, null, mContext);
                }
            }
            mCompListBeanList.add(compListBeanList.get(i));
        }
        // When no request was sent, no response will ever call onLoadData, so it is called here
        // with the empty list, which leads to the empty state.
        if (total == 0) {
            dismissCircleProgressDialog();
            if (XRecycleView != null) {
                XRecycleView.refreshComplete();
            }
            onLoadData();
        }
    }


    private long timeMillis1;
    private long timeMillis2;


    private void getPage() {
        // Start time of the load; onLoadData logs the elapsed time when it builds the adapter.
        timeMillis1 = System.currentTimeMillis();
        // count restarts at 0 here and again when the content requests are sent, so responses
        // from a previous load that come before the new page do not count toward the new total.
        count = 0;
        pageCompPresenter.getPage(pageId, mContext);
    }

    private void onLoadData() {
        // Content is shown only when there is at least one row and the rows are not just a single
        // ComList1 row with no data. addContentListBean keeps ComList1 rows even without data, so
        // a page whose only row is such an empty row counts as empty. For example, one ComList1
        // row with null data shows the empty state, while two rows show the list.
        if ((mHomeBeenList.size() > 0) && !(mHomeBeenList.size() == 1 && "ComList1".equals(mHomeBeenList.get(0).getCompStyle()) && (mHomeBeenList.get(0).getData() == null || mHomeBeenList.get(0).getData().size() == 0))) {
            showContent();
            mHomeAdapter = new HomeAdapter(getActivity());
            timeMillis2 = System.currentTimeMillis();
            logger.e("home load time = " + (timeMillis2 - timeMillis1));
            mHomeAdapter.setData(mHomeBeenList);
            if (XRecycleView != null) {
                XRecycleView.setAdapter(mHomeAdapter);
            }
        } else {
            showEmptyData();
            toastLong(getString(R.string.get_data_fail));
            if (tvErrorTitle != null) {
                tvErrorTitle.setText(getString(R.string.get_data_fail));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of the annotated fields; views missing from the layout
        // stay null, which is why every use below checks for null.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        logger.e("xxxxxxxxxxxxx        onViewCreated");
        if (ivReturn != null) {
            ivReturn.setVisibility(View.GONE);
        }
        if (toolbar!=null){
            // The toolbar starts fully transparent, and the scroll listener raises its alpha.
            toolbar.setAlpha(0f);
        }
        if (tvTitle != null) {
            tvTitle.setText("星云学堂");
        }
        pageCompPresenter = new PageCompPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()); // 添加layoutManager
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (XRecycleView != null) {
            XRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                /**
                 * @param recyclerView The RecyclerView which scrolled.
                 * @param dx The amount of horizontal scroll.
                 * @param dy The amount of vertical scroll.
                 */
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // While totalDy is at or above -200 and the first child's top is above -200,
                    // totalDy follows that top directly; otherwise it accumulates -dy. Alpha is
                    // |totalDy|/500. For example, top -150 gives alpha 0.3; from -250, scrolling
                    // dy 100 gives -350 and alpha 0.7. Scrolling back up gives a negative dy,
                    // which moves totalDy back toward 0.
                    float top = recyclerView.getChildAt(0).getTop();
                    if (totalDy < -200) {
                        totalDy = totalDy - dy;
                    } else {
                        if (top > -200) {
                            totalDy = top;
                        } else {
                            totalDy = totalDy - dy;
                        }
                    }
                    // Toolbar fades in as the list scrolls down
                    float v = Math.abs(totalDy / 500f);
                    if(toolbar!=null){
                        toolbar.setAlpha(v);
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    logger.e("newState=" + newState);
                }
            });
            XRecycleView.setLayoutManager(layoutManager);
            // The whole page arrives in one load, so load-more is off and onLoadMore does nothing.
            XRecycleView.setLoadingMoreEnabled(false);
            XRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    showCircleProgressDialog();
                    // Resets the fade to match the list returning to the top. The reload then
                    // waits one second, and the null check skips it if the views have been unbound
                    // by then.
                    totalDy = 0f;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (XRecycleView != null) {
                                getPage();
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onLoadMore() {

                }
            });
        }
        // First load of the page as soon as the view exists.
        getPage();
        // Registers this fragment with the MessageTranslated singleton; each of these three
        // callbacks leads back to getPage.
        MessageTranslated.getInstance().setmOnPaySuccessListener(this);
        MessageTranslated.getInstance().setOnLiveEndListener(this);
        MessageTranslated.getInstance().setOnTouristLoginCallback(this);
    }


    private void addContentListBean(ContentListBean contentListBean) {
        // count goes up on every call, including null or failed responses, so count still reaches
        // total when some requests fail.
        count++;
        if (contentListBean != null && contentListBean.isSuccess() && contentListBean.getData() != null) {
            for (int i = 0; i < mCompListBeanList.size(); i++) {
                if (mCompListBeanList.get(i).getId() != null && mCompListBeanList.get(i).getId().equals(contentListBean.getCompId())) {
                    // A component becomes a row if its response has items, or if its style is
                    // ComList1, in which case the row is kept even with no items.
                    if (contentListBean.getData().size() > 0 || "ComList1".equals(mCompListBeanList.get(i).getCompStyle())) {
                        HomeBean homeBean = new HomeBean();
                        // The component's sort value is stored as the row's count, which is the
                        // key the comparator sorts on.
                        homeBean.setCount(mCompListBeanList.get(i).getSortValue());
                        homeBean.setCompType(contentListBean.getCompType());
                        homeBean.setTitle(mCompListBeanList.get(i).getTitle());
                        homeBean.setCompStyle(mCompListBeanList.get(i).getCompStyle());
                        homeBean.setListSize(mCompListBeanList.get(i).getListSize());
                        homeBean.setShowMore(mCompListBeanList.get(i).getShowMore());
                        homeBean.setViewStyle(mCompListBeanList.get(i).getViewStyle());
                        homeBean.setMorePageId(mCompListBeanList.get(i).getMorePageId());
                        homeBean.setMoreText(mCompListBeanList.get(i).getMoreText());
                        homeBean.setMoreImage(mCompListBeanList.get(i).getMoreImage());

                        // setData is called only with a non-empty copy of the items, so an empty
                        // ComList1 row never gets data set here.
                        if (contentListBean.getData().size() > 0) {
                            List<HomeContentBean> mHomeContentBeanList = new ArrayList<>();
                            for (int j = 0; j < contentListBean.getData().size(); j++) {
                                mHomeContentBeanList.add(contentListBean.getData().get(j));
                            }
                            homeBean.setData(mHomeContentBeanList);
                        }
                        mHomeBeenList.add(homeBean);
                        // Rows end up in ascending sort value order. Collections.sort is stable,
                        // so the reverse just before it decides the relative order of rows with
                        // equal sort values.
                        Collections.reverse(mHomeBeenList);
                        Collections.sort(mHomeBeenList, new Comparator<HomeBean>() {
                            @Override
                            public int compare(HomeBean lhs, HomeBean rhs) {
                                // Returns 1, 0 or -1 from the sign of the difference, which gives
                                // ascending order by count.
                                int data1 = lhs.getCount();
                                int data2 = rhs.getCount();
                                int result = 0;
                                if (data1 - data2 > 0) {
                                    result = 1;
                                }
                                if (data1 - data2 == 0) {
                                    result = 0;
                                }
                                if (data1 - data2 < 0) {
                                    result = -1;
                                }
                                return result;
                            }
                        });
                    }
                }
            }
        }
        logger.e("lp，count = " + count);
        logger.e("lp，total = " + total);
        // The list is built only when the last awaited response arrives; with total 3, that
        // happens on the third call.
        if (count == total) {
            dismissCircleProgressDialog();
            onLoadData();
        }
    }

    @Override
    public void onGetClientPageSuccess(ClientPageBean clientPageBean) {

    }

    @Override
    public void onGetClientPageFailure(RetrofitError error) {

    }

    int pageType;

    @Override
    public void onGetPageSuccess(MainPageBean mainPageBean) {
        logger.e("lp，获取主页Page(成功) = " + String.valueOf(mainPageBean));
        // Success requires a non-null bean whose status is the string "200". Only pages of type 1
        // with a non-empty component list go on to request content; other types or an empty list
        // send no content request and change no view here.
        if (mainPageBean != null && mainPageBean.getStatus() != null && "200".equals(mainPageBean.getStatus())) {
            if (mainPageBean.getData() != null && mainPageBean.getData().getPage() != null) {
                pageType = mainPageBean.getData().getPage().getType();
                if (pageType == 1) {
                    if (mainPageBean.getData().getCompList() != null && mainPageBean.getData().getCompList().size() > 0) {
                        getContentList(mainPageBean.getData().getCompList());
                    }
                }
            }
        } else {
            // A null bean or a non-200 status ends the refresh and shows the empty state with the
            // load-failure message.
            dismissCircleProgressDialog();
            if (XRecycleView != null) {
                XRecycleView.refreshComplete();
            }
            showEmptyData();
            toastLong(getString(R.string.get_data_fail));
            if (tvErrorTitle != null) {
                tvErrorTitle.setText(getString(R.string.get_data_fail));
            }
        }
    }

    @Override
    public void onGetPageFailure(RetrofitError error) {
        logger.e("lp，获取主页Page失败 = " + error.toString());
        dismissCircleProgressDialog();
        showEmptyData();
        if (XRecycleView != null) {
            XRecycleView.refreshComplete();
        }
        // The error message depends on the network state: no network gets its own message, and
        // anything else is a general load failure.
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
    }

    @Override
    public void onGetContentListSuccess(ContentListBean contentListBean) {
        // The dialog and refresh end on the first content response, even while other responses are
        // still pending.
        dismissCircleProgressDialog();
        if (XRecycleView != null) {
            XRecycleView.refreshComplete();
        }
        logger.e("lp，获取ContentList(成功) = " + String.valueOf(contentListBean));
        addContentListBean(contentListBean);
    }

    @Override
    public void onGetContentListFailure(RetrofitError error) {
        logger.e("lp，获取contentList失败 = " + error.toString());
        dismissCircleProgressDialog();
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        }
        // null is passed so that the failed request still counts toward total.
        addContentListBean(null);
    }

    @Override
    public void liveEnd(String dataContent) {
        // Reloads only while the views are bound.
        if (XRecycleView != null) {
            getPage();
        }
    }

    @Override
    public void onPaySuccessListener(boolean b) {
        // Reloads only when the callback reports success (b is true).
        if (XRecycleView != null && b) {
            logger.e("xxxxxxxxxxxxx        onPaySuccessListener");
            getPage();
        }
    }

    private void showEmptyData() {
        // Empty state: the container with the retry button is shown and the toolbar is hidden.
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
        }
        if (empty_load != null) {
            empty_load.setVisibility(View.GONE);
        }
        if (empty_button != null) {
            empty_button.setVisibility(View.VISIBLE);
        }
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        // Loading state: the same container as the empty state, but showing the loading indicator
        // instead of the retry button.
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
        }
        if (empty_load != null) {
            empty_load.setVisibility(View.VISIBLE);
        }
        if (empty_button != null) {
            empty_button.setVisibility(View.GONE);
        }
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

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
        if (toolbar != null) {
            // The toolbar is shown again but made transparent, so the scroll fade starts over.
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setAlpha(0f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbinding, the bound fields are null, and the XRecycleView null checks in the
        // callbacks depend on that.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void touristLoginSuccess() {
        // Skips the reload while the views are unbound.
        if (XRecycleView == null) {
            return;
        }
        logger.e("xxxxxxxxxxxxx        touristLoginSuccess");
        totalDy = 0f;
        getPage();
    }
}
