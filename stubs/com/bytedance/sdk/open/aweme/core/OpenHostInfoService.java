// Stand-in for the Douyin open SDK (not served by Maven Central): host app details the SDK may ask for.
package com.bytedance.sdk.open.aweme.core;

import android.util.SparseArray;

public interface OpenHostInfoService {
    SparseArray<String> extraInfo();

    String getVersionCode();

    String getAppName();

    String getUpdateVersionCode();

    String getVersionName();

    String getAppId();

    String getChannel();

    String getDeviceId();

    String getInstallId();
}
