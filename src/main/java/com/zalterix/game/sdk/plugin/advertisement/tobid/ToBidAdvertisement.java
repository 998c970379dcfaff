/*
 * Implements the reward-ad plugin on top of the WindMill ads SDK, reading its app id, placement id
 * and eCPM from GlobalConfig. init starts the shared SDK, loadRewardAd creates one WMRewardAd on
 * first use and requests an ad, and showRewardAd plays it once it is ready. Load results go to the
 * listener passed to loadRewardAd. Play events go to the show and track listeners held in fields,
 * so setITrackListenter and showRewardAd must supply these before an ad plays. All entry points
 * except isRewardAdEnable and setITrackListenter return early when no ToBid app id is configured.
 */
package com.zalterix.game.sdk.plugin.advertisement.tobid;

import android.app.Activity;
import android.content.Context;

import com.windmill.sdk.WMNetworkInitListener;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.data.UParams;
import com.zalterix.game.sdk.plugin.advertisement.IAdvertisement;
import com.zalterix.game.sdk.plugin.advertisement.ILoadAdListener;
import com.zalterix.game.sdk.plugin.advertisement.IShowAdListenter;
import com.zalterix.game.sdk.plugin.advertisement.ITrackListenter;

public class ToBidAdvertisement implements IAdvertisement {

    private String appId;
    private String adId;
    private String appKey;
    /**
     * Raw eCPM value from config, which is divided by 100 when it is reported in AdInfo.
     */
    private int adverECPM;

    /**
     * Created by the first loadRewardAd and reused by later loads and shows.
     */
    private WMRewardAd rewardVideoAd;
    /**
     * Set by showRewardAd. The play callbacks registered in loadRewardAd read this field when they
     * fire, so they reach the most recent show listener.
     */
    private IShowAdListenter iShowAdListenter;
    private ITrackListenter iTrackListenter;
    @Override
    public void init(Context context, UParams params) {
        // Without a ToBid app id the SDK is never started and the id fields stay unset.
        if(GlobalConfig.getInstance().getToBidAppID() == null || GlobalConfig.getInstance().getToBidAppID().isEmpty()){
            Log.d("TSDK", "ToBidAdvertisement getToBidAppID is null ,not support init");
            return;
        }
        Log.d("TSDK", "ToBidAdvertisement init begin:");
        appId = GlobalConfig.getInstance().getToBidAppID();
        adId = GlobalConfig.getInstance().getToBidAdID();
        adverECPM = GlobalConfig.getInstance().getAdverECPM();
        // Configures the process-wide shared SDK object before starting it; the network-init
        // listener below only logs each ad network's progress.
        WindMillAd windMillAd = WindMillAd.sharedAds();
        windMillAd.setAdult(true);
        windMillAd.setPersonalizedAdvertisingOn(true);
        windMillAd.setDebugEnable(false);
        windMillAd.setNetworkInitListener(new WMNetworkInitListener() {
            @Override
            public void onNetworkInitBefore(int type, Object initInstance) {
                Log.d("TSDK", "----------onNetworkInitBefore----------" + type + " ---initInstance--- " + initInstance);
            }

            @Override
            public void onNetworkInitSuccess(int type) {
                Log.d("TSDK", "----------onNetworkInitSuccess----------" + type);
            }

            @Override
            public void onNetworkInitFailed(int type, int errorCode, String errorMsg) {
                Log.d("TSDK", "----------onNetworkInitFailed----------" + type + ":" + errorCode + ":" + errorMsg);
            }
        });
        windMillAd.startWithAppId(context, appId);
    }

    /**
     * True when either a ToBid or a TopOn app id is configured, so it can return true while
     * loadRewardAd and showRewardAd here return early for lack of a ToBid id.
     */
    @Override
    public boolean isRewardAdEnable() {
        String toBidAppId = GlobalConfig.getInstance().getToBidAppID();
        String topOnAppId = GlobalConfig.getInstance().getTopOnAppID();
        return (toBidAppId != null && !toBidAppId.isEmpty())
                || (topOnAppId != null && !topOnAppId.isEmpty());
    }

    @Override
    public void loadRewardAd(Activity activity, ILoadAdListener iLoadAdListener) {
        if(GlobalConfig.getInstance().getToBidAppID() == null || GlobalConfig.getInstance().getToBidAppID().isEmpty()){
            Log.d("TSDK", "ToBidAdvertisement getToBidAppID is null ,not support loadRewardAd");
            return;
        }
        // Reuses the ad object across loads, so only the first call builds the request from adId
        // and binds the activity passed on that call.
        if (rewardVideoAd == null) {
            WMRewardAdRequest wmRewardAdRequest = new WMRewardAdRequest(adId, null, null);
            rewardVideoAd = new WMRewardAd(activity, wmRewardAdRequest);
        }
        // The listener is replaced on each load, so load results go to the iLoadAdListener of the
        // latest call.
        rewardVideoAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                iLoadAdListener.onRewardVideoCached();
                Log.d("TSDK", "ToBidAdvertisement onVideoAdLoadSuccess");
            }

            @Override
            public void onVideoAdPlayStart(AdInfo info) {
                iShowAdListenter.onAdShow();
                // Builds the tracking record from fixed type labels and this plugin's own
                // placement and app ids, not from the SDK's AdInfo.
                com.zalterix.game.sdk.data.AdInfo adInfo = new com.zalterix.game.sdk.data.AdInfo();
                adInfo.setAdUnionType("self");
                adInfo.setAdPlacementId(adId);
                adInfo.setAdSourceId(appId);
                adInfo.setAdType("reward");
                adInfo.setAdnType("other");
                // Example: an adverECPM of 1500 is reported as an eCPM of 15.0.
                adInfo.setEcpm((float)adverECPM/100);
                // iTrackListenter must have been set through setITrackListenter before playback
                // starts.
                iTrackListenter.onTrackAdShowEvent(adInfo);
                Log.d("TSDK", "ToBidAdvertisement onTrackAdShowEvent");
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo info) {
                iShowAdListenter.onAdComplete();
            }

            @Override
            public void onVideoRewarded(AdInfo info, WMRewardInfo rewardInfo) {
                // Always reports a valid reward with code 0, passing the string form of the SDK
                // reward info.
                iShowAdListenter.onRewardArrived(true,rewardInfo.toString(),0);
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                iLoadAdListener.onLoadError(error.toString());
                Log.d("TSDK", "ToBidAdvertisement onVideoAdLoadError: "+error);
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                iShowAdListenter.onShowError(error.toString());
                Log.d("TSDK", "ToBidAdvertisement onVideoAdPlayError: "+error);
            }

            @Override
            public void onVideoAdClosed(AdInfo info) {
                iShowAdListenter.onAdClose();
            }

            @Override
            public void onVideoAdClicked(AdInfo info) {

            }
        });
        // loadAd only starts the request; its outcome arrives through the listener set above.
        if (rewardVideoAd != null) {
            Log.d("TSDK", "ToBidAdvertisement loadAd");
            rewardVideoAd.loadAd();
        }
    }

    @Override
    public void setITrackListenter(ITrackListenter iTrackListenter) {
        this.iTrackListenter = iTrackListenter;
    }

    @Override
    public void showRewardAd(Activity activity, IShowAdListenter iShowAdListenter) {

        if(GlobalConfig.getInstance().getToBidAppID() == null || GlobalConfig.getInstance().getToBidAppID().isEmpty()){
            Log.d("TSDK", "ToBidAdvertisement getToBidAppID is null ,not support showRewardAd");
            return;
        }
        // Stored before the readiness check so that the callbacks set up in loadRewardAd report to
        // this listener.
        this.iShowAdListenter = iShowAdListenter;
        // If no ad has loaded or it is not ready yet, nothing is shown and no listener is called,
        // so callers wait for onRewardVideoCached first.
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            Log.d("TSDK", "ToBidAdvertisement show");
            rewardVideoAd.show(activity, null);
        }
    }
}
