// Stand-in for the VasDolly channel reader (not served by Maven Central): this build carries no VasDolly channel.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
