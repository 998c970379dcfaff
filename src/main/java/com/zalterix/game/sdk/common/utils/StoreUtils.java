/*
 * Reads and writes single string, int and boolean values under caller-given keys in one private
 * preferences file. Every call looks the file up again by name, so all callers share the same
 * values without holding any object.
 */
package com.zalterix.game.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain key/value settings of the SDK, kept in one SharedPreferences file.
 */
public class StoreUtils {

    private static final String PREFS_NAME = "yxt_sdk_store";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * null when the key is absent.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value; a null value removes the key.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
