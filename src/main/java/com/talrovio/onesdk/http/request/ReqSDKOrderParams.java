/*
 * Order-creation request sent through BaseParamsBuilder's os_url alias to path createOrder. The
 * constructor reads the conf id from config, the device id from the current module activity, the
 * device currency and the time in seconds. Callers then fill the order fields through setters,
 * call setDevice to add device JSON and region, and call setSign last. The signature covers only
 * sdk_uuid and time, so other fields can change after signing without altering it.
 */
package com.talrovio.onesdk.http.request;

import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.DeviceUtil;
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

@HttpRequest(
        builder = BaseParamsBuilder.class,
        host = BaseParamsBuilder.SERVER_A,
        path = "createOrder"
)
public class ReqSDKOrderParams extends RequestParams implements ISetSign {


    //;SDK游戏用户id
    private String uuid;

    //;SDK游戏用户id
    private String sdk_uuid;

    //;项目id
    private String osdk_conf_id;

    //;商品id
    private String product_id;

    //;支付渠道
    private int channel_id;

    private int v;

    //;订单金额
    private int amount;

    //;请求时间时间戳
    public String time;

    //;服务器id
    private String server_id;

    //;设备参数
    private String sdk;

    //;设备id
    private String device_id;

    //;客户端版本
    private String version;

    //;商品名称
    private String product_name;

    //;商品描述
    private String productDesc;

    //;游戏数据
    private String custom_data;

    //;国家/地区
    private String region;

    //;服务器开服时间
    private String server_open_time;

    //;角色id
    private String role_id;


    /**
     * Written by setSign() from the config secret, or set directly through setSign(String), which
     * skips hashing.
     */
    private String sign;


    /**
     * 货币类型，默认取设备货币
     */
    private String currency;

    /**
     * 兑换率
     */
    private String pointRate;

    private String extra;


    /**
     * The device id comes from whatever activity ModuleManager holds when this object is
     * constructed.
     */
    public ReqSDKOrderParams() {
        this.osdk_conf_id = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", String.valueOf(0));
        this.device_id = OsDeviceUtil.getDeviceId(ModuleManager.getInstance().getActivity());
        this.currency = DeviceUtil.getCurrency();
        // The time is fixed here, so a signature made later still matches the time that is sent.
        this.time = String.valueOf(System.currentTimeMillis() / 1000);
    }


    @Override
    public void setSign() {
        // Falls back to an empty secret when config has none.
        String osdkClientSecret = ConfigHandler.getInstance().getConfigInfo("osdk_client_secret", "");

        // 设置签名Key字段
        String sign = "sdk_uuid=" + this.sdk_uuid + "&time=" + this.time;
        sign = EncryptUtils.SHA256(sign, osdkClientSecret);
        this.sign = sign;
    }

    public void setDevice() {// 设备相关参数（JSON）
        String deviceStr = OsDeviceUtil.getDeviceJsonInfo(ModuleManager.getInstance().getActivity());

        Map statNewBaseParams = (Map) ModuleManager.getInstance().call(
                "stat_sdk",
                "getNewBaseParams",
                null);

        JSONObject deviceJson = JsonUtils.parseObject(deviceStr);
        // Keys from the statistics module overwrite device keys of the same name; a null result
        // keeps the device JSON as parsed.
        if (statNewBaseParams != null) {
            deviceJson.putAll(statNewBaseParams);
        }
        this.sdk = deviceJson.toJSONString();

        String region = DeviceUtil.getCountry();
        // Overwrites any value given to setRegion, so call setRegion after setDevice to keep a
        // custom region; an empty country becomes "unknown".
        this.region = TextUtils.isEmpty(region) ? "unknown" : region;
    }


    public String getOsdk_conf_id() {
        return osdk_conf_id;
    }

    public void setOsdk_conf_id(String osdk_conf_id) {
        this.osdk_conf_id = osdk_conf_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSdk_uuid() {
        return sdk_uuid;
    }

    public void setSdk_uuid(String sdk_uuid) {
        this.sdk_uuid = sdk_uuid;
    }

    public String getSdk() {
        return sdk;
    }

    /**
     * Replaces the whole device JSON, including anything setDevice merged in; a later setDevice
     * call overwrites it again.
     */
    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setChannelId(int channelId) {
        this.channel_id = channelId;
    }

    public void setV(int v) {
        this.v = v;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getRegion() {
        return region;
    }

    public void setCustomData(String custom_data) {
        this.custom_data = custom_data;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setProductName(String productName) {
        this.product_name = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductName() {
        return product_name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setServer_open_time(String server_open_time) {
        this.server_open_time = server_open_time;
    }

    /**
     * Replaces the device currency chosen in the constructor.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPointRate(String pointRate) {
        this.pointRate = pointRate;
    }

    /**
     * Replaces the device id read from the activity in the constructor.
     */
    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    /**
     * Writes the same field as setProduct_id, so whichever of the two runs last wins.
     */
    public void setProductId(String productId) {
        this.product_id = productId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    /**
     * Stores the value as given; a later setSign() call replaces it with a fresh hash.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUuid() {
        return uuid;
    }

    public int getV() {
        return v;
    }

    public int getAmount() {
        return amount;
    }

    public int getChannelId() {
        return channel_id;
    }

    public String getServer_open_time() {
        return server_open_time;
    }

    public String getCustomData() {
        return custom_data;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getVersion() {
        return version;
    }

    public String getSign() {
        return sign;
    }

    public String getDeviceId() {
        return device_id;
    }

    public String getPointRate() {
        return pointRate;
    }

    /**
     * Returns the same field as getProduct_id.
     */
    public String getProductId() {
        return product_id;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getExtra() {
        return extra;
    }
}
