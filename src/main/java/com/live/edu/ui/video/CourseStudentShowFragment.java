/*
 * Shows a two-column grid of show entries, loaded page by page from the show API using the showId
 * and showTag arguments. onViewCreated reads the arguments, binds the view, installs the adapter
 * and pull listeners, then loads the first page. Refresh resets the page to 0 and replaces the
 * list, while load-more increments the page and appends. All loads go through requestGetMatchShow,
 * and every response reports its item count back to the recycler view so it can end its loading
 * state.
 */
package com.live.edu.ui.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment;
import com.live.edu.model.GetMatchShowBean;
import com.live.edu.net.api.ApiUtils;
import com.live.edu.net.api.ShowApi;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Description:秀相关
 */
@SuppressLint("ValidFragment")
public class CourseStudentShowFragment extends BaseFragment{
    private ShowApi showApi;
    private String showId;
    private String showTag;
    /**
     * Zero-based page index sent with each request; reset on refresh and incremented on load-more.
     */
    private int page;
    private CourseStudentShowRvAdapter rvAdapter;
    /**
     * Set by both listeners, though the success callback asks the recycler view itself whether it
     * is loading more.
     */
    private boolean isLoadMore;
    /**
     * Last value from onHiddenChanged; onResume reads it only for logging.
     */
    private boolean hidden;

    @Nullable
    @Bind(R.id.rvCommonView)
    XRecyclerView rvCommonView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_single_xrecyclerview_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showApi = ApiUtils.getShowApi(getActivity());
        Bundle bundle = getArguments();
        if(bundle != null){
            // Missing keys default to "-1", which is then sent unchanged in every request.
            showId = bundle.getString("showId", "-1");
            showTag = bundle.getString("showTag", "-1");
            logger.e("showId="+showId+",showTag="+showTag);
        }
        // Must run before rvCommonView is used below, since the field stays null until binding.
        ButterKnife.bind(this, view);
        // 设置竖向布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvCommonView.setLayoutManager(layoutManager);
        //实例化适配器
        rvAdapter = new CourseStudentShowRvAdapter(getActivity());
        //为控件绑定适配器
        rvCommonView.setAdapter(rvAdapter);

        //为控件绑定监听事件
        rvCommonView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh waits one second before reloading; the null check covers the view being
                // unbound in that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(rvCommonView != null){
                            isLoadMore = false;
                            page = 0;
                            requestGetMatchShow();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                if(rvCommonView != null){
                    isLoadMore = true;
                    // The page is incremented before the request, so the first load-more asks for
                    // page 1.
                    page++;
                    requestGetMatchShow();
                }
            }
        });
        //请求数据,第一次的数据显示
        requestGetMatchShow();
    }

    /**
     * Requests 10 items per page and reports how many came back against that size, for example
     * getDataComplete(7, 10) after a page of 7.
     */
    private void requestGetMatchShow() {
        showApi.getMatchShow(showTag, page, 10, showId,new retrofit.Callback<GetMatchShowBean>() {
            @Override
            public void success(GetMatchShowBean getMatchShowBean, Response response) {
                // All handling is skipped once the fragment has no activity, since the response
                // can arrive after it is detached.
                if(getActivity() != null){
                    if (getMatchShowBean != null && getMatchShowBean.isSuccess()) {
                        List<GetMatchShowBean.DataBean> data = getMatchShowBean.getData();
                        int size = data.size();
                        if(rvCommonView != null){
                            // Append or replace is chosen from the recycler view's own load-more
                            // state.
                            if (rvCommonView.isLoadMore()) {
                                if (rvAdapter != null) rvAdapter.addData(data);
                            } else {
                                if (rvAdapter != null) rvAdapter.setData(data);
                            }
                            rvCommonView.getDataComplete(size, 10);
                        }
                    } else {
                        // An unsuccessful body still reports zero items so the list leaves its
                        // loading state, then shows an error toast.
                        if(rvCommonView != null) rvCommonView.getDataComplete(0, 10);
                        toastError("获取秀相关失败");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                if(getActivity() != null){
                    // A missing network gets its own message; any other failure gets the generic
                    // error, and both report zero items.
                    if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                        toastLong(getString(R.string.not_network));
                    }else{
                        toastError("获取秀相关失败");
                    }
                    if(rvCommonView != null) rvCommonView.getDataComplete(0, 10);
                }
            }
        });
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logger.e("====== hidden: " + hidden);
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        logger.i("MineFragment-onResume");
        if (!hidden) {
            logger.i("MineFragment-hidden");
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound view references when the fragment is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
