/*
 * Singleton logger for the Volley wrapper that writes every message at error level under one tag;
 * the Throwable form logs toString along with the stack trace.
 */
package com.android.wondervolley.utils;

import android.util.Log;

/**
 * Logger of the Volley wrapper; writes under one tag.
 */
public class MyLogger {

    private static final String TAG = "wondervolley";
    private static MyLogger instance = new MyLogger();

    private MyLogger() {
    }

    public static MyLogger getLogger() {
        return instance;
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    public void e(Throwable t) {
        Log.e(TAG, t.toString(), t);
    }
}
