package com.talrovio.aassdk.http.response;

import com.talrovio.android.framework.http.annotation.HttpResponse;

/**
 * AAS reply of the blocking calls; data stays untyped JSON.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AsSyncRespDTO {

    public int code;
    public String msg;
    public Object data;

    @Override
    public String toString() {
        return "AsSyncRespDTO{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
