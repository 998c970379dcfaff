// Stand-in for the HumeSDK channel reader (not served by Maven Central): this build carries no Hume channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }

    public static String getVersion() {
        return null;
    }
}
