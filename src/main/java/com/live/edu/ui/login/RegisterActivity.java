/*
 * Runs the phone-number screen used both to register a new account and to reset a forgotten
 * password; the title passed to startActivity picks the mode, and the mode decides which fields
 * are shown, checked and sent. Text watchers keep the verification-code button and the submit
 * button's colour in step with what is typed, while a background thread counts down before another
 * code may be requested. A code request stores the sessionId that the later register or reset
 * request must carry, so a code must be fetched successfully first. On submit the inputs are
 * checked in order, the password is hashed with MD5, and the server's status string becomes either
 * a message or, on success, saved preferences and a move to another screen.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.MainActivity;
import com.live.edu.MyApplication;
import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.model.CodeBean;
import com.live.edu.model.ForgetPasswordBean;
import com.live.edu.model.RegisterBean;
import com.live.edu.mvp.Presenter.UserPresenter;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.LoginApi;
import com.live.edu.ui.mine.WebActivity;
import com.live.edu.utils.LogUtils;
import com.live.edu.utils.MD5Utils;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.OnLoginProgress;
import com.live.edu.utils.PreferenceUtils;
import com.live.edu.utils.Utils;
import com.live.edu.widget.CircleProgressDialog;
import com.third.party.library.utils.ToastUtils;

import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 注册/忘记密码
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.btn_go_back)
    ImageView goBack;// 返回
    @Bind(R.id.et_again_password)
    EditText etAgainPsw;// 确认密码
    @Bind(R.id.account_registered)
    EditText et_account;// 手机号
    @Bind(R.id.registered_password)
    EditText et_psw;// 密码
    @Bind(R.id.CB_Psw_Img)
    CheckBox cbPswImg;// 表示密码是否可见
    @Bind(R.id.cb_psw_again_Img)
    CheckBox cbAgainPswImg;// 表示密码是否可见
    @Bind(R.id.rl_again_psw)
    RelativeLayout rlAgainPsw;
    @Bind(R.id.TV_Agreement)
    TextView tvAgreement;// 服务协议
    @Bind(R.id.registered_next_step)
    Button register;// 注册
    @Bind(R.id.poor_register_img)
    ImageView phoneImg;// 清空手机号内容
    @Bind(R.id.etVerificationCode)
    EditText etVerificationCode;// 验证码
    @Bind(R.id.btnGetVerificationCode)
    Button butGetCode;// 获取验证码的按钮
    @Bind(R.id.code_clear_img)
    ImageView ivCodeClear;// 清空验证码内容
    /**
     * Trimmed code from the input, read on each submit and sent with the request.
     */
    private String VerificationCode;

    /**
     * Phone number with every space removed, set by registerPhone.
     */
    private String username;// 手机号
    /**
     * Trimmed password from the input; registerJudgment replaces it with its MD5 hash before any
     * request, so the requests, the retry path and the saved preference all see the hash.
     */
    private String password;// 密码
    /**
     * Read only in reset mode, where it must equal password before hashing.
     */
    private String pswAgain;// 确认密码
    private String psw_again;
    /**
     * Created anew on each submit; its button handler resends the request for the current mode.
     */
    private OnLoginProgress onLoginProgress = null;// 提示框
    /**
     * Null until a code request succeeds; both submit requests refuse to run while it is null, and
     * each later successful code request overwrites it.
     */
    private String sessionId;// 请求验证码后返回的sessionId
    /**
     * Set in initEvent and cleared in onDestroy; toasts, preferences and screen changes use it.
     */
    private RegisterActivity mContext;//上下文
    private String registrationId;
    /**
     * When true, a successful registration does not open MainActivity.
     */
    private boolean isVisitorLogin;
    /**
     * title and message are the text of the progress dialog for the current mode.
     */
    private String title;
    private String message;
    private int type;// 1：注册界面，2：忘记密码界面
    /**
     * Static copy of the context that opened this screen, set by startActivity and cast to
     * Activity and finished after a successful registration, so it must be an Activity.
     */
    private static Context mcontext;
    private UserPresenter userPresenter;

    /**
     * id, nick and head are filled from a successful registration response and then saved to
     * preferences.
     */
    String id;
    String nick;
    private String head;

    /**
     * The title extra must be exactly one of the two mode titles compared in getIntentData for the
     * screen to pick a mode.
     */
    public static void startActivity(Context context, boolean isVisitorLogin, String title) {
        mcontext = context;
        context.startActivity(new Intent(context, RegisterActivity.class)
                .putExtra("isVisitorLogin", isVisitorLogin)
                .putExtra("title", title));
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    /**
     * getIntentData must run first, because initEvent decides from type whether to watch the
     * confirm-password field.
     */
    @Override
    protected void initPageView() {
        getIntentData();
        initEvent();
        initListener();
    }

    /**
     * 获取传入的数据
     */
    private void getIntentData() {
        if (getIntent() != null) {
            isVisitorLogin = getIntent().getBooleanExtra("isVisitorLogin", false);
            setCustomTitle(getIntent().getStringExtra("title"));

            // The title string selects the mode: registration hides the confirm-password row,
            // reset shows it, and any other title leaves type at 0.
            if ("注册".equals(getIntent().getStringExtra("title"))) {
                register.setText("注册");
                title = "注册";
                message = "正在注册中，请稍后。。。";
                type = 1;
                rlAgainPsw.setVisibility(View.GONE);
            } else if ("忘记密码".equals(getIntent().getStringExtra("title"))) {
                register.setText("确定");
                title = "重置密码";
                message = "正在重置中，请稍后。。。";
                type = 2;
                rlAgainPsw.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 事件
     */
    private void initEvent() {
        mContext = this;
        // The button starts disabled and looking pressed until the account field holds more than
        // 10 characters.
        butGetCode.setPressed(true);// 获取验证码按钮初始不可选
        butGetCode.setEnabled(false);

        observerTextChangedListener(et_psw, cbPswImg);// 监听输入密码控件
        if (type == 2) {
            observerTextChangedListener(etAgainPsw, cbAgainPswImg);// 监听确认密码控件
        }
        // The phone and code fields get clear buttons, so their icons act on click rather than as
        // visibility checkboxes.
        observerTextChangedListener(et_account, phoneImg);
        observerTextChangedListener(etVerificationCode, ivCodeClear);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // 获取验证码
        if (butGetCode != null) {
            butGetCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The countdown starts before the request is sent, whether or not the code
                    // request later succeeds.
                    if (CheckNetworkState()) {
                        Timing();// 倒计时
                        getCode(et_account.getText().toString());
                    }
                }
            });
        }

        // 点击touch用户协议,显示用户协议界面
        if (tvAgreement != null) {
            tvAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebActivity.startActivity(mContext, "xieyi");
                }
            });
        }

        // 注册
        if (register != null) {
            register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // registerPhone runs whatever the submit button's colour, so the grey state
                    // from registerChangeGrey is only a visual hint; the real checks are in
                    // registerJudgment.
                    if (CheckNetworkState()) {
                        registerPhone();
                    }
                }
            });
        }
    }

    /**
     * 监听文本变化
     *
     * @param etText 监听文本控件
     * @param img    清空或密码可见图标
     */
    private void observerTextChangedListener(final EditText etText, final View img) {
        // Every edit recolours the submit button; only the account field also toggles the code
        // button.
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registerChangeGrey();
                if (etText.getId() == R.id.account_registered) {
                    // More than 10 characters enables the button, so an 11-digit number enables it
                    // and deleting one digit disables it again.
                    if (et_account.getText().toString().length() > 10) {
                        butGetCode.setPressed(false);// 获取验证码按钮可选
                        butGetCode.setEnabled(true);
                    } else {
                        butGetCode.setPressed(true);
                        butGetCode.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (img != null) {
                    // The companion icon is visible only while the field has text.
                    if (s.length() != 0) {
                        img.setVisibility(View.VISIBLE);
                    } else {
                        img.setVisibility(View.GONE);
                    }
                }
            }
        });
        if (img != null) {
            // Only the phone and code fields use their icon as a clear button; for the password
            // fields the icon is cast to CheckBox to toggle visibility, so there it must be a
            // CheckBox.
            if (etText.getId() == R.id.account_registered || etText.getId() == R.id.etVerificationCode) {
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etText.setText(null);
                    }
                });
            } else {
                showTransformation((CheckBox) img, etText);
            }
        }
        // Losing focus always hides the icon; gaining focus shows it only if the field has text,
        // matching afterTextChanged.
        etText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (img != null) {
                    if (hasFocus) {
                        if (etText.getText().toString().length() != 0) {
                            img.setVisibility(View.VISIBLE);
                        } else {
                            img.setVisibility(View.GONE);
                        }
                    } else {
                        img.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 注册信息改变
     */
    private void registerChangeGrey() {
        // Only lengths are checked here; content rules come later in matcherPsw.
        String account = et_account.getText().toString();
        String psw = et_psw.getText().toString();
        // The confirm field is read in both modes but only counts in reset mode.
        String pswAgain = etAgainPsw.getText().toString().trim();
        String Code = etVerificationCode.getText().toString();
        if (type == 1) {
            // For example 11 phone characters, a 6-character password and a 6-character code turn
            // the button red; removing any one character turns it grey.
            if (account.length() >= 11 && psw.length() >= 6
                    && Code.length() >= 6) {
                register.setBackgroundResource(R.drawable.button_bac_red);
            } else {
                register.setBackgroundResource(R.drawable.button_bac_gray);
            }
        } else if (type == 2) {
            if (account.length() >= 11 && psw.length() >= 6 &&
                    pswAgain.length() >= 6 && Code.length() >= 6) {
                register.setBackgroundResource(R.drawable.button_bac_red);
            } else {
                register.setBackgroundResource(R.drawable.button_bac_gray);
            }
        }
    }

    /**
     * 设置密码是否可见
     *
     * @param checkBox  是否可见框
     * @param editText  EditText编辑框
     */
    private void showTransformation(CheckBox checkBox, final EditText editText) {
        // Checked shows the text in clear and unchecked masks it; in both cases the cursor is
        // moved back to the end of the text.
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        editText.setSelection(editText.getText().toString().length());
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
            });
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.btn_go_back)
    void Return(View view) {
        // Setting second below zero makes the countdown loop stop after its current one-second
        // sleep, after which the thread posts SECOND_END; clearing thread only drops the
        // reference.
        second = -1;
        thread = null;
        finish();
    }

    /**
     * 注册
     */
    private void registerPhone() {
        // The listener given to OnLoginProgress hides and reshows the progress and resends the
        // request for the current mode without re-validating, using the fields as they stand,
        // including the password that is already hashed.
        onLoginProgress = new OnLoginProgress(this, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onLoginProgress.showProgressing(false);
                onLoginProgress.showProgressing(true);
                if (type == 2) {
                    backPassword();
                } else {
                    requestUsernameAndPassword();
                }
            }
        });
        // Spaces are removed so a number typed in groups, such as 3, 4 and 4 digits, still reaches
        // 11 characters.
        username = et_account.getText().toString().replaceAll(" ", "");
        password = et_psw.getText().toString().trim();
        VerificationCode = etVerificationCode.getText().toString().trim();
        if (type == 2) {
            pswAgain = etAgainPsw.getText().toString().trim();
        }
        registerJudgment();
    }

    /**
     * 注册条件判断
     */

    private void registerJudgment() {
        // Checks stop at the first failure with a toast, in the order phone number, password,
        // code; the progress dialog appears and a request is sent only when all pass.
        if (username.equals("")) {
            ToastUtils.showToast(mContext, "手机号不能为空", 800);
            return;
        } else if (username.length() != 11) {
            ToastUtils.showToast(mContext, "请输入正确的手机号", 800);
            return;
        } else {
            // A length of 11 is not enough; Utils.isMobileNO must also accept the number.
            if (!Utils.isMobileNO(username)) {
                ToastUtils.showToast(mContext, "请输入正确的手机号", 800);
                return;
            }
        }
        if (type == 2) {
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(pswAgain)) {
                ToastUtils.showToast(mContext, "密码不能为空", 800);
                return;
            } else {
                // The two entries are compared before the format check, so a mismatch is reported
                // even if both are malformed.
                if (password.equals(pswAgain)) {
                    if (!matcherPsw()) {
                        return;
                    }
                } else {
                    ToastUtils.showToast(mContext, "密码不一致，请重新输入", 800);
                    return;
                }
            }
        } else if (type == 1) {
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(mContext, "密码不能为空", 800);
                return;
            } else {
                if (!matcherPsw()) {
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(VerificationCode)) {
            ToastUtils.showToast(mContext, "请输入验证码", 800);
            return;
        } else if (VerificationCode.length() < 6) {
            ToastUtils.showToast(mContext, "请输入正确的验证码", 800);
            return;
        } else {
            // Hashing happens here, after every check, so matcherPsw always sees the plain
            // password.
            password = getMD5String(password);
            onLoginProgress.showProgressing(true);
            if (type == 1) {
                requestUsernameAndPassword();
            } else if (type == 2) {
                backPassword();
            }
        }
    }

    /**
     * 校验密码格式，不符合时提示
     *
     * @return 密码格式是否符合要求
     */
    private boolean matcherPsw() {
        // Each pattern is searched with find, so one letter and one digit anywhere are enough.
        final String regex = "[a-zA-Z]";
        final String regexs = "[0-9]";
        // The rules are tried in the order letter, digit, minimum length, maximum length, and only
        // the first failure is shown; for example abcdef fails the digit rule, and abc12 passes
        // both character rules but fails the 6-character minimum.
        if (!Pattern.compile(regex).matcher(password).find()) {
            ToastUtils.showToast(mContext, "密码中必须包含字母", 800);
        } else if (!Pattern.compile(regexs).matcher(password).find()) {
            ToastUtils.showToast(mContext, "密码中必须包含数字", 800);
        } else if (password.length() < 6) {
            ToastUtils.showToast(mContext, "密码长度必须大于等于6", 800);
        } else if (password.length() > 20) {
            ToastUtils.showToast(mContext, "密码长度必须小于等于20", 800);
        } else {
            return true;
        }
        return false;
    }


    /**
     * 获取加密的密码
     *
     * @param password 密码
     * @return 加密的密码
     */
    private String getMD5String(String password) {
        // Null stays null; any other input goes through MD5Utils.compute.
        return password != null ? MD5Utils.compute(password) : null;
    }

    protected CircleProgressDialog mCircleProgressDialog = null;
    /**
     * Message code 0 shows a new circular progress dialog, 1 dismisses and clears it, and any
     * other code is passed to handleMsg.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mCircleProgressDialog = new CircleProgressDialog(RegisterActivity.this);
                    mCircleProgressDialog.show();

                    break;
                case 1:
                    if (mCircleProgressDialog != null) {
                        mCircleProgressDialog.dismiss();
                        mCircleProgressDialog = null;
                    }

                    break;
                default:
                    handleMsg(msg);
                    break;
            }
        }
    };

    @Override
    protected void sendEmptyMessageDelayed(int type) {
        // Posts the given code to mHandler after 3000 ms, so 0 or 1 shows or hides the dialog
        // after that delay.
        mHandler.sendEmptyMessageDelayed(type, 3000);
    }


    /**
     * 注册
     */
    private void requestUsernameAndPassword() {
        // Registration needs the sessionId from a successful code request.
        if (sessionId == null) {
            onLoginProgress.showProgressing(false);
            onLoginProgress.showErrorMessage("请先去获取验证码");
        } else {
            LoginApi loginApi = RestAdapterUtils.getRestAPI("http://api.live-edu.example:9002/api/userinfo/user", LoginApi.class, this);
            // The password argument is the MD5 hash; the constant 1 and MyApplication.JPID are
            // sent with every registration.
            loginApi.registerUser(username, password, VerificationCode, sessionId, "1", MyApplication.JPID,
                    new Callback<RegisterBean>() {

                        @Override
                        public void success(RegisterBean registerBean, Response response) {

                            // The progress dialog is hidden before the status is read, whatever
                            // the outcome.
                            onLoginProgress.showProgressing(false);
                            if ((registerBean != null) && (registerBean.getStatus() != null)) {
                                // Status strings are compared exactly: 200 is success, 110 to 150
                                // map to messages, and any other status only hides the progress
                                // dialog.
                                if ("200".equals(registerBean.getStatus())) {
                                    LogUtils.LOGD("LP, 注册成功 = " + registerBean.toString());

                                    // A success without data shows nothing further and leaves the
                                    // screen open.
                                    if (registerBean.getData() != null) {
                                        if (registerBean.getData().getId() != null) {
                                            id = registerBean.getData().getId();
                                        }

                                        if (registerBean.getData().getNick() != null) {
                                            nick = registerBean.getData().getNick();
                                        }

                                        if (registerBean.getData().getFacepath() != null) {
                                            head = registerBean.getData().getFacepath();
                                        }

                                        // This local type is the account type from the response
                                        // and, inside the Runnable below, shadows the page-mode
                                        // field type; it is what is stored as personalLogin.
                                        final int type = registerBean.getData().getType();

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(mContext, "注册成功", 1000);
                                                PreferenceUtils.setPrefString(mContext, "UserId", id);
                                                PreferenceUtils.setPrefString(mContext, "newId", nick);
                                                PreferenceUtils.setPrefInt(mContext, "personalLogin", type);
                                                PreferenceUtils.setPrefString(mContext, "phone", username);
                                                // What is saved is the hashed password, since
                                                // password was replaced before the request.
                                                PreferenceUtils.setPrefString(mContext, "password", password);
                                                PreferenceUtils.setPrefString(mContext, "KEY_USERHEADINFO", head);
                                                PreferenceUtils.setPrefBoolean(mContext, "1", true);
                                                if (!isVisitorLogin) {
                                                    MainActivity.startActivity(mContext);
                                                }
                                                // Three login callbacks are raised, then both the
                                                // screen that started this one and this screen are
                                                // finished.
                                                MessageTranslated.getInstance().doOnTouristLoginSuccessCallback();
                                                MessageTranslated.getInstance().doMineLoginCallback();
                                                MessageTranslated.getInstance().doFollowLoginCallback();

                                                ((Activity) mcontext).finish();
                                                finish();
                                            }
                                        });
                                    }

                                } else if ("110".equals(registerBean.getStatus())) {
                                    onLoginProgress.showErrorMessage("注册异常");
                                } else if ("120".equals(registerBean.getStatus())) {
                                    onLoginProgress.showErrorMessage("验证码失效");
                                } else if ("130".equals(registerBean.getStatus())) {
                                    onLoginProgress.showErrorMessage("验证码错误");
                                } else if ("140".equals(registerBean.getStatus())) {
                                    onLoginProgress.showErrorMessage("用户名已存在");
                                } else if ("150".equals(registerBean.getStatus())) {
                                    onLoginProgress.showErrorMessage("参数有空值");
                                }
                            } else {
                                // A missing body or status clears the phone and password fields,
                                // so the user must type them again.
                                onLoginProgress.showErrorMessage("注册出错了");
                                et_account.setText(null);
                                et_psw.setText(null);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            onLoginProgress.showProgressing(false);
                            // With no network the message asks the user to check the settings;
                            // otherwise it reports a general failure.
                            onLoginProgress.showErrorMessage(NetworkUtils.isNetworkAvaliable(mContext) ? "注册失败" : "网络不给力，请检查网络设置");
                        }
                    });
        }
    }

    /**
     * 忘记密码
     */
    private void backPassword() {
        // Reset, like registration, is blocked until a code request has stored a sessionId.
        if (sessionId == null) {
            onLoginProgress.showProgressing(false);
            onLoginProgress.showErrorMessage("请先去获取验证码");
        } else {
            LoginApi loginApi = RestAdapterUtils.getRestAPI("http://api.live-edu.example:9002/api/userinfo/user", LoginApi.class, this);
            // Argument order differs from registerUser: here sessionId comes before the
            // verification code.
            loginApi.getForgetPassword(username, password, sessionId, VerificationCode,
                    new Callback<ForgetPasswordBean>() {

                        @Override
                        public void success(ForgetPasswordBean mForgetPasswordBean, Response response) {
                            onLoginProgress.showProgressing(false);
                            // A missing body or status only hides the progress dialog, and an
                            // unlisted status does the same.
                            if ((mForgetPasswordBean != null) && (mForgetPasswordBean.getStatus() != null)) {
                                // On success the hashed password is saved, the login screen is
                                // opened and this screen finishes; unlike registration, the screen
                                // that opened this one is not finished.
                                if ("200".equals(mForgetPasswordBean.getStatus())) {
                                    LogUtils.LOGD("LP, 修改密码成功 = " + mForgetPasswordBean.toString());
                                    ToastUtils.showToast(mContext, "重置密码成功", 1000);
                                    PreferenceUtils.setPrefString(mContext, "password", password);
                                    LoginActivity.startActivity(mContext);
                                    RegisterActivity.this.finish();

                                } else if ("110".equals(mForgetPasswordBean.getStatus())) {
                                    onLoginProgress.showErrorMessage("重置密码异常");
                                } else if ("120".equals(mForgetPasswordBean.getStatus())) {
                                    onLoginProgress.showErrorMessage("验证码失效");
                                } else if ("130".equals(mForgetPasswordBean.getStatus())) {
                                    onLoginProgress.showErrorMessage("验证码错误");
                                } else if ("140".equals(mForgetPasswordBean.getStatus())) {
                                    onLoginProgress.showErrorMessage("用户不存在");
                                }
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            onLoginProgress.showProgressing(false);
                            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                                ToastUtils.showToast(mContext, "网络不给力，请检查网络设置", 1000);
                            } else {
                                ToastUtils.showToast(mContext, "重置密码失败", 500);
                            }
                            logger.e("RetrofitError" + error);
                        }
                    });
        }
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    private void getCode(String phone) {
        // Code requests use a separate endpoint from register and reset.
        LoginApi loginApi = RestAdapterUtils.getRestAPI("http://api.live-edu.example:9002/api/userinfo/message", LoginApi.class, mContext, false);
        loginApi.getUserCode(phone, new Callback<CodeBean>() {

            @Override
            public void success(CodeBean codeBean, Response response) {
                // Only status 200 stores a sessionId, read through getData without a null check,
                // so a 200 body must include data.
                if ((codeBean != null) && (codeBean.getStatus() != null) && "200".equals(codeBean.getStatus())) {
                    LogUtils.LOGD("lp, 获取验证码(成功):" + codeBean.toString());
                    sessionId = codeBean.getData().getSessionId();
                    System.out.println("sessionId" + sessionId);
                    ToastUtils.showToast(mContext, "获取短信验证码成功", 500);

                } else if ((codeBean != null) && (codeBean.getStatus() != null) && "110".equals(codeBean.getStatus())) {
                    ToastUtils.showToast(mContext, "获取短信验证码异常", 1000);
                } else if ((codeBean != null) && (codeBean.getStatus() != null) && "120".equals(codeBean.getStatus())) {
                    ToastUtils.showToast(mContext, "发送失败", 1000);
                } else if ((codeBean != null) && (codeBean.getStatus() != null) && "130".equals(codeBean.getStatus())) {
                    ToastUtils.showToast(mContext, "设置有效时间失败", 1000);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.LOGD("lp, 获取验证码(失败):" + error.toString());
                if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                    ToastUtils.showToast(mContext, "网络不给力，请检查网络设置", 1000);
                } else {
                    ToastUtils.showToast(mContext, "获取短信验证码失败", 500);
                }
            }
        });
    }

    /**
     * 获取验证码倒计时
     */

    Thread thread;
    private final int SECOND_END = 0;
    private final int SECOND_START = 1;
    private int second = 0;

    public void Timing() {
        // The worker sets second to 60 and posts SECOND_START before each one-second sleep,
        // decrementing afterwards; the handler reads second when it runs, so the label goes 60s,
        // 59s and so on down to 1s, and SECOND_END follows after the 60th sleep.
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                second = 60;
                while (second > 0) {
                    secondHandler.obtainMessage(SECOND_START).sendToTarget();// 向UI线程发送消息开始计时
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    second--;
                }
                secondHandler.obtainMessage(SECOND_END).sendToTarget();// 向UI线程发送消息结束计时
            }
        });
        thread.start();
    }

    /**
     * Created on the thread that builds the activity, so it updates the button there; SECOND_START
     * keeps the button disabled with the remaining seconds and SECOND_END restores the original
     * label and enables it. Its codes 0 and 1 go only to this handler, so they never reach
     * mHandler's dialog codes.
     */
    private Handler secondHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SECOND_START:
                    if (butGetCode != null) {
                        butGetCode.setEnabled(false);
                        butGetCode.setPressed(true);
                        String text = second + "s后重发";
                        butGetCode.setText(text);

                    }
                    break;
                case SECOND_END:
                    if (butGetCode != null) {
                        butGetCode.setEnabled(true);
                        butGetCode.setPressed(false);
                        butGetCode.setText("获取验证码");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing mContext drops this screen's reference to itself once it is destroyed.
        mContext = null;
    }
}
