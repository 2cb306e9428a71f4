/*
 * Lets a user reset a forgotten password by phone: request an SMS code, type the new password
 * twice, enter the code and submit. Field binding and click routing to clickColletion come from
 * the ButterKnife annotations. initPageView installs text and focus watchers that grey or enable
 * the get-code and next-step buttons and toggle the clear and show-password icons. Requesting a
 * code starts a 60-second countdown thread feeding secondHandler and calls getCode, whose success
 * stores sessionId. check validates the inputs, hashes the password and calls backPassword, which
 * needs that sessionId and opens LoginActivity on status 200.
 */
package com.live.edu.ui.login;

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

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.model.CodeBean;
import com.live.edu.model.ForgetPasswordBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.LoginApi;
import com.live.edu.utils.LogUtils;
import com.live.edu.utils.MD5Utils;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.OnLoginProgress;
import com.live.edu.utils.Utils;
import com.third.party.library.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgetPasswordActivity extends BaseActivity {
    /**
     * Lets anonymous callbacks pass the activity as context; onDestroy sets it to null.
     */
    private ForgetPasswordActivity mContext = this;
    @Bind(R.id.account_forget) EditText etPhone;//手机号码
    @Bind(R.id.poor_forget_img) ImageView phoneImg;//清除手机号码
    @Bind(R.id.et_new_password) EditText etPassword;//新密码框
    @Bind(R.id.CB_Psw_Img) CheckBox cbPswImg;//密码显示隐藏
    @Bind(R.id.et_new_again_password) EditText etAgainPassword;//再次输入密码框
    @Bind(R.id.CB_Psw_Again_Img) CheckBox cbAgainPswImg;//密码显示隐藏2
    @Bind(R.id.etVerificationCode) EditText etVerificationCode;//验证码框
    @Bind(R.id.btnGetVerificationCode) Button butGetCode;//获取验证码按钮

    @Bind(R.id.forget_next_step) Button forgetNext;//下一步按钮
    @Bind(R.id.btn_go_back) ImageView goBack;//返回

    private String mPhone;//手机号码
    private String mPassword;//新密码
    private String mAgainPassword;//再次输入密码
    private String mCheckCode;
    /**
     * Filled by getCode's success callback; backPassword will not send the reset while it is null,
     * so a code must be requested on this screen first.
     */
    private String sessionId;

    Thread thread;

    // 更新验证码显示
    private final int SECOND_END = 0;
    /**
     * what-values for secondHandler: SECOND_START repaints the countdown text, SECOND_END restores
     * the button.
     */
    private final int SECOND_START = 1;
    /**
     * Seconds left, decremented by the timing thread and read by secondHandler on the main thread;
     * the back button sets it to -1 so the loop's second>0 test ends the count.
     */
    private int second = 0;
    /**
     * Built without a Looper argument, so it uses the looper of the thread constructing the
     * activity, and the button updates run there rather than on the timing thread.
     */
    private Handler secondHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SECOND_END:
                    // butGetCode may already be null after unbind when a queued message arrives,
                    // hence the checks in both cases.
                    if (butGetCode!=null){
                        butGetCode.setEnabled(true);
                        butGetCode.setPressed(false);
                        butGetCode.setText("获取验证码");
                    }
                    break;
                case SECOND_START:
                    if (butGetCode!=null){
                        butGetCode.setEnabled(false);
                        butGetCode.setPressed(true);
                        // Uses second as read when the message is handled, e.g. 60 on the first
                        // tick, then 59 a second later.
                        String str = second+"秒后可重发";
                        butGetCode.setText(str);
                    }
                    break;
            }
        }
    };

    /**
     * Sets second to 60, then each pass posts SECOND_START, sleeps one second and decrements, so
     * the label runs 60, 59 … 1 and after about 60 seconds SECOND_END re-enables the button. An
     * interrupt only shortens the current sleep; the loop carries on.
     */
    public void Timing(){
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                second = 60;
                while(second>0) {
                    secondHandler.obtainMessage(SECOND_START).sendToTarget();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    second--;
                }
                secondHandler.obtainMessage(SECOND_END).sendToTarget();
            }
        });
        thread.start();
    }

    /**
     * Opens this screen with no extras; nothing is read from the intent.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    /**
     * initEvent runs here and relies on the bound fields already being set.
     */
    @Override
    protected void initPageView() {
        // 设置自定义title
        setCustomTitle("忘记密码");
        initEvent();
        initListener();
    }


    private void initEvent(){
        // 按钮——默认灰色
        butGetCode.setPressed(true);
        // Pressed and disabled makes the button look grey until the phone field has more than 10
        // characters.
        butGetCode.setEnabled(false);

        // 注册文本变化监听
        observerTextChangedListener(etPhone, phoneImg);
        // Each password box pairs with its show-password CheckBox; the code box passes null, so
        // its watcher skips icon work but still updates the next-step colour.
        observerTextChangedListener(etPassword, cbPswImg);
        observerTextChangedListener(etAgainPassword, cbAgainPswImg);
        observerTextChangedListener(etVerificationCode, null);
    }

    private void initListener() {

    }


    @OnClick({R.id.btn_go_back,
            R.id.btnGetVerificationCode,
            R.id.forget_next_step,
            R.id.et_new_password
    })
    void clickColletion(View v){
        if (v==null) return;
        // The four ids match both the @OnClick list and the binder's listeners.
        switch (v.getId()){
            case R.id.btn_go_back:
                // 返回
                second = -1;
                // Together with second = -1 above, which makes the countdown loop exit after its
                // current sleep and post SECOND_END, this drops the thread reference before
                // closing the screen.
                thread = null;
                finish();
                break;
            case R.id.et_new_password:
                // Tapping the password box re-evaluates the next-step colour.
                registerChangeGrey();
                break;
            case R.id.btnGetVerificationCode:
                // 获取验证码
                Timing();
                // The countdown starts before the request is sent and keeps running if the request
                // fails, so the button stays disabled for 60 seconds either way; the phone is sent
                // exactly as typed.
                getCode(etPhone.getText().toString());
                break;

            case R.id.forget_next_step:
                // 下一步
                check();
                break;
        }
    }

    /**
     * 获取验证码
     * */
    private void getCode(String phone) {
        LoginApi loginApi = RestAdapterUtils.getRestAPI("http://api.service.example:9002/api/userinfo/message", LoginApi.class, mContext, false);
        // Retrofit 1 delivers these callbacks on the Android main thread, so the toasts and the
        // sessionId write happen there.
        loginApi.getUserCode(phone, new Callback<CodeBean>() {
            @Override
            public void success(CodeBean codeBean, Response response) {

                // 200 stores the session id for backPassword; 110, 120 and 130 each toast their
                // own error. Any other status, or a null body or status, shows nothing.
                if (codeBean != null && codeBean.getStatus() != null && "200".equals(codeBean.getStatus())){
                    LogUtils.LOGD("lp, 获取验证码(成功):" + codeBean.toString());
                    sessionId = codeBean.getData().getSessionId();
                    ToastUtils.showToast(mContext, "获取短信验证码成功", 500);

                }else if (codeBean != null && codeBean.getStatus() != null && "110".equals(codeBean.getStatus())){
                    ToastUtils.showToast(mContext, "获取短信验证码异常", 1000);
                }else if (codeBean != null && codeBean.getStatus() != null && "120".equals(codeBean.getStatus())){
                    ToastUtils.showToast(mContext, "发送失败", 1000);
                }else if (codeBean != null && codeBean.getStatus() != null && "130".equals(codeBean.getStatus())){
                    ToastUtils.showToast(mContext, "设置有效时间失败", 1000);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.LOGD("lp, 获取验证码(失败):" + error.toString());
                // Connectivity is checked after the failure to choose between a no-network toast
                // and a generic failure toast.
                if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                    ToastUtils.showToast(mContext, "网络不给力，请检查网络设置", 1000);
                } else {
                    ToastUtils.showToast(mContext, "获取短信验证码失败", 500);
                }
            }
        });
    }

    // 注册文本变化监听
    private void observerTextChangedListener(final EditText etText, final View img){
        // Each keystroke in any of the four watched fields re-runs registerChangeGrey, so the
        // next-step colour follows all four fields, not just the one being edited.
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 下一步按钮
                registerChangeGrey();

                if (etText.getId() == R.id.account_forget){
                    // 获取验证码按钮
                    if (etPhone.getText().toString().length() > 10){
                        butGetCode.setPressed(false);
                        butGetCode.setEnabled(true);
                    }else {
                        butGetCode.setPressed(true);
                        butGetCode.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 图标
                if (img==null) return;
                // GONE hides the icon without leaving space; it returns as soon as the text is
                // non-empty.
                if (s.length() != 0) {
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);
                }
            }
        });
        if (img != null){
            // The phone icon clears the text, while the password icons are CheckBoxes that toggle
            // masking; every other field passed with a non-null icon is cast to CheckBox.
            if (etText.getId() == R.id.account_forget){
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Null text fires the watcher, which hides this icon, disables the
                        // get-code button and greys the next-step button.
                        etText.setText(null);
                    }
                });
            }else {
                // 显示密码变换
                showTransformation((CheckBox)img, etText);
            }
        }

        // An icon shows only in the focused field with text; leaving a field hides its icon even
        // when the field still holds text.
        etText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 图标
                if (img==null) return;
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
        });
    }

    // 显示/隐藏密码
    private void showTransformation(CheckBox checkBox, final EditText editText){
        // Checked shows the password as plain text and unchecked masks it; the cursor is set back
        // to the end each time.
        if (checkBox==null) return;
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

    // 下一步按钮——颜色变化
    private void registerChangeGrey(){
        String Phone = etPhone.getText().toString();
        String Password = etPassword.getText().toString();
        String AgainPsw = etAgainPassword.getText().toString();
        String Code = etVerificationCode.getText().toString();
        // Phone needs at least 11 characters and both passwords and the code at least 6; e.g. with
        // the rest filled, entering the 6th code character turns the button red. The colour is
        // only visual: forgetNext stays clickable and check does the real validation.
        if (Phone.length() >= 11 && Password.length() >= 6 && AgainPsw.length() >= 6 && Code.length() >= 6){
            forgetNext.setBackgroundResource(R.drawable.button_bac_red);
        }else {
            forgetNext.setBackgroundResource(R.drawable.button_bac_gray);
        }
    }

    private OnLoginProgress onLoginProgress = null;

    private void check() {
        // A new progress helper is made on each submit; its button retries by hiding and
        // re-showing progress and calling backPassword again with mPassword as already hashed
        // below.
        onLoginProgress = new OnLoginProgress(this, "修改密码", "正在修改中，请稍后。。。", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onLoginProgress.showProgressing(false);
                onLoginProgress.showProgressing(true);
                backPassword();
            }
        });

        // Spaces are removed anywhere in the phone number, while the other fields are only trimmed
        // at the ends; a number typed in spaced groups becomes one unbroken string.
        mPhone = etPhone.getText().toString().replaceAll(" ", "");//手机号码
        mPassword = etPassword.getText().toString().trim();
        mAgainPassword = etAgainPassword.getText().toString().trim();
        mCheckCode = etVerificationCode.getText().toString().trim();


        // Rules run in order: phone empty, phone length and format, passwords empty, passwords
        // equal, letter, digit, length, then code; the first failure shows its toast and nothing
        // is sent.
        if (mPhone.equals("")) {
            ToastUtils.showToast(this, "手机号不能为空", 800);
        } else if (mPhone.length() != 11 || !Utils.isMobileNO(mPhone)) {
            ToastUtils.showToast(this, "请输入正确的手机号", 800);
        } else if (TextUtils.isEmpty(mPassword)||TextUtils.isEmpty(mAgainPassword)) {
            ToastUtils.showToast(this, "密码不能为空", 800);
        } else {
            if (!mPassword.equals(mAgainPassword)){
                ToastUtils.showToast(mContext, "密码不一致，请重新输入", 800);
                return;
            }else {
                // 密码是否合法
                Pattern pLetter = Pattern.compile("[a-zA-Z]");
                // find() needs a single match, so "abc123" passes the letter and digit checks
                // while "123456" fails the letter check.
                Matcher mLetter = pLetter.matcher(mPassword);
                if (!mLetter.find()){
                    ToastUtils.showToast(this, "密码中必须包含字母",800);
                    return;
                }

                Pattern pNumber = Pattern.compile("[0-9]");//数字的正则表达式
                Matcher mNumber = pNumber.matcher(mPassword);
                if (!mNumber.find()){
                    ToastUtils.showToast(this, "密码中必须包含数字", 800);
                    return;
                }

                // Accepted length is 6 to 20 characters inclusive, checked only after both
                // character rules pass.
                if (mPassword.length()<6){
                    ToastUtils.showToast(this, "密码长度必须大于等于6", 800);
                    return;
                }

                if (mPassword.length()>20){
                    ToastUtils.showToast(this, "密码长度必须小于等于20", 800);
                    return;
                }
            }

            if (TextUtils.isEmpty(mCheckCode)){
                ToastUtils.showToast(this, "请输入验证码", 800);
            }else if (mCheckCode.length()<6){
                ToastUtils.showToast(this, "请输入正确的验证码", 800);
            }else {
                // The MD5 string replaces mPassword, so backPassword and any retry from the dialog
                // send the hash.
                mPassword = MD5Utils.getMD5String(mPassword);
                onLoginProgress.showProgressing(true);
                backPassword();
            }
        }
    }

    /**
     * 修改密码
     */
    private void backPassword() {
        // Without a session id from getCode nothing is sent, and the progress dialog switches to a
        // message asking the user to get a code first.
        if (sessionId==null){
            onLoginProgress.showProgressing(false);
            onLoginProgress.showErrorMessage("请先去获取验证码");
            return;
        }

        LoginApi loginApi = RestAdapterUtils.getRestAPI("http://api.service.example:9002/api/userinfo/user", LoginApi.class, this);
        loginApi.getForgetPassword(mPhone, mPassword, sessionId, mCheckCode, new Callback<ForgetPasswordBean>() {
            @Override
            public void success(ForgetPasswordBean mForgetPasswordBean, Response response) {

                onLoginProgress.showProgressing(false);
                // A null body or status only hides the progress; 200 returns to login and closes
                // this screen, 110 to 140 show their error in the dialog, and any other status
                // shows nothing.
                if (mForgetPasswordBean == null || mForgetPasswordBean.getStatus() == null) {
                    return;
                }

                if ("200".equals(mForgetPasswordBean.getStatus())) {
                    LogUtils.LOGD("LP, 修改密码成功 = " + mForgetPasswordBean.toString());
                    ToastUtils.showToast(mContext, "修改密码成功", 1000);
                    LoginActivity.startActivity(mContext);
                    finish();
                } else if ("110".equals(mForgetPasswordBean.getStatus())) {
                    onLoginProgress.showErrorMessage("修改密码异常");
                } else if ("120".equals(mForgetPasswordBean.getStatus())) {
                    onLoginProgress.showErrorMessage("验证码失效");
                } else if ("130".equals(mForgetPasswordBean.getStatus())) {
                    onLoginProgress.showErrorMessage("验证码错误");
                } else if ("140".equals(mForgetPasswordBean.getStatus())) {
                    onLoginProgress.showErrorMessage("用户不存在");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Progress is hidden before the toast, so the dialog is not left spinning after a
                // network error.
                onLoginProgress.showProgressing(false);
                if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                    ToastUtils.showToast(mContext, "网络不给力，请检查网络设置", 1000);
                } else {
                    ToastUtils.showToast(mContext, "修改失败", 500);
                }
                logger.e("RetrofitError" + error);
            }
        });

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after the super call; callbacks that arrive later see a null mContext.
        mContext = null;
    }

}
