package com.zalterix.game.sdk.utils;

import android.content.Context;

import com.zalterix.game.sdk.BuildConfig;
import com.zalterix.game.sdk.common.utils.AppInfoUtils;

public class AppVersionUtils {

    /**
     * The SDK version (sent as sdkVersion).
     */
    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * The host app's installed version code.
     */
    public static int getVersionCode(Context context) {
        return AppInfoUtils.getAppVersionCode(context, context.getPackageName());
    }
}
