/*
 * Reads and writes the app's default SharedPreferences by key. Objects are stored as the JSON
 * string from JsonUtil under the same key and are read back through JsonUtil into a given class,
 * so the two calls must use the same key.
 */
package com.live.edu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences; objects are kept as JSON strings.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        // The application context is used so that the same preferences come back whatever context
        // is passed.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply writes to disk in the background. A read right after the call still sees the new
        // value in memory.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setPrefObject(Context context, String key, Object value) {
        setPrefString(context, key, JsonUtil.toJson(value));
    }

    public static <T> T getPrefObject(Context context, String key, Class<T> clazz) {
        // A missing key hands null to JsonUtil.fromJson, so the result for an unset key is up to
        // it.
        return JsonUtil.fromJson(getPrefString(context, key, null), clazz);
    }
}
