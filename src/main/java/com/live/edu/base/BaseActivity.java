/*
 * Gives every screen a fixed setup order and shared helpers. onCreate registers the activity with
 * ActivityManagerTool, sets and binds the layout, tints the status bar, then calls process() and
 * initPageView(). onDestroy closes the progress dialog, drops pending handler messages and removes
 * the registration. The title-bar setters act only on views the layout actually has, and a
 * subclass can post delayed messages that come back through handleMsg.
 */
package com.live.edu.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.ui.login.LoginActivity;
import com.live.edu.ui.mine.OthersHomeActivity;
import com.live.edu.ui.mine.TeacherHomeActivity;
import com.live.edu.utils.ActivityManagerTool;
import com.live.edu.utils.MyLogger;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.SystemBarTintManager;
import com.live.edu.widget.CircleProgressDialog;
import com.live.edu.widget.ToastView;
import com.third.party.library.utils.ToastUtils;

/**
 * Base of the app's screens: onCreate sets the layout of initPageLayoutID(), binds the views,
 * tints the status bar with setStatusBarTintResource() (0 keeps the theme's), then calls
 * process() and initPageView(). Also the common title bar, toasts, the progress dialog and the
 * login / home-page navigation.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created per instance from the runtime class's simple name, so each subclass logs under its
     * own tag.
     */
    protected MyLogger logger = MyLogger.getLogger(getClass().getSimpleName());

    // Common title bar; each is null when the layout has no such view.
    public TextView tvTitle;
    public TextView tvRightCustom;
    public TextView tvRightShowCustom;
    public ImageView ivRightCustomShare;
    public ProgressBar progressBar;

    private CircleProgressDialog circleProgressDialog;

    /**
     * Built on the main thread together with the activity, so messages are handled there and
     * forwarded to the overridable handleMsg.
     */
    private final Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };

    protected abstract int initPageLayoutID();

    protected abstract int setStatusBarTintResource();

    protected abstract void process(Bundle savedInstanceState);

    protected void initPageView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerTool.getActivityManager().addActivity(this);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(initPageLayoutID());
        ButterKnife.bind(this);
        int tint = setStatusBarTintResource();
        if (tint != 0) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(tint);
        }
        // process and initPageView run last, so subclasses see their bound views in both.
        process(savedInstanceState);
        initPageView();
    }

    @Override
    protected void onDestroy() {
        dismissCircleProgressDialog();
        // Passing null removes every pending message and callback, so handleMsg never runs after
        // destruction.
        baseHandler.removeCallbacksAndMessages(null);
        ActivityManagerTool.getActivityManager().removeActivity(this);
        super.onDestroy();
    }

    // ---- title bar ----

    public void setCustomTitle(String title) {
        // Each title-bar setter does nothing when its view is absent from the layout, so screens
        // without a title bar can still call them.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setRightCustomTitle(String title) {
        if (tvRightCustom != null) {
            tvRightCustom.setText(title);
        }
    }

    public void setRightCustomTitleVisibility(int visibility) {
        if (tvRightCustom != null) {
            tvRightCustom.setVisibility(visibility);
        }
    }

    public void setRightCustomShowTitle(String title) {
        if (tvRightShowCustom != null) {
            tvRightShowCustom.setText(title);
        }
    }

    public void setRightCustomShowTitleVisibility(int visibility) {
        if (tvRightShowCustom != null) {
            tvRightShowCustom.setVisibility(visibility);
        }
    }

    public void setRightCustomShareImgVisibility(int visibility) {
        if (ivRightCustomShare != null) {
            ivRightCustomShare.setVisibility(visibility);
        }
    }

    // ---- toasts ----

    public void toastLong(String msg) {
        ToastUtils.showToast(this, msg, 3500);
    }

    public void toastSuccess(String msg) {
        ToastUtils.showToast(this, msg, 2000);
    }

    public void toastError(String msg) {
        // The one-argument form uses a duration of 1000.
        toastError(msg, 1000);
    }

    public void toastError(String msg, int duration) {
        ToastView.show(this, R.drawable.toast_error, msg, duration);
    }

    // ---- progress dialog ----

    public void showCircleProgressDialog() {
        // A finishing activity gets no dialog.
        if (isFinishing()) {
            return;
        }
        // One dialog is created lazily and reused; the isShowing check means repeated calls show
        // it once, so a single dismiss hides it.
        if (circleProgressDialog == null) {
            circleProgressDialog = new CircleProgressDialog(this);
        }
        if (!circleProgressDialog.isShowing()) {
            circleProgressDialog.show();
        }
    }

    public void dismissCircleProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so onDestroy can
        // call it unconditionally.
        if (circleProgressDialog != null && circleProgressDialog.isShowing()) {
            circleProgressDialog.dismiss();
        }
    }

    // ---- navigation ----

    public void toLoginActivity() {
        LoginActivity.startActivity(this);
    }

    /**
     * Opens a user's home page: userType 1 is a teacher.
     */
    public void toHomeActivity(String userId, int userType) {
        if (userType == 1) {
            TeacherHomeActivity.startActivity(this, userId);
        } else {
            OthersHomeActivity.startActivity(this, userId);
        }
    }

    /**
     * True when there is a network; otherwise tells the user and returns false.
     */
    public boolean CheckNetworkState() {
        if (NetworkUtils.isNetworkAvaliable(this)) {
            return true;
        }
        toastLong(getString(R.string.not_network));
        return false;
    }

    // ---- handler hooks ----

    protected void sendEmptyMessageDelayed(int what) {
        // The delay is fixed at 1000 ms, and only the what code reaches handleMsg.
        baseHandler.sendEmptyMessageDelayed(what, 1000);
    }

    /**
     * By default every message is ignored.
     */
    protected void handleMsg(Message msg) {
    }
}
