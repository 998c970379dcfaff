// Stand-in for the WindMill/ToBid ad SDK (not served by Maven Central): the ad being played.
package com.windmill.sdk.models;

public class AdInfo {
    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "AdInfo{placementId='" + placementId + "'}";
    }
}
