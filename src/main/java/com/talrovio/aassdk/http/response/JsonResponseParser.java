/*
 * Hooks into the framework's request cycle to log request params before a request and the response
 * code after it. It turns raw response text into AsRespDTO or AsSyncRespDTO when the caller
 * expects one of those classes.
 */
package com.talrovio.aassdk.http.response;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.http.app.ResponseParser;
import com.talrovio.android.framework.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * Description:json格式响应数据的解析器
 */
public class JsonResponseParser implements ResponseParser<String> {

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
        LogUtils.d("response code:"+request.getResponseCode());

    }

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
        LogUtils.d(request.getParams().toString());
    }




    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        if(resultClass == AsRespDTO.class) {
            AsRespDTO dto = JsonUtils.parseObject(result, resultType);
            return dto;
        } else if(resultClass == AsSyncRespDTO.class){
            AsSyncRespDTO dto = JsonUtils.parseObject(result, resultType);
            return dto;
        }else {
            return result;
        }
    }
}
