package com.talrovio.module.tool.http.request;

import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.module.tool.http.ToolsBaseParamsBuilder;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.wrapper.ISetSign;

/**
 * Client IP request, sent through ToolsBaseParamsBuilder to the "tools_url" host with path
 * "getClientIpInfo".
 */
@HttpRequest(
        builder = ToolsBaseParamsBuilder.class,
        host = ToolsBaseParamsBuilder.SERVER_A,
        path = "getClientIpInfo"
)
public class ReqIpParams extends RequestParams implements ISetSign {

    public String device_id;
    public String timestamp;// 单位：秒
    public String sign;

    public ReqIpParams() {
        this.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Signs device_id and timestamp, keyed with the client secret, e.g.
     * "device_id=abc&timestamp=1700000000".
     */
    @Override
    public void setSign() {
        String sign = "device_id=" + this.device_id + "&timestamp=" + this.timestamp;
        String osdkClientSecret = ConfigHandler.getInstance().getConfigInfo("osdk_client_secret", "");
        this.sign = EncryptUtils.SHA256(sign, osdkClientSecret);
    }
}
