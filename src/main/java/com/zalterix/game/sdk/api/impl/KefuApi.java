/*
 * Fetches customer service details by posting to /user/kefu with only the parameters ApiRequest
 * adds itself, then turns the reply's data object into a CustomerService. The parsing lives in
 * parseKefuResult, which parseKefu wraps. Both are public, so a reply object can be parsed outside
 * queryKefu.
 */
package com.zalterix.game.sdk.api.impl;

import com.zalterix.game.sdk.api.ApiRequest;
import com.zalterix.game.sdk.api.JsonCallback;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.data.CustomerService;

import org.json.JSONException;
import org.json.JSONObject;

public class KefuApi {

    public static CustomerService parseKefu(JSONObject response) {
        return parseKefuResult(response);
    }

    public static void queryKefu(final ResultCallback<CustomerService> callback) {
        ApiRequest req = new ApiRequest.ApiRequestBuilder("/user/kefu").build();
        req.post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                CustomerService ks = parseKefu(data);
                if (ks != null) {
                    callback.onSuccess(ks);
                } else {
                    // A reply that cannot be parsed is reported with STATE_KEFU (4) rather than
                    // STATE_PARSE_FAILED.
                    callback.onFailed(ApiRequest.STATE_KEFU, "get kefu info response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * Returns null instead of throwing when data is missing or not an object, or when loadFromJson
     * throws JSONException.
     */
    public static CustomerService parseKefuResult(JSONObject data) {
        try {
            JSONObject kefuObj = data.optJSONObject("data");
            if (kefuObj != null) {
                CustomerService ks = new CustomerService();
                ks.loadFromJson(kefuObj);
                return ks;
            }
        } catch (JSONException e) {
            Log.e("TSDK", "parseKefuResult failed. response parse failed with exception.", e);
        }
        return null;
    }
}
