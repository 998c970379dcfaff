/*
 * Performs each request on the calling thread and invokes the callback before the method returns,
 * despite the Async suffix on the inherited method names. Each method builds an HttpGetRequest or
 * HttpPostRequest, runs it, and maps a non-null body to onSuccess and null to onFailure. With no
 * queue or pool, isBusy always reports false.
 */
package com.zalterix.game.sdk.common.http;

import com.zalterix.game.sdk.common.http.entity.RequestEntity;
import com.zalterix.game.sdk.common.http.methods.HttpGetRequest;
import com.zalterix.game.sdk.common.http.methods.HttpPostRequest;

import java.util.Map;

public class SyncHttpClient implements HttpClient {

    @Override
    public void getAsync(String url, HttpCallback callback) {
        // Blocks until the request finishes; any exception from it or from the callback propagates
        // to the caller.
        String json = new HttpGetRequest(url).execute();

        // A null callback still sends the request and drops the response.
        if (callback != null) {
            if (json != null) {
                callback.onSuccess(json);
            } else {
                callback.onFailure();
            }
        }
    }

    @Override
    public void postEntityAsync(String url, RequestEntity entity, HttpCallback callback) {
        String json = new HttpPostRequest(url, entity).execute();

        if (callback != null) {
            if (json != null) {
                callback.onSuccess(json);
            } else {
                callback.onFailure();
            }
        }
    }

    @Override
    public void postFormAsync(String url, Map<String, String> params, HttpCallback callback) {
        String json = new HttpPostRequest(url, params).execute();

        if (callback != null) {
            if (json != null) {
                callback.onSuccess(json);
            } else {
                callback.onFailure();
            }
        }
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void postAsync(String url, HttpCallback callback) {
        String json = new HttpPostRequest(url).execute();

        if (callback != null) {
            if (json != null) {
                callback.onSuccess(json);
            } else {
                callback.onFailure();
            }
        }
    }

    /**
     * Same as getAsync, but the params map is handed to HttpGetRequest along with the URL.
     */
    @Override
    public void getFormAsync(String url, Map<String, String> params, HttpCallback callback) {
        String json = new HttpGetRequest(url, params).execute();

        if (callback != null) {
            if (json != null) {
                callback.onSuccess(json);
            } else {
                callback.onFailure();
            }
        }
    }
}
