/*
 * Resolves URLs from its own static alias map and adds a JSON Content-Type header. Its SERVER_A,
 * SERVER_MAP, getHost and static setURL hide the parent's rather than share them, so changing one
 * builder's URL leaves the other untouched. buildParams overrides the parent without calling
 * super, so the config server list and retry setup do not apply to this builder.
 */
package com.talrovio.onesdk.http;

import android.text.TextUtils;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

public class LoveSDKParamsBuilder extends BaseParamsBuilder {

    public final static String SERVER_A = "lovesdk_url";

    private static HashMap<String, String> SERVER_MAP = new HashMap<>();

    static {
        SERVER_MAP.put(SERVER_A, "http://172.16.16.17:19075/v1/api");
    }

    private String getHost(String host) {
        String serverValue = SERVER_MAP.get(host);
        return !TextUtils.isEmpty(serverValue) ? serverValue : host;
    }

    /**
     * Registers any alias, not only SERVER_A. A null or empty host or url leaves the map
     * unchanged.
     */
    public static void setURL(String host, String url) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(url))
            SERVER_MAP.put(host, url);
    }

    public static void setURL(String mSDKServer[]) {
        if (!TextUtils.isEmpty(mSDKServer[0])) {
            SERVER_MAP.put(SERVER_A, mSDKServer[0]);
        }
    }

    @Override
    public void buildSign(RequestParams params, String[] paramsToSign) {

    }

    @Override
    public String buildUri(RequestParams params, HttpRequest httpRequest) {
        // The override is needed because the parent's private getHost reads the parent's map, not
        // this one.
        return getHost(httpRequest.host()) + "/" + httpRequest.path();
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }

    @Override
    public void buildParams(RequestParams params) {
        // 添加请求Json 格式数据头
        params.setHeader("Content-Type", "application/json");
    }

    @Override
    public String buildCacheKey(RequestParams requestParams, String[] strings) {
        return null;
    }
}
