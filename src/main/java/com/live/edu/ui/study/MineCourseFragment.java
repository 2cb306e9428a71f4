/*
 * Shows the user's courses as a pull-to-refresh list of page components. onViewCreated reads the
 * page passed in the arguments. For pages of type 1, initView sets up the list and calls
 * getPageComp, which fetches the page again by id. On success, getCompList sends one content
 * request per component, stores each reply on its matching component and counts successful replies
 * in loadSize. When every component has answered, initDatas closes the progress dialog and hands
 * the components to MineCourseRvAdapter. Pull-to-refresh, a successful payment and the end of a
 * live session all start this same chain again.
 */
package com.live.edu.ui.study;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment;
import com.live.edu.model.ContentListBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.net.api.ApiUtils;
import com.live.edu.net.api.PageCompApi;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的课程
 */
@SuppressLint("ValidFragment")
public class MineCourseFragment extends BaseFragment implements MessageTranslated.OnPaySuccessListener, MessageTranslated.OnLiveEndListener {

    /**
     * Bound as optional and set back to null by ButterKnife.unbind in onDestroy. The network
     * callbacks and the delayed refresh check it for null, so they do nothing once the view is
     * gone.
     */
    @Nullable
    @Bind(R.id.rvMineCourse)
    XRecyclerView rvMineCourse;

    private MineCourseRvAdapter courseRvAdapter;
    private boolean hidden;
    private int count;
    private String pageId;
    private String userId;
    private MainPageBean childPageData;
    private MainPageBean.DataBean dataBean;
    private List<MainPageBean.DataBean.CompListBean> compListBeen;
    private PageCompApi pageCompApi;
    /**
     * Start time of the current load, set in getPageComp; initDatas logs the time from it to
     * timeMillis2.
     */
    private long timeMillis1;
    private long timeMillis2;
    /**
     * Number of successful content replies in the current round; reset to 0 each time getCompList
     * starts.
     */
    int loadSize = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_course, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        pageCompApi = ApiUtils.getPageCompApi(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The page passed by the caller under the "childPageData" key. With no arguments
            // nothing is loaded, though the pay and live-end listeners are still registered below.
            childPageData = (MainPageBean) bundle.getSerializable("childPageData");
            logger.e("childPageData="+childPageData);
            dataBean = childPageData.getData();
            initView();
        }
        // Registers this fragment with the shared MessageTranslated instance, so
        // onPaySuccessListener and liveEnd are called here.
        MessageTranslated.getInstance().setmOnPaySuccessListener(this);
        MessageTranslated.getInstance().setOnLiveEndListener(this);
    }

    private void initView() {
        MainPageBean.DataBean.PageBean pageBean = dataBean.getPage();
        pageId = pageBean.getId();
        if (pageBean.getType() == 1) {//目前只支持类型为1的页面
            compListBeen = dataBean.getCompList();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局
            rvMineCourse.setLayoutManager(layoutManager);
            courseRvAdapter = new MineCourseRvAdapter(getActivity());

            rvMineCourse.setAdapter(courseRvAdapter);

            // 设置是否可加载更多
            rvMineCourse.setLoadingMoreEnabled(false);
            rvMineCourse.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // The progress dialog shows at once, but the request starts only 1000 ms later
                    // on the main thread; initDatas or an error path closes the dialog.
                    showCircleProgressDialog();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (rvMineCourse != null) {
                                getPageComp();
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onLoadMore() {
                }
            });

            // The page from the arguments supplies only the id and type here; the list is filled
            // from this fresh fetch.
            getPageComp();

        }
    }

    private void getPageComp() {
        timeMillis1 = System.currentTimeMillis();
        pageCompApi.getPage(pageId, new Callback<MainPageBean>() {
            @Override
            public void success(final MainPageBean page, Response response) {
                // A reply can arrive after the fragment is detached. getActivity is then null and
                // the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (page != null && page.isSuccess()) {
                    dataBean = page.getData();
                    // Only type 1 pages load their components; the stored compListBeen is replaced
                    // by the fresh list.
                    if (dataBean.getPage().getType() == 1) {
                        compListBeen = dataBean.getCompList();
                        getCompList();
                    }
                } else {
                    dismissCircleProgressDialog();
                    if (page != null) {
                        toastError(page.getMessage());
                    } else {
                        toastError("获取我的课程失败");
                    }
                    if (rvMineCourse != null) {
                        rvMineCourse.refreshComplete();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                if (rvMineCourse != null) {
                    rvMineCourse.refreshComplete();
                }
                if (getActivity() == null) {
                    return;
                }
                // Offline shows the not_network text; any other failure shows the generic load
                // error.
                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastError("获取我的课程失败");
                }
            }
        });
    }

    private void getCompList() {
        loadSize = 0;
        // A page without components has nothing to wait for: the list is shown empty at once.
        if (compListBeen.isEmpty()) {
            initDatas();
        }
        for (int i = 0; i < compListBeen.size(); i++) {
            String compId = compListBeen.get(i).getId();
            // Requests page 1 with a page size of 1000 for the current user id, so each component
            // asks for up to 1000 items in one call.
            pageCompApi.getContentList(compId, AppUtils.getUserId(getActivity()), 1, 1000, new Callback<ContentListBean>() {
                @Override
                public void success(ContentListBean contentListBean, Response response) {
                    // Only a successful reply counts toward loadSize. After a failed one, loadSize
                    // stays below the component count, so initDatas is not reached in this round.
                    if (contentListBean != null && contentListBean.isSuccess()) {
                        loadSize++;
                        String compId = contentListBean.getCompId();
                        // Replies may arrive in any order, so each reply is matched by its compId,
                        // not by loop index, and every component with that id receives it.
                        for (int i = 0; i < compListBeen.size(); i++) {
                            String id = compListBeen.get(i).getId();
                            if (id.equals(compId)) {
                                compListBeen.get(i).contentListBean = contentListBean;
                            }
                        }
                        // E.g. with 3 components, the third successful reply makes loadSize 3 and
                        // triggers initDatas.
                        if (loadSize == compListBeen.size()) {
                            initDatas();
                        }
                    } else {
                        dismissCircleProgressDialog();
                        if (rvMineCourse != null) {
                            rvMineCourse.refreshComplete();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    dismissCircleProgressDialog();
                    if (rvMineCourse != null) {
                        rvMineCourse.refreshComplete();
                    }
                }
            });
        }
    }

    private void initDatas() {
        timeMillis2 = System.currentTimeMillis();
        logger.e("mine course load time = " + (timeMillis2 - timeMillis1));
        dismissCircleProgressDialog();
        if (rvMineCourse != null) {
            rvMineCourse.refreshComplete();
            // The list is handed over only while the view exists; the adapter copies it and
            // redraws.
            courseRvAdapter.setData(compListBeen);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored hidden state, read in onResume.
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        if (!hidden) {
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPaySuccessListener(boolean paySuccess) {
        // Reloads only when the payment succeeded.
        if (rvMineCourse != null && paySuccess) {
            getPageComp();
        }
    }

    @Override
    public void liveEnd(String dataContent) {
        // Reloads on every live-end message; dataContent is not read.
        if (rvMineCourse != null) {
            getPageComp();
        }
    }
}
