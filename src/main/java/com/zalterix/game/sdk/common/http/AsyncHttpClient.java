/*
 * Runs each HTTP request as a task on a caller-supplied ExecutorService and reports the outcome
 * through HttpCallback from the pool thread, so callbacks never run on the thread that started the
 * request. Every method follows the same path. It marks running, then submits a task that executes
 * an HttpGetRequest or HttpPostRequest. The task clears running once the request returns, then
 * calls onSuccess with a non-null body or onFailure with a null one. isBusy exposes the flag.
 */
package com.zalterix.game.sdk.common.http;

import com.zalterix.game.sdk.common.http.entity.RequestEntity;
import com.zalterix.game.sdk.common.http.methods.HttpGetRequest;
import com.zalterix.game.sdk.common.http.methods.HttpPostRequest;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public class AsyncHttpClient implements HttpClient {

    /**
     * One flag serves all requests: each submission sets it true, and each completed request sets
     * it false before its callback runs.
     */
    public boolean running;

    /**
     * HttpManager passes a fixed pool of three threads here; this class submits tasks to it but
     * never shuts it down.
     */
    public ExecutorService executor;

    public AsyncHttpClient(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void getAsync(final String url, final HttpCallback callback) {
        // Set before submission so that isBusy reads true at once, even while the task still waits
        // in the queue.
        running = true;

        executor.execute(new Runnable() {

            @Override
            public void run() {
                String json = new HttpGetRequest(url).execute();

                // Cleared before the callback, so isBusy inside the callback reads false unless
                // another request has started.
                running = false;

                // A null callback still sends the request; its result is discarded.
                if (callback != null) {
                    if (json != null) {
                        callback.onSuccess(json);
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    @Override
    public void postEntityAsync(final String url, final RequestEntity entity, final HttpCallback callback) {
        running = true;

        executor.execute(new Runnable() {

            @Override
            public void run() {
                String json = new HttpPostRequest(url, entity).execute();

                running = false;

                if (callback != null) {
                    if (json != null) {
                        callback.onSuccess(json);
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    @Override
    public void postFormAsync(final String url, final Map<String, String> params, final HttpCallback callback) {
        running = true;

        executor.execute(new Runnable() {

            @Override
            public void run() {
                String json = new HttpPostRequest(url, params).execute();

                running = false;

                if (callback != null) {
                    if (json != null) {
                        callback.onSuccess(json);
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    @Override
    public boolean isBusy() {
        return running;
    }

    @Override
    public void postAsync(final String url, final HttpCallback callback) {
        running = true;

        executor.execute(new Runnable() {

            @Override
            public void run() {
                String json = new HttpPostRequest(url).execute();

                running = false;

                if (callback != null) {
                    if (json != null) {
                        callback.onSuccess(json);
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    @Override
    public void getFormAsync(final String url, final Map<String, String> params, final HttpCallback callback) {
        running = true;

        executor.execute(new Runnable() {

            @Override
            public void run() {
                // Unlike in the other methods, an exception from the request or from either
                // callback is caught and printed here, so it does not propagate out of the pool
                // task.
                try{
                    final String json = new HttpGetRequest(url, params).execute();

                    running = false;

                    if (callback != null) {
                        if (json != null) {
                            callback.onSuccess(json);
                        } else {
                            callback.onFailure();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
