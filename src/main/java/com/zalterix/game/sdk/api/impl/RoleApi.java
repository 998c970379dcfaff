/*
 * Submits a game role to the server. It builds a form request for the submit path from the account
 * fields, the role's own fields and any extra device params, posts it, and hands the outcome back
 * through the caller's ResultCallback.
 */
package com.zalterix.game.sdk.api.impl;

import com.zalterix.game.sdk.api.ApiRequest;
import com.zalterix.game.sdk.api.JsonCallback;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.data.URoleData;

import java.util.Map;

import org.json.JSONObject;

public class RoleApi {

    /**
     * Sends the role with the device params. The reply body is ignored; success yields the fixed
     * string "submit role success".
     */
    public static void submitRole(URoleData role, String uid, int accountType, Map<String, String> deviceParams,
            final ResultCallback callback) {
        // Numeric fields (accountType, type, createTime, lastLevelUpTime) become text by
        // concatenating with "", because every param is a string.
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder("/user/role/submit")
                .addParam("uid", uid)
                .addParam("accountType", accountType + "")
                .addParam("type", role.getType() + "")
                .addParam("serverID", role.getServerID())
                .addParam("serverName", role.getServerName())
                .addParam("roleID", role.getRoleID())
                .addParam("roleName", role.getRoleName())
                .addParam("roleLevel", role.getRoleLevel())
                .addParam("vip", role.getVip())
                .addParam("createTime", role.getCreateTime() + "")
                .addParam("lastLevelUpTime", role.getLastLevelUpTime() + "");
        // Device params are added after the role fields; a null deviceParams map throws here,
        // before any request is sent.
        for (Map.Entry<String, String> entry : deviceParams.entrySet()) {
            builder.addParam(entry.getKey(), entry.getValue());
        }
        builder.build().post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess("submit role success");
            }

            @Override
            public void onFailed(int code, String msg) {
                // The failure code and message from the request layer go to the caller unchanged.
                callback.onFailed(code, msg);
            }
        });
    }
}
