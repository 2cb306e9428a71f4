/*
 * Changes the logged-in user's password. Each of the three fields gets a watcher that turns the
 * submit button's background active once all three hold at least six characters, and that shows
 * the field's check box only when the field has text; the check box toggles plain or masked
 * display. On submit, check validates locally, including comparing the MD5 of the typed old
 * password with the stored one. Only then does it send MD5 strings of the old and new passwords
 * through UserPresenter.updatePwd. A successful reply starts login, clears stored login data and
 * clears the activity stack.
 */
package com.live.edu.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Presenter.UserPresenter;
import com.live.edu.mvp.View.UserView;
import com.live.edu.ui.login.LoginActivity;
import com.live.edu.ui.mine.bean.TeacherCourseBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.ui.mine.bean.UserInfoBean;
import com.live.edu.utils.ActivityManagerTool;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.MD5Utils;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.PreferenceUtils;

import java.util.regex.Pattern;

import retrofit.RetrofitError;

public class ChangePwdActivity extends BaseActivity implements UserView {
    @Bind(R.id.ET_PasswordOld)
    EditText etPasswordOld;
    @Bind(R.id.ET_PasswordNew)
    EditText etPasswordNew;
    @Bind(R.id.ET_PswNew_Again)
    EditText etPasswordNewAgain;

    @Bind(R.id.CB_PswOld_Img)
    CheckBox cbPswOldImg;
    @Bind(R.id.CB_PswNew_Img)
    CheckBox cbPswNewImg;
    @Bind(R.id.CB_PswNew_Img_Again)
    CheckBox cbPswNewAgainImg;

    @Bind(R.id.BUT_Change)
    Button butChange;

    Activity           mContext = this;
    UserPresenter      userPresenter;
    /**
     * The three fields hold trimmed input; once check passes, mPasswordOld and mPasswordNew are
     * replaced by their MD5 strings.
     */
    String             mPasswordOld;//原来的密码
    String             mPasswordNew;//新密码
    String             mPasswordNewAgain;// 新密码， 再次输入

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    /**
     * Launches the screen with no extras; none are read.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ChangePwdActivity.class));
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("修改密码");

        initView();
    }

    private void initView() {
        // The presenter is created before the watchers, so it exists by the time any submit can
        // happen.
        userPresenter = new UserPresenter(this);
        observerTextChangedListener(etPasswordOld, cbPswOldImg);
        observerTextChangedListener(etPasswordNew, cbPswNewImg);
        observerTextChangedListener(etPasswordNewAgain, cbPswNewAgainImg);
    }

    @OnClick({R.id.BUT_Change})
    void clickColletion(View view) {
        if (view != null) {
            switch (view.getId()) {

                case R.id.BUT_Change:
                    check();
                    break;
            }
        }
    }

    // 设置TextView内容改变的监听
    private void observerTextChangedListener(final EditText etText, final CheckBox img) {
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit of any of the three fields, so the button always reflects all
                // three.
                registerChangeGrey();

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (img != null) {
                    if (s.length() != 0) {
                        img.setVisibility(View.VISIBLE);
                    } else {
                        img.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Each field's show/hide toggle is installed once here.
        if (img != null)
            showTransformation(img, etText);

        etText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Visibility is re-evaluated only on gaining focus; losing focus leaves the icon
                // as it was.
                if (img != null && hasFocus) {
                    if (etText.getText().toString().length() != 0) {
                        img.setVisibility(View.VISIBLE);
                    } else {
                        img.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void registerChangeGrey() {
        String PasswordOld = etPasswordOld.getText().toString();
        String PasswordNew = etPasswordNew.getText().toString();
        String PasswordNewAgain = etPasswordNewAgain.getText().toString();
        // Uses untrimmed lengths. The colour is only a cue, because a click runs check whatever
        // the colour.
        if (PasswordOld.length() >= 6 && PasswordNew.length() >= 6 && PasswordNewAgain.length() >= 6) {
            butChange.setBackgroundResource(R.drawable.button_bac_red);
        } else {
            butChange.setBackgroundResource(R.drawable.register_btn_gray_img);
        }
    }

    //事件监听，显示或隐藏密码
    private void showTransformation(CheckBox checkBox, final EditText editText) {
        if (checkBox != null)
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked shows plain text; unchecked masks it again.
                    if (isChecked) {
                        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    }
                }
            });
    }


    //检查
    private void check() {
        mPasswordOld = etPasswordOld.getText().toString().trim();
        mPasswordNew = etPasswordNew.getText().toString().trim();
        mPasswordNewAgain = etPasswordNewAgain.getText().toString().trim();

        // The confirmation field is not tested for emptiness here; an empty one fails the equality
        // test two branches later.
        if (TextUtils.isEmpty(mPasswordOld) || TextUtils.isEmpty(mPasswordNew)) {
            toastLong("密码不能为空");
        }else if (!AppUtils.getUserPassword(mContext).equals(MD5Utils.getMD5String(mPasswordOld))){
            logger.e("lp, 原密码不匹配");
            toastLong("旧密码不正确，请重新输入！");
        } else if (!mPasswordNew.equals(mPasswordNewAgain)) {
            toastLong("两次输入的新密码不一致，请重新输入！");
        } else if (!Pattern.compile("[a-zA-Z]").matcher(mPasswordNew).find()) {
            toastLong("密码中必须包含字母");
        } else if (!Pattern.compile("[0-9]").matcher(mPasswordNew).find()) {
            toastLong("密码中必须包含数字");
        } else if (mPasswordNew.length()<6){
            toastLong("密码长度必须大于等于6");
        }
        else {
            // Both values are hashed before sending; the confirmation is never sent.
            mPasswordOld = MD5Utils.getMD5String(mPasswordOld);
            mPasswordNew = MD5Utils.getMD5String(mPasswordNew);
            changePassword();
        }
    }

    private void changePassword() {
        // The reply arrives in onUpdatePwdSuccess or onUpdatePwdFailure.
        userPresenter.updatePwd(AppUtils.getUserId(mContext),mPasswordOld,mPasswordNew,mContext);
    }


    /**
     * Callbacks for other user operations are implemented empty on this screen.
     */
    @Override
    public void onGetUserInfoSuccess(UserInfoBean userInfoBean) {

    }

    @Override
    public void onGetUserInfoFailure(RetrofitError error) {

    }

    @Override
    public void onChangeUserInfoSuccess(BaseModel baseBean) {

    }

    @Override
    public void onChangeUserInfoFailure(RetrofitError error) {

    }

    @Override
    public void onUpdatePwdSuccess(BaseModel baseBean) {
        logger.e("lp, 修改密码(成功):" + baseBean);
        if (baseBean != null && baseBean.isSuccess()) {
            toastLong("修改密码成功");
            LoginActivity.startActivity(mContext);
            // Resets the boolean preference "1" and empties the stored phone and password after
            // starting login, then clears the managed activity stack.
            PreferenceUtils.setPrefBoolean(mContext,"1",false);
            PreferenceUtils.setPrefString(mContext,"phone","");
            PreferenceUtils.setPrefString(mContext,"password","");
            ActivityManagerTool.getActivityManager().clearActivitys();
        } else {
            toastLong("修改密码失败");
        }
    }

    @Override
    public void onUpdatePwdFailure(RetrofitError error) {
        logger.e("lp, 修改密码(失败):" + error.toString());
        // Being offline is reported separately from a generic failure.
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("修改密码失败");
        }
    }

    @Override
    public void onUploadPictureSuccess(UploadImgBean baseBean) {

    }

    @Override
    public void onUploadPictureFoFailure(RetrofitError error) {

    }

    @Override
    public void onGetTeacherCourseSuccess(TeacherCourseBean teacherCourseBean) {

    }

    @Override
    public void onGetTeacherCourseFoFailure(RetrofitError error) {

    }
}
