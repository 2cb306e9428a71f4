/*
 * Shows the user's phone number masked and routes three rows. The phone row shows a toast, the
 * password row opens ChangePwdActivity, and the third-party row opens ThirdAccountActivity. The
 * caller passes an int under the "bind" extra, initPageView reads it into bind, and the
 * third-party row passes it on unchanged.
 */
package com.live.edu.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.utils.AppUtils;
import com.third.party.library.utils.ToastUtils;

public class AccountSecurityActivity extends BaseActivity {

    @Bind(R.id.TV_Phone)
    TextView tvPhone;

    Activity mContext = this;
    /**
     * Holds the value of the "bind" extra. It is 100 when the extra is absent and keeps the field
     * default 0 if getIntent() returned null.
     */
    int bind;

    /**
     * Stores b under "bind" so that initPageView can read it back.
     */
    public static void startActivity(Context mContext, int b) {

        Intent intent = new Intent(mContext, AccountSecurityActivity.class);
        intent.putExtra("bind", b);
        mContext.startActivity(intent);
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_account_security;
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
        setCustomTitle("账户安全");

        if(null != getIntent()){
            bind = getIntent().getIntExtra("bind",100);
        }

        initView();
    }

    private void initView() {
        String mPhone = AppUtils.getUserPhone(mContext);

        if (!TextUtils.isEmpty(mPhone)) {
            // Keeps the first three and the last two characters with six asterisks between them,
            // e.g. "13812345678" becomes "138******78". The number needs at least three characters
            // for both substring calls to be in range.
            tvPhone.setText(mPhone.substring(0, 3) + "******" + mPhone.substring(mPhone.length() - 2, mPhone.length()));
        } else {
            tvPhone.setText("未绑定");
        }
    }

    @OnClick({R.id.RL_Phone, R.id.RL_ChangePassword, R.id.RL_thrid})
    void clickColletion(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.RL_Phone:
                    //绑定手机
                    ToastUtils.showToast(mContext, "绑定手机号", 500);

                    break;
                case R.id.RL_ChangePassword:
                    //修改密码
                    Intent intent = new Intent(mContext, ChangePwdActivity.class);
                    startActivity(intent);
                    break;
                case R.id.RL_thrid:
                    //第三方登录
                    ThirdAccountActivity.startActivity(mContext,bind);
                    break;
            }
        }
    }
}
