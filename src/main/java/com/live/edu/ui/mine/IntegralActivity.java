/*
 * Shows a points screen filled with fixed content: the total is always the text 200, and the list
 * holds the five strings 0 to 4. initPageView makes the right-hand title view, labelled 积分规则,
 * visible and builds the list. Pull-to-refresh waits 1500 ms and rebuilds the same five items,
 * while load-more is switched off. Tapping the title shows a toast with the rules title.
 */
package com.live.edu.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.ui.mine.adapter.IntegralAdapter;
import com.live.edu.widget.ToastView;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class IntegralActivity extends BaseActivity {

    @Nullable
    @Bind(R.id.TV_IntegralNum)
    TextView tvIntegralNum;
    @Nullable
    @Bind(R.id.XRecycleView)
    XRecyclerView XRecycleView;
    Activity mContext = this;
    IntegralAdapter mAdapter;
    /**
     * Backing list shared with the adapter through setData; getData only appends to it, so the
     * list must be cleared first to avoid duplicates.
     */
    List<Object> list = new ArrayList<>();


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_integral;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, IntegralActivity.class));
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("我的积分");
        setRightCustomTitle("积分规则");
        // The right-hand title view is inherited from the base class and is made visible
        // explicitly here.
        if (tvRightCustom != null) {
            tvRightCustom.setVisibility(View.VISIBLE);
        }
        initView();
    }

    private void initView() {
        if (tvIntegralNum != null) {
            tvIntegralNum.setText("200");
        }
        if (XRecycleView != null) {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            XRecycleView.setLayoutManager(layoutManager);
            if (mAdapter == null) {
                mAdapter = new IntegralAdapter(mContext);
            }
            // The list is filled before the adapter is attached, so the first layout already shows
            // five items.
            getData();
            mAdapter.setData(list);
            XRecycleView.setAdapter(mAdapter);
            XRecycleView.setLoadingMoreEnabled(false);
            XRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (XRecycleView != null) {
                                // Clearing first keeps the count at five; without it every refresh
                                // would add five more.
                                list.clear();
                                getData();
                                mAdapter.setData(list);
                                XRecycleView.refreshComplete();
                            }

                        }

                    }, 1500);  //refresh data here
                }

                @Override
                public void onLoadMore() {

                }
            });
        }
    }

    @OnClick({R.id.tvRightCustom})
    void clickColletion(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvRightCustom:
                ToastView.show(mContext, 0, "积分规则", 500);
                break;
        }
    }

    /**
     * Appends the strings 0, 1, 2, 3 and 4 to list.
     */
    private void getData() {
        for (int i = 0; i < 5; i++) {
            list.add(i + "");
        }
    }
}
