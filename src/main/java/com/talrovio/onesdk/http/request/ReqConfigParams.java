/*
 * Builds the signed getConfig request. The constructor fills the conf id and a seconds timestamp.
 * setDevice adds the device JSON merged with the stat_sdk base parameters. setSign covers the id
 * and timestamp, so it must run after both have their final values, or the signature will not
 * match what is sent.
 */
package com.talrovio.onesdk.http.request;

import android.app.Activity;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.BaseParamsBuilder;
import com.talrovio.onesdk.utils.OsDeviceUtil;
import com.talrovio.onesdk.wrapper.ISetSign;

import java.util.Map;

/**
 * Config request sent through BaseParamsBuilder to the "os_url" host with path "getConfig".
 */
@HttpRequest(
        builder = BaseParamsBuilder.class,
        host = BaseParamsBuilder.SERVER_A,
        path = "getConfig"
)
public class ReqConfigParams extends RequestParams implements ISetSign {

    public String osdk_conf_id;// 项目ID
    public String timestamp;// 单位：秒，请求时刻
    public String sign;
    public String sdk;// 设备相关参数（JSON）
    public String pp_v;// 本地隐私协议版本
    public String need_pp;// "true" 时返回隐私内容

    public ReqConfigParams() {
        // Falls back to "0" when the config has no conf id, so the request and the signature still
        // carry a value.
        this.osdk_conf_id = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "0");
        // Whole seconds taken once at construction: 1234567 ms becomes 1234, and a reused object
        // keeps that same time.
        this.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }

    public void setDevice(Activity activity) {// 设备相关参数（JSON）
        String deviceStr = OsDeviceUtil.getDeviceJsonInfo(activity);

        // Calls the stat_sdk module by name through ModuleManager; a null result skips the merge,
        // and the device JSON is sent alone.
        Map statNewBaseParams = (Map) ModuleManager.getInstance().call(
                "stat_sdk",
                "getNewBaseParams",
                null);

        JSONObject deviceJson = JsonUtils.parseObject(deviceStr);
        if (statNewBaseParams != null) {
            // putAll lets the statistics values replace any device keys with the same name.
            deviceJson.putAll(statNewBaseParams);
        }
        this.sdk = deviceJson.toJSONString();
    }

    /**
     * Signs the conf id and timestamp with the client secret, as ReqGetAasSwitch does.
     */
    @Override
    public void setSign() {
        // 设置签名Key字段
        String sign = "osdk_conf_id=" + this.osdk_conf_id + "&timestamp=" + this.timestamp;
        String osdkClientSecret = ConfigHandler.getInstance().getConfigInfo("osdk_client_secret", "");
        // The secret is the second argument; for example, conf id 12 and timestamp 1000 hash the
        // text "osdk_conf_id=12&timestamp=1000".
        sign = EncryptUtils.SHA256(sign, osdkClientSecret);
        this.sign = sign;
    }

}
