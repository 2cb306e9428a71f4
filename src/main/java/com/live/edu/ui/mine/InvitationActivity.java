/*
 * Displays an invitation code passed in through the invitationCode intent extra. initPageView sets
 * the title, then reads the extra and writes it to the text view, using an empty string when the
 * extra is absent.
 */
package com.live.edu.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;

/**
 * 我的邀请码
 */
public class InvitationActivity extends BaseActivity {

    /**
     * Bound as a required view, which is why setValue uses it without a null check.
     */
    @Bind(R.id.tv_inviteCode)
    TextView tvInviteCode;
    Activity mContext = this;
    private String invitationCode;


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    public static void startActivity(Context context, String invitationCode) {
        context.startActivity(new Intent(context, InvitationActivity.class)
                .putExtra("invitationCode", invitationCode)
        );
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("我的邀请码");
        initView();
    }

    private void initView() {
        getIntentData();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            invitationCode = getIntent().getStringExtra("invitationCode");
        }

        setValue();
    }

    private void setValue() {
        // getStringExtra returns null when the extra is missing, and that case sets empty text
        // instead.
        if (invitationCode != null) {
            tvInviteCode.setText(invitationCode);
        } else {
            tvInviteCode.setText("");
        }
    }
}
