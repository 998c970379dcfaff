package com.talrovio.onesdk.http.request;

import android.app.Activity;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.http.BaseParamsBuilder;
import com.talrovio.onesdk.utils.OsDeviceUtil;

import java.util.Map;

/**
 * Login check sent through BaseParamsBuilder to the "os_url" host with path "loginVerify". It
 * carries no sign: the token already holds the config id, channel and time.
 */
@HttpRequest(
        builder = BaseParamsBuilder.class,
        host = BaseParamsBuilder.SERVER_A,
        path = "loginVerify"
)
public class ReqLoginVerify extends RequestParams {

    public String user_id;// 渠道用户id
    public String token;// PlatformHttp.generateToken 生成
    public String data;// 登录透传参数（Base64）
    public String sdk;// 设备相关参数（JSON）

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
        this.sdk = deviceJson.toJSONString();
    }

}
