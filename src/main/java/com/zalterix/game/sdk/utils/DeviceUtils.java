/*
 * Collects device identifiers, screen facts and a small parameter map. getDeviceId prefers the
 * Android id and falls back to a per-install id or a caller's default. The map built by
 * getDeviceParams reuses that id, so both report the same device id.
 */
package com.zalterix.game.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalterix.game.sdk.common.utils.CommonUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Device facts sent to the server. Ids the system withholds come back as "".
 */
public class DeviceUtils {

    /**
     * The Android id, or the install's own unique id when the system gives none.
     */
    public static String getDeviceId(Context context) {
        return getDeviceId(context, CommonUtils.getUniqueId(context));
    }

    /**
     * The Android id, or defaultId when the system gives none.
     */
    public static String getDeviceId(Context context, String defaultId) {
        String androidId = getAndroidId(context);
        // getAndroidId turns an absent id into "", so both null and empty fall back to defaultId.
        return TextUtils.isEmpty(androidId) ? defaultId : androidId;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The Wi-Fi MAC as "aa:bb:cc:dd:ee:ff".
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only the interface named wlan0 counts, and only when it reports a hardware
                // address; every other interface is skipped.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte prints as two lower-case hex digits, negatives included: byte -1
                    // gives "ff" and 10 gives "0a".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no wlan0 address is found or enumerating the interfaces throws.
        return "";
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth(Activity activity) {
        return ScreenUtils.getScreenWidth(activity);
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The device fields sent with a role, under the names the device calls use.
     */
    public static Map<String, String> getDeviceParams(Activity activity) {
        // A new map on each call, so callers may add their own fields to it.
        Map<String, String> params = new HashMap<>();
        params.put("deviceID", getDeviceId(activity));
        params.put("deviceType", android.os.Build.MODEL);
        // osType is fixed at "1"; osVersion is the API level as text, for example "33".
        params.put("osType", "1");
        params.put("osVersion", android.os.Build.VERSION.SDK_INT + "");
        return params;
    }
}
