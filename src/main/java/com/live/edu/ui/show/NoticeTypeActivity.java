/*
 * Opens a screen that only shows the activity_notice layout with a white status-bar tint. process
 * does nothing, so any further behaviour comes from the layout and BaseActivity.
 */
package com.live.edu.ui.show;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;

public class NoticeTypeActivity extends BaseActivity {

    /**
     * Launches the screen with no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NoticeTypeActivity.class));
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_notice;
    }

    @Override
    protected int setStatusBarTintResource() {
        return R.color.white;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

}
