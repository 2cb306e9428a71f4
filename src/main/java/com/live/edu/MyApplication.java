package com.live.edu;

import android.app.Application;
import android.os.Handler;

import com.live.edu.utils.LogUtils;

/**
 * The application: holds the push registration id sent at login and register, and the handler of
 * the open pay screen that the WeChat pay result is posted to.
 */
public class MyApplication extends Application {

    /**
     * Both are null until assigned; readers must check.
     */
    public static String JPID;
    public static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Gives the Logger behind LogUtils its tag.
        new LogUtils();
    }
}
