/*
 * Request for verifyEx, routed through LoveSDKParamsBuilder. The constructor stamps the time in
 * seconds. Callers set the token, user name and app id, fill sdk via setDevice and sign with
 * setSign(String), because the no-argument setSign leaves sign unset. setDomain rewrites the
 * builder's static URL, so it affects every later request that uses that builder.
 */
package com.talrovio.onesdk.http.request;

import android.app.Activity;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.http.LoveSDKParamsBuilder;
import com.talrovio.onesdk.utils.OsDeviceUtil;
import com.talrovio.onesdk.wrapper.ISetSign;

import java.util.Map;

@HttpRequest(
        builder = LoveSDKParamsBuilder.class,
        host = LoveSDKParamsBuilder.SERVER_A,
        path = "verifyEx"
)
public class ReqLoginLoveVerifyEx extends RequestParams implements ISetSign {

    public String token;
    /**
     * Kept as a long, unlike the string timestamps in the other request classes.
     */
    public long timestamp;//  时间戳
    public String sign;
    public String user_name;// 用户名
    public int app_id;
    public Object sdk;// 设备相关参数

    public ReqLoginLoveVerifyEx() {
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public void setDevice(Activity activity) {// 设备相关参数（JSON）
        String deviceStr = OsDeviceUtil.getDeviceJsonInfo(activity);

        Map statNewBaseParams = (Map) ModuleManager.getInstance().call(
                "stat_sdk",
                "getNewBaseParams",
                null);

        JSONObject deviceJson = JsonUtils.parseObject(deviceStr);
        if (statNewBaseParams != null) {
            deviceJson.putAll(statNewBaseParams);
        }
        // Stored as the JSONObject itself rather than its text, which is why sdk is typed Object.
        this.sdk = deviceJson;
    }

    public void setDomain(String domain) {
        // A null or empty domain is ignored and the current URL remains.
        LoveSDKParamsBuilder.setURL(LoveSDKParamsBuilder.SERVER_A, domain);
    }

    @Override
    public void setSign() {

    }

    /**
     * app_id must be set first, otherwise 0 is signed. Example input:
     * "app_id=5&timestamp=1700000000".
     */
    public void setSign(String clientSecret) {
        // 设置签名Key字段
        String sign = "app_id=" + this.app_id + "&timestamp=" + this.timestamp;
        // The secret comes from the caller rather than from config.
        sign = EncryptUtils.SHA256(sign, clientSecret);
        this.sign = sign;
    }
}
