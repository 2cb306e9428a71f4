/*
 * Shows a toast with a custom layout built on the application context, then cancels it from a
 * main-looper Handler once durationMs has passed.
 */
package com.live.edu.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.edu.R;

/**
 * Toast with an optional icon (0 for none) that stays up for the given number of milliseconds.
 */
public class ToastView {

    public static void show(Context context, int iconRes, String text, int durationMs) {
        // The application context keeps the toast from holding on to the caller, such as an
        // activity that finishes.
        Context app = context.getApplicationContext();
        final Toast toast = Toast.makeText(app, text, Toast.LENGTH_LONG);
        View view = LayoutInflater.from(app).inflate(R.layout.widget_toast, null);
        ImageView icon = (ImageView) view.findViewById(R.id.widget_toast_icon);
        // With iconRes 0 the icon view keeps whatever visibility the layout gives it.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.widget_toast_text)).setText(text);
        toast.setView(view);
        toast.show();
        // The delayed cancel runs on the main looper and ends the toast after durationMs, e.g.
        // 1500 for a second and a half.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, durationMs);
    }
}
