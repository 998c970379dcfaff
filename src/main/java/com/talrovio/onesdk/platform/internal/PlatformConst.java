package com.talrovio.onesdk.platform.internal;

/**
 * Values of the migrate mode; osdk_config.json's migrate_aas_app_id, migrate_aas_app_secret and
 * migrate_aas_domain take the AAS ones' place. An empty AAS app id or secret makes the migrate AAS
 * init refuse (it only logs), and an empty LOVESDK_DOMAIN keeps LoveSDKParamsBuilder's default host.
 */
public class PlatformConst {

    // 迁移模式防沉迷应用
    public static final String AAS_APPID = "";
    public static final String AAS_APPSECRET = "";
    public static final String AAS_DOMAIN = "https://aas.sdk.example/v1/api";

    // 迁移登录验证地址，空则使用默认地址
    public static final String LOVESDK_DOMAIN = "";
}
