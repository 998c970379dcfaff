/*
 * Describes one signed form request to the SDK server and turns its JSON reply into a JsonCallback
 * outcome. ApiRequestBuilder collects a relative url and the non-empty params. post or get then
 * adds appID, timestamp and sign where they are absent, resolves the url against the base from
 * GlobalConfig or BuildConfig, and sends the request through HttpManager asynchronously. The
 * reply's code field decides the callback: 0 goes to onSuccess with the whole JSON object, 2 to
 * onFailed with STATE_LOGIN_REQUIRED, and anything else to onFailed with CODE_SERVER_ERROR.
 */
package com.zalterix.game.sdk.api;

import android.text.TextUtils;

import com.zalterix.game.sdk.BuildConfig;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.http.HttpCallback;
import com.zalterix.game.sdk.common.http.HttpManager;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequest {

    /**
     * These are the codes passed to JsonCallback.onFailed; onSuccess carries no code.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_SERVER_ERROR = 1;
    public static final int CODE_NETWORK_ERROR = 2;

    /**
     * STATE_PARSE_FAILED, STATE_KEFU and STATE_LOGIN_REQUIRED also reach onFailed beside the CODE_
     * values, and their values 3, 4 and 5 stay outside the CODE_ range of -1 to 2.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_PARSE_FAILED = 3;
    public static final int STATE_KEFU = 4;
    public static final int STATE_LOGIN_REQUIRED = 5;

    /**
     * Either a path relative to the base url or a full address; resolveUrl decides which.
     */
    public String url;
    /**
     * Filled by the builder, then extended in place by post or get.
     */
    public Map<String, String> params;

    public ApiRequest() { }

    /**
     * Trailing slashes are stripped so resolveUrl adds exactly one, e.g. "host/" plus "user" gives
     * "host/user". The YXT_SERVER_URL key of yxt_dev.properties, when set, replaces SERVER_URL.
     */
    public String getBaseUrl() {
        String url = GlobalConfig.getInstance().getLocalConfig("YXT_SERVER_URL");
        if (TextUtils.isEmpty(url)) {
            url = BuildConfig.SERVER_URL;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public String resolveUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return getBaseUrl();
        }
        // Anything starting with "http", which includes "https", counts as already absolute and is
        // returned untouched.
        if (path.startsWith("http") || path.startsWith("https")) {
            return path;
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        path = getBaseUrl() + path;
        return path;
    }

    public void post(final JsonCallback callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        // Keys the caller already set are kept, so an explicit appID, timestamp or sign wins over
        // these defaults.
        if (!params.containsKey("appID")) {
            params.put("appID", GlobalConfig.getInstance().getAppID());
        }
        if (!params.containsKey("timestamp")) {
            // Seconds since the epoch as decimal text; for example, 1700000000123 ms becomes
            // "1700000000".
            params.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        }
        // The sign is computed last, from the map as it stands, so appID and timestamp are already
        // in it when SignUtils reads it.
        if (!params.containsKey("sign")) {
            params.put("sign", SignUtils.sign(params, GlobalConfig.getInstance().getAppKey()));
        }
        HttpManager.getInstance().postFormAsync(resolveUrl(url), params, new HttpCallback() {
            @Override
            public void onFailure() {
                // A transport failure reports CODE_NETWORK_ERROR (2) with a fixed message, and no
                // reply body is read.
                if (callback != null) {
                    callback.onFailed(CODE_NETWORK_ERROR, "api request failed. network error");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.d("TSDK", "api request result. url:" + url + "; result:" + result);
                if (callback != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A reply without a code field is treated as a server error (1).
                        int code = json.optInt("code", CODE_SERVER_ERROR);
                        String msg = json.optString("msg", "");
                        if (code == 0) {
                            callback.onSuccess(json);
                        } else if (code == 2) {
                            callback.onFailed(STATE_LOGIN_REQUIRED, msg);
                        } else {
                            callback.onFailed(CODE_SERVER_ERROR, msg);
                        }
                    } catch (Exception e) {
                        Log.e("TSDK", "api request failed", e);
                        callback.onFailed(STATE_PARSE_FAILED, "api response parse failed");
                    }
                }
            }
        });
    }

    /**
     * Fills parameters and handles the reply exactly as post does; only the HttpManager call
     * differs.
     */
    public void get(final JsonCallback callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (!params.containsKey("appID")) {
            params.put("appID", GlobalConfig.getInstance().getAppID());
        }
        if (!params.containsKey("timestamp")) {
            params.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        }
        if (!params.containsKey("sign")) {
            params.put("sign", SignUtils.sign(params, GlobalConfig.getInstance().getAppKey()));
        }
        HttpManager.getInstance().getFormAsync(resolveUrl(url), params, new HttpCallback() {
            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailed(CODE_NETWORK_ERROR, "api request failed. network error");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.d("TSDK", "api request result. url:" + url + "; result:" + result);
                if (callback != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = json.optInt("code", CODE_SERVER_ERROR);
                        String msg = json.optString("msg", "");
                        if (code == 0) {
                            callback.onSuccess(json);
                        } else if (code == 2) {
                            callback.onFailed(STATE_LOGIN_REQUIRED, msg);
                        } else {
                            callback.onFailed(CODE_SERVER_ERROR, msg);
                        }
                    } catch (Exception e) {
                        Log.e("TSDK", "api request failed", e);
                        callback.onFailed(STATE_PARSE_FAILED, "api response parse failed");
                    }
                }
            }
        });
    }

    public static class ApiRequestBuilder {

        public Map<String, String> params;
        public String url;

        public ApiRequestBuilder(String url) {
            this.url = url;
            params = new HashMap<>();
        }

        public ApiRequestBuilder addParam(String key, String val) {
            // Null or empty keys and values are logged and dropped, so a parameter with no value
            // is left out of the request instead of being sent empty.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                Log.d("TSDK", "ApiRequest ignore a null param.key:" + key + ";val:" + val);
                return this;
            }
            params.put(key, val);
            return this;
        }

        public ApiRequest build() {
            ApiRequest request = new ApiRequest();
            request.url = url;
            // The builder's own map is handed over, not copied, so keys that post or get add later
            // also show up in the builder and in any further request built from it, where they are
            // then kept as they are.
            request.params = params;
            return request;
        }
    }

}
