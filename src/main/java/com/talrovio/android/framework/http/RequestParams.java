/*
 * Holds what one HTTP request needs: uri, headers, ordered parameters and transfer options set
 * through plain setters. The constructor finds the nearest @HttpRequest on the subclass chain.
 * init then lets that annotation's ParamsBuilder rewrite the uri, add parameters and a signature,
 * and supply an SSL factory, before copying the subclass's own field values into params.
 * encodedParams writes only what is already in params.
 */
package com.talrovio.android.framework.http;

import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.http.app.ParamsBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocketFactory;

/**
 * 请求参数。子类用 @HttpRequest 标明地址，子类的非静态、非 transient 且不为 null 的字段即请求参数：
 * GET 放在查询串，POST 为表单，setAsJsonContent(true) 时为 JSON 正文。
 */
public class RequestParams {
    String uri;
    /**
     * Insertion-ordered; setting the same header name again replaces the value and keeps its first
     * position.
     */
    final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    /**
     * Filled by buildParams and then by init's field scan, keyed by field name; its order is the
     * order encodedParams writes.
     */
    final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    boolean asJsonContent;
    int maxRetryCount = 2;
    List<String> urlList;
    String saveFilePath;
    boolean autoResume;
    boolean autoRename;
    boolean cancelFast;
    Executor executor;
    SSLSocketFactory sslSocketFactory;
    private HttpRequest httpRequest;
    private boolean initialized;

    public RequestParams() {
        this(null);
    }

    public RequestParams(String uri) {
        this.uri = uri;
        // getAnnotation does not look at superclasses here, since HttpRequest is not @Inherited.
        // So the loop climbs from the runtime class and stops at the first annotated one; a plain
        // RequestParams skips the loop and keeps httpRequest null.
        for (Class<?> c = getClass(); c != RequestParams.class && httpRequest == null; c = c.getSuperclass()) {
            httpRequest = c.getAnnotation(HttpRequest.class);
        }
    }

    /**
     * Path of the @HttpRequest annotation, null without one.
     */
    public String getPath() {
        return httpRequest == null ? null : httpRequest.path();
    }

    /**
     * Full URLs tried in turn: the first attempt uses the first entry, each retry the next.
     */
    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public void setCancelFast(boolean cancelFast) {
        this.cancelFast = cancelFast;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    /**
     * Runs once per request: builder.buildUri, buildParams and buildSign, then the fields are read.
     */
    synchronized void init() throws Throwable {
        if (initialized) {
            return;
        }
        if (httpRequest != null) {
            ParamsBuilder builder = httpRequest.builder().newInstance();
            uri = builder.buildUri(this, httpRequest);
            builder.buildParams(this);
            // When signs is not given, it is a one-element array holding an empty string, not an
            // empty array.
            builder.buildSign(this, httpRequest.signs());
            sslSocketFactory = builder.getSSLSocketFactory();
        }
        // Fields declared in RequestParams itself are never read. A subclass field comes before a
        // same-named superclass field, a key already put by buildParams is kept because
        // containsKey skips it, and a null field sends nothing.
        for (Class<?> c = getClass(); c != RequestParams.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || params.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(this);
                if (value != null) {
                    params.put(field.getName(), value);
                }
            }
        }
        // Set only after every step succeeds, so if the builder throws, the next call runs the
        // whole sequence again.
        initialized = true;
    }

    /**
     * "k1=v1&k2=v2", values URL-encoded as UTF-8.
     */
    String encodedParams() throws Exception {
        // For example, {q="a b", n=3} gives "q=a+b&n=3": URLEncoder turns a space into '+', and
        // String.valueOf makes 3 into "3".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return uri + " " + params + (headers.isEmpty() ? "" : " headers" + headers);
    }
}
