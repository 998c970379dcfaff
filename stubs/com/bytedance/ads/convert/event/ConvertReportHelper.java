// Stand-in for the BDConvert (AppLog conversion) SDK (not served by Maven Central): events go to the log
// (tag "BDConvert") since there is no conversion server here.
package com.bytedance.ads.convert.event;

import android.util.Log;

import org.json.JSONObject;

public class ConvertReportHelper {
    private static final String TAG = "BDConvert";

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, event + " " + params);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.d(TAG, "purchase " + name + " x" + num + " " + amount + " " + currency + " via " + channel);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.d(TAG, "register " + method + " " + success);
    }
}
