/*
 * Thin helpers for the live-cloud code: a short toast (1000 ms maps to LENGTH_SHORT in ToastUtils)
 * and a network check handed to NetworkUtils.
 */
package com.zendarel.migulive.tools;

import android.content.Context;

import com.live.edu.utils.NetworkUtils;
import com.third.party.library.utils.ToastUtils;

public class Tools {

    public static void showToast(Context context, String msg) {
        ToastUtils.showToast(context, msg, 1000);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvaliable(context);
    }
}
