/*
 * Sends the four online-session requests for a user (start, query, stop and update), each a POST
 * to its own path under /user/online carrying uid and accountType, plus sessionID for all but
 * start. Each success response goes through parseOnline, which reads the "data" object into a new
 * LoginSession. A null parse result is reported as failure code 4 with a message naming the
 * request, and request failures pass their own code and message through unchanged. The class keeps
 * no state between calls, so the caller supplies any sessionID the later three requests need.
 */
package com.zalterix.game.sdk.api.impl;

import com.zalterix.game.sdk.api.JsonCallback;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.ApiRequest.ApiRequestBuilder;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.data.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and every member is static, so each call builds and posts its own request with
 * nothing shared between calls.
 */
public class OnlineApi {


    /**
     * Opens a session and is the only request here without a sessionID. uid + "" leaves a non-null
     * string as it is and turns null into the text "null", and accountType 3 is sent as "3".
     */
    public static void startGame(String uid, int accountType,
            final ResultCallback<LoginSession> callback) {
        new ApiRequestBuilder("/user/online/start").addParam("uid", uid + "")
                .addParam("accountType", accountType + "").build().post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject responseResult) {
                // The LoginSession comes only from the response's "data" object; other members of
                // the response are not read here.
                LoginSession session = OnlineApi.parseOnline(responseResult);
                if (session != null) {
                    callback.onSuccess(session);
                } else {
                    // Code 4 is the local parse-failure code used by every request in this class,
                    // kept apart from the codes that arrive through onFailed.
                    callback.onFailed(4,
                            "startGame response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Request failures reach the caller with the code and message they arrived with.
                callback.onFailed(code, msg);
            }
        });

    }

    /**
     * Same flow as startGame, except that sessionID is added without the + "" conversion, so it
     * reaches addParam exactly as passed.
     */
    public static void queryOnlineInfo(String uid, int accountType,
            String sessionID, final ResultCallback<LoginSession> callback) {
        new ApiRequestBuilder("/user/online/query").addParam("uid", uid + "")
                .addParam("accountType", accountType + "").addParam("sessionID", sessionID).build()
                .post(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject responseResult) {
                        LoginSession session = OnlineApi.parseOnline(responseResult);
                        if (session != null) {
                            callback.onSuccess(session);
                        } else {
                            callback.onFailed(4,
                                    "queryOnlineInfo response parse failed");
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
    }

    /**
     * Same parameters and parsing as queryOnlineInfo; only the path and the failure text differ.
     */
    public static void stopGame(String uid, int accountType,
            String sessionID, final ResultCallback<LoginSession> callback) {
        new ApiRequestBuilder("/user/online/stop").addParam("uid", uid + "")
                .addParam("accountType", accountType + "").addParam("sessionID", sessionID).build()
                .post(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject responseResult) {
                        LoginSession session = OnlineApi.parseOnline(responseResult);
                        if (session != null) {
                            callback.onSuccess(session);
                        } else {
                            callback.onFailed(4,
                                    "stopGame response parse failed");
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
    }

    /**
     * Same flow as stopGame; its parse-failure message says "updateTime" rather than the method
     * name.
     */
    public static void updateOnlineTime(String uid, int accountType,
            String sessionID, final ResultCallback<LoginSession> callback) {
        new ApiRequestBuilder("/user/online/update").addParam("uid", uid + "")
                .addParam("accountType", accountType + "").addParam("sessionID", sessionID).build()
                .post(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject responseResult) {
                        LoginSession session = OnlineApi.parseOnline(responseResult);
                        if (session != null) {
                            callback.onSuccess(session);
                        } else {
                            callback.onFailed(4,
                                    "updateTime response parse failed");
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
    }

    /**
     * Forwards to parseOnlineResult unchanged; all four requests parse their responses through
     * this method.
     */
    public static LoginSession parseOnline(JSONObject object) {
        return parseOnlineResult(object);
    }


    /**
     * Expects a non-null response. It returns null when "data" is absent or is not a JSON object,
     * because optJSONObject gives null in both cases, and also when filling the session throws.
     */
    public static LoginSession parseOnlineResult(JSONObject jsResponse) {
        try {
            JSONObject jsAttrs = jsResponse.optJSONObject("data");
            if (jsAttrs == null) {
                return null;
            }
            // Each call builds its own LoginSession, so two responses never fill the same
            // instance.
            LoginSession loginSession = new LoginSession();
            loginSession.loadFromJson(jsAttrs);
            return loginSession;
        } catch (JSONException e) {
            // The catch covers a JSONException thrown by LoginSession.loadFromJson; it is logged
            // under the TSDK tag, and null goes back so the request reports failure code 4.
            Log.e("TSDK", "parseOnlineResult failed. response parse failed with exception.", e);
            return null;
        }
    }
}
