package com.talrovio.onesdk.http.response;

import com.talrovio.android.framework.http.annotation.HttpResponse;

/**
 * Server reply {code, msg, data}; code 200 is success. data is bound to the callback's type
 * argument by JsonResponseParser.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class RespDTO<T> {

    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RespDTO{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
