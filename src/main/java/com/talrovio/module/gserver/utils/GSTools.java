package com.talrovio.module.gserver.utils;

import android.content.Context;

/**
 * Keeps the time (seconds) of the last successful roles refresh.
 */
public class GSTools {
    private static final String SP_NAME = "gserver_sp";
    private static final String KEY_UPDATE_TIME = "update_time";

    public static void saveUpdateTime(Context context, long time) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_UPDATE_TIME, time).apply();
    }

    /**
     * 0 when no refresh was saved yet.
     */
    public static long getUpdateTime(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(KEY_UPDATE_TIME, 0);
    }
}
