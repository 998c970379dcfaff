/*
 * Contract for a reward-ad plugin: report whether reward ads are available, load and show them,
 * and take a listener for ad-show tracking.
 */
package com.zalterix.game.sdk.plugin.advertisement;

import android.app.Activity;

import com.zalterix.game.sdk.plugin.IPlugin;

public interface IAdvertisement  extends IPlugin{
    String TYPE = "advertisement";
    boolean isRewardAdEnable();
    void loadRewardAd(Activity activity, ILoadAdListener iLoadAdListener);
    void setITrackListenter(ITrackListenter iTrackListenter);
    void showRewardAd(Activity activity, IShowAdListenter iShowAdListenter);
}
