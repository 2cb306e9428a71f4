/*
 * Screen that lets the user bind or unbind a QQ or WeiXin account on their app account. The
 * launching Intent's bind code sets the starting labels and the isQQ/isWeiXin flags. A row click
 * then either asks BinDingPresenter to unbind directly or starts UMShareAPI authorization. A
 * successful authorization leads to a profile fetch, whose openid and name are passed to the
 * presenter to bind. The presenter answers through the BinDingView callbacks, which dismiss the
 * progress dialog and, on success, flip the label and flag of the account recorded in
 * mBindingObject.
 */
package com.live.edu.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Presenter.BinDingPresenter;
import com.live.edu.mvp.View.BinDingView;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.LogUtils;
import com.live.edu.utils.NetworkUtils;
import com.third.party.library.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

import retrofit.RetrofitError;

public class ThirdAccountActivity extends BaseActivity implements BinDingView {
    Activity mContext = this;
    @Nullable
    @Bind(R.id.tvQQ)
    TextView tvQQ;
    @Nullable
    @Bind(R.id.tvWeiXin)
    TextView tvWeiXin;
    /**
     * Binding state code from the Intent, as initView maps it: 0 is only WeiXin bound, 1 only QQ,
     * 2 both, 3 neither.
     */
    int bind;

    /**
     * These two flags decide whether a row click unbinds or starts authorization, and only a
     * successful server reply changes them.
     */
    boolean isWeiXin;
    boolean isQQ;
    BinDingPresenter binDingPresenter;
    /**
     * Account targeted by the current operation, 1 for QQ and 2 for WeiXin. It is set on click and
     * read by the success callbacks, so a second click before a reply arrives redirects that
     * reply.
     */
    int mBindingObject;
    UMShareAPI umShareAPI;
    /**
     * Filled from the platform profile in getUserInfo; name is sent as the nickname when binding.
     */
    String name;
    String iconurl;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_account_third;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(@Nullable Bundle savedInstanceState) {

    }

    /**
     * The bind code travels as the "bind" int extra read back in initPageView.
     */
    public static void startActivity(Context context, int bind) {
        context.startActivity(new Intent(context, ThirdAccountActivity.class).putExtra("bind", bind));
    }

    @Override
    protected void initPageView() {
        setCustomTitle("第三方账号绑定");
        if (getIntent() != null) {
            // A missing extra yields 100, which matches no branch in initView, so both flags stay
            // false and the labels keep their layout text.
            bind = getIntent().getIntExtra("bind", 100);
            initView();
        }
        // Created after initView, since only later clicks and callbacks use the API and presenter.
        umShareAPI = UMShareAPI.get(this);
        binDingPresenter = new BinDingPresenter(this);
    }

    private void initView() {

        if (bind == 0) {
            // The labels are optional bindings, so each write checks for null.
            if (tvWeiXin != null) {
                tvWeiXin.setText("解绑");
            }
            if (tvQQ != null) {
                tvQQ.setText("未绑定");

            }
            isQQ = false;
            isWeiXin = true;
        } else if (bind == 1) {
            if (tvWeiXin != null) {
                tvWeiXin.setText("未绑定");

            }
            if (tvQQ != null) {
                tvQQ.setText("解绑");
            }
            isQQ = true;
            isWeiXin = false;
        } else if (bind == 2) {
            if (tvWeiXin != null) {
                tvWeiXin.setText("解绑");

            }
            if (tvQQ != null) {
                tvQQ.setText("解绑");
            }
            isQQ = true;
            isWeiXin = true;

        } else if (bind == 3) {
            if (tvWeiXin != null) {
                tvWeiXin.setText("未绑定");
            }
            if (tvQQ != null) {
                tvQQ.setText("未绑定");
            }

            isQQ = false;
            isWeiXin = false;
        }

    }

    /**
     * Listener for the authorization step: success moves on to the profile fetch, while error and
     * cancel only dismiss the dialog and show a toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showCircleProgressDialog();
        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            LogUtils.LOGD("lp||shouq " + platform);
            dismissCircleProgressDialog();
            // Authorization alone binds nothing; the profile request that follows supplies the id
            // and name sent to the server.
            getUserInfo(platform, mBindingObject);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.LOGD("lpqqqqqq" + t.getMessage());
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
            dismissCircleProgressDialog();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
            dismissCircleProgressDialog();
        }
    };

    @OnClick({R.id.RL_QQ, R.id.RL_WEIXIN})
    void onClick(View v) {

        // Each row toggles: a bound account is unbound straight away, and an unbound one first
        // goes through platform authorization.
        switch (v.getId()) {

            case R.id.RL_QQ:
                mBindingObject = 1;
                if (isQQ) {//已绑定QQ则解绑
                    BinDing(false, mBindingObject, null, null);

                } else {
                    doUMThirdlogin(SHARE_MEDIA.QQ, mContext);//去绑定
                }
                break;
            case R.id.RL_WEIXIN:
                mBindingObject = 2;

                if (isWeiXin) {//已绑定微信则解绑
                    BinDing(false, mBindingObject, null, null);
                } else {
                    doUMThirdlogin(SHARE_MEDIA.WEIXIN, mContext);//去绑定
                }
                break;
        }
    }

    /**
     * flag true binds with the third-party id and nick; flag false unbinds by type alone and
     * ignores both. The dialog shown here is dismissed by whichever presenter callback answers.
     */
    private void BinDing(boolean flag, int type, String thiridId, String nick) {
        showCircleProgressDialog();
        if (flag) {
            binDingPresenter.onBinDing(AppUtils.getUserId(mContext), thiridId, nick, type, mContext);
        } else {
            binDingPresenter.onUnbundling(AppUtils.getUserId(mContext), type, mContext);
        }
    }

    @Override
    public void onBinDingSuccess(BaseModel baseModel) {
        dismissCircleProgressDialog();

        // A null or unsuccessful model counts as a failure and leaves labels and flags unchanged.
        if (baseModel != null && baseModel.isSuccess()) {
            if (mBindingObject == 1) {//绑定QQ
                if (tvQQ != null) {
                    tvQQ.setText("解绑");
                }
                isQQ = true;
                toastLong("绑定QQ成功");

            } else if (mBindingObject == 2) {

                if (tvWeiXin != null) {
                    tvWeiXin.setText("解绑");

                }
                isWeiXin = true;
                toastLong("绑定微信成功");
            }
        } else {
            toastLong("绑定失败");
        }
    }

    @Override
    public void onBinDingFailure(RetrofitError error) {
        dismissCircleProgressDialog();
        logger.e("lp, 绑定失败:" + error.toString());
        // Checking connectivity separates an offline device from a server or request error in the
        // message shown.
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("绑定失败");
        }
    }

    @Override
    public void onUnbundlingSuccess(BaseModel baseModel) {
        dismissCircleProgressDialog();
        if (baseModel != null && baseModel.isSuccess()) {

            if (mBindingObject == 1) {//解绑QQ
                if (tvQQ != null) {
                    tvQQ.setText("未绑定");
                }
                isQQ = false;
                toastLong("解绑QQ成功");

            } else if (mBindingObject == 2) {

                if (tvWeiXin != null) {
                    tvWeiXin.setText("未绑定");

                }
                isWeiXin = false;
                toastLong("解绑微信成功");
            }
        } else {
            toastLong("解绑失败");

        }
    }

    @Override
    public void onUnbundlingFailure(RetrofitError error) {
        dismissCircleProgressDialog();
        logger.e("lp, 解绑失败:" + error.toString());
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("解绑失败");
        }
    }

    // 新浪微博、微信、QQ 登录授权
    public void doUMThirdlogin(SHARE_MEDIA platform, final Activity mContent) {
        // If umShareAPI is null, the call does nothing. WeiXin and QQ stop with a toast when their
        // client app is missing; any other platform goes straight to authorization.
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
            // Results arrive in umAuthListener, whose onComplete continues the chain into
            // getUserInfo and then BinDing(true).
            umShareAPI.doOauthVerify(this, platform, umAuthListener);
        }
    }

    private void getUserInfo(SHARE_MEDIA platform, final int flag) {
        umShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
            // A new listener is made per call, so soleId starts null each time.
            private String soleId;

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showCircleProgressDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                ToastUtils.showToast(mContext, "获取到信息", Toast.LENGTH_LONG);
                LogUtils.LOGD("lp||zzzzz" + platform);
                dismissCircleProgressDialog();
                // Null or empty profile data ends the flow without binding and without a message.
                if (data != null && data.size() > 0) {
                    Set<String> keySet = data.keySet();
                    for (String key : keySet) {
                        Log.d("aa", key);
                        System.out.println("aaaaaaa" + key);
                    }
                    String uid = data.get("uid");
                    String openid = data.get("openid");
                    name = data.get("name");
                    String gender = data.get("gender");
                    iconurl = data.get("iconurl");
                    LogUtils.LOGD("name" + name);
                    LogUtils.LOGD("uid" + uid);
                    LogUtils.LOGD("gender" + gender);
                    LogUtils.LOGD("iconurl" + iconurl);
                    LogUtils.LOGD("uid" + uid);
                    LogUtils.LOGD("openid" + openid);

                    // SINA is identified by uid, while QQ and WeiXin use openid; any other
                    // platform leaves soleId null.
                    if (platform == SHARE_MEDIA.SINA) {
                        soleId = uid;
                    } else if (platform == SHARE_MEDIA.QQ
                            || platform == SHARE_MEDIA.WEIXIN) {
                        soleId = openid;
                    }

                    // Uses the mBindingObject field set by the click, so the bind targets the row
                    // the user pressed.
                    BinDing(true, mBindingObject, soleId, name);

                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                dismissCircleProgressDialog();

                toastLong("获取第三方信息失败");
                LogUtils.LOGD("lp|| failure" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                // Cancelling the profile fetch only closes the dialog, with no binding and no
                // message.
                dismissCircleProgressDialog();
            }
        });
    }


}
