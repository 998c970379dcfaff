/*
 * Queries the list of other games for a user and turns each entry of the reply's data array into a
 * ProductInfo, collected in a ProductList. The request carries uid, accountType and appID, and
 * ApiRequest adds timestamp and sign. Transport, server and login-required failures pass straight
 * to the callback.
 */
package com.zalterix.game.sdk.api.impl;

import com.zalterix.game.sdk.api.ApiRequest;
import com.zalterix.game.sdk.api.JsonCallback;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.data.ProductInfo;
import com.zalterix.game.sdk.data.ProductList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreGamesApi {

    public static void queryMoreGames(String uid, int accountType, final ResultCallback<ProductList> callback) {
        // appID is set here from the same GlobalConfig value that post would add, so post keeps
        // it; if that value is empty, addParam drops it and post then adds it anyway.
        ApiRequest req = new ApiRequest.ApiRequestBuilder("/user/center/moreGames")
                .addParam("uid", uid)
                .addParam("accountType", accountType + "")
                .addParam("appID", GlobalConfig.getInstance().getAppID())
                .build();
        req.post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    ProductList productList = new ProductList();
                    JSONArray arr = data.optJSONArray("data");
                    // A missing or empty array is reported as STATE_PARSE_FAILED (3), so onSuccess
                    // never receives an empty list.
                    if (arr != null && arr.length() != 0) {
                        List<ProductInfo> items = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            // getInt and getString throw on a missing or mistyped key, so one bad
                            // entry fails the whole query and no partial list is returned. For
                            // example, with three entries where the second lacks downloadUrl, the
                            // caller gets only onFailed.
                            JSONObject kvObj = arr.getJSONObject(i);
                            ProductInfo pi = new ProductInfo();
                            pi.setLevel(kvObj.getInt("appID"));
                            pi.setTitle(kvObj.getString("downloadUrl"));
                            pi.setSubtitle(kvObj.getString("iconPath"));
                            pi.setIcon(kvObj.getString("name"));
                            items.add(pi);
                        }
                        productList.setItems(items);
                        callback.onSuccess(productList);
                    } else {
                        callback.onFailed(ApiRequest.STATE_PARSE_FAILED, "query more game failed. response parse failed");
                    }
                } catch (JSONException e) {
                    Log.e("TSDK", "query more game failed. response parse failed with exception.", e);
                    callback.onFailed(ApiRequest.STATE_PARSE_FAILED, "query more game failed. response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }
}
