/*
 * Reads the app's channel id and ad channel from the ChannelInfo that WalleChannelReader returns
 * for os.app(). Each is cached in a static field once a value has been read. Failures return fixed
 * short strings instead of throwing: "1" when there is no ChannelInfo, "2" when the channel is the
 * text "null", and "3" (or "0" for the ad channel) on any exception.
 */
package com.talrovio.android.framework.common.util;

import android.text.TextUtils;

import com.talrovio.android.framework.common.util.readchannel.ChannelInfo;
import com.talrovio.android.framework.common.util.readchannel.WalleChannelReader;
import com.talrovio.android.framework.os;

/**
 * 渠道工具类
 *
 */
public class ChannelUtils {
    /**
     * Set only after a real channel is read; the fixed strings returned on failure are never
     * stored, so later calls retry the read.
     */
    private static String mChannelId = null;
    private static String adChannel = null;

    public static String getAdChannelId() {
        try {
            if (!TextUtils.isEmpty(adChannel)) {
                LogUtils.d("getAdChannelId: " + adChannel);
                return adChannel;
            }

            ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(os.app());
            if (channelInfo == null) {
                return "1";
            }

            // Whatever the "AdChannel" extra holds is cached and returned, including null; a null
            // or empty value leaves the cache unused, so the next call reads again. Any exception
            // here, such as a value that is not a String, ends in "0".
            adChannel = (String) channelInfo.getExtraInfo().get("AdChannel");

            return adChannel;
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getChannelId() {
        LogUtils.d("getChannelId start");
        try {
            if (!TextUtils.isEmpty(mChannelId)) {
                LogUtils.d("getChannelId" + mChannelId);
                return mChannelId;
            }
            ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(os.app());
            if (channelInfo == null) {
                return "1";
            }

            String channel = channelInfo.getChannel();
            // Compares with the literal text "null"; a channel that is actually null throws here
            // and ends in "3".
            if (channel.equals("null")) {
                return "2";
            }

            mChannelId = channel;
            return mChannelId;
        } catch (Exception e) {
            return "3";
        }
    }
}
