/*
 * Adapts the framework's callback to two abstract hooks. A successful result is passed to
 * onResultSuc. Any error is wrapped in an AsRespDTO with code -1, logged, and passed to
 * onResultFail.
 */
package com.talrovio.aassdk.http;

import com.talrovio.aassdk.http.response.AsRespDTO;
import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.HttpException;

public abstract class HttpBackListener<T> implements Callback.CommonCallback<T> {
    public abstract void onResultSuc(T data);

    public abstract void onResultFail(AsRespDTO data);

    @Override
    public void onSuccess(T result) {
        onResultSuc(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A code of -1 marks a failure raised on the client side. data carries the HttpException's
        // toString text, or the message of any other throwable, which may be null.
        AsRespDTO sdkRespDTO = new AsRespDTO();
        sdkRespDTO.code = -1;
        if (ex instanceof HttpException) {
            HttpException httpEx = (HttpException) ex;
            sdkRespDTO.data = httpEx.toString();
        } else {
            sdkRespDTO.data = ex.getMessage();
        }
        LogUtils.e(sdkRespDTO.toString());
        onResultFail(sdkRespDTO);

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
