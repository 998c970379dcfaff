/*
 * Adapts the framework's common callback into a listener with two outcomes. A success passes the
 * result straight to onResultSuc. Any error is wrapped in a ToolsRespDTO with code -3 and a
 * message, logged, and handed to onResultFail. Cancel and finish notifications are ignored.
 */
package com.talrovio.module.tool.http;

import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.HttpException;
import com.talrovio.module.tool.http.response.ToolsRespDTO;

public abstract class HttpBackListener<T> implements Callback.CommonCallback<T> {
    public HttpBackListener() {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onError(Throwable ex, boolean errCallbackByHttp) {
        ToolsRespDTO respDTO = new ToolsRespDTO();
        respDTO.code = -3;
        // An HttpException supplies its toString as the message; any other throwable supplies
        // getMessage, which may be null.
        if (ex instanceof HttpException) {
            respDTO.msg = ((HttpException) ex).toString();
        } else {
            respDTO.msg = ex.getMessage();
        }
        LogUtils.e(respDTO.toString());
        onResultFail(respDTO);
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(T result) {
        this.onResultSuc(result);
    }

    public abstract void onResultSuc(T result);

    public abstract void onResultFail(ToolsRespDTO respDTO);
}
