package com.android.wondervolley.utils;

import android.text.TextUtils;

import com.android.wondervolley.http.listener.BaseHttpListener;

/**
 * Checks run before a request is sent. Problems are logged, not thrown, and are reported through
 * the boolean; a null or empty url fails.
 */
public class Utils {

    /**
     * A request is sent only with a url and a listener to report to.
     */
    public static <T> boolean checkRequest(String url, BaseHttpListener<T> listener) {
        if (TextUtils.isEmpty(url)) {
            MyLogger.getLogger().e("request url is empty");
            return false;
        }
        if (listener == null) {
            MyLogger.getLogger().e("request listener is null: " + url);
            return false;
        }
        return true;
    }
}
