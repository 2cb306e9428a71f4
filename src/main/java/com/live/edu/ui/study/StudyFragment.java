/*
 * Fetches a page description whose id comes from the fragment arguments. When that page has type
 * 2, it requests every listed child page in parallel and gathers the replies into ChildPageData
 * entries. After each child has replied successfully, it fills a ViewPager and tab strip, handing
 * each child reply to one of the course fragments. Any failed step shows the reload layout, whose
 * button restarts the whole sequence from the parent page. Once tabs exist, it registers as the
 * buy-course listener so outside callers can switch tabs.
 */
package com.live.edu.ui.study;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment;
import com.live.edu.common.CommonTabLayoutAdapter;
import com.live.edu.model.MainPageBean;
import com.live.edu.net.api.ApiUtils;
import com.live.edu.net.api.PageCompApi;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XTabLayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 学习页
 * tab页(全部课程和我的课程)
 */

@SuppressLint("ValidFragment")
public class StudyFragment extends BaseFragment implements MessageTranslated.OnBuyCourseListener, View.OnClickListener {

    /**
     * Nullable because the binder looks these up optionally; initView and buyCourseRequest check
     * for null first.
     */
    @Nullable
    @Bind(R.id.tab_layout)
    XTabLayout tab_layout;
    @Nullable
    @Bind(R.id.vpStudy)
    ViewPager vpStudy;
    List<String> titles;
    List<Fragment> clz;
    private View view;

    private MineCourseFragment mineCourseFragment;
    private AllCourseFragment allCourseFragmentnew;

    private PageCompApi pageCompApi;
    private String pageId;
    private boolean hidden;

    /**
     * One entry per requested child id, kept in request order, so tab order follows the parent's
     * page list rather than reply order.
     */
    ArrayList<ChildPageData> childPageDatas;
    /**
     * Number of successful child replies in the current round; getChildPage resets it to zero.
     */
    private int forsize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();

        if (empty_reload != null) {
            empty_reload.setOnClickListener(this);
        }

        if (bundle != null) {
            // "-1" is the default when no pageId was passed. In that case no request is made and
            // pageCompApi stays null, so the reload click does nothing.
            pageId = bundle.getString("pageId", "-1");
            if (!pageId.equals("-1")) {
                pageCompApi = ApiUtils.getPageCompApi(getActivity());
                getPageComp();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_button:
                if (pageCompApi != null) {
                    // Shows the loading view and hides the reload button before the retry starts.
                    empty_load.setVisibility(View.VISIBLE);
                    empty_reload.setVisibility(View.GONE);
                    getPageComp();
                }
                break;
        }
    }

    /**
     * 获取主页面元素
     */
    private void getPageComp() {
        pageCompApi.getPage(pageId, new Callback<MainPageBean>() {
            @Override
            public void success(MainPageBean mainPageBean, Response response) {
                if (null != mainPageBean && mainPageBean.isSuccess()) {
                    MainPageBean.DataBean data = mainPageBean.getData();
                    MainPageBean.DataBean.PageBean page = data.getPage();
                    int type = page.getType();
                    // Only type 2 pages go on to load children. Any other type, or an empty child
                    // list, leaves the screen as it is and shows no reload layout.
                    if (type == 2) {
                        List<String> pageList = data.getPageList();
                        if (pageList.size() > 0) {
                            getChildPage(pageList);
                        }
                    }
                } else {
                    // A null body skips the toast but still shows the reload layout.
                    if (null != mainPageBean) {
                        dismissCircleProgressDialog();
                        toastError(mainPageBean.getMessage());
                    }
                    setReLoadingLayout();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                // The callback can arrive after the fragment has been detached, so it returns
                // before calling getString or changing the layout.
                if (getActivity() == null) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                    toastLong(getString(R.string.not_network));
                }
                setReLoadingLayout();
            }
        });
    }

    private void getChildPage(List<String> pageList) {
        // Starts a fresh count and a fresh list, so a retry does not count replies against the old
        // entries.
        forsize = 0;
        childPageDatas = new ArrayList<>();
        for (String id : pageList) {
            ChildPageData childPageData = new ChildPageData();
            childPageData.pageId = id;
            childPageDatas.add(childPageData);
            pageCompApi.getPage(id, new Callback<MainPageBean>() {
                @Override
                public void success(MainPageBean mainPageBean, Response response) {
                    // Counted only on successful replies; if any child request fails, forsize never
                    // reaches the list size and initView is not called.
                    if (null != mainPageBean && mainPageBean.isSuccess()) {
                        forsize++;
                        MainPageBean.DataBean data = mainPageBean.getData();
                        MainPageBean.DataBean.PageBean page = data.getPage();
                        String pgid = page.getId();
                        for (ChildPageData childPageData : childPageDatas) {
                            // Matching uses the id in the reply, so replies can arrive in any
                            // order. If an id appears twice, one reply fills both entries.
                            if (pgid.equals(childPageData.pageId)) {
                                childPageData.mainPageBean = mainPageBean;
                            }
                        }
                        // With three child ids, initView runs on the third successful reply.
                        if (pageList.size() == forsize) {
                            initView();
                        }
                    } else {
                        setReLoadingLayout();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    dismissCircleProgressDialog();
                    if (getActivity() == null) {
                        return;
                    }
                    if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                        toastLong(getString(R.string.not_network));
                    }
                    setReLoadingLayout();
                }
            });
        }
    }


    private void initView() {
        // Either view can be missing when the layout has no such id, and then no tabs are built.
        if (vpStudy == null || tab_layout == null) {
            return;
        }
        titles = new ArrayList<>();
        clz = new ArrayList<>();
        allCourseFragmentnew = new AllCourseFragment();
        mineCourseFragment = new MineCourseFragment();
        clz.add(allCourseFragmentnew);
        clz.add(mineCourseFragment);
        // Child pages map by position onto clz, the first to AllCourseFragment and the second to
        // MineCourseFragment. This relies on there being at most two child pages, since clz holds
        // exactly two fragments.
        for (int i = 0; i < childPageDatas.size(); i++) {
            MainPageBean mainPageBean = childPageDatas.get(i).mainPageBean;
            Bundle bundle = new Bundle();
            bundle.putSerializable("childPageData", mainPageBean);
            clz.get(i).setArguments(bundle);
            titles.add(mainPageBean.getData().getPage().getTitle());
        }
        // Keeps every child page's fragment alive, so switching tabs does not recreate them.
        vpStudy.setOffscreenPageLimit(childPageDatas.size());
        CommonTabLayoutAdapter mViewPager = new CommonTabLayoutAdapter(getActivity(), getActivity().getSupportFragmentManager(), titles, clz);
        vpStudy.setAdapter(mViewPager);
        vpStudy.setCurrentItem(0);
        tab_layout.setupWithViewPager(vpStudy);

        // Registered only after the adapter is set, so buyCourseRequest always has pages to switch
        // between.
        MessageTranslated.getInstance().setOnBuyCourseListener(this);

        // Hides the base fragment's empty or reload layout once content is shown.
        if (empty != null) {
            empty.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logger.e("StudyFragment=== hidden: " + hidden);
        // Stored for onResume, which only uses it to choose a log line.
        this.hidden = hidden;

    }

    @Override
    public void onResume() {
        logger.i("StudyFragment-onResume");
        if (!hidden) {
            logger.i("StudyFragment-hidden");
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the binder's unbind null out the bound view fields.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void buyCourseRequest(int pos) {
        if (null != vpStudy) {
            vpStudy.setCurrentItem(pos);
        }
    }

    /**
     * Pairs a requested child id with its reply; mainPageBean stays null until a successful reply
     * for that id arrives.
     */
    private class ChildPageData {
        public MainPageBean mainPageBean;
        public String pageId;
    }
}
