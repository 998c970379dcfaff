/*
 * Response hook for the framework. It logs the request params before sending and the status code
 * after. When ToolsRespDTO is the requested class it turns the body into that class through
 * JsonUtils; any other type is passed through as the raw string.
 */
package com.talrovio.module.tool.http.response;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.http.app.ResponseParser;
import com.talrovio.android.framework.http.request.UriRequest;

import java.lang.reflect.Type;

public class JsonResponseParser implements ResponseParser<String> {


    @Override
    public void afterRequest(UriRequest request) throws Throwable {
        LogUtils.d("response code:" + request.getResponseCode());
    }

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
        LogUtils.d(request.getParams().toString());
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        if(resultClass == ToolsRespDTO.class){
            // resultType is passed rather than resultClass, so that generic type arguments reach
            // the JSON parser.
            return (ToolsRespDTO) JsonUtils.parseObject(result, resultType);
        }else {
            return result;
        }

    }
}
