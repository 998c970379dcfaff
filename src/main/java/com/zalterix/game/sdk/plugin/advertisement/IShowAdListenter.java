/*
 * Callbacks for each stage of showing a reward ad, from start through reward to close.
 */
package com.zalterix.game.sdk.plugin.advertisement;

public interface IShowAdListenter {
    //广告开始显示
    void onAdShow();

    //广告播放失败
    void onShowError(String msg);

    //奖励已经发放
    void onRewardArrived(boolean isRewardValid, String rewardInfo, int code);

    //广告完成，与关闭时机不同
    void onAdComplete();

    //广告被关闭
    void onAdClose();

}
