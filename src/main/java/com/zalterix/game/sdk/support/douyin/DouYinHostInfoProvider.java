/*
 * Supplies host information to the Douyin open SDK as its hostInfoService in
 * DouYinHelper.initialize. Every string getter returns an empty string and extraInfo returns null,
 * so no host details are supplied to the SDK.
 */
package com.zalterix.game.sdk.support.douyin;

import android.util.SparseArray;

import com.bytedance.sdk.open.aweme.core.OpenHostInfoService;

public class DouYinHostInfoProvider implements OpenHostInfoService {

    @Override
    public SparseArray<String> extraInfo() {
        return null;
    }

    @Override
    public String getVersionCode() {
        return "";
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getUpdateVersionCode() {
        return "";
    }

    @Override
    public String getVersionName() {
        return "";
    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public String getInstallId() {
        return "";
    }
}
