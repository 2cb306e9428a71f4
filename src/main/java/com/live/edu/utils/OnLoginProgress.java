/*
 * Wraps a spinner progress dialog with a timeout. showProgressing(true) shows the dialog and
 * schedules a timeout on a Handler, and showProgressing(false) cancels that timeout and dismisses
 * the dialog. If 6 seconds pass first, onTimeout shows a retry alert: its positive button runs the
 * caller's listener, and its negative button closes the progress. showErrorMessage stops the
 * progress before showing a message alert. The dialog, Handler and timeout runnable are built once
 * in the constructor, so the instance must be created on a thread that has a Looper.
 */
package com.live.edu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import java.util.Observer;

public class OnLoginProgress {

    /**
     * 1000 * 6 = 6000 ms: the time the spinner may stay up before the retry alert appears.
     */
    private static final int RETRY_DELAY = 1000 * 6;
    private Handler handler = null;
    private Runnable runnable = null;
    private Observer retryObsrver = null;

    private ProgressDialog progressDialogForPairing = null;

    private String title;
    private String message;
    private DialogInterface.OnClickListener onClickListener;

    private Activity parentActivity = null;

    public OnLoginProgress(Activity activity, String title, String message, DialogInterface.OnClickListener onClickListener) {

        parentActivity = activity;

        this.title = title;
        this.message = message;
        this.onClickListener = onClickListener;

        init();
    }

    private void init() {
       progressDialogForPairing = new ProgressDialog(parentActivity);
       progressDialogForPairing.setProgressStyle(ProgressDialog.STYLE_SPINNER);
       progressDialogForPairing.setTitle(title);
       progressDialogForPairing.setMessage(message);
       progressDialogForPairing.setCanceledOnTouchOutside(false);

       // With no argument, the Handler binds to the constructing thread's Looper, so the timeout
       // runnable runs on that thread.
       handler = new Handler();
       runnable = new Runnable() {
         @Override
         public void run() {
            onTimeout();
         }
       };
  }

  /**
   * 6秒后超时，提示超时，是否重试
   */
  private void onTimeout() {
    new AlertDialog.Builder(parentActivity)
            .setTitle("操作失败")
            .setMessage("可能是网络故障或服务器无法连接，是否重试？")
            .setPositiveButton("重试！", onClickListener)
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                showProgressing(false);

              }

            }).show();
  }

  /**
   * 显示进度条，根据boolean参数判断，若为true，则显示进度条，否则关闭进度条
   * @param show
   */
  public void showProgressing(boolean show) {
    if(show){
      showLoginProgressGUI(true);
      // Removing before posting restarts the countdown. Two show calls 4 s apart leave one pending
      // timeout, which fires 6 s after the second call, not two alerts.
      handler.removeCallbacks(runnable);
      handler.postDelayed(runnable, RETRY_DELAY);
    }else{
      // Cancel first, so a pending timeout cannot open the retry alert after the work has ended.
      handler.removeCallbacks(runnable);
      showLoginProgressGUI(false);
    }
  }

  public void showErrorMessage(String msg) {
    showProgressing(false);

    new AlertDialog.Builder(parentActivity)
            .setTitle("友情提示")
            .setMessage(msg)
            .setPositiveButton("知道了", null).show();
  }

  private void showLoginProgressGUI(boolean show) {
    if(show){
      try {
        // Showing on a finishing activity is skipped, and a window token that is no longer valid
        // is caught and logged rather than crashing.
        if(parentActivity != null && !parentActivity.isFinishing()){
          progressDialogForPairing.show();//显示进度
        }
      } catch (WindowManager.BadTokenException e) {
        Log.e("MainActivity",e.getMessage(),e);
      }
    }else{
      if(parentActivity != null && !parentActivity.isFinishing()){
        progressDialogForPairing.dismiss();
      }
    }
  }

}
