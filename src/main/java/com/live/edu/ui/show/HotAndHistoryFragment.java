/*
 * Shows a two-column grid of hot search terms fetched from a remote API and a list of past search
 * terms read from AppUtils' footprint store. After the views are bound, initView builds both
 * adapters, starts the hot-search request, registers for history-refresh callbacks, loads the
 * history and attaches listeners. The order matters because the listeners and callbacks use the
 * adapters. The hot-search result switches the optional empty, loading and content views, and a
 * retry button requests the data again. History is de-duplicated both when the screen is first
 * shown and when a refresh callback arrives.
 */
package com.live.edu.ui.show;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.live.edu.model.FootPrintDate;
import com.live.edu.model.HotSearchBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.ShowApi;
import com.live.edu.ui.show.adapter.HistorySearchAdapter;
import com.live.edu.ui.show.adapter.HotSearchAdapter;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.MessageTranslated;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Desc : '热门搜索、历史搜索 界面
 */

public class HotAndHistoryFragment extends BaseFragment implements MessageTranslated.OnRefreshHistoryCallback {

    @Bind(R.id.hot_recyclerView)
    RecyclerView hot_recyclerView;

    @Bind(R.id.history_recyclerView)
    RecyclerView history_recyclerView;

    /**
     * The optional views can be null when the layout omits them, so each use is guarded by a null
     * check.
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
    @Bind(R.id.iv_history_search_clear)
    ImageView ivHistoryClear;
    @Nullable
    @Bind(R.id.rl_history)
    RelativeLayout rl_history;
    ArrayList<String> history = new ArrayList<>();
    String[] s = {"乐理一级", "乐理二级"};
    /**
     * page and size are passed to getHotSearch. A retry resets page to 0 before it calls again.
     */
    int page = 0;
    int size = 10;
    private HotSearchAdapter mHotSearchAdapter;
    private HistorySearchAdapter mHistorySearchAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent and returned as is; the fragment manager
        // attaches it.
        View view = inflater.inflate(R.layout.fragment_search_hot_and_history, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before initView, because initView uses hot_recyclerView and
        // history_recyclerView straight away.
        ButterKnife.bind(this, view);
        initView();
    }

    public void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        hot_recyclerView.setLayoutManager(layoutManager);
        mHotSearchAdapter = new HotSearchAdapter(getActivity());
        hot_recyclerView.setAdapter(mHotSearchAdapter);
        //加载热门搜索数据
        setData();

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        history_recyclerView.setLayoutManager(manager);
        mHistorySearchAdapter = new HistorySearchAdapter(getActivity());
        history_recyclerView.setAdapter(mHistorySearchAdapter);

        // This fragment registers as the MessageTranslated history listener, so later changes can
        // call onRefreshHistoryCallbackListener.
        MessageTranslated.getInstance().setmOnRefreshHistoryCallback(this);
        //加载历史搜索数据
        setHistoryData();
        // inlistener runs last, because it uses both adapters created above.
        inlistener();
    }
    /**
     * Does nothing when the stored history is null or empty, so rl_history keeps whatever
     * visibility the layout gave it.
     */
    private void setHistoryData() {
        FootPrintDate footPrint = AppUtils.getFootPrint(getActivity());
        if (footPrint != null && footPrint.footPrintDatas != null && footPrint.footPrintDatas.size() > 0) {
            if (rl_history != null) {
                rl_history.setVisibility(View.VISIBLE);
            }
            // Removes duplicates and keeps the first occurrence. j walks downward, so a removal
            // never shifts an index that is still to be checked. For example, [a,b,a,c,b] loses
            // index 2 when i=0 and index 3 when i=1, which leaves [a,b,c].
            for (int i = 0; i < footPrint.footPrintDatas.size(); i++) {
                for (int j = footPrint.footPrintDatas.size() - 1; j > i; j--) {
                    if (footPrint.footPrintDatas.get(i).equals(footPrint.footPrintDatas.get(j))) {
                        footPrint.footPrintDatas.remove(j);
                    }
                }
            }
            mHistorySearchAdapter.setData(footPrint.footPrintDatas);
        }
    }

    private void inlistener() {
        //关键词点击监听
        mHotSearchAdapter.setmOnItemClickListener(new HotSearchAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String content) {
                // Only a hot-term tap records the term through upDateFootPrint; a history tap
                // reopens the search without recording it again.
                SearchDetailActivity.startActivity(getActivity(), content);
                AppUtils.upDateFootPrint(getActivity(), content);
            }
        });
        //历史页item点击监听
        mHistorySearchAdapter.setmOnItemClickListener(new HistorySearchAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String tags) {
                SearchDetailActivity.startActivity(getActivity(), tags);
            }
        });
        retryClick();
    }
    private void setData() {
        getHotSearchData();
    }

    /**
     * 获取热门搜索数据
     */
    private void getHotSearchData() {
        // The API is built for this request, and the reply comes back asynchronously through the
        // Callback below.
        ShowApi showApi = RestAdapterUtils.getRestAPI("http://api.hotsearch.example:9002/api/interact/inter", ShowApi.class, getActivity());
        showApi.getHotSearch(page, size, new Callback<HotSearchBean>() {
            @Override
            public void success(HotSearchBean hotSearchBean, Response response) {
                // Dismisses the progress dialog opened by a retry.
                dismissCircleProgressDialog();
                logger.i("热门搜索获取成功");
                // Content is shown only when the status string equals "200" and the content list
                // is non-empty. A null bean, a null or other status, or an empty list all lead to
                // the empty state with the retry button.
                if (hotSearchBean != null && hotSearchBean.getStatus() != null && "200".equals(hotSearchBean.getStatus())) {
                    HotSearchBean.DataBean data = hotSearchBean.getData();
                    if (data != null && data.getContent() != null && data.getContent().size() > 0) {
                        showContent();
                        mHotSearchAdapter.setData(data.getContent());
                    } else {
                        showEmptyData();
                    }
                } else {
                    showEmptyData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure also dismisses the retry dialog, so a retry never leaves the dialog
                // open.
                dismissCircleProgressDialog();
                logger.i("热门搜索获取失败");
                logger.i("热门搜索获取error=" + error);
                showEmptyData();
            }
        });
    }

    /**
     * Empty state: the container is visible, the loading view is hidden and the retry button is
     * shown.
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
     * Loading state: the container and the loading view are visible, and the retry button is
     * hidden.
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
     * The listener is attached only when the layout has the retry button. The progress dialog
     * opened here is closed by whichever callback runs.
     */
    private void retryClick() {
        if (empty_button != null) {
            empty_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCircleProgressDialog();//重新刷新数据
                    page = 0;
                    getHotSearchData();
                }
            });
        }
    }

    @OnClick(R.id.iv_history_search_clear)
    void clearHistorySearch(View view) {
        // Acts only when the stored history is non-empty. The list is cleared in place and saved
        // inside a new FootPrintDate, then read back for the adapter. rl_history becomes
        // INVISIBLE, so it keeps its space in the layout.
        FootPrintDate footPrint = AppUtils.getFootPrint(getActivity());
        if (footPrint != null && footPrint.footPrintDatas != null && footPrint.footPrintDatas.size() > 0) {
            ArrayList<String> datas = footPrint.footPrintDatas;
            if (datas != null && datas.size() > 0) {
                datas.clear();
            }
            FootPrintDate footPrintDate = new FootPrintDate();
            footPrintDate.footPrintDatas = datas;
            AppUtils.setFootPrint(getActivity(), footPrintDate);
            logger.e("dev, 历史搜索长度 = " + AppUtils.getFootPrint(getActivity()).footPrintDatas.size());
            mHistorySearchAdapter.setData(AppUtils.getFootPrint(getActivity()).footPrintDatas);
            if (rl_history != null) {
                rl_history.setVisibility(View.INVISIBLE);
            }
        }
        // footPrint.footPrintDatas is the same list object that was cleared above, so this sets
        // the adapter with the emptied list again.
        if (footPrint != null) {
            mHistorySearchAdapter.setData(footPrint.footPrintDatas);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefreshHistoryCallbackListener() {
        // Reads the history again and de-duplicates it the same way setHistoryData does. An empty
        // or missing history posts nothing.
        final FootPrintDate footPrint = AppUtils.getFootPrint(getActivity());
        if (footPrint != null && footPrint.footPrintDatas != null && footPrint.footPrintDatas.size() > 0) {
            for (int i = 0; i < footPrint.footPrintDatas.size(); i++) {
                for (int j = footPrint.footPrintDatas.size() - 1; j > i; j--) {
                    if (footPrint.footPrintDatas.get(i).equals(footPrint.footPrintDatas.get(j))) {
                        footPrint.footPrintDatas.remove(j);
                    }
                }
            }
            // The Handler uses the calling thread's Looper. The list is shown and rl_history is
            // revealed 1000 ms later. footPrint is final so the Runnable can capture it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rl_history != null) {
                        rl_history.setVisibility(View.VISIBLE);
                    }
                    mHistorySearchAdapter.setData(footPrint.footPrintDatas);
                }
            }, 1000);
        }
    }
}
