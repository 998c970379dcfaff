/*
 * Pairs a request's RequestParams with its HttpURLConnection, so hooks such as ResponseParser can
 * read both the parameters and the status code. getResponseCode passes on any IOException from the
 * connection.
 */
package com.talrovio.android.framework.http.request;

import com.talrovio.android.framework.http.RequestParams;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 一次请求的连接
 */
public class UriRequest {
    private final RequestParams params;
    private final HttpURLConnection connection;

    public UriRequest(RequestParams params, HttpURLConnection connection) {
        this.params = params;
        this.connection = connection;
    }

    public RequestParams getParams() {
        return params;
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }
}
