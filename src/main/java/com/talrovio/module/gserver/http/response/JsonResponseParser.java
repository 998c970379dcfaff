/*
 * Framework hook for roles server replies: it logs the request parameters before the request is
 * sent and the HTTP status after it. It then turns the body into a GsRespDTO, or returns the text
 * unchanged for any other class.
 */
package com.talrovio.module.gserver.http.response;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.http.app.ResponseParser;
import com.talrovio.android.framework.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * Binds GsRespDTO replies to the full result type; any other class gets the raw text.
 */
public class JsonResponseParser implements ResponseParser<String> {

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
        LogUtils.d(request.getParams().toString());
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
        LogUtils.d("response code:" + request.getResponseCode());
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // The check uses the raw class, but parsing uses the full resultType, so the generic
        // argument survives and data is bound to the declared T.
        if (resultClass == GsRespDTO.class) {
            return JsonUtils.parseObject(result, resultType);
        }
        return result;
    }
}
