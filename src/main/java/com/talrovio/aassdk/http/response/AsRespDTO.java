package com.talrovio.aassdk.http.response;

import com.talrovio.android.framework.http.annotation.HttpResponse;

/**
 * AAS reply {code, msg, data}; code 200 is success. data is bound to the callback's type argument
 * (String gets an object's JSON text).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AsRespDTO<T> {

    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "AsRespDTO{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
