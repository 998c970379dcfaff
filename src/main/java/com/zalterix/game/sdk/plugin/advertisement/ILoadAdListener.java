/*
 * Callbacks reporting the outcome of loading a reward video ad.
 */
package com.zalterix.game.sdk.plugin.advertisement;

public interface ILoadAdListener {
    //视频广告缓存成功
    void onRewardVideoCached();

    //错误回调
    void onLoadError(String s);

}
