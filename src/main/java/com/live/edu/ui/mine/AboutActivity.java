/*
 * Shows the app name with its version and opens the service agreement in WebActivity. The base
 * activity inflates the layout id returned here, and the binder fills tvVersion and sends
 * agreement taps to clickColletion. initPageView sets the title and then fills the version text.
 */
package com.live.edu.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.utils.AppUtils;

public class AboutActivity extends BaseActivity {

    @Bind(R.id.TV_Version)
    TextView tvVersion;

    Activity mContext = this;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    /**
     * Starts the screen with no extras, since nothing here reads the intent and process ignores
     * saved state.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, AboutActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("关于艺享教育");

        initView();
    }

    private void initView() {
        if(tvVersion != null){
            // The text is the app name, then "V", then the version name with no spaces, e.g. name
            // "App" and version "1.2" give "AppV1.2". The null check covers a field that was not
            // bound.
            tvVersion.setText(AppUtils.getAppName(mContext)+"V"+AppUtils.getVersionName(mContext));
        }
    }

    @OnClick({R.id.TV_Agreement})
    void clickColletion(View view) {
        if (view != null) {
            // Only the agreement id is routed here, so every other id falls through the switch and
            // does nothing.
            switch (view.getId()) {
                case R.id.TV_Agreement:
                    //服务协议
                    WebActivity.startActivity(mContext,"xieyi");
                    break;
            }
        }
    }
}
