/*
 * Single-method callback that receives a result code, a message and a JSON payload.
 */
package com.talrovio.onesdk.platform.internal.callback;

import org.json.JSONObject;

public interface OnOrderListener {
    void onFinish(int code, String msg, JSONObject data);
}
