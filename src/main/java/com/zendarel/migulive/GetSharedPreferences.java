/*
 * Static access to the app's default SharedPreferences, where the live classes keep the uid and
 * token.
 */
package com.zendarel.migulive;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GetSharedPreferences {

    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

}
