/*
 * Receives the outcome of an ApiRequest: the whole reply JSON, or a code and message.
 */
package com.zalterix.game.sdk.api;

import org.json.JSONObject;

public interface JsonCallback {
    void onSuccess(JSONObject data);
    void onFailed(int code, String msg);
}
