/*
 * Common request API that HttpManager delegates to, implemented by the threaded AsyncHttpClient
 * and the blocking SyncHttpClient; every method reports through HttpCallback rather than a return
 * value.
 */
package com.zalterix.game.sdk.common.http;

import com.zalterix.game.sdk.common.http.entity.RequestEntity;

import java.util.Map;

public interface HttpClient {
    public void getAsync(String url, HttpCallback callback);

    public void postEntityAsync(String url, RequestEntity entity, HttpCallback callback);

    public void postFormAsync(String url, Map<String, String> params, HttpCallback callback);

    void postAsync(String url, HttpCallback callback);

    void getFormAsync(String url, Map<String, String> params, HttpCallback callback);

    boolean isBusy();
}
