/*
 * Callback that hands back a request's raw RespDTO, so data is untyped.
 */
package com.talrovio.onesdk.platform.internal.callback;

import com.talrovio.onesdk.http.response.RespDTO;

public interface OSCommonListener {
    void onFinish(RespDTO respDTO);
}
