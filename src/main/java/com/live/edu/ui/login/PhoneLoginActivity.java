/*
 * Phone-number and password login screen. As the user types, the phone field is regrouped into
 * 3-4-4 blocks separated by spaces, and every edit to either field recolours the login button
 * through loginBtnChange. Tapping login runs dologin, which strips the spaces, validates both
 * fields, shows a progress dialog and calls Login with the MD5 of the password. Login sends a
 * Retrofit request; on status "200" with data it saves the user in preferences and opens
 * MainActivity. The phones and password fields are shared by dologin, the dialog's retry listener
 * and Login. The isLoginOut extra decides what the back key does.
 */
package com.live.edu.ui.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.MainActivity;
import com.live.edu.MyApplication;
import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.model.UserToPhoneLogin;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.LoginApi;
import com.live.edu.utils.ActivityManagerTool;
import com.live.edu.utils.LogUtils;
import com.live.edu.utils.MD5Utils;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.OnLoginProgress;
import com.live.edu.utils.PreferenceUtils;
import com.live.edu.utils.Utils;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 手机登录页面
 */
public class PhoneLoginActivity extends BaseActivity {
    /**
     * Prefix for debug log lines written by this screen.
     */
    final String TAG = "PhoneLoginActivity ||  ";
    /**
     * These fields are filled by PhoneLoginActivity$$ViewBinder and set to null again in its
     * unbind; several listeners below check for null before using them.
     */
    @Bind(R.id.account_phone)
    EditText phoneEd;
    @Bind(R.id.login_psw)
    EditText passwordEd;
    @Bind(R.id.login_a)
    Button loginBtn;
    @Bind(R.id.poor_login_img)
    ImageView clearImg;
    @Bind(R.id.CB_Psw_Img)
    CheckBox cbPswImg;
    @Bind(R.id.toolbar_title)
    TextView mTitle;

    /**
     * Starts the screen with no extras, so isLoginOut reads false when it is opened this way.
     */
    public static void startActivity(Context activity){
        activity.startActivity(new Intent(activity,PhoneLoginActivity.class));
    }

    /**
     * Context used for preference writes and for launching other screens; it is set to null in
     * onDestroy.
     */
    Activity mContext = this;
    /**
     * A new instance is created on every dologin call, and Login's callbacks use whichever
     * instance is current when they run.
     */
    private OnLoginProgress onLoginProgress = null;
    /**
     * Login type sent with every request; inside the success callback a local variable of the same
     * name shadows it.
     */
    private String type = "1";
    /**
     * Read from the launching intent in initPageView; dofinish uses it to choose the back-key
     * behaviour.
     */
    private boolean isLoginOut;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected int setStatusBarTintResource() {
        return R.color.white;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("登录");
        // A missing extra defaults to false.
        isLoginOut = getIntent().getBooleanExtra("isLoginOut", false);
        initEvent();
        // Sets the button's initial colour from whatever the fields hold when the page opens.
        loginBtnChange();
    }

    private void initEvent() {
        TextChangedListener();
    }

    /**
     * Only login_a and login_forgot_password have cases; clicks from any other bound id match no
     * case and do nothing.
     */
    @OnClick({R.id.login_forgot_password, R.id.registered_yx_layout, R.id.login_a})
    void clickColletion(View view) {
        if (view != null) {
            switch (view.getId()) {
                //登录按钮
                case R.id.login_a:
                    dologin();
                    break;

                //忘记密码
                case R.id.login_forgot_password:
                    ForgetPasswordActivity.startActivity(mContext);
                    break;
            }
        }
    }


    /* 点击”登录“按钮*/
    private void dologin() {
        //初始化 progress界面
        onLoginProgress = new OnLoginProgress(this, "登录", "正在登陆中，请稍后。。。", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog button shows the progress again and resends using the phones and
                // password fields, which hold the values last read by dologin.
                onLoginProgress.showProgressing(false);
                onLoginProgress.showProgressing(true);
                Login(phones, MD5Utils.getMD5String(password));
            }
        });
        // Strips the spaces added by the 3-4-4 formatting, so "123 4567 8901" becomes
        // "12345678901" with 11 characters.
        phones = phoneEd.getText().toString().replaceAll(" ", "");
        // The password is not trimmed, so leading or trailing spaces count toward its length.
        password = passwordEd.getText().toString();
        LogUtils.LOGD(TAG + "账号 = " + phones);
        // Each failed check writes its message onto the login button and greys it, instead of
        // opening a dialog.
        if (phones.equals("")) {
            if (loginBtn != null) {
                loginBtn.setText("请输入手机号");
                setErrorBackground(loginBtn);
            }
        } else if (phones.length() == 11 && Utils.isMobileNO(phones)) {
            if (password.equals("")) {
                if (loginBtn != null) {
                    loginBtn.setText("请输入密码");
                    setErrorBackground(loginBtn);
                }
            } else if (password.length() < 6) {
                if (loginBtn != null) {
                    loginBtn.setText("密码不正确,请重新输入");
                    setErrorBackground(loginBtn);
                }
            } else {
                if (!TextUtils.isEmpty(phones) && Utils.isMobileNO(phones) && !"".equals(password) && password.length() >= 6) {
                    if (loginBtn != null) {
                        loginBtn.setText("登录");
                        setLoginBackground(loginBtn);
                    }

                    //联网调用接口登录
                    onLoginProgress.showProgressing(true);
                    // Only the MD5 hash is sent; Login later stores this same hash under
                    // "password".
                    Login(phones, MD5Utils.getMD5String(password));
                }
            }
        } else {
            if (loginBtn != null) {
                loginBtn.setText("请输入正确的手机号");
                setErrorBackground(loginBtn);
            }
        }
    }


    /**
     * 登录关联的手机号码
     */
    String phones;

    /**
     * 登录关联的登录密码
     */
    String password;

    /**
     * View.setBackground needs API 16 or higher; the TargetApi annotation only tells lint that
     * this call is expected.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setErrorBackground(Button loginBtn) {
        loginBtn.setBackground(getResources().getDrawable(R.drawable.button_bac_gray));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setLoginBackground(Button loginBtn) {
        loginBtn.setBackground(getResources().getDrawable(R.drawable.button_bac_red));
    }

    @OnClick(R.id.btn_go_back)
    void Back(View view) {
        this.finish();
    }

    private void TextChangedListener() {
        //注意监听手机号码，并且格式化手机号码为3-4-4形式

        //监听手机号码
        if (phoneEd != null) {
            // Watches the phone field to drive the clear icon, the 3-4-4 spacing and the button
            // colour.
            phoneEd.addTextChangedListener(new TextWatcher() {

                // The clear icon shows whenever the phone field holds any text.
                public void afterTextChanged(Editable s) {
                    //显示x
                    if (s.length() != 0) {
                        clearImg.setVisibility(View.VISIBLE);
                    } else {
                        clearImg.setVisibility(View.GONE);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // A space is placed at index 3 and index 8. When the length reaches 4, a space in
                // the 4th position means the user deleted back to the gap, so the space is
                // dropped; a digit there gets a space inserted before it. Typing "1234" becomes
                // "123 4", and deleting "123 4" down to "123 " gives "123". At length 9, "123
                // 45678" becomes "123 4567 8". The setText call re-enters this watcher at a length
                // other than 4 or 9, so the re-entry leaves the text alone. Pasted text of other
                // lengths is not regrouped.
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String contents = s.toString();
                    int length = contents.length();
                    if (length == 4) {
                        if (contents.substring(3).equals(new String(" "))) {//-1为空格
                            contents = contents.substring(0, 3);
                            phoneEd.setText(contents);
                            // setText moves the cursor, so it is put back at the end.
                            phoneEd.setSelection(contents.length());
                        } else {
                            contents = contents.substring(0, 3) + " " + contents.substring(3);
                            phoneEd.setText(contents);
                            phoneEd.setSelection(contents.length());
                        }
                    } else if (length == 9) {
                        if (contents.substring(8).equals(new String(" "))) {//-1为空格
                            contents = contents.substring(0, 8);
                            phoneEd.setText(contents);
                            phoneEd.setSelection(contents.length());
                        } else {
                            contents = contents.substring(0, 8) + " " + contents.substring(8);
                            phoneEd.setText(contents);
                            phoneEd.setSelection(contents.length());
                        }
                    }
                    // Runs after any regrouping, so it sees the spaced text that the 13-character
                    // rule in loginBtnChange expects.
                    loginBtnChange();
                }
            });
            //光标发生改变是  监听
            phoneEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The clear icon is visible only while the field has focus and is not empty.
                    if (hasFocus) {
                        if (phoneEd.getText().toString().length() != 0) {
                            clearImg.setVisibility(View.VISIBLE);
                        } else {
                            clearImg.setVisibility(View.GONE);
                        }
                    } else {
                        clearImg.setVisibility(View.GONE);
                    }
                }
            });
        }

        //点击关闭图片   清除内容
        if (clearImg != null) {
            clearImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires the watcher, which hides the icon and greys the
                    // button.
                    phoneEd.setText(null);
                }
            });
        }

        //监听密码
        if (passwordEd != null) {
            passwordEd.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    // The show-password checkbox appears only while the password field has text.
                    if (cbPswImg != null) {
                        if (s.length() != 0) {
                            cbPswImg.setVisibility(View.VISIBLE);
                        } else {
                            cbPswImg.setVisibility(View.GONE);
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every password edit re-evaluates the button colour.
                    loginBtnChange();
                }
            });

            //光标发生改变是  监听
            passwordEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (passwordEd.getText().toString().length() != 0) {
                            cbPswImg.setVisibility(View.VISIBLE);
                        } else {
                            cbPswImg.setVisibility(View.GONE);
                        }
                    } else {
                        cbPswImg.setVisibility(View.GONE);
                    }

                }
            });

            if (cbPswImg != null) {
                //密码：BUTTON为CHECKBOX 的情况
                cbPswImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    // Checked shows the password as plain text and unchecked masks it again;
                    // either way the cursor is placed back at the end.
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // 根据CheckBox的状态显示或隐藏密码
                        if (isChecked) {
                            passwordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            passwordEd.setSelection(passwordEd.getText().toString().length());
                        } else {
                            passwordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            passwordEd.setSelection(passwordEd.getText().toString().length());
                        }
                    }
                });
            }
        }
    }

    /**
     * 登录按钮随文本改变变换
     */
    private void loginBtnChange() {
        // Reads the raw field text, spaces included. "123 4567 8901" has 13 characters and can
        // turn the button red, while "123 4567 890" has 12 and stays grey.
        String phoneText = phoneEd.getText().toString();
        String passwordText = passwordEd.getText().toString();

        //11位手机号码加上2个空格为13位
        if (phoneText.length() >= 13 && passwordText.length() >= 6) {
            // The text is reset to "登录" because dologin may have left an error message on the
            // button; the grey branch keeps whatever text is already there.
            loginBtn.setText("登录");
            loginBtn.setBackgroundResource(R.drawable.button_bac_red);
        } else {
            loginBtn.setBackgroundResource(R.drawable.button_bac_gray);
        }
    }


    /**
     * 登录接口方法
     */
    private void Login(final String phones, final String password) {
        // A new LoginApi is built on every login attempt.
        LoginApi loginApi = RestAdapterUtils.getRestAPI("http://api.login-service.example:9002/api/userinfo/user", LoginApi.class, this);
        // Sends the space-free phone, the MD5 password, the type field ("1") and
        // MyApplication.JPID.
        loginApi.userPhoneLogin(phones, password, type, MyApplication.JPID, new retrofit.Callback<UserToPhoneLogin>() {
            @Override
            public void success(final UserToPhoneLogin userToPhoneLogin, Response response) {
                onLoginProgress.showProgressing(false);
                // The status is compared as a string. "200" counts as success, and "110", "120",
                // "130" and "140" each map to their own message. Any other status, or a null body,
                // only closes the progress and shows nothing.
                if (userToPhoneLogin != null && userToPhoneLogin.getStatus() != null && "200".equals(userToPhoneLogin.getStatus())) {
                    /* 登陆成功 */
                    LogUtils.LOGD("LP, 登录成功 = " + userToPhoneLogin.toString());
                    logger.e("登录成功");
                    dismissCircleProgressDialog();
                    // A "200" status without data is treated as a failure: the password is cleared
                    // and an error message is shown.
                    if (userToPhoneLogin.getData() == null) {
                        passwordEd.setText(null);
                        onLoginProgress.showErrorMessage("登录信息为空");
                    } else {
                        onLoginProgress.showProgressing(false);
                        final String id = userToPhoneLogin.getData().getId();
                        final String nick = userToPhoneLogin.getData().getNick();
                        // This is the account type from the response, not the request type; it is
                        // saved under "personalLogin".
                        final int type = userToPhoneLogin.getData().getType();
                        // All preferences are written before MainActivity starts, so the next
                        // screen finds the user id, nickname, phone and user info already saved.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PreferenceUtils.setPrefString(mContext, "UserId", id);
                                PreferenceUtils.setPrefString(mContext, "newId", nick);
                                PreferenceUtils.setPrefString(mContext, "phone", phones);
                                // The stored value is the MD5 hash passed into Login, not the
                                // typed password.
                                PreferenceUtils.setPrefString(mContext, "password", password);
                                PreferenceUtils.setPrefInt(mContext, "personalLogin", type);
                                PreferenceUtils.setPrefObject(mContext, "userinfo", userToPhoneLogin);
                                PreferenceUtils.setPrefBoolean(mContext, "1", true);

                                MainActivity.startActivity(mContext);
                                // Finishing the login screen means pressing back in MainActivity
                                // does not return here.
                                PhoneLoginActivity.this.finish();

                            }
                        });
                    }
                } else if (userToPhoneLogin != null && userToPhoneLogin.getStatus() != null && "110".equals(userToPhoneLogin.getStatus())) {
                    onLoginProgress.showErrorMessage("登录异常");
                    passwordEd.setText(null);
                } else if (userToPhoneLogin != null && userToPhoneLogin.getStatus() != null && "120".equals(userToPhoneLogin.getStatus())) {
                    onLoginProgress.showErrorMessage("登录参数有空值");
                    passwordEd.setText(null);
                } else if (userToPhoneLogin != null && userToPhoneLogin.getStatus() != null && "130".equals(userToPhoneLogin.getStatus())) {
                    onLoginProgress.showErrorMessage("密码错误");
                    passwordEd.setText(null);
                } else if (userToPhoneLogin != null && userToPhoneLogin.getStatus() != null && "140".equals(userToPhoneLogin.getStatus())) {
                    onLoginProgress.showErrorMessage("用户不存在");
                    passwordEd.setText(null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.LOGD("LP, 登录失败 = " + error.toString());
                // On a request failure the password is cleared and the message depends on
                // connectivity: a generic login-failed text when the network is available,
                // otherwise a prompt to check the network settings.
                passwordEd.setText(null);
                onLoginProgress.showProgressing(false);
                onLoginProgress.showErrorMessage(NetworkUtils.isNetworkAvaliable(mContext) ? "登录失败" : "网络不给力，请检查网络设置");
                logger.e("登录失败");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press is consumed and handled by dofinish; every other key goes to the base
        // class.
        boolean bRet = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dofinish();
            bRet = true;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }

        return bRet;
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void dofinish() {
        // When the screen was opened after a logout, back starts MainActivity and finishes every
        // tracked activity that is not a MainActivity, including this one. Otherwise it simply
        // closes the screen.
        if (isLoginOut) {
            startActivity(new Intent(PhoneLoginActivity.this, MainActivity.class));
            ActivityManagerTool activityManager = ActivityManagerTool.getActivityManager();
            List<Activity> activities = activityManager.getActivities();
            for (Activity activity : activities) {
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
            }
        } else {
            PhoneLoginActivity.this.finish();
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the activity reference held in mContext.
        mContext = null;
    }
}
