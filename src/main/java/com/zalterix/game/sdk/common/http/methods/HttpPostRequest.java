/*
 * Sends a synchronous POST over HttpURLConnection, with the body fixed when the object is built.
 * The body is either form params encoded by HttpGetRequest.encodeParams, or the raw bytes and type
 * of a RequestEntity. execute shares the GET class's timeout and response handling, so only a 200
 * yields text.
 */
package com.zalterix.game.sdk.common.http.methods;

import com.zalterix.game.sdk.common.http.entity.RequestEntity;
import com.zalterix.game.sdk.common.log.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A blocking POST with no body, a form body or an entity body.
 */
public class HttpPostRequest {

    private final String url;
    private final String contentType;
    private final byte[] body;

    public HttpPostRequest(String url) {
        // The cast selects the Map constructor, because a bare null would match both; the result
        // is an empty form body.
        this(url, (Map<String, String>) null);
    }

    public HttpPostRequest(String url, Map<String, String> params) {
        this.url = url;
        this.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        // A null or empty map gives a zero-length body, which is still sent with the form content
        // type.
        this.body = HttpGetRequest.encodeParams(params).getBytes(StandardCharsets.UTF_8);
    }

    public HttpPostRequest(String url, RequestEntity entity) {
        this.url = url;
        this.contentType = entity.getContentType();
        this.body = entity.getContent();
    }

    /**
     * The response body, or null on any failure (no connection, status other than 200).
     */
    public String execute() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(HttpGetRequest.TIMEOUT_MS);
            conn.setReadTimeout(HttpGetRequest.TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            // The output stream is opened even when the body is null, so the request goes out with
            // no content; try-with-resources closes it before the response is read.
            try (OutputStream out = conn.getOutputStream()) {
                if (body != null) {
                    out.write(body);
                }
            }
            return HttpGetRequest.readBody(conn);
        } catch (Exception e) {
            Log.e("TSDK", "http post failed. url:" + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
