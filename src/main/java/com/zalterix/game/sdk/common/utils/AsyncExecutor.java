package com.zalterix.game.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work, manifest meta-data and display forms of phone-number login names.
 */
public class AsyncExecutor {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * The application meta-data value as text (numeric values are stored as numbers), or null
     * when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle == null || !bundle.containsKey(key)) {
                return null;
            }
            return String.valueOf(bundle.get(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A phone number shows as "138****5678"; any other name is returned as is.
     */
    public static String mask(String name) {
        if (name != null && name.matches("^1\\d{10}$")) {
            return maskPhone(name);
        }
        return name;
    }

    public static String formatPhoneNumber(String name) {
        return mask(name);
    }

    /**
     * Keeps the first 3 and the last 4 digits, e.g. "13812345678" becomes "138****5678".
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
