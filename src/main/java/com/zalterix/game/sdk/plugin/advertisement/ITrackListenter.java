/*
 * Receives an AdInfo record when an ad begins playing.
 */
package com.zalterix.game.sdk.plugin.advertisement;

import com.zalterix.game.sdk.data.AdInfo;

public interface ITrackListenter {
    void onTrackAdShowEvent(AdInfo adInfo);
}
