package com.live.edu.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.live.edu.R;
import com.live.edu.ui.login.LoginActivity;
import com.live.edu.ui.mine.OthersHomeActivity;
import com.live.edu.ui.mine.TeacherHomeActivity;
import com.live.edu.utils.MyLogger;
import com.live.edu.widget.CircleProgressDialog;
import com.live.edu.widget.ToastView;
import com.third.party.library.utils.ToastUtils;

/**
 * Base of the app's fragments: toasts, the progress dialog, login / home-page navigation and the
 * empty/reload block (android.R.id.empty holding empty_load and the empty_button retry button).
 * Subclasses bind their views themselves with ButterKnife.bind(this, view).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Tagged with the subclass's simple name.
     */
    protected MyLogger logger = MyLogger.getLogger(getClass().getSimpleName());

    // Empty/reload block; each is null when the layout has no such view.
    public View empty;
    public LinearLayout empty_load;
    public View empty_reload;

    private CircleProgressDialog circleProgressDialog;

    @Override
    public void onDestroy() {
        // Dismissed with the fragment, so the dialog does not outlive it.
        dismissCircleProgressDialog();
        super.onDestroy();
    }

    // ---- empty / reload block ----

    public void setEmptyLayout(int visibility) {
        // No-op when the layout has no empty block.
        if (empty != null) {
            empty.setVisibility(visibility);
        }
    }

    /**
     * Shows the block with the retry button instead of the loading view.
     */
    public void setReLoadingLayout() {
        if (empty != null) {
            empty.setVisibility(View.VISIBLE);
        }
        if (empty_load != null) {
            empty_load.setVisibility(View.GONE);
        }
        if (empty_reload != null) {
            empty_reload.setVisibility(View.VISIBLE);
        }
    }

    // ---- toasts ----

    public void toastLong(String msg) {
        // getActivity() is null while the fragment is detached; the toast is then dropped.
        if (getActivity() != null) {
            ToastUtils.showToast(getActivity(), msg, 3500);
        }
    }

    public void toastSuccess(String msg) {
        if (getActivity() != null) {
            ToastUtils.showToast(getActivity(), msg, 2000);
        }
    }

    public void toastError(String msg) {
        if (getActivity() != null) {
            ToastView.show(getActivity(), R.drawable.toast_error, msg, 1000);
        }
    }

    // ---- progress dialog ----

    public void showCircleProgressDialog() {
        // No dialog while detached or while the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (circleProgressDialog == null) {
            circleProgressDialog = new CircleProgressDialog(getActivity());
        }
        if (!circleProgressDialog.isShowing()) {
            circleProgressDialog.show();
        }
    }

    public void dismissCircleProgressDialog() {
        if (circleProgressDialog != null && circleProgressDialog.isShowing()) {
            circleProgressDialog.dismiss();
        }
    }

    // ---- navigation ----

    public void toLoginActivity() {
        if (getActivity() != null) {
            LoginActivity.startActivity(getActivity());
        }
    }

    /**
     * Opens a user's home page: userType 1 is a teacher.
     */
    public void toHomeActivity(String userId, int userType) {
        if (getActivity() == null) {
            return;
        }
        // Same rule as BaseActivity.toHomeActivity.
        if (userType == 1) {
            TeacherHomeActivity.startActivity(getActivity(), userId);
        } else {
            OthersHomeActivity.startActivity(getActivity(), userId);
        }
    }
}
