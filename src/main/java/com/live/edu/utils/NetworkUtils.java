/*
 * Reports connectivity from ConnectivityManager's active network. Both public checks go through
 * getActiveNetworkInfo, which gives null for a null context or a missing service, and a null
 * result counts as no connection. getCurrentNetworkType then names the link by type and, on
 * mobile, by subtype.
 */
package com.live.edu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connectivity checks.
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context gives null here, which callers treat as offline.
        if (context == null) {
            return null;
        }
        // The application context is used so that the service is not looked up through a
        // short-lived activity.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvaliable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * "Wi-Fi", "2G", "3G", "4G", "未知" for another connection, "无网络" without one.
     */
    public static String getCurrentNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not connected also counts as no connection.
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wi-Fi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only LTE counts as 4G, and the five subtypes listed give 2G. Every other mobile
            // subtype, unknown ones included, falls to default and is reported as 3G.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    return "3G";
            }
        }
        // Connected types other than Wi-Fi and mobile end here.
        return "未知";
    }
}
