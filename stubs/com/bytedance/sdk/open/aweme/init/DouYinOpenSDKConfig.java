// Stand-in for the Douyin open SDK (not served by Maven Central): SDK settings.
package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

import com.bytedance.sdk.open.aweme.core.OpenHostInfoService;

/**
 * Each Builder setter writes one public field of a single config object, and build returns that
 * same object.
 */
public class DouYinOpenSDKConfig {
    public Context context;
    public String clientKey;
    public OpenHostInfoService hostInfoService;
    public boolean autoStartTracker;

    public static class Builder {
        private final DouYinOpenSDKConfig config = new DouYinOpenSDKConfig();

        public Builder context(Context context) {
            config.context = context;
            return this;
        }

        public Builder clientKey(String clientKey) {
            config.clientKey = clientKey;
            return this;
        }

        public Builder hostInfoService(OpenHostInfoService service) {
            config.hostInfoService = service;
            return this;
        }

        public Builder autoStartTracker(boolean autoStart) {
            config.autoStartTracker = autoStart;
            return this;
        }

        public DouYinOpenSDKConfig build() {
            return config;
        }
    }
}
