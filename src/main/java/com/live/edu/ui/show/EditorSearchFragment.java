/*
 * Shows a paged list of search titles for a keyword. setEditData stores the keyword, resets page
 * to 0 and requests the first page, and reaching the end of the list calls onLoadMore, which
 * advances page and requests the next. Each reply either replaces the adapter data or appends to
 * it, depending on whether the list is loading more, and then reports the returned count to the
 * list. showEmptyData, showLoading and showContent switch the empty and error overlay, whose retry
 * button requests page 0 again. Tapping a title opens SearchDetailActivity for that tag and passes
 * the tag to AppUtils.upDateFootPrint.
 */
package com.live.edu.ui.show;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.live.edu.model.SearchTagBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.ShowApi;
import com.live.edu.ui.show.adapter.SearchTitleAdapter;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class EditorSearchFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @Bind(R.id.xrv_editor_search)
    XRecyclerView xrv_editor_search;//编辑搜索列表
    private SearchTitleAdapter mSearchTitleAdapter;
    ArrayList<String> history = new ArrayList<>();
    private String keyWords;
    // 分页
    int page = 0;
    /**
     * Page size sent with each search and passed to getDataComplete, which compares it with the
     * count returned to decide whether more pages remain.
     */
    int size = 10;
    /**
     * The overlay views below are bound as optional, so each may be null, and the show methods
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // With no parent given, the layout_ attributes of the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_editor_search, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before initView, which dereferences xrv_editor_search and
        // empty_button.
        ButterKnife.bind(this, view);
        initView();
    }


    // 初始化
    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_editor_search.setLayoutManager(manager);
        xrv_editor_search.setLoadingListener(this);
        // Pull-to-refresh is turned off, so load-more is the only paging gesture left on the list.
        xrv_editor_search.setPullRefreshEnabled(false);
        mSearchTitleAdapter = new SearchTitleAdapter(getActivity());
        xrv_editor_search.setAdapter(mSearchTitleAdapter);
        setData();
        inlistener();
        retryClick();
    }

    String[] tags = {"乐理一级", "乐理二级"};

    private void setHistoryData() {
    }

    private void inlistener() {
        mSearchTitleAdapter.setmOnItemClickListener(new SearchTitleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String tag) {
                SearchDetailActivity.startActivity(getActivity(), tag);
                AppUtils.upDateFootPrint(getActivity(), tag);
            }
        });
    }

    private void setData() {

    }

    private void getEditorSearchData(String keyWords) {
        // 编辑搜索,获取数据
        ShowApi showApi = RestAdapterUtils.getRestAPI("http://api.app.example:9002/api/interact/inter", ShowApi.class, getActivity());
        // page and size are read when the request is built, after setEditData or retry has reset
        // page to 0, or onLoadMore has advanced it.
        showApi.getSearchTitle(keyWords, page, size, new retrofit.Callback<SearchTagBean>() {
            @Override
            public void success(SearchTagBean searchTagBean, Response response) {
                logger.i("编辑搜索获取成功");
                dismissCircleProgressDialog();
                // Status is compared as the string "200"; any status other than "200" or "110"
                // only ends the loading state and leaves the list contents and empty views untouched.
                if (searchTagBean != null && searchTagBean.getStatus() != null && "200".equals(searchTagBean.getStatus())) {
                    List<String> data = searchTagBean.getData();
                    // mSize stays 0 when data is null, so a null list is reported to the list the
                    // same way as an empty one.
                    int mSize = 0;
                    if (data != null) {
                        mSize = data.size();
                    }
                    // When the list is not loading more, the page replaces the adapter data, and
                    // zero results show the empty overlay. During load-more, results are appended
                    // and an empty page changes nothing.
                    if (xrv_editor_search != null && !xrv_editor_search.isLoadMore()) {
                        if (data != null && data.size() > 0) {
                            showContent();
                            if (mSearchTitleAdapter != null) {
                                mSearchTitleAdapter.setData(data);
                            }
                        } else {
                            showEmptyData();
                        }
                    } else {
                        if (data != null && data.size() > 0) {
                            if (mSearchTitleAdapter != null) {
                                mSearchTitleAdapter.addData(data);
                            }
                        }
                    }
                    if (xrv_editor_search != null) {
                        // With size 10, a full page passes (10, 10) and a page of 4 titles passes
                        // (4, 10).
                        xrv_editor_search.getDataComplete(mSize, size);
                    }
                } else if (searchTagBean != null && searchTagBean.getStatus() != null && "110".equals(searchTagBean.getStatus())) {
                    logger.i("异常了");
                    dismissCircleProgressDialog();
                    if (xrv_editor_search != null) {
                        xrv_editor_search.getDataComplete(0, size);
                    }
                    showContent();
                } else {
                    if (xrv_editor_search != null) {
                        xrv_editor_search.getDataComplete(0, size);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                logger.i("编辑搜索获取失败");
                logger.i("编辑搜索获取error=" + error);
                dismissCircleProgressDialog();
                if (xrv_editor_search != null) {
                    xrv_editor_search.getDataComplete(0, size);
                }
                showEmptyData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Without a network, the loading indicators are stopped and page stays unchanged, so the
        // next attempt asks for the same page.
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            toastLong(getString(R.string.not_network));
            if (xrv_editor_search != null) {
                xrv_editor_search.loadMoreComplete();
            }
            xrv_editor_search.refreshComplete();
            return;
        }
        // The no-more flag is cleared before the next page is requested.
        xrv_editor_search.setIsnomore(false);
        // page advances before the request is sent; the retry button later resets it to 0.
        page++;
        isLoading = true;
        getEditorSearchData(keyWords);
    }

    /**
     * Error or empty state: the overlay and retry button are shown and the spinner is hidden.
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

    /**
     * Loading state: the overlay and spinner are shown and the retry button is hidden.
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
     * All three overlay parts are hidden so the list is visible.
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

    private void retryClick() {
        empty_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both callbacks of getEditorSearchData dismiss this dialog.
                showCircleProgressDialog();
                // Retry always starts again from the first page with the last keyword set.
                page = 0;
                getEditorSearchData(keyWords);
            }
        });
    }

    // 设置要搜索的关键词并加载数据
    public void setEditData(String keyWords) {
        // The keyword is kept for later onLoadMore and retry requests, and page is reset so a new
        // keyword starts at its first page.
        this.keyWords = keyWords;
        this.page = 0;
        getEditorSearchData(keyWords);
    }
}
