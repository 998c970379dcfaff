/*
 * Builds request URIs by mapping a request's logical host key to a real base URL and then
 * appending the request path. The mapping lives in a static map that setURL can overwrite at
 * runtime.
 */
package com.talrovio.aassdk.http;

import android.text.TextUtils;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.http.app.ParamsBuilder;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

public class AasBaseParamsBuilder implements ParamsBuilder {

    public static final String SERVER_A = "ass_url";
    /**
     * Static and shared by all builders, so a setURL call affects every later request.
     */
    public static HashMap<String, String> SERVER_MAP = new HashMap<>();

    static {
        SERVER_MAP.put(SERVER_A, "https://aas.sdk.example/v1/api");
    }

    /**
     * A host with no non-empty entry in the map is used as written. For example, "ass_url"
     * resolves to its mapped base URL, and any other string is returned unchanged.
     */
    private String getHost(String host) {
        String url = SERVER_MAP.get(host);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        return host;
    }

    /**
     * Null or empty input is ignored, which keeps the current URL.
     */
    public static void setURL(String url) {
        if (!TextUtils.isEmpty(url)) {
            SERVER_MAP.put(SERVER_A, url);
        }
    }

    public AasBaseParamsBuilder() {
    }

    @Override
    public String buildCacheKey(RequestParams params, String[] method) {
        return null;
    }


    @Override
    public void buildParams(RequestParams params) throws Throwable {

    }

    @Override
    public void buildSign(RequestParams request, String[] sign) {

    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }

    /**
     * 将逻辑地址转换为真实地址　Host
     *
     * @param request RequestParams
     */
    @Override
    public String buildUri(RequestParams request, HttpRequest method) {
        // For example, host "ass_url" and path "login" give the mapped base URL followed by
        // "/login".
        return this.getHost(method.host()) + "/" + method.path();
    }


}
