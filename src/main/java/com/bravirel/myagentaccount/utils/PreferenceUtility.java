/*
 * Wraps SharedPreferences in private mode with one setter and getter per type. Each call opens the
 * named file and commits a single key.
 */
package com.bravirel.myagentaccount.utils;

import android.content.Context;

/**
 * Keeps values in the SharedPreferences file named by prefsName.
 */
public class PreferenceUtility {

    public static void setPreference(Context context, String prefsName, String key, String value) {
        // apply() writes to disk asynchronously, but it updates the in-memory copy at once, so a
        // get right after sees the new value.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void setPreference(Context context, String prefsName, String key, int value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void setPreference(Context context, String prefsName, String key, boolean value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static String getPreference(Context context, String prefsName, String key) {
        // Missing keys give "", 0 or false. Reading a key through a getter of a different type
        // than it was stored with throws ClassCastException.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getIntPreference(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static boolean getBoolPreference(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
