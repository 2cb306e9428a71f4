/*
 * Sets an activity's status bar to a colour resource, but only after the tint has been enabled and
 * on Lollipop or later. setStatusBarTintEnabled(true) has to come before setStatusBarTintResource,
 * or the colour call does nothing.
 */
package com.live.edu.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Colours the status bar of an activity.
 */
public class SystemBarTintManager {

    private final Activity activity;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
    }

    public void setStatusBarTintResource(int res) {
        // If either check fails the call is silently ignored, and below API 21 the status bar
        // keeps its colour.
        if (statusBarTintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(res));
        }
    }
}
