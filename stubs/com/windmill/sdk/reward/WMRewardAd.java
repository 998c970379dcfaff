// Stand-in for the WindMill/ToBid reward ad (WMRewardAd), which Maven Central does not serve.
// Once the SDK has an app id, a load succeeds with an empty ad. Showing it reports play start and then close, as
// when the viewer closes an ad early, so no reward is given; only a test's own call to setTestWatchedToEnd(true)
// makes it play to the end and report the reward. Without an app id a load fails through the listener.
package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd {
    private static volatile boolean testWatchedToEnd;
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;

    public static void setTestWatchedToEnd(boolean watched) {
        testWatchedToEnd = watched;
    }

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        System.out.println("WindMill loadAd " + request.placementId);
        if (!WindMillAd.sharedAds().isStarted()) {
            ready = false;
            listener.onVideoAdLoadError(new WindMillError(-1, "SDK not started"), request.placementId);
            return;
        }
        ready = true;
        listener.onVideoAdLoadSuccess(request.placementId);
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (!ready) {
            listener.onVideoAdPlayError(new WindMillError(-2, "ad not ready"), request.placementId);
            return;
        }
        ready = false;
        System.out.println("WindMill show " + request.placementId);
        AdInfo adInfo = new AdInfo(request.placementId);
        listener.onVideoAdPlayStart(adInfo);
        if (testWatchedToEnd) {
            listener.onVideoAdPlayEnd(adInfo);
            listener.onVideoRewarded(adInfo, new WMRewardInfo(request.placementId));
        }
        listener.onVideoAdClosed(adInfo);
    }
}
