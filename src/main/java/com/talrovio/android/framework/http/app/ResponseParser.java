/*
 * Hooks that run around one request, plus a parse step that turns the raw response into an object
 * of the requested result type or class.
 */
package com.talrovio.android.framework.http.app;

import com.talrovio.android.framework.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * 由结果类型的 @HttpResponse 指定；ResponseDataType 为 String（响应文本）
 */
public interface ResponseParser<ResponseDataType> {

    void beforeRequest(UriRequest request) throws Throwable;

    void afterRequest(UriRequest request) throws Throwable;

    Object parse(Type resultType, Class<?> resultClass, ResponseDataType result) throws Throwable;
}
