package com.talrovio.onesdk.http.request;

import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.BaseParamsBuilder;
import com.talrovio.onesdk.wrapper.ISetSign;

/**
 * Sent through BaseParamsBuilder to the "os_url" host with path "getProductId".
 */
@HttpRequest(
        builder = BaseParamsBuilder.class,
        host = BaseParamsBuilder.SERVER_A,
        path = "getProductId"
)
public class ReqGetProductId extends RequestParams implements ISetSign {

    public String osdk_conf_id;// 项目ID
    public String timestamp;// 单位：秒，请求时刻
    public String sign;

    public ReqGetProductId() {
        this.osdk_conf_id = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "0");
        this.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Signs the conf id and timestamp with the client secret, as ReqGetAasSwitch does.
     */
    @Override
    public void setSign() {
        // 设置签名Key字段
        String sign = "osdk_conf_id=" + this.osdk_conf_id + "&timestamp=" + this.timestamp;
        String osdkClientSecret = ConfigHandler.getInstance().getConfigInfo("osdk_client_secret", "");
        sign = EncryptUtils.SHA256(sign, osdkClientSecret);
        this.sign = sign;
    }

}
