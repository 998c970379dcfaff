/*
 * Asks the server for the status of one order and returns it packed into a VersionInfo. The
 * reply's data object supplies orderID, platformOrderID and status. These are stored through
 * setVersionName, setDownloadUrl and setVersionCode respectively, so callers read the order values
 * back from those VersionInfo fields.
 */
package com.zalterix.game.sdk.api.impl;

import com.zalterix.game.sdk.api.ApiRequest;
import com.zalterix.game.sdk.api.JsonCallback;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.data.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi {

    public static void queryOrder(String uid, int accountType, String orderNo, final ResultCallback<VersionInfo> callback) {
        // An empty uid or orderNo is dropped by addParam, and the request then goes out without
        // that key.
        ApiRequest req = new ApiRequest.ApiRequestBuilder("/user/center/coin/status")
                .addParam("uid", uid)
                .addParam("accountType", accountType + "")
                .addParam("orderID", orderNo)
                .build();
        req.post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONObject version = data.optJSONObject("data");
                    if (version != null) {
                        VersionInfo vi = new VersionInfo();
                        // orderID is required: getString throws if it is missing, which gives
                        // STATE_PARSE_FAILED (3). platformOrderID falls back to an empty string,
                        // and status falls back to 0.
                        vi.setVersionName(version.getString("orderID"));
                        vi.setDownloadUrl(version.optString("platformOrderID", ""));
                        vi.setVersionCode(version.optInt("status", 0));
                        callback.onSuccess(vi);
                    } else {
                        callback.onFailed(ApiRequest.STATE_PARSE_FAILED, "queryOrder failed. response parse failed");
                    }
                } catch (JSONException e) {
                    Log.e("TSDK", "queryOrder failed. response parse failed with exception.", e);
                    callback.onFailed(ApiRequest.STATE_PARSE_FAILED, "queryOrder failed. response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }
}
