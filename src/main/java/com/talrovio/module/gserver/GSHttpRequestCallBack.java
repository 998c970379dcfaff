/*
 * Result callback carrying either a GSGameRole list or a failure code and message.
 */
package com.talrovio.module.gserver;

import com.talrovio.module.gserver.http.response.bean.GSGameRole;

import java.util.List;

public interface GSHttpRequestCallBack {
    void onSuccess(List<GSGameRole> roles);

    void onFailure(int code, String msg);
}
