/*
 * Settings screen with two per-user switches saved in preferences, plus rows for account security,
 * a version check, an about page and sign-out. initPageView reads the bind value from the intent,
 * restores each switch from preferences, and only then adds listeners that write every change
 * back. onClick sends each row to its action. The version check asks the server for the latest
 * version code and compares it with the installed one.
 */
package com.live.edu.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.common.Config;
import com.live.edu.model.VersionBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.LoginApi;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.DialogUtils;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.PreferenceUtils;
import com.live.edu.widget.SwitchButton;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingActivity extends BaseActivity {

    Activity mContext = this;

    /**
     * Value passed in by startActivity and handed on unchanged to the account security screen; it
     * is 100 when the intent lacks it.
     */
    int bind;
    @Bind(R.id.sbMessage)
    SwitchButton ivMessage;
    @Bind(R.id.sbPlay)
    SwitchButton ivPlay;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    public static void startActivity(Context context, int bind) {
        context.startActivity(new Intent(context, SettingActivity.class).putExtra("bind", bind));
    }

    @Override
    protected void initPageView() {
        setCustomTitle("设置");

        if (getIntent() != null) {
            bind = getIntent().getIntExtra("bind", 100);
            logger.d("lp bind = " + bind);
        }

        // Keys join a prefix with the user id, so each account keeps its own switch settings, and
        // an account with no saved value starts with both switches off.
        ivMessage.setChecked(PreferenceUtils.getPrefBoolean(mContext, "jpushType" + AppUtils.getUserId(mContext), false));
        ivPlay.setChecked(PreferenceUtils.getPrefBoolean(mContext, "netType" + AppUtils.getUserId(mContext), false));

        // The listeners are attached after setChecked, so restoring the saved state cannot fire
        // them and write it back.
        ivMessage.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PreferenceUtils.setPrefBoolean(mContext, "jpushType" + AppUtils.getUserId(mContext), isChecked);
            }
        });
        ivPlay.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PreferenceUtils.setPrefBoolean(mContext, "netType" + AppUtils.getUserId(mContext), isChecked);
            }
        });
    }

    @OnClick({R.id.RL_AccountSecurity, R.id.RL_Suggest, R.id.RL_About, R.id.btnExit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.RL_AccountSecurity:
                AccountSecurityActivity.startActivity(mContext, bind);
                break;
            case R.id.RL_Suggest:
                // The progress dialog opened here is closed in both CheckVersion callbacks.
                showCircleProgressDialog();
                // The installed version code is passed in so the callback can compare the server's
                // code with it.
                int code1 = AppUtils.getVersionCode(mContext);
                CheckVersion(code1);
                break;
            case R.id.RL_About:
                WebActivity.startActivity(mContext, "h5", "http://www.liveedu.example/share/aboutys.html", "关于我们");
                break;
            case R.id.btnExit:
                DialogUtils.ExitLiveDialog(mContext, "是否注销当前用户");
                break;
            default:
                break;
        }
    }

    /***
     * 检测升级
     */
    private void CheckVersion(final int code) {
        System.out.println("lp, code1 = " + code);
        LoginApi loginApi = RestAdapterUtils.getRestAPI(Config.CLIENTPAGE_URL, LoginApi.class, this, false);
        loginApi.onCheckVersion(1, new retrofit.Callback<VersionBean>() {
            @Override
            public void success(VersionBean result, Response response) {
                dismissCircleProgressDialog();
                if (result != null && result.isSuccess()) {
                    if (result.getData() != null) {
                        System.out.println("lp, code2 = " + result.getData().getCode());
                    }
                    // Missing data fails this test and falls through to the "already latest"
                    // toast; a newer version with an empty URL shows nothing.
                    if (result.getData() != null && result.getData().getCode() > code) {
                        if (result.getData().getUrl() != null && !TextUtils.isEmpty(result.getData().getUrl())) {
                            DialogUtils.VersionUpdateDialog(mContext, result.getData().getUrl());
                        }
                    } else {
                        toastLong("已是最新版本");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                logger.e("lp, 获取用户信息(失败):" + error.toString());
                // A failure is blamed on the network only when there is no connection; otherwise a
                // general fetch-failure message is shown.
                if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastLong(getString(R.string.get_data_fail));
                }
            }
        });
    }
}
