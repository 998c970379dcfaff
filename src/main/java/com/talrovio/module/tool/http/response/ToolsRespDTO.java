/*
 * Generic envelope for tool server replies; the annotation names the parser that the framework
 * uses to fill code, msg and data.
 */
package com.talrovio.module.tool.http.response;

import com.talrovio.android.framework.http.annotation.HttpResponse;

/**
 * Reply of the tool server: {code, msg, data}.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ToolsRespDTO<T> {
    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "ToolsRespDTO{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
