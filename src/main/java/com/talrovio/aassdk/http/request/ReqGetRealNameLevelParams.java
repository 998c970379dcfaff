package com.talrovio.aassdk.http.request;

import com.talrovio.aassdk.AasSDKHandler;
import com.talrovio.aassdk.http.AasBaseParamsBuilder;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;

/**
 * GET through AasBaseParamsBuilder to the "ass_url" host with path "getRealNameLevel".
 */
@HttpRequest(
        builder = AasBaseParamsBuilder.class,
        host = AasBaseParamsBuilder.SERVER_A,
        path = "getRealNameLevel"
)
public class ReqGetRealNameLevelParams extends RequestParams {

    public String app_id;
    public String age;
    public String sdk;// 设备相关参数（JSON）
    public String timestamp;// 单位：秒
    public String sign;

    public ReqGetRealNameLevelParams() {
        this.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Signs the app id and timestamp with the app key, e.g. "app_id=5&timestamp=1700000000". Set
     * app_id first.
     */
    public void setSign() {
        String sign = "app_id=" + this.app_id + "&timestamp=" + this.timestamp;
        this.sign = EncryptUtils.SHA256(sign, AasSDKHandler.getInstance().getmAppKey());
    }
}
