package com.talrovio.aassdk.http.request;

import com.talrovio.aassdk.AasSDKHandler;
import com.talrovio.aassdk.http.AasBaseParamsBuilder;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;

/**
 * POST through AasBaseParamsBuilder to the "ass_url" host with path "setRealName".
 */
@HttpRequest(
        builder = AasBaseParamsBuilder.class,
        host = AasBaseParamsBuilder.SERVER_A,
        path = "setRealName"
)
public class ReqSetRealNameParams extends RequestParams {

    public String app_id;
    public String name;// 姓名
    public String id_card;// 身份证号
    public String user_id;// aas token
    public String sdk;// 设备相关参数（JSON）
    public String version;
    public String is_second;// 仅 version 为 "1" 时发送
    public String timestamp;// 单位：秒
    public String sign;

    public ReqSetRealNameParams() {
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
