/*
 * Quantity-selection screen for buying a show. After the page is built it sets the title, shows
 * the right-hand share image and sends the confirm tap to ActivityPayActivity.
 */
package com.live.edu.ui.show;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.ui.pay.ActivityPayActivity;

/**
 * 购买大话秀选择数量界面
 */
public class SelectNumActivity extends BaseActivity implements View.OnClickListener {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SelectNumActivity.class));

    }

    @Bind(R.id.TV_Confirm)
    TextView TV_Confirm;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_select_num;
    }

    @Override
    protected int setStatusBarTintResource() {
        // The search screens return 0 here, but this page asks for a white status-bar tint.
        return R.color.white;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("选择数量");
        setRightCustomShareImgVisibility(View.VISIBLE);
        inivListener();
    }

    private void inivListener() {
        TV_Confirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TV_Confirm:
                // The payment screen opens with no extras, so no selected quantity is passed
                // along.
                startActivity(new Intent(this, ActivityPayActivity.class));
                break;
        }
    }
}
