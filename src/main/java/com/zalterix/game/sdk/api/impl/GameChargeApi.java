/*
 * Three calls for money purchases. getPayMethods and createOrder each POST to their own endpoint
 * and map the reply's "data" object into an SdkConfig or an OrderInfo. queryOrder hands everything
 * to OrderApi. Results go back through a ResultCallback: transport failures keep their code and
 * message, and JSON errors are logged and reported as STATE_PARSE_FAILED.
 */
package com.zalterix.game.sdk.api.impl;

import com.zalterix.game.sdk.api.ApiRequest;
import com.zalterix.game.sdk.api.JsonCallback;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.data.GoodsInfo;
import com.zalterix.game.sdk.data.OrderInfo;
import com.zalterix.game.sdk.data.SdkConfig;
import com.zalterix.game.sdk.data.UOrder;
import com.zalterix.game.sdk.data.VersionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game purchases paid with money (coin charges go through OrderApi). A reply without a usable
 * "data" object fails with STATE_PARSE_FAILED.
 */
public class GameChargeApi {

    /**
     * The pay methods as goods (goodsId is the pay type, name picks the icon, desc is shown) and
     * the user's coin balance ("coin"), which the pay page reads from serverTime.
     */
    public static void getPayMethods(String uid, int accountType, final ResultCallback<SdkConfig> callback) {
        // uid and the account type are the only inputs; accountType is sent as decimal text.
        ApiRequest req = new ApiRequest.ApiRequestBuilder("/user/pay/methods")
                .addParam("uid", uid)
                .addParam("accountType", accountType + "")
                .build();
        req.post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONObject info = data.optJSONObject("data");
                    if (info != null) {
                        List<GoodsInfo> goodsList = new ArrayList<>();
                        // optJSONArray returns null when goodsList is missing; the loop guard then
                        // stops at once and leaves an empty list instead of failing.
                        JSONArray arr = info.optJSONArray("goodsList");
                        for (int i = 0; arr != null && i < arr.length(); i++) {
                            // getInt and getString throw when goodsId or name is missing, which
                            // fails the whole reply; desc, price and count fall back to "", 0 and
                            // 0.
                            JSONObject obj = arr.getJSONObject(i);
                            GoodsInfo goods = new GoodsInfo(obj.getInt("goodsId"), obj.getString("name"),
                                    obj.optString("desc", ""));
                            goods.setPrice(obj.optInt("price", 0));
                            goods.setCount(obj.optInt("count", 0));
                            goodsList.add(goods);
                        }
                        SdkConfig config = new SdkConfig();
                        config.setGoodsList(goodsList);
                        // The balance is stored through setServerTime, so for example "coin": 120
                        // makes getServerTime() return 120, and a missing key gives 0.
                        config.setServerTime(info.optLong("coin", 0));
                        callback.onSuccess(config);
                    } else {
                        callback.onFailed(ApiRequest.STATE_PARSE_FAILED, "getPayMethods failed. response parse failed");
                    }
                } catch (JSONException e) {
                    Log.e("TSDK", "getPayMethods failed. response parse failed with exception.", e);
                    callback.onFailed(ApiRequest.STATE_PARSE_FAILED, "getPayMethods failed. response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Network and server errors keep their original code and message; only local parse
                // errors are remapped.
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * Creates the platform order. The reply's status is the pay channel (1/7 Alipay, 3/6 WeChat)
     * and payToken what that channel needs (order string, pay data or H5 URL).
     */
    public static void createOrder(UOrder order, String uid, int accountType, String deviceID, String coinCount,
            String coinCost, String couponID, final ResultCallback<OrderInfo> callback) {
        // Every value is sent as a string; numeric fields are converted with + "", so for example
        // price 600 becomes "600".
        ApiRequest req = new ApiRequest.ApiRequestBuilder("/user/pay/createOrder")
                .addParam("uid", uid)
                .addParam("accountType", accountType + "")
                .addParam("deviceID", deviceID)
                .addParam("coinCount", coinCount)
                .addParam("coinCost", coinCost)
                .addParam("couponID", couponID)
                .addParam("cpOrderID", order.getCpOrderID())
                .addParam("productID", order.getProductID())
                .addParam("productName", order.getProductName())
                .addParam("productDesc", order.getProductDesc())
                .addParam("price", order.getPrice() + "")
                .addParam("currency", order.getCurrency())
                .addParam("payType", order.getPayType() + "")
                .addParam("orderType", order.getOrderType() + "")
                .addParam("payNotifyUrl", order.getPayNotifyUrl())
                .addParam("serverID", order.getServerID())
                .addParam("serverName", order.getServerName())
                .addParam("roleID", order.getRoleID())
                .addParam("roleName", order.getRoleName())
                .addParam("roleLevel", order.getRoleLevel())
                .addParam("vip", order.getVip())
                .addParam("extra", order.getExtra())
                .build();
        req.post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONObject obj = data.optJSONObject("data");
                    if (obj != null) {
                        OrderInfo info = new OrderInfo();
                        // orderID is required, since getString throws without it; a missing
                        // payToken becomes "", and a missing status becomes 0, outside the channel
                        // values 1, 3, 6 and 7.
                        info.setOrderId(obj.getString("orderID"));
                        info.setPayToken(obj.optString("payToken", ""));
                        info.setStatus(obj.optInt("status", 0));
                        callback.onSuccess(info);
                    } else {
                        callback.onFailed(ApiRequest.STATE_PARSE_FAILED, "createOrder failed. response parse failed");
                    }
                } catch (JSONException e) {
                    // Logged with its cause, then reported the same way as a missing data object.
                    Log.e("TSDK", "createOrder failed. response parse failed with exception.", e);
                    callback.onFailed(ApiRequest.STATE_PARSE_FAILED, "createOrder failed. response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * Order status: the same request and reply as OrderApi.queryOrder (status 3 = paid).
     */
    public static void queryOrder(String uid, int accountType, String orderId, final ResultCallback<VersionInfo> callback) {
        // The arguments and callback go straight through; this class adds no parsing, so reply
        // handling is whatever OrderApi.queryOrder does.
        OrderApi.queryOrder(uid, accountType, orderId, callback);
    }
}
