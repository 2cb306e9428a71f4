/*
 * Logcat helpers mirroring the android.util.Log levels, with and without a tag argument. Every
 * method writes only while isShow is true, prefixes the message with ===, and logs under the fixed
 * tag mylogger whatever tag is passed.
 */
package com.live.edu.utils;

import android.util.Log;

/**
 * 自定义log输出工具类
 */

public class LogUtil {

    /**
     * Public and mutable: setting it false silences every method here at once.
     */
    public static boolean isShow = true;  //是否显示log

    private static final String APP_TAG = "mylogger";

    public static void i(String tag, String msg) {
        if (isShow) {
            String message = "===" + msg;
            Log.i(APP_TAG, message);
        }
    }

    public static void d(String tag, String msg) {
        if (isShow) {
            String message = "===" + msg;

            Log.d(APP_TAG, message);
        }
    }

    /**
     * The throwable goes to Log as a separate argument, so its stack trace is printed.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (isShow) {
            String message = "===" + msg;
            Log.e(APP_TAG, message, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (isShow) {
            String message = "===" + msg;

            Log.e(APP_TAG, message);
        }
    }

    public static void v(String tag, String msg) {
        if (isShow) {
            String message = "===" + msg;
            Log.v(APP_TAG, message);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (isShow) {
            String message = "===" + msg;
            Log.v(APP_TAG, message, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (isShow) {
            String message = "===" + msg;

            Log.w(APP_TAG, message);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isShow) {
            String message = "===" + msg;

            // This warn variant appends the throwable's text, not its stack trace, with no
            // separator: message x with an IOException logs ===xthrowable=java.io.IOException.
            Log.w(APP_TAG, message + "throwable=" + tr);
        }

    }

    public static void wtf(String tag, String msg) {
        if (isShow) {
            String message = "===" + msg;

            Log.wtf(APP_TAG, message);
        }
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        if (isShow) {
            String message = "===" + msg;

            Log.wtf(APP_TAG, message, tr);
        }
    }

    /**
     * Tag-less overloads give the same output as the tagged ones, since both log under mylogger.
     */
    public static void i(String msg) {
        if (isShow) {
            String message = "===" + msg;

            Log.i(APP_TAG, message);
        }
    }

    public static void d(String msg) {
        if (isShow) {
            String message = "===" + msg;

            Log.d(APP_TAG, message);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (isShow) {
            String message = "===" + msg;

            Log.e(APP_TAG, message, tr);
        }
    }

    public static void e(String msg) {
        if (isShow) {
            String message = "===" + msg;

            Log.e(APP_TAG, message);
        }
    }

    public static void v(String msg) {
        if (isShow) {
            String message = "===" + msg;
            Log.v(APP_TAG, message);
        }
    }

    public static void v(String msg, Throwable tr) {
        if (isShow) {
            String message = "===" + msg;
            Log.v(APP_TAG, message, tr);
        }
    }

    public static void w(String msg) {
        if (isShow) {
            String message = "===" + msg;
            Log.w(APP_TAG, message);
        }
    }

    public static void w(String msg, Throwable tr) {
        if (isShow) {
            // Unlike the tagged warn variant, a full-width comma separates message and throwable:
            // ===x，throwable=java.io.IOException.
            String message = "===" + msg + "，throwable=" + tr;

            Log.w(APP_TAG, message);
        }
    }

    public static void wtf(String msg) {
        if (isShow) {
            String message = "===" + msg;
            Log.wtf(APP_TAG, message);
        }
    }

    /**
     * As in the tagged wtf overload, the throwable is passed to Log.wtf so its stack trace is
     * kept.
     */
    public static void wtf(String msg, Throwable tr) {
        if (isShow) {
            String message = "===" + msg;
            Log.wtf(APP_TAG, message, tr);
        }
    }


}
