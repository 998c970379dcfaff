package com.talrovio.module.gserver.http.request;

import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.onesdk.http.BaseParamsBuilder;

/**
 * Roles of one user, sent through BaseParamsBuilder to the "os_url" host with path "getGameRoles".
 */
@HttpRequest(
        builder = BaseParamsBuilder.class,
        host = BaseParamsBuilder.SERVER_A,
        path = "getGameRoles"
)
public class ReqServerRoleParams extends RequestParams {

    public String app_id;
    public String op_group;
    public String uuid;
    public String timestamp;// 单位：秒
    public String sign;

    public ReqServerRoleParams() {
        this.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Keyed with the app key, e.g. "app_id=5&op_group=g1&uuid=u1&timestamp=1700000000".
     */
    public void setSign(String appKey) {
        String sign = "app_id=" + this.app_id + "&op_group=" + this.op_group + "&uuid=" + this.uuid
                + "&timestamp=" + this.timestamp;
        this.sign = EncryptUtils.SHA256(sign, appKey);
    }
}
