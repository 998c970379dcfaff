package com.talrovio.onesdk.platform.internal;

import com.talrovio.onesdk.config.ConfigHandler;

/**
 * Values of the migrate mode, from osdk_config.json (read when this class is first used, after the
 * config is loaded). An empty AAS app id or secret makes the migrate AAS init refuse (it only
 * logs), and an empty LOVESDK_DOMAIN keeps LoveSDKParamsBuilder's default host.
 */
public class PlatformConst {

    // 迁移模式防沉迷应用
    public static final String AAS_APPID = ConfigHandler.getInstance().getConfigInfo("migrate_aas_app_id", "");
    public static final String AAS_APPSECRET = ConfigHandler.getInstance().getConfigInfo("migrate_aas_app_secret", "");
    public static final String AAS_DOMAIN = ConfigHandler.getInstance().getConfigInfo("migrate_aas_domain", "https://aas.sdk.example/v1/api");

    // 迁移登录验证地址，空则使用默认地址
    public static final String LOVESDK_DOMAIN = ConfigHandler.getInstance().getConfigInfo("lovesdk_url", "");
}
