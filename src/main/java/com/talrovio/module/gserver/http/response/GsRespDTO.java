package com.talrovio.module.gserver.http.response;

import com.talrovio.android.framework.http.annotation.HttpResponse;

/**
 * Reply of the roles server: {code, msg, data}; code 200 is success.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GsRespDTO<T> {
    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "GsRespDTO{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
