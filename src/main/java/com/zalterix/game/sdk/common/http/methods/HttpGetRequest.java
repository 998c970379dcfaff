/*
 * Performs a synchronous GET with HttpURLConnection. It also holds the two helpers HttpPostRequest
 * reuses: encodeParams builds the query or form text, and readBody turns a response into text or
 * null. The constructor appends the encoded params to the URL once, and execute opens, reads and
 * disconnects on every path.
 */
package com.zalterix.game.sdk.common.http.methods;

import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.AppInfoUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A blocking GET; params go into the query string.
 */
public class HttpGetRequest {

    /**
     * Used as both the connect and the read timeout, 15 seconds each; it is package-private so the
     * POST class shares the value.
     */
    static final int TIMEOUT_MS = 15000;

    private final String url;

    public HttpGetRequest(String url) {
        this(url, null);
    }

    public HttpGetRequest(String url, Map<String, String> params) {
        String query = encodeParams(params);
        // Joins with "&" when the URL already has a query, e.g. "a?x=1" with {y=2} gives
        // "a?x=1&y=2"; with no params the URL is kept as is.
        this.url = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * The response body, or null on any failure (no connection, status other than 200).
     */
    public String execute() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any exception, such as a malformed URL or an I/O error, lands in the catch and
            // yields null, so callers see only text or null.
            return readBody(conn);
        } catch (Exception e) {
            Log.e("TSDK", "http get failed. url:" + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * "k1=v1&k2=v2", URL-encoded as UTF-8; entries with a null value are left out.
     */
    static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null key is skipped as well as a null value.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                // The "&" goes before every entry except the first, so there is no leading or
                // trailing separator.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                try {
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    // The Java platform is required to support UTF-8, so this branch is not
                    // expected to run.
                    throw new IllegalStateException(e);
                }
            }
        }
        return sb.toString();
    }

    /**
     * The body as UTF-8 text when the status is 200, else null.
     */
    static String readBody(HttpURLConnection conn) throws java.io.IOException {
        int code = conn.getResponseCode();
        // Any other status, including other 2xx codes such as 201, returns null without reading
        // the body.
        if (code != HttpURLConnection.HTTP_OK) {
            Log.e("TSDK", "http request failed. status:" + code + ";url:" + conn.getURL());
            return null;
        }
        try (InputStream in = conn.getInputStream()) {
            return AppInfoUtils.readText(in);
        }
    }
}
