/*
 * Login screen. Phone login and register open their own screens, while WeChat and QQ run a
 * third-party sign-in chain: check the client is installed, authorize, fetch the platform profile,
 * then call LoginApi.getThirdLogin with the name, icon, platform flag and openid. On status "200"
 * the user's data goes into the preferences, MainActivity opens, three MessageTranslated callbacks
 * fire and this screen finishes. Status "110" only shows an error, and any other reply sends the
 * user to BindPhoneActivity. The platform flag is a field set on click and read later inside the
 * async callbacks.
 */
package com.live.edu.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.live.edu.MainActivity;
import com.live.edu.MyApplication;
import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.common.Config;
import com.live.edu.model.ThirdLoginBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.LoginApi;
import com.live.edu.utils.LogUtils;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.PreferenceUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 登录页面：手机号登录、注册、第三方（微信、QQ）登录
 */
public class LoginActivity extends BaseActivity {

    /**
     * Held as a field so anonymous callbacks can pass this activity as a context.
     */
    Activity mContext = this;
    UMShareAPI umShareAPI;
    /**
     * 第三方类型：1 QQ，2 微信（与第三方绑定的类型一致）
     */
    int flag;
    /**
     * Fixed at "1" here; it is sent with the third-party login and passed on to BindPhoneActivity
     * unchanged.
     */
    private String type = "1";

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected int setStatusBarTintResource() {
        return R.color.white;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("登录");
        // Created here; doUMThirdlogin does nothing at all while this is still null.
        umShareAPI = UMShareAPI.get(this);
    }

    @OnClick({R.id.btn_phone_login, R.id.btn_register, R.id.ll_login_weixin, R.id.ll_login_qq})
    void clickLogin(View view) {
        switch (view.getId()) {
            //手机号登录
            case R.id.btn_phone_login:
                PhoneLoginActivity.startActivity(mContext);
                break;
            //注册
            case R.id.btn_register:
                RegisterActivity.startActivity(mContext, false, "注册");
                break;
            //微信登录
            case R.id.ll_login_weixin:
                // Must be set before authorization starts, because getUserInfo reads the field
                // later to pick the login type (2 for WeChat, 1 for QQ).
                flag = 2;
                doUMThirdlogin(SHARE_MEDIA.WEIXIN, mContext);
                break;
            //QQ登录
            case R.id.ll_login_qq:
                flag = 1;
                doUMThirdlogin(SHARE_MEDIA.QQ, mContext);
                break;
        }
    }

    // 微信、QQ 登录授权
    public void doUMThirdlogin(SHARE_MEDIA platform, final Activity mContent) {
        // A null API makes the click silently do nothing, with no toast.
        if (umShareAPI != null) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                if (!umShareAPI.isInstall(mContent, SHARE_MEDIA.WEIXIN)) {
                    Toast.makeText(mContent, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (platform == SHARE_MEDIA.QQ) {
                if (!umShareAPI.isInstall(mContent, SHARE_MEDIA.QQ)) {
                    Toast.makeText(mContent, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Platforms other than WeChat and QQ skip the install check and go straight to
            // authorization.
            umShareAPI.doOauthVerify(this, platform, umAuthListener);
        }
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // The progress dialog opened here is closed in each of the three ending callbacks
            // below.
            showCircleProgressDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dismissCircleProgressDialog();
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            // Authorization only proves consent; the profile with name and openid is fetched in a
            // second step.
            getUserInfo(platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissCircleProgressDialog();
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissCircleProgressDialog();
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 获取第三方用户信息，再用第三方id登录
     */
    private void getUserInfo(SHARE_MEDIA platform) {
        umShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showCircleProgressDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                dismissCircleProgressDialog();
                // Null or empty profile data ends the chain quietly: the dialog is closed but no
                // toast is shown and no login call is made.
                if (data != null && data.size() > 0) {
                    String name = data.get("name");
                    String iconurl = data.get("iconurl");
                    // 微博用uid，QQ和微信用openid
                    String soleId = platform == SHARE_MEDIA.SINA ? data.get("uid") : data.get("openid");
                    LogUtils.LOGD("lp, 第三方信息 name = " + name + ", soleId = " + soleId);
                    // Passes the flag field rather than a parameter, so it reflects the last
                    // platform clicked.
                    thirdLogin(name, iconurl, flag, soleId);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                dismissCircleProgressDialog();
                toastLong("获取第三方信息失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                dismissCircleProgressDialog();
            }
        });
    }

    /**
     * 第三方登录：已绑定手机号的直接登录，未绑定的去绑定手机号
     */
    private void thirdLogin(final String name, final String iconurl, final int flag, final String soleId) {
        showCircleProgressDialog();
        // A fresh service is built for each login attempt against the user-info endpoint.
        LoginApi loginApi = RestAdapterUtils.getRestAPI(Config.USERINFO_URL, LoginApi.class, mContext);
        loginApi.getThirdLogin(name, iconurl, flag, type, soleId, MyApplication.JPID, new Callback<ThirdLoginBean>() {
            @Override
            public void success(ThirdLoginBean thirdLoginBean, Response response) {
                dismissCircleProgressDialog();
                // Success needs all three checks: a reply, status "200" and a non-null data
                // object.
                if (thirdLoginBean != null && "200".equals(thirdLoginBean.getStatus()) && thirdLoginBean.getData() != null) {
                    //保存用户信息到缓存
                    PreferenceUtils.setPrefString(mContext, "UserId", thirdLoginBean.getData().getId());
                    // String concatenation turns a null name into the text "null" instead of
                    // storing null.
                    PreferenceUtils.setPrefString(mContext, "newId", "" + name);
                    PreferenceUtils.setPrefString(mContext, "phone", thirdLoginBean.getData().getUsername());
                    PreferenceUtils.setPrefString(mContext, "password", thirdLoginBean.getData().getPassword());
                    // The int role is saved as text, for example 2 becomes "2".
                    PreferenceUtils.setPrefString(mContext, "KEY_USERSTUDENTORTECHERINFO", thirdLoginBean.getData().getType() + "");
                    PreferenceUtils.setPrefBoolean(mContext, "1", true);
                    PreferenceUtils.setPrefString(mContext, "chatUserId", thirdLoginBean.getData().getChatUserId());
                    // MainActivity is started and the listeners notified before finish, so this
                    // screen closes only after they run.
                    MainActivity.startActivity(mContext);
                    MessageTranslated.getInstance().doOnTouristLoginSuccessCallback();
                    MessageTranslated.getInstance().doMineLoginCallback();
                    MessageTranslated.getInstance().doFollowLoginCallback();
                    finish();
                } else if (thirdLoginBean != null && "110".equals(thirdLoginBean.getStatus())) {
                    toastError("登录异常");
                } else {
                    //未绑定手机号
                    BindPhoneActivity.startActivity(mContext, name, iconurl, flag, soleId, type, MyApplication.JPID, false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                LogUtils.LOGD("lp, 第三方登录失败 = " + error.toString());
                // The network is checked at the time of failure to choose between a generic
                // failure message and the no-network text.
                toastLong(NetworkUtils.isNetworkAvaliable(mContext) ? "登录失败" : getString(R.string.not_network));
            }
        });
    }
}
