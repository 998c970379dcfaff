/*
 * Registers or updates the device with the server by posting RoleInfo values through ApiRequest,
 * then converts the reply for a ResultCallback. initDevice also sends the SDK version and channel
 * values from GlobalConfig, and it builds an AppConfig from the reply's data object. updateDevice
 * ignores the reply body and reports a fixed success string. In both methods, failures from
 * ApiRequest pass to the callback unchanged.
 */
package com.zalterix.game.sdk.api.impl;

import com.zalterix.game.sdk.api.ApiRequest;
import com.zalterix.game.sdk.api.JsonCallback;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.config.AppConfig;
import com.zalterix.game.sdk.data.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceApi {

    public static void initDevice(RoleInfo roleInfo, final ResultCallback<AppConfig> callback) {
        // Each device field comes from the RoleInfo getter paired with it here, for example oaid
        // from getRoleName and imei from getServerId. addParam drops empty values. A value with +
        // "" appended is empty only if the source text is empty, because a null turns into the
        // text "null".
        ApiRequest req = new ApiRequest.ApiRequestBuilder("/user/device/init")
                .addParam("sdkVersion", GlobalConfig.getInstance().getVersionName() + "")
                .addParam("versionCode", GlobalConfig.getInstance().getVersionCode() + "")
                .addParam("deviceID", roleInfo.getRoleId())
                .addParam("oaid", roleInfo.getRoleName())
                .addParam("imei", roleInfo.getServerId())
                .addParam("mac", roleInfo.getGuildName())
                .addParam("deviceType", roleInfo.getVipLevel())
                .addParam("osType", roleInfo.getGameMode() + "")
                .addParam("osVersion", roleInfo.getRolePower())
                .addParam("screenHeight", roleInfo.getRoleCreateTime())
                .addParam("screenWidth", roleInfo.getRoleBalance())
                .addParam("language", roleInfo.getRoleExtra())
                .addParam("channelID", GlobalConfig.getInstance().getSubChannel() + "")
                .addParam("channelIdExt", GlobalConfig.getInstance().getChannelIdExt() + "")
                .build();
        req.post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // A reply whose data field is missing or not an object fails with
                    // STATE_PARSE_FAILED (3), even though the server code was 0.
                    JSONObject appInfo = data.optJSONObject("data");
                    if (appInfo != null) {
                        AppConfig ai = new AppConfig();
                        ai.parseFromJson(appInfo);
                        callback.onSuccess(ai);
                    } else {
                        callback.onFailed(ApiRequest.STATE_PARSE_FAILED, "user/init failed. response parse failed");
                    }
                } catch (JSONException e) {
                    Log.e("TSDK", "user/init failed. response parse failed with exception.", e);
                    callback.onFailed(ApiRequest.STATE_PARSE_FAILED, "user/init failed. response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Network, server and login-required codes from ApiRequest reach the caller as
                // they came.
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * The callback is raw, so any success type is accepted; this method always passes it the fixed
     * string below.
     */
    public static void updateDevice(RoleInfo roleInfo, final ResultCallback callback) {
        // Sends the same device fields as initDevice, but without sdkVersion or versionCode.
        ApiRequest req = new ApiRequest.ApiRequestBuilder("/user/device/updateForAndroid")
                .addParam("deviceID", roleInfo.getRoleId())
                .addParam("oaid", roleInfo.getRoleName())
                .addParam("imei", roleInfo.getServerId())
                .addParam("mac", roleInfo.getGuildName())
                .addParam("deviceType", roleInfo.getVipLevel())
                .addParam("osType", roleInfo.getGameMode() + "")
                .addParam("osVersion", roleInfo.getRolePower())
                .addParam("screenHeight", roleInfo.getRoleCreateTime())
                .addParam("screenWidth", roleInfo.getRoleBalance())
                .addParam("language", roleInfo.getRoleExtra())
                .addParam("channelID", GlobalConfig.getInstance().getSubChannel() + "")
                .addParam("channelIdExt", GlobalConfig.getInstance().getChannelIdExt() + "")
                .build();
        req.post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The reply's data is never read, so reaching onSuccess only means the server code
                // was 0.
                callback.onSuccess("update device success");
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }
}
