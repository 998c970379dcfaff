// Stand-in for the BDConvert (AppLog conversion) SDK (not served by Maven Central): events are printed
// (as "BDConvert ...") since there is no conversion server here.
package com.bytedance.ads.convert.event;

import org.json.JSONObject;

public class ConvertReportHelper {
    private static final String TAG = "BDConvert";

    public static void onEventV3(String event, JSONObject params) {
        System.out.println(TAG + " " + event + " " + params);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        System.out.println(TAG + " " + "purchase " + name + " x" + num + " " + amount + " " + currency + " via " + channel);
    }

    public static void onEventRegister(String method, boolean success) {
        System.out.println(TAG + " " + "register " + method + " " + success);
    }
}
