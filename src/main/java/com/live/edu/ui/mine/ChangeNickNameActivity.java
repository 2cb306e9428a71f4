/*
 * Lets the user edit one profile text value: nickname, email or address, chosen by the integer
 * "type" extra (10, 20 or 30) and prefilled from the "value" extra. A TextWatcher filters typed
 * characters through StringUtils.stringFilter for that type and, for nicknames, trims text that
 * exceeds charMaxNum as counted by StringUtils.getDigit. Tapping the title-bar action sends the
 * text through UserPresenter.changeUserInfo with only the slot for that type filled. The presenter
 * answers through the UserView callbacks, where success hands the value back with setResult, using
 * type as the result code, and finishes.
 */
package com.live.edu.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Presenter.UserPresenter;
import com.live.edu.mvp.View.UserView;
import com.live.edu.ui.mine.bean.TeacherCourseBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.ui.mine.bean.UserInfoBean;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.PreferenceUtils;
import com.live.edu.utils.StringUtils;
import com.live.edu.widget.ToastView;

import retrofit.RetrofitError;

public class ChangeNickNameActivity extends BaseActivity implements UserView {

    @Nullable
    @Bind(R.id.ET_Modify)
    EditText etModify;
    @Nullable
    @Bind(R.id.TV_Prompt)
    TextView tvPrompt;

    /**
     * Passed to the presenter, toasts and preferences as the context.
     */
    Activity mContext = this;
    int     type;
    String  value;
    /**
     * The limit is in getDigit units and is enforced only when type is 10.
     */
    int     charMaxNum    = 14;         //最大输入的字符数

    UserPresenter userPresenter;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_change_nick_name;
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
        // The right title action is the save trigger; the view binder wires it to clickColletion.
        tvRightCustom.setVisibility(View.VISIBLE);
        // The presenter must exist before any click can reach save.
        userPresenter = new UserPresenter(this);
        initView();
    }

    private void initView(){
        if (getIntent() !=null){
            value = getIntent().getStringExtra("value");
            // A missing type defaults to 0, which matches none of the branches below or in save.
            type = getIntent().getIntExtra("type", 0);
            setValue();
        }
    }

    private void setValue(){
        if (etModify !=null) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) etModify.getLayoutParams();

            // An empty value or the "未设置" placeholder leaves the field blank so the hint shows;
            // otherwise the text is prefilled with the cursor at its end.
            if (!TextUtils.isEmpty(value) && !"未设置".equals(value)) {
                etModify.setText(value);
                etModify.setSelection(etModify.getText().toString().length());
            }
            // Only nickname mode shows the prompt label.
            if (type == 10){
                setCustomTitle("我的昵称");
                etModify.setHint("请输入您的昵称");
                if (tvPrompt != null) {
                    tvPrompt.setVisibility(View.VISIBLE);
                }

            }else if(type == 20){
                setCustomTitle("我的邮箱");
                etModify.setHint("请输入您的邮箱地址");
                if (tvPrompt != null) {
                    tvPrompt.setVisibility(View.GONE);
                }
            }else if (type == 30){
                setCustomTitle("我的地址");
                etModify.setHint("请输入您的详细住址");
                if (tvPrompt != null) {
                    tvPrompt.setVisibility(View.GONE);
                }

            }

            // The watcher is added after prefilling, so the initial text is neither filtered nor
            // length-checked.
            etModify.addTextChangedListener(new EditChangedListener());

        }
    }

    /**
     * Filters characters in onTextChanged and enforces the nickname limit in afterTextChanged;
     * DEBUG is always true, so both stay active.
     */
    class EditChangedListener implements TextWatcher {
        private boolean DEBUG = true;

        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (DEBUG) {
                temp = s;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field rather than the changed span. When the filter alters the text,
            // setText re-enters this watcher with the filtered text, and the comparison below
            // stops further rewrites once the filter leaves it unchanged.
            String editable = etModify.getText().toString();
            String str = StringUtils.stringFilter(editable.toString(), type);//按类型过滤字符

            if (!editable.equals(str)) {//设置新的截取的字符串
                etModify.setText(str);
                // The cursor moves to the end because removed characters can make the old position
                // invalid.
                etModify.setSelection(str.length());//设置新光标所在的位置
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
            if (DEBUG) {

                // num is the getDigit measure of the text, not String.length, and the limit is
                // compared against it.
                int num = StringUtils.getDigit(etModify.getText().toString());
                editStart = etModify.getSelectionStart();
                editEnd = etModify.getSelectionEnd();
                if (type == 10){
                    if (num > charMaxNum) {// 限制字数
                        ToastView.show(mContext, Toast.LENGTH_SHORT, "你输入的字数已经超过了限制！", 800);
                        // The listener is detached while trimming so that the deletes on s and the
                        // setText below do not re-run this watcher.
                        etModify.removeTextChangedListener(this);
                        // Each pass deletes from one character before the cursor up to the
                        // selection end, so a selection is removed together with the character
                        // before it. Later passes delete single characters, stopping when within
                        // the limit or at the start. Example: if getDigit gives 16 with the cursor
                        // at the end, two passes remove the last two characters, assuming one unit
                        // per character.
                        while (num > charMaxNum && editStart > 0) {
                            s.delete(editStart - 1, editEnd);
                            editStart = editStart - 1;
                            editEnd = editStart;
                            num = StringUtils.getDigit(s.toString());
                        }
                        // Writes the trimmed text back and puts the cursor at the end before
                        // reattaching the listener.
                        etModify.setText(s);
                        etModify.setSelection(etModify.length());
                        etModify.addTextChangedListener(this);
                    }
                }


            }
        }
    }

    @OnClick({R.id.tvRightCustom,R.id.IV_Delete})
    void clickColletion(View view) {
        if (view != null) {
            switch (view.getId()) {

                case R.id.tvRightCustom:
                    // value is updated here so the success callback reuses it for the result and
                    // the preference.
                    value = etModify.getText().toString();
                    save(value);
                    break;
                case R.id.IV_Delete:
                    // Clearing re-runs the watcher; empty text passes the filter unchanged.
                    etModify.setText("");
                    break;
            }
        }

    }

    /**
     * Only one changeUserInfo slot carries the value: the third for nickname, the eighth for
     * email, the ninth for address, with the rest null. The dialog is dismissed in either change
     * callback.
     */
    public void save(String value){
        showCircleProgressDialog();
        if (type == 10){
            userPresenter.changeUserInfo(AppUtils.getUserId(mContext), null,value,null,null,null,
                    null,null,null,mContext);
        }else if (type == 20){
            userPresenter.changeUserInfo(AppUtils.getUserId(mContext), null,null,null,null,null,
                    null,value,null,mContext);
        }else if(type == 30){
            userPresenter.changeUserInfo(AppUtils.getUserId(mContext), null,null,null,null,null,
                    null,null,value,mContext);
        }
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
        dismissCircleProgressDialog();
        // A null or unsuccessful body dismisses the dialog but keeps the screen open with no
        // message.
        if (baseBean != null && baseBean.isSuccess()){

            // The caller receives value under the "value" key and type as the result code.
            Intent intent = new Intent(mContext, UserInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("value",value);
            intent.putExtras(bundle);
            if (type == 10){
                toastLong("修改用户昵称成功");
                // A new nickname is also stored under the "newId" preference.
                PreferenceUtils.setPrefString(mContext,"newId",value);
            }

            else if(type == 20)
                toastLong("修改用户邮箱成功");
            else if(type == 30)
                toastLong("修改用户详细地址成功");
            setResult(type,intent);
            mContext.finish();
        }

    }

    @Override
    public void onChangeUserInfoFailure(RetrofitError error) {
        dismissCircleProgressDialog();
        logger.e("lp, 修改(失败):" + error.toString());
        // Being offline is reported separately; otherwise the message names the field type.
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            if (type == 10)
                toastLong("修改用户昵称失败");
            else if(type == 20)
                toastLong("修改用户邮箱失败");
            else if(type == 30)
                toastLong("修改用户详细地址失败");
        }
    }

    @Override
    public void onUpdatePwdSuccess(BaseModel baseBean) {

    }

    @Override
    public void onUpdatePwdFailure(RetrofitError error) {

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
