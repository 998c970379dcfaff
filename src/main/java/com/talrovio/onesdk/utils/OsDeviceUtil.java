/*
 * Collects device and app details through DeviceUtil into a JSON string, and produces a lasting
 * device id and a screen-size string that accounts for notches. getDeviceId picks a preferences
 * key from the stored privacy-agreement flag, and builds an id with realizeDeviceId only when
 * nothing is stored under that key yet. Both getDeviceJsonInfo overloads build the shared fields
 * in getDeviceDataJson, add the user-agent and resolution fields, and keep the result in
 * mDeviceInfo. getResolutionWithNotch caches its last successful string in resolutionWithNotch, so
 * later calls reuse it unless update is true.
 */
package com.talrovio.onesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talrovio.android.framework.common.util.DeviceUtil;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.NotchUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;

import java.util.UUID;

public class OsDeviceUtil {
    private static String mDeviceInfo;
    private static String deviceId;
    /**
     * Starts empty so the first getResolutionWithNotch call computes it; it is assigned only when
     * a computation succeeds.
     */
    private static String resolutionWithNotch = "";

    /**
     * Returns the app package's signature digest, as computed by DeviceUtil with the MD5
     * algorithm.
     */
    public static String getAs(Context context){

      return DeviceUtil.getApkSignature(context, "MD5");
    }

    /**
     * Shared body of both getDeviceJsonInfo overloads; callers add the fields that need an
     * Activity. Boolean checks are stored as 1 or 0, and idfv is always an empty string.
     */
    private static JSONObject getDeviceDataJson(Context context){
        JSONObject deviceData = new JSONObject();
        deviceData.put("os", DeviceUtil.getAndroidVerion());
        deviceData.put("model", DeviceUtil.getModel());
        deviceData.put("device_id", OsDeviceUtil.getDeviceId(context));
        deviceData.put("phone_number", DeviceUtil.getPhoneNumber(context));
        deviceData.put("version", DeviceUtil.getVersionName(context));//游戏包版本
        deviceData.put("net_type", DeviceUtil.getNetworkType(context));//WIFI 或者 4G
        deviceData.put("net_operator", DeviceUtil.getNetOperator(context,true));
        deviceData.put("device_name", DeviceUtil.getDeviceName());
        deviceData.put("factory", DeviceUtil.getFactory());
        deviceData.put("jailbreak", DeviceUtil.isRootSystem()?1:0);
        deviceData.put("idfv", "");
        deviceData.put("device_cookie", DeviceUtil.getDeviceCookie(context));
        deviceData.put("package_name", DeviceUtil.getPackageName(context));
        deviceData.put("longitude", DeviceUtil.getAndroidId(context));
        deviceData.put("language", getLocalLanguage());
        deviceData.put("notify", DeviceUtil.isNotificationEnabled(context)?1:0 );
        return deviceData;
    }


    /**
     * Ids are kept apart per consent state: before agreement the key ending in _no is used, after
     * it the key ending in _new, so agreeing later yields a new id built with the Android id. Each
     * key's id is generated once and read back from the OnlyId store on every later call.
     */
    public static String getDeviceId(Context context) {
        String preferenceNameKey = "YF_device_id_no";
        if (SPUtils.getInstance().getBoolean("have_agree_privacy_1.0.0", false)) {
            preferenceNameKey = "YF_device_id_new";
        }

        String ssoid = SPUtils.getInstance("OnlyId").getString(preferenceNameKey, "");
        if (TextUtils.isEmpty(ssoid)) {
            ssoid = realizeDeviceId(context, preferenceNameKey);
            SPUtils.getInstance("OnlyId").put(preferenceNameKey, ssoid);
        }

        return ssoid;
    }

    public static String getDeviceJsonInfo(Activity context) {
        JSONObject deviceData = getDeviceDataJson(context);
        deviceData.put("latitude", DeviceUtil.getUA(context));
        deviceData.put("resolution", getResolutionWithNotch(context,false));
        LogUtils.d("deviceInfo =" + deviceData.toString());
        mDeviceInfo = deviceData.toString();
        return mDeviceInfo;

    }

    /**
     * Unlike the Activity overload, takes the user-agent and resolution from the activity held by
     * ModuleManager rather than from the given context.
     */
    public static String getDeviceJsonInfo(Context context) {
        JSONObject deviceData = getDeviceDataJson(context);
        deviceData.put("latitude", DeviceUtil.getUA(ModuleManager.getInstance().getActivity()));
        deviceData.put("resolution", getResolutionWithNotch(ModuleManager.getInstance().getActivity(),false));
        mDeviceInfo = deviceData.toString();
        LogUtils.d("deviceInfo =" + deviceData.toString());
        return mDeviceInfo;
    }

    /**
     * A fresh random UUID on each call; it lasts only because getDeviceId stores the composed id.
     */
    private static String getInstallId() {
        return UUID.randomUUID().toString();
    }

    public static String getLocalLanguage() {
        String language = DeviceUtil.getLanguage();
        String country = DeviceUtil.getCountry();
        LogUtils.d( "language:" + language + "country:" + country);
        // Matches when the language is a substring of the literal, so "zh" with country "TW" gives
        // "zh-TW" while "en" with "US" gives just "en"; an empty language also matches and gives
        // "-" plus the country.
        if ("zh-CN".contains(language)) {
            return String.format("%1$s-%2$s", language, country);
        }
        return language;

    }

    public static String getResolutionWithNotch(Activity activity, boolean update) {

        if (!TextUtils.isEmpty(resolutionWithNotch) && !update) return resolutionWithNotch;

        try {
            int[] dpi = DeviceUtil.getAccurateScreenDpi(activity);
            String rs = DeviceUtil.getResolution(activity);
            // Resolution is read as "W*H"; the larger side becomes width so portrait and landscape
            // give the same values, and without a '*' both stay 0.
            String[] rss = rs.split("\\*");
            int width = 0;
            int height = 0;
            if (rss.length > 1) {
                width = Math.max(Integer.parseInt(rss[0]), Integer.parseInt(rss[1]));
                height = Math.min(Integer.parseInt(rss[0]), Integer.parseInt(rss[1]));
            }

            int phWidth = 0;
            int phHeight = 0;
            // The two values from getAccurateScreenDpi are ordered the same way, the larger going
            // into phWidth.
            if (dpi.length > 1) {
                phWidth = Math.max(dpi[0], dpi[1]);
                phHeight = Math.min(dpi[0], dpi[1]);
            }

            int notchSize = Math.max(Math.max(NotchUtils.getNotchUp(), NotchUtils.getNotchDown()),
                    Math.max(NotchUtils.getNotchLeft(), NotchUtils.getNotchRight()));

            // The long-side gap between the two measurements counts toward the notch. Example:
            // resolution 2340*1080 with values 2400 and 1080 gives 2400 - 2340 = 60; if height
            // were 1000 instead, the extra 80 makes phNotchHeight 140 and height 920.
            int phNotchHeight = phWidth - width;
            if (phHeight > height) {
                int extraHeight = phHeight - height;
                phNotchHeight = phNotchHeight + extraHeight;
                height = height - extraHeight;
            }
            // known special screens also count the notch size
            if (DeviceUtil.getSpecialScreen() != null) {
                phNotchHeight = phNotchHeight + notchSize;
            }
            // Five '*'-separated fields: phHeight, adjusted height, phWidth, phNotchHeight,
            // notchSize; the first example above gives 1080*1080*2400*60*0 when notchSize is 0 and
            // there is no special screen.
            resolutionWithNotch = String.format("%1$s*%2$s*%3$s*%4$s", phHeight+"*"+height, phWidth, phNotchHeight, notchSize);
            LogUtils.d( "resolutionWithNotch = " + resolutionWithNotch);
        } catch (Exception e) {
            // A parse or lookup failure leaves the previous cached value, or the empty string on
            // first use, as the result.
            e.printStackTrace();
        }
        return resolutionWithNotch;
    }

    /**
     * Composes "0_" and five '_'-separated parts; androidId, imei and iccId are always "0". Under
     * the _new key the Android id is used and a UUID is added only when that id is empty, e.g.
     * "0_abc_0_0_0_0"; otherwise the UUID alone varies, as in "0_0_0_0_0_<uuid>".
     */
    private static String realizeDeviceId(Context context, String oldKey) {
        String android_id = "0";
        String androidId = "0";
        String imei = "0";
        String iccId = "0";
        String installId = "0";
        if ("YF_device_id_new".equals(oldKey)) {
            android_id = TextUtils.isEmpty(DeviceUtil.getAndroidId(context)) ? "0" : DeviceUtil.getAndroidId(context);
            if ("0".equals(android_id)) {
                installId = getInstallId();
            }

        } else {
            installId = getInstallId();
        }
        return String.format("0" + "_%1$s_%2$s_%3$s_%4$s_%5$s", android_id, androidId, imei, iccId, installId);
    }

}
