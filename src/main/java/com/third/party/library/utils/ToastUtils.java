package com.third.party.library.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain toasts; a duration over two seconds shows a long toast.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg, long duration) {
        if (context == null) {
            return;
        }
        // Uses the application context, so the toast holds no activity that may finish.
        Toast.makeText(context.getApplicationContext(), msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
