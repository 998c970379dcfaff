/*
 * Contract for the class named in @HttpRequest.builder. RequestParams.init creates a new instance,
 * takes its returned uri and SSL factory, and lets it add parameters and a signature to the same
 * params object.
 */
package com.talrovio.android.framework.http.app;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;

import javax.net.ssl.SSLSocketFactory;

/**
 * 由 @HttpRequest 的 builder 指定，按 buildUri、buildParams、buildSign 的顺序调用
 */
public interface ParamsBuilder {

    String buildUri(RequestParams params, HttpRequest httpRequest) throws Throwable;

    String buildCacheKey(RequestParams params, String[] cacheKeys);

    /**
     * null keeps the default for https.
     */
    SSLSocketFactory getSSLSocketFactory() throws Throwable;

    void buildParams(RequestParams params) throws Throwable;

    void buildSign(RequestParams params, String[] signs) throws Throwable;
}
