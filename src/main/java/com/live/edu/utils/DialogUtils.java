/*
 * Builds the app's dialogs. Most of them go through confirmDialog, which puts the dialog_exit
 * layout into an AlertDialog, fills in the title and hint, and wires the cancel and confirm
 * buttons. Each public confirm method passes a Runnable holding its own action for confirm.
 * enterPayDialog and paySucceedDialog only build a dialog for the caller to show, while
 * AnswerResultdialog builds and shows a scrolling list with one AnswerResultView per question.
 */
package com.live.edu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.common.Config;
import com.live.edu.model.GetQuestionByCourseHourIdBean;
import com.live.edu.ui.mine.SettingActivity;
import com.live.edu.ui.pay.PayActivity;
import com.live.edu.ui.show.UploadShowActivity;
import com.live.edu.ui.video.CourseCommentFragment;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.ui.video.answer.AnswerResultView;

import java.util.List;

/**
 * The app's dialogs. The confirm dialogs use layout dialog_exit (Tv_title, Tv_hint1, Rl_layout1
 * cancel, rl_layout2 confirm).
 */
public class DialogUtils {

    /**
     * Shows a confirm dialog; onConfirm runs after the dialog is dismissed by the confirm button.
     */
    private static Dialog confirmDialog(Context context, String title, String hint, final Runnable onConfirm) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        // show() runs before setContentView because an AlertDialog puts its own layout in when it
        // is first shown, which would replace a view set earlier.
        dialog.show();
        // Only the two buttons close it by touch. Back still cancels it, and then onConfirm does
        // not run.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.Tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.Tv_hint1)).setText(hint);
        view.findViewById(R.id.Rl_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.rl_layout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when onConfirm finishes the
                // activity or starts another screen.
                dialog.dismiss();
                // onConfirm must not be null, or confirm throws here after the dialog has closed.
                onConfirm.run();
            }
        });
        return dialog;
    }

    /**
     * Confirm on SettingActivity logs out; on UploadShowActivity it drops the edit (the show tab
     * goes back to its middle page). Either way the screen closes.
     */
    public static void ExitLiveDialog(final Activity activity, String msg) {
        confirmDialog(activity, "提示", msg, new Runnable() {
            @Override
            public void run() {
                // Logging out clears the stored login: the boolean under key "1" becomes false,
                // and UserId, phone and password become empty strings. The listeners of both login
                // callbacks are then told through MessageTranslated.
                if (activity instanceof SettingActivity) {
                    PreferenceUtils.setPrefBoolean(activity, "1", false);
                    PreferenceUtils.setPrefString(activity, "UserId", "");
                    PreferenceUtils.setPrefString(activity, "phone", "");
                    PreferenceUtils.setPrefString(activity, "password", "");
                    MessageTranslated.getInstance().doMineLoginCallback();
                    MessageTranslated.getInstance().doFollowLoginCallback();
                } else if (activity instanceof UploadShowActivity) {
                    // true goes to the upload listener, which takes the show tab back to its
                    // middle page.
                    MessageTranslated.getInstance().doUploadCancelEditShow(true);
                }
                // This runs for any activity, so one that is neither of the two is just closed.
                activity.finish();
            }
        });
    }

    /**
     * Confirm deletes the comment the fragment has kept.
     */
    public static void deleteCommentDialog(Context context, final Fragment fragment, String msg) {
        confirmDialog(context, "提示", msg, new Runnable() {
            @Override
            public void run() {
                // For any other fragment type, confirm only closes the dialog.
                if (fragment instanceof CourseCommentFragment) {
                    ((CourseCommentFragment) fragment).deleteComment();
                }
            }
        });
    }

    /**
     * A lesson of a course not bought: confirm opens the pay screen when the course is known
     * (courseId), otherwise the course page of id.
     */
    public static void notPayDialog(final Context context, String msg, final String id, final String courseId,
                                    final String title, final String teacher, final String time, final double price) {
        // A null msg falls back to the default hint text shown here.
        confirmDialog(context, "提示", msg == null ? "购买后才能观看" : msg, new Runnable() {
            @Override
            public void run() {
                // courseId picks the path: when set, PayActivity opens with the title, teacher,
                // time and price; when null, VideoPlayingActivity opens for id with the flag true.
                if (courseId != null) {
                    PayActivity.startActivity(context, courseId, title, teacher, time, price);
                } else {
                    VideoPlayingActivity.startActivity(context, id, true);
                }
            }
        });
    }

    /**
     * Confirm calls the service phone number.
     */
    public static void serviceDialog(final Activity activity, final String phone) {
        confirmDialog(activity, "联系客服", phone, new Runnable() {
            @Override
            public void run() {
                // The number goes after "tel:" unchanged, so phone has to be a dialable string.
                activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
            }
        });
    }

    /**
     * Confirm downloads the new version through UpdateService.
     */
    public static void VersionUpdateDialog(final Activity activity, final String url) {
        confirmDialog(activity, "发现新版本", "是否下载更新？", new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, UpdateService.class);
                intent.putExtra("titleId", R.string.app_name);
                // The url goes through Config.url before it reaches UpdateService as dataApk, and
                // the app name resource id goes along as titleId.
                intent.putExtra("dataApk", Config.url(url));
                activity.startService(intent);
            }
        });
    }

    /**
     * "Please wait" dialog of the pay screens, not yet shown.
     */
    public static Dialog enterPayDialog(Activity activity, String msg) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        // Indeterminate means a spinner with no progress value. The caller shows and dismisses it.
        dialog.setIndeterminate(true);
        return dialog;
    }

    /**
     * Pay result dialog, not yet shown.
     */
    public static Dialog paySucceedDialog(Activity activity, String msg, boolean success) {
        // success picks the info icon and failure picks the alert icon. msg becomes the title, and
        // no buttons are added.
        return new AlertDialog.Builder(activity)
                .setIcon(success ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setTitle(msg)
                .create();
    }

    /**
     * Each question with the right and the chosen answer.
     */
    public static void AnswerResultdialog(Context context, List<GetQuestionByCourseHourIdBean.DataBean.QuestionBean> questions) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < questions.size(); i++) {
            // Each row gets its own index and the whole list, so a list of 3 gives rows 0, 1 and
            // 2.
            list.addView(new AnswerResultView(context, i, questions));
        }
        // The rows sit in a ScrollView so that a long list scrolls inside the dialog.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        new AlertDialog.Builder(context)
                .setTitle("答题结果")
                .setView(scrollView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
