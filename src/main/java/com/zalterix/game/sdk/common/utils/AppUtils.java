/*
 * Reports whether one fixed package is installed, by asking the package manager for its info.
 */
package com.zalterix.game.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isAlipayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            // Reaching here means the lookup found the package; only NameNotFoundException counts
            // as absent.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
