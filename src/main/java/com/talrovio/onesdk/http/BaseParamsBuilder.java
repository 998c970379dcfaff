/*
 * Resolves request URLs for requests annotated with this builder. When remote config lists several
 * servers, it also prepares a fallback URL list. buildUri looks up the annotation's host alias in
 * a static map shared by all instances, and setURL can overwrite that map at runtime; an alias
 * with no entry passes through as a literal host. buildParams reads the "server_url" config entry
 * as a JSON string array and, with two or more entries, sets a retry count and one URL per server
 * on the params. The signing, SSL factory and cache key hooks add nothing of their own.
 */
package com.talrovio.onesdk.http;

import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.http.app.ParamsBuilder;
import com.talrovio.onesdk.config.ConfigHandler;

import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

public class BaseParamsBuilder implements ParamsBuilder {

    public final static String SERVER_A = "os_url";

    /**
     * Static, so any setURL call changes the base URL for every later request that names this
     * alias.
     */
    private static HashMap<String, String> SERVER_MAP = new HashMap<>();

    static {
        SERVER_MAP.put("os_url", "https://api.sdk.example/v1/api");
    }

    private String getHost(String host) {
        String serverValue = SERVER_MAP.get(host);
        // TextUtils.isEmpty treats null as empty, so an alias with no mapping is returned
        // unchanged and used as the host itself.
        return !TextUtils.isEmpty(serverValue) ? serverValue : host;
    }

    /**
     * Only the first element is read. A null or empty first element keeps the current mapping, and
     * an empty array throws ArrayIndexOutOfBoundsException.
     */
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
        // For host "os_url" and path "getAasSwitch", the result is the mapped base URL followed by
        // "/getAasSwitch".
        return getHost(httpRequest.host()) + "/" + httpRequest.path();
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }

    @Override
    public void buildParams(RequestParams params) throws Throwable {

        // 获取远程服务器配置
        String serverUrl = ConfigHandler.getInstance().getConfigInfo("server_url", "");

        if (!TextUtils.isEmpty(serverUrl)) {
            // 解析返回的服务器列表
            String[] servers = JsonUtils.parseObject(serverUrl, String[].class);

            // 多于一个地址时，依次重试其余地址
            if (servers.length > 1) {
                // 设置重试次数
                params.setMaxRetryCount(servers.length - 1);
                // With three servers the retry count is 2 and the list holds three URLs, each
                // built as server plus "/" plus the request path, in config order. With a single
                // server nothing is set here, so buildUri's URL stands.
                ArrayList<String> urlList = new ArrayList<>();
                for (String server : servers) {
                    urlList.add(server + "/" + params.getPath());
                }
                params.setUrlList(urlList);
            }
        }

    }

    @Override
    public String buildCacheKey(RequestParams requestParams, String[] strings) {
        return null;
    }
}
