package com.talrovio.module.gserver.http;

import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.HttpException;
import com.talrovio.module.gserver.http.response.GsRespDTO;

/**
 * Base callback for gserver requests: replies go to onResult, transport and parse failures to
 * onFail with code -1 and the error text as msg. Cancellation and finish are ignored.
 */
public abstract class HttpBackListener<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
        onResult(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        GsRespDTO respDTO = new GsRespDTO();
        respDTO.code = -1;
        if (ex instanceof HttpException) {
            respDTO.msg = ex.toString();
        } else {
            respDTO.msg = ex.getMessage();
        }
        LogUtils.e(respDTO.toString());
        onFail(respDTO);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

    public abstract void onResult(T result);

    public abstract void onFail(GsRespDTO error);
}
