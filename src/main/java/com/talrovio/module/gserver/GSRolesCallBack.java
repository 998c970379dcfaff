/*
 * Result callback carrying either GSDBRole entries or a failure code and message.
 */
package com.talrovio.module.gserver;

import com.talrovio.module.gserver.entity.GSDBRole;

import java.util.List;

public interface GSRolesCallBack {
    void onSuccess(List<GSDBRole> datas);

    void onFailure(int code, String msg);
}
