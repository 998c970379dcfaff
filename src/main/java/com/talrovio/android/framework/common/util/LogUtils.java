/*
 * Wraps Android logging under one fixed tag, and a shared static flag decides on every call
 * whether the three quieter levels print.
 */
package com.talrovio.android.framework.common.util;

import android.util.Log;

/**
 * 日志工具类：d/i/v 仅在调试模式（os.Ext.setDebug）下输出，w/e 始终输出
 */
public class LogUtils {
    private static final String TAG = "OneSDK";
    /**
     * Off by default, so d, i and v print nothing until setDebug(true) is called.
     */
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        // String.valueOf logs a null message as the text "null" instead of passing null to Log.
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (debug) Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        if (debug) Log.v(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
