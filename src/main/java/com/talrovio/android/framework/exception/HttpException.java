/*
 * Carries a failing HTTP status, its reason phrase as the message and the error body text, and
 * toString shows all three.
 */
package com.talrovio.android.framework.exception;

import java.io.IOException;

/**
 * 服务器返回错误状态码（>= 300）
 */
public class HttpException extends IOException {
    private final int code;
    private final String result;

    /**
     * result is null when the server sends no error body.
     */
    public HttpException(int code, String detailMessage, String result) {
        super(detailMessage);
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "errorCode: " + code + ", msg: " + getMessage() + ", result: " + result;
    }
}
