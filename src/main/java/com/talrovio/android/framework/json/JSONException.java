/*
 * Unchecked wrapper for conversion failures; JSONObject keeps the original exception as the cause.
 */
package com.talrovio.android.framework.json;

/**
 * 解析或序列化失败；非受检异常
 */
public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
