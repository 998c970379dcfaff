/*
 * Caches one wrapper per preferences file name in a static map, each opened in private mode from
 * the application context that os.app() returns. Writes go through apply, which updates the
 * in-memory values at once and saves to disk in the background, so a read right after put already
 * sees the new value.
 */
package com.talrovio.android.framework.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrovio.android.framework.os;

import java.util.HashMap;

/**
 * SharedPreferences 工具类，每个文件名一个实例
 */
public class SPUtils {
    private static final String DEFAULT_NAME = "spUtils";
    /**
     * Read and written only inside the synchronized getInstance, which keeps it at one instance
     * per name across threads.
     */
    private static final HashMap<String, SPUtils> SP_MAP = new HashMap<>();
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = os.app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static synchronized SPUtils getInstance(String name) {
        SPUtils spUtils = SP_MAP.get(name);
        if (spUtils == null) {
            spUtils = new SPUtils(name);
            SP_MAP.put(name, spUtils);
        }
        return spUtils;
    }

    public void put(String key, String value) {
        // apply returns without waiting for the disk write and reports no failure to the caller.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * "" when the key is absent.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
