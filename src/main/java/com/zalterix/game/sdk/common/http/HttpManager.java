/*
 * Process-wide entry point for HTTP requests, forwarding each call to whichever HttpClient
 * setAsyncMode last installed. setAsyncMode must run before any request: until then client is
 * null, and every request method returns without sending or calling back.
 */
package com.zalterix.game.sdk.common.http;

import com.zalterix.game.sdk.common.http.entity.RequestEntity;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {

    public static HttpManager instance;

    public static HttpManager getInstance() {

        if (instance == null) {
            instance = new HttpManager();
        }

        return instance;
    }

    public ExecutorService executor;

    public HttpClient client;

    /**
     * shutdownNow interrupts running requests and drops queued ones, whose callbacks then never
     * fire.
     */
    public void shutdown() {
        executor.shutdownNow();
    }

    public void getAsync(String url,  HttpCallback callback) {
        if (client != null) {
            client.getAsync(url, callback);
        }
    }

    public void postEntityAsync(String url, RequestEntity entity, HttpCallback callback) {
        if (client != null) {
            client.postEntityAsync(url, entity, callback);
        }
    }

    public void getFormAsync(String url, Map<String, String> params, HttpCallback callback) {
        if (client != null) {
            client.getFormAsync(url, params, callback);
        }
    }

    /**
     * true replaces any previous pool with a new three-thread pool, letting the old pool's queued
     * tasks finish. false switches to blocking requests on the caller's thread and leaves any
     * existing pool untouched.
     */
    public void setAsyncMode(boolean b) {
        if (b) {
            if (executor != null) {
                executor.shutdown();
            }
            executor = Executors.newFixedThreadPool(3);
            client = new AsyncHttpClient(executor);
        } else {
            client = new SyncHttpClient();
        }
    }

    public void postAsync(String url, HttpCallback callback) {
        if (client != null) {
            client.postAsync(url, callback);
        }
    }

    public void postFormAsync(String url, Map<String, String> params, HttpCallback callback) {
        if (client != null) {
            client.postFormAsync(url, params, callback);
        }
    }

    public boolean isBusy() {
        return client.isBusy();
    }
}
