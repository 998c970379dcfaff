/*
 * Wraps one POST to /user/ageLimit and hands the callback a PayLimitInfo loaded from the reply's
 * "data" object. Transport or server failures pass through with their own code and message. Parse
 * problems, whether a missing object or a JSONException, both become STATE_PARSE_FAILED.
 */
package com.zalterix.game.sdk.api.impl;

import com.zalterix.game.sdk.api.ApiRequest;
import com.zalterix.game.sdk.api.JsonCallback;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.data.PayLimitInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AgeLimitApi {

    /**
     * Play-time and pay limits of an under-age user. A reply without a "data" object, or one
     * lacking monthTotalPay, fails with STATE_PARSE_FAILED.
     */
    public static void queryLimitInfo(String uid, int accountType, final ResultCallback<PayLimitInfo> callback) {
        // accountType is sent as its decimal text, so for example 2 becomes "2".
        ApiRequest req = new ApiRequest.ApiRequestBuilder("/user/ageLimit")
                .addParam("uid", uid)
                .addParam("accountType", accountType + "")
                .build();
        req.post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONObject limit = data.optJSONObject("data");
                    // optJSONObject gives null when "data" is absent or is not an object, and
                    // either case takes the failure branch.
                    if (limit != null) {
                        PayLimitInfo info = new PayLimitInfo();
                        info.loadFromJson(limit);
                        callback.onSuccess(info);
                    } else {
                        callback.onFailed(ApiRequest.STATE_PARSE_FAILED, "queryLimitInfo failed. response parse failed");
                    }
                } catch (JSONException e) {
                    // A JSONException thrown while loading the object is logged with its cause,
                    // then reported the same way as a missing data object, so callers see one code
                    // for both cases.
                    Log.e("TSDK", "queryLimitInfo failed. response parse failed with exception.", e);
                    callback.onFailed(ApiRequest.STATE_PARSE_FAILED, "queryLimitInfo failed. response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }
}
