/*
 * Lets a user who arrived through a third-party login attach a phone number and finish
 * registration. The caller passes the third-party profile as intent extras, the user requests an
 * SMS code, and the screen submits phone, code and profile together. Text watchers unlock the code
 * button once the phone field passes ten characters and the bind button once the code field trims
 * to six characters. Requesting a code starts a 60-second background countdown that posts to a
 * main-thread Handler and stores the session id that binding requires. A successful bind saves
 * account fields to preferences, fires login callbacks and closes the screen.
 */
package com.live.edu.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.MainActivity;
import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.model.CodeBean;
import com.live.edu.model.ThirdRegisterBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.LoginApi;
import com.live.edu.utils.LogUtils;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.OnLoginProgress;
import com.live.edu.utils.PreferenceUtils;
import com.live.edu.utils.Utils;
import com.third.party.library.utils.ToastUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BindPhoneActivity extends BaseActivity {
    /**
     * These third-party profile values are read from the launching intent in initView and passed
     * unchanged into the bind request.
     */
    private String name;
    private String iconurl;
    private int flag;
    private String soleId;
    private String type;
    /**
     * Set by the phone-field watcher when the phone has more than ten characters; the code-field
     * watcher checks it before enabling the bind button.
     */
    private boolean istrue;
    /**
     * When true, a successful bind skips opening the main screen and only fires the callbacks and
     * finishes.
     */
    private boolean isVisitorLogin;
    private String pushId;
    @Bind(R.id.account_phone)
    EditText phoneEd;
    @Bind(R.id.et_input_code)
    EditText et_input_code;
    @Bind(R.id.btn_code)
    Button btn_code;
    @Bind(R.id.btn_bind_phone)
    Button btn_bind_phone;
    @Bind(R.id.poor_login_img)
    ImageView ivPhoneClear;
    @Bind(R.id.code_clear_img)
    ImageView ivCodeClear;



    /**
     * Trimmed phone and code captured by initBind; bindPhone sends verificationCode from this
     * field rather than from a parameter.
     */
    private String mPhone;
    private String verificationCode;
    /**
     * Static copy of the context that launched this screen, set in startActivity; the status "200"
     * branch casts it to Activity and finishes it, so the caller must be an Activity for that
     * path.
     */
    private static Context mcontext;
    /** 会话ID，注册时需传入当前获取验证码会话ID */
    String sessionId;
    /**
     * A new dialog is created on every bind tap; its button resends the bind with the values
     * captured for that tap.
     */
    private OnLoginProgress onLoginProgress = null;





    /**
     * Context used for toasts, preferences and network calls; set to null in onDestroy.
     */
    Activity mContext = this;

    /**
     * 倒计时开始
     */
    public void Timing(){
        // Each tick only posts SECOND_START; the handler reads the shared second field when it
        // handles the message, so the label shows whatever value the counter holds at that moment,
        // stepping from 60 toward 1 about once a second.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                second = 60;
                // The loop body runs 60 times: second takes 60, 59, down to 1, and the decrement
                // from 1 to 0 ends the loop.
                while (second>0){
                    secondHandler.obtainMessage(SECOND_START).sendToTarget();

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    second--;
                }
                //时间结束
                secondHandler.obtainMessage(SECOND_END).sendToTarget();
            }
        });
        thread.start();
    }

    /**
     * Seconds left in the countdown, written by the countdown thread and read by secondHandler on
     * the main thread.
     */
    private int second = 0;
    private final int SECOND_END = 0;
    private final int SECOND_START = 1;
    Thread thread;
    /**
     * Created with the no-argument constructor while the activity is constructed, so it uses that
     * thread's looper and the button updates run there; the null checks cover btn_code having been
     * cleared by the binder's unbind.
     */
    private Handler secondHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SECOND_END:
                    if (btn_code != null) {
                        btn_code.setEnabled(true);
                        btn_code.setPressed(false);
                        btn_code.setText("发送验证码");
                    }
                    break;
                case SECOND_START:
                    if (btn_code != null) {
                        btn_code.setEnabled(false);
                        btn_code.setPressed(true);
                        String text = second + "秒后可重发";
                        btn_code.setText(text);
                    }
                    break;
            }
        }
    };



    /**
     * Stores the caller in mcontext and passes the third-party profile as extras whose keys must
     * match the ones read in initView.
     */
    public static void startActivity(Context context, String name, String iconurl,int flag, String soleId,
                                     String type,String pushId,boolean isVisitorLogin){
        mcontext = context;
        context.startActivity(new Intent(context, BindPhoneActivity.class)
                .putExtra("name",name)
                .putExtra("iconurl",iconurl)
                .putExtra("flag",flag)
                .putExtra("soleId",soleId)
                .putExtra("type",type)
                .putExtra("pushId",pushId)
                .putExtra("isVisitorLogin",isVisitorLogin));
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_bind_phone;
    }
    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }
    @Override
    protected void process(Bundle savedInstanceState) {
    }

    @Override
    protected void initPageView() {
        super.initPageView();

        setCustomTitle("绑定手机号");
        // initView calls methods on the bound view fields, so they must already be set when this
        // runs.
        initView();
    }

    private void initView() {

        // 获取第三方登录数据
        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");   //获取第三方名字
            iconurl = getIntent().getStringExtra("iconurl"); //获取第三方头像
            // flag falls back to -1 and isVisitorLogin to false when the extra is missing.
            flag = getIntent().getIntExtra("flag",-1);
            soleId = getIntent().getStringExtra("soleId");   //获取第三方id
            type = getIntent().getStringExtra("type");
            pushId = getIntent().getStringExtra("pushId");
            isVisitorLogin = getIntent().getBooleanExtra("isVisitorLogin",false);
        }

        initEvent(phoneEd,et_input_code,btn_code);

        initListener(btn_code,phoneEd);
    }

    private void initEvent(EditText et_phone,EditText etVerificationCode,Button btnGetVerificationCode) {
        // Both buttons start disabled and pressed-looking until the watchers below see valid
        // input.
        btnGetVerificationCode.setPressed(true);
        btnGetVerificationCode.setEnabled(false);

        btn_bind_phone.setPressed(true);
        btn_bind_phone.setEnabled(false);

        // Both fields share one watcher implementation, which branches on the field's id to pick
        // the button it updates.
        observerTextChangedListener(btnGetVerificationCode,et_phone, ivPhoneClear);
        observerTextChangedListener(btnGetVerificationCode,etVerificationCode, ivCodeClear);

    }

    /**
     * 监听获取验证码的文本个数变化
     * @param btnGetVerificationCode 获取验证码按钮
     * @param etText 监听的文本编辑框
     * @param img 清除文本的按钮
     */
    private void observerTextChangedListener(final Button btnGetVerificationCode, final EditText etText, final View img) {
        etText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etText.getId() == R.id.account_phone) {
                    // More than ten characters, such as an 11-digit number, unlocks code requests;
                    // the real format check happens only later in initBind.
                    if (etText.getText().toString().length() > 10) {
                        btnGetVerificationCode.setPressed(false);
                        btnGetVerificationCode.setEnabled(true);
                        istrue = true;
                        BindPhoneActivity.this.logger.e("istrue" + istrue);

                    } else {
                        btnGetVerificationCode.setPressed(true);
                        btnGetVerificationCode.setEnabled(false);
                        istrue = false;
                    }
                } else if (etText.getId() == R.id.et_input_code) {
                    // Exactly six characters after trimming, together with a long enough phone,
                    // unlocks binding; a seventh character locks it again.
                    if (etText.getText().toString().trim().length()==6) {
                        if(istrue){
                            btn_bind_phone.setPressed(false);
                            btn_bind_phone.setEnabled(true);
                        }else {
                            btn_bind_phone.setPressed(true);
                            btn_bind_phone.setEnabled(false);
                        }

                    } else {
                        btn_bind_phone.setPressed(true);
                        btn_bind_phone.setEnabled(false);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field has text.
                if (s.length() != 0) {
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);
                }
            }
        });

        // Losing focus always hides the clear icon; regaining focus shows it again only if the
        // field still has text.
        etText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //获取焦点
                    if (etText.getText().toString().length() != 0) {
                        img.setVisibility(View.VISIBLE);
                    } else {
                        img.setVisibility(View.GONE);
                    }
                } else {
                    img.setVisibility(View.GONE);
                }
            }
        });

        if (img != null) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires the watcher above, which hides the icon and disables
                    // the button tied to this field.
                    etText.setText(null);
                }
            });
        }

    }

    private void initListener(Button butGetCode, final EditText et_phone) {
        if (butGetCode != null) {
            butGetCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens when CheckNetworkState reports false; otherwise the
                    // countdown starts before the request, so the button stays locked for 60
                    // seconds even if the request fails.
                    if (CheckNetworkState()) {
                        Timing();

                        getCode(et_phone.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * 用户获取短信验证码
     */
    private void getCode(String phone) {
        // Only a reply with status "200" sets sessionId; any other reply reaching success is
        // ignored without a message.
        LoginApi loginApi = RestAdapterUtils.getRestAPI("http://api.sample-host.example:9002/api/userinfo/message", LoginApi.class, mContext,false);
         loginApi.getUserCode(phone, new Callback<CodeBean>() {

             @Override
             public void success(CodeBean codeBean, Response response) {
                 if (codeBean != null && codeBean.getStatus() != null && "200".equals(codeBean.getStatus())) {
                     LogUtils.LOGD("lp, 获取验证码(成功):" + codeBean.toString());
                     // Each successful request overwrites sessionId, so the bind uses the session
                     // from the latest one.
                     sessionId = codeBean.getData().getSessionId();
                     ToastUtils.showToast(mContext, "获取短信验证码成功", 500);
                 }
             }

             @Override
             public void failure(RetrofitError error) {
                 LogUtils.LOGD("lp, 获取验证码(失败):" + error.toString());
                 // On failure the toast depends on connectivity: a network message when offline,
                 // otherwise a generic failure message.
                 if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                     ToastUtils.showToast(mContext, "网络不给力，请检查网络设置", 1000);
                 } else {
                     ToastUtils.showToast(mContext, "获取短信验证码失败", 500);
                 }
             }
         });
    }


    @OnClick(R.id.btn_bind_phone) void goBindPhone(View view){
        // Passes the third-party values read in initView; the phone and code are read from the
        // fields inside initBind.
        initBind(phoneEd,et_input_code,btn_code,name,iconurl,flag,soleId,type,pushId);
    }

    private void initBind(EditText phoneEd, EditText et_input_code, Button btn_code,final String nick,final String head,final int flag,final String soleId,final String type,final String pushId) {
        // The dialog is built before validation, so even a rejected tap replaces onLoginProgress;
        // its button hides and reshows the progress and resends using mPhone as it is at click
        // time.
        onLoginProgress = new OnLoginProgress(BindPhoneActivity.this, "绑定手机号码", "正在绑定中，请稍后。。。",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onLoginProgress.showProgressing(false);
                        onLoginProgress.showProgressing(true);
                        bindPhone(mPhone,nick,head,flag,soleId,type,pushId);

                    }
                });
        mPhone = phoneEd.getText().toString().trim();
        verificationCode = et_input_code.getText().toString().trim();
        // Checks run in order and stop at the first failure: empty phone, wrong length or format,
        // empty code, then code shorter than six; for example a 10-digit phone fails the length
        // check and shows its toast.
        if ("".equals(mPhone)) {
            ToastUtils.showToast(mContext, "手机号码不能为空", 1000);
        } else if (mPhone.length() != 11 || !Utils.isMobileNO(mPhone)) {
            ToastUtils.showToast(mContext, "请输入正确的手机号", 1000);
        } else if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils.showToast(mContext, "请输入验证码", 800);
        } else if (verificationCode.length() < 6) {
            ToastUtils.showToast(mContext, "请输入正确的验证码", 800);
        } else { //绑定按钮中应该加入倒计时逻辑，防止多次点击
            onLoginProgress.showProgressing(true);
            bindPhone(mPhone,nick,head,flag,soleId,type,pushId);
        }
    }

    /**
     * 绑定手机号并完成第三方注册
     * @param phone 账号
     * @param nick  昵称
     * @param head 头像
     * @param flag 第三方类型
     * @param soleId 第三方id
     * @param type 类型
     * @param pushId 推送ID
     */
    private void bindPhone(String phone, final String nick, final String head, final int flag, String soleId,String type,String pushId) {
        // Binding is refused until a code request has succeeded, since the request needs the
        // session id.
        if (sessionId == null) {
            onLoginProgress.showProgressing(false);
            onLoginProgress.showErrorMessage("请先去获取验证码");
        } else {
            LoginApi loginApi = RestAdapterUtils.getRestAPI("http://api.sample-host.example:9002/api/userinfo/user", LoginApi.class, mContext,false);
            loginApi.getThirdRegister(phone, verificationCode, sessionId,nick, head, flag,soleId,type,pushId, new Callback<ThirdRegisterBean>() {
                @Override
                public void success(ThirdRegisterBean thirdRegisterBean, Response response) {
                    onLoginProgress.showProgressing(false);
                    // Status "200" saves the account fields, opens the main screen unless this is
                    // a visitor login, fires the callbacks, then finishes both the launching
                    // activity and this one; a null data object saves and closes nothing.
                    if (thirdRegisterBean != null && thirdRegisterBean.getStatus() != null && "200".equals(thirdRegisterBean.getStatus())) {
                        //保存用户信息到缓存
                        if (thirdRegisterBean.getData() != null) {
                            PreferenceUtils.setPrefString(mContext, "UserId", thirdRegisterBean.getData().getId());
                            PreferenceUtils.setPrefString(mContext, "newId", "" + nick);
                            PreferenceUtils.setPrefString(mContext, "phone", thirdRegisterBean.getData().getUsername());
                            PreferenceUtils.setPrefString(mContext, "password", thirdRegisterBean.getData().getPassword());
                            PreferenceUtils.setPrefString(mContext, "KEY_USERSTUDENTORTECHERINFO", thirdRegisterBean.getData().getType()+"");
                            PreferenceUtils.setPrefBoolean(mContext, "1", true);
                            PreferenceUtils.setPrefString(mContext, "chatUserId", thirdRegisterBean.getData().getChatUserId());
                            if (!isVisitorLogin) {
                                //进入首页
                                MainActivity.startActivity(mContext);
                            }
                            MessageTranslated.getInstance().doOnTouristLoginSuccessCallback();
                            //刷新MineFragment页面
                            MessageTranslated.getInstance().doMineLoginCallback();
                            ((Activity) mcontext).finish();

                            finish();
                        }
                    } else if(thirdRegisterBean != null && thirdRegisterBean.getStatus() != null && "110".equals(thirdRegisterBean.getStatus())){
                        toastError("绑定异常");

                    }else if(thirdRegisterBean != null && thirdRegisterBean.getStatus() != null && "120".equals(thirdRegisterBean.getStatus())){
                        toastError("验证码失效");

                    }else if(thirdRegisterBean != null && thirdRegisterBean.getStatus() != null && "130".equals(thirdRegisterBean.getStatus())){
                        toastError("验证码错误");

                    }else if(thirdRegisterBean != null && thirdRegisterBean.getStatus() != null && "150".equals(thirdRegisterBean.getStatus())){
                        toastError("参数有空值");
                    }else  if(thirdRegisterBean != null && thirdRegisterBean.getStatus() != null && "201".equals(thirdRegisterBean.getStatus())){
                            toastError("新用户注册成功");

                        //保存用户信息到缓存
                        if (thirdRegisterBean.getData() != null) {
                            PreferenceUtils.setPrefString(mContext, "UserId", thirdRegisterBean.getData().getId());
                            PreferenceUtils.setPrefString(mContext, "newId", "" + nick);
                            PreferenceUtils.setPrefString(mContext, "phone", thirdRegisterBean.getData().getUsername());
                            PreferenceUtils.setPrefString(mContext, "password", thirdRegisterBean.getData().getPassword());
                            PreferenceUtils.setPrefString(mContext, "KEY_USERSTUDENTORTECHERINFO", thirdRegisterBean.getData().getType()+"");
                            PreferenceUtils.setPrefBoolean(mContext, "1", true);
                            PreferenceUtils.setPrefString(mContext, "chatUserId", thirdRegisterBean.getData().getChatUserId());
                            if (!isVisitorLogin) {
                                //进入首页
                                MainActivity.startActivity(mContext);
                            }
                            MessageTranslated.getInstance().doOnTouristLoginSuccessCallback();
                            //刷新MineFragment页面
                            MessageTranslated.getInstance().doMineLoginCallback();
                            MessageTranslated.getInstance().doFollowLoginCallback();
                            finish();
                        }


                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A transport or conversion error hides the dialog and shows the error's
                    // message as a toast.
                    onLoginProgress.showProgressing(false);
                    toastError(""+error.getMessage());
                }

            });

        }
    }

    @OnClick(R.id.btn_go_back) void goBack(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }

}
