/*
 * Holds a channel value and the other key-value pairs read with it; the constructor keeps the
 * given map itself, so later changes to that map show through getExtraInfo.
 */
package com.talrovio.android.framework.common.util.readchannel;

import java.util.Map;

/**
 * 渠道信息：渠道号与其余附加键值
 */
public class ChannelInfo {
    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
