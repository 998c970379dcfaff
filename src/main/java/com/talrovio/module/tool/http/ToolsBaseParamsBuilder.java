/*
 * Builds request URIs for the framework's annotated requests by looking up the annotation's host
 * key in a static table and appending the annotated path after a slash. The other builder hooks
 * add no parameters or signature, and return no cache key and no socket factory. setURL replaces
 * the single default entry, so URIs built afterwards use the new base.
 */
package com.talrovio.module.tool.http;

import android.text.TextUtils;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.http.app.ParamsBuilder;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

public class ToolsBaseParamsBuilder implements ParamsBuilder {

    /**
     * Shared mutable table from host key to base URL; it is public and static, so a change made
     * through setURL is seen by every builder instance.
     */
    public static HashMap<String, String> SERVER_MAP;

    public static final String SERVER_A = "tools_url";

    static {
        SERVER_MAP = new HashMap<>();
        SERVER_MAP.put(SERVER_A, "https://tools.example/v1/api");
    }


    /**
     * Returns the mapped URL when a non-empty entry exists, otherwise the key unchanged, so a host
     * annotation can also hold a full base URL itself.
     */
    private String getHost(String key) {
        String server = SERVER_MAP.get(key);
        if (!TextUtils.isEmpty(server)) {
            key = server;
        }
        return key;
    }

    /*************** RequestParams 处理 ****************/

    @Override
    public void buildParams(RequestParams params) throws Throwable {

    }

    @Override
    public void buildSign(RequestParams params, String[] strings) {
    }

    @Override
    public String buildCacheKey(RequestParams params, String[] cacheKeys) {
        return null;
    }

    @Override
    public String buildUri(RequestParams params, HttpRequest httpRequest) {
        // Example: host "tools_url" with path "login" yields the mapped base, then "/", then
        // "login"; an unmapped host "h" yields "h/login".
        String host = getHost(httpRequest.host());
        return host + "/" + httpRequest.path();
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }

    public static void setURL(String URL) {
        // Null or empty input is ignored, which keeps the previous base URL.
        if (!TextUtils.isEmpty(URL)) {
            SERVER_MAP.put(SERVER_A, URL);
        }
    }
}
