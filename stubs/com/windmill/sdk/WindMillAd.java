// Stand-in for the WindMill/ToBid ad SDK (WindMillAd), which Maven Central does not serve.
// It keeps the settings and the app id; it mediates no ad networks, so the network listener is never called.
package com.windmill.sdk;

import android.content.Context;

public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();
    private boolean adult;
    private boolean personalized;
    private boolean debug;
    private WMNetworkInitListener networkInitListener;
    private String appId;

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        this.personalized = on;
    }

    public void setDebugEnable(boolean debug) {
        this.debug = debug;
    }

    public void setNetworkInitListener(WMNetworkInitListener listener) {
        this.networkInitListener = listener;
    }

    public void startWithAppId(Context context, String appId) {
        this.appId = appId;
        System.out.println("WindMill start " + appId);
    }

    public boolean isStarted() {
        return appId != null && !appId.isEmpty();
    }
}
