/*
 * Adapts the framework's CommonCallback to three abstract hooks: success goes to onResult,
 * completion goes to onFinish, and any error is turned into a RespDTO before it reaches
 * onError(RespDTO). Cancellation stops here and reaches no hook.
 */
package com.talrovio.onesdk.http;

import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.HttpException;
import com.talrovio.onesdk.http.response.RespDTO;

public abstract class HttpBackListener<T> implements Callback.CommonCallback<T> {

    @Override
    public void onCancelled(Callback.CancelledException throwable) {

    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        RespDTO respDTO = new RespDTO();
        // An HttpException contributes its full toString; any other throwable contributes only its
        // message, which may be null.
        if (throwable instanceof HttpException) {// 网络错误
            HttpException httpEx = (HttpException) throwable;
            respDTO.data = httpEx.toString();
        } else {
            respDTO.data = throwable.getMessage();
        }
        respDTO.msg = "network error";
        // Code -1 and the fixed message mark every transport failure alike, whatever the cause.
        respDTO.code = -1;
        LogUtils.e(respDTO.toString());

        onError(respDTO);
    }

    public abstract void onError(RespDTO respDTO);

    @Override
    public void onFinished() {
        onFinish();
    }

    public abstract void onFinish();

    @Override
    public void onSuccess(T result) {
        onResult(result);
    }

    public abstract void onResult(T result);

}
