/*
 * Makes one parameterless POST to /user/agreement and turns the reply's "data" object into
 * AgreementUrls for the callback. Transport failures are forwarded unchanged. A missing object or
 * a JSONException during loading both become STATE_PARSE_FAILED.
 */
package com.zalterix.game.sdk.api.impl;

import com.zalterix.game.sdk.api.ApiRequest;
import com.zalterix.game.sdk.api.JsonCallback;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.data.AgreementUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementApi {

    /**
     * The user, privacy and permission agreement URLs of the app. A reply without a "data" object
     * fails with STATE_PARSE_FAILED.
     */
    public static void fetchAgreementUrls(final ResultCallback<AgreementUrls> callback) {
        // No parameters are added; the path alone identifies the request.
        ApiRequest req = new ApiRequest.ApiRequestBuilder("/user/agreement").build();
        req.post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONObject urls = data.optJSONObject("data");
                    if (urls != null) {
                        AgreementUrls agreementUrls = new AgreementUrls();
                        agreementUrls.loadFromJson(urls);
                        callback.onSuccess(agreementUrls);
                    } else {
                        callback.onFailed(ApiRequest.STATE_PARSE_FAILED, "fetchAgreementUrls failed. response parse failed");
                    }
                } catch (JSONException e) {
                    // A JSONException thrown by loadFromJson is logged with its cause, then
                    // reported like a missing data object.
                    Log.e("TSDK", "fetchAgreementUrls failed. response parse failed with exception.", e);
                    callback.onFailed(ApiRequest.STATE_PARSE_FAILED, "fetchAgreementUrls failed. response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }
}
