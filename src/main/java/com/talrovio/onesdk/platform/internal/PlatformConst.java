package com.talrovio.onesdk.platform.internal;

/**
 * Fixed values of the migrate mode. An empty AAS app id or secret makes the migrate AAS init
 * refuse (it only logs). LOVESDK_DOMAIN is the config's "lovesdk_url"; empty keeps
 * LoveSDKParamsBuilder's default host.
 */
public class PlatformConst {

    // 迁移模式防沉迷应用
    public static final String AAS_APPID = "";
    public static final String AAS_APPSECRET = "";
    public static final String AAS_DOMAIN = "https://aas.sdk.example/v1/api";

    // 迁移登录验证地址，空则使用默认地址
    public static final String LOVESDK_DOMAIN = com.talrovio.onesdk.config.ConfigHandler.getInstance().getConfigInfo("lovesdk_url", "");
}
