// Stand-in for the WindMill/ToBid ad SDK (not served by Maven Central): start-up of the mediated ad networks.
package com.windmill.sdk;

public interface WMNetworkInitListener {
    void onNetworkInitBefore(int networkType, Object initInstance);

    void onNetworkInitSuccess(int networkType);

    void onNetworkInitFailed(int networkType, int errorCode, String errorMsg);
}
