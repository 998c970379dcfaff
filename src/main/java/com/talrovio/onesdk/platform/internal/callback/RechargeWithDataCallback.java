/*
 * Single-method callback that receives a code, a JSON payload and a message; the payload comes
 * before the message, unlike OnOrderListener.
 */
package com.talrovio.onesdk.platform.internal.callback;

import org.json.JSONObject;

public interface RechargeWithDataCallback {
    void onResult(int code, JSONObject data, String msg);
}
