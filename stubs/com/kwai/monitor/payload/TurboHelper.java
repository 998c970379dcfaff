// Stand-in for the Kwai TurboHelper channel reader (not served by Maven Central): this build carries no Kwai channel.
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {
    public static String getChannel(Context context) {
        return null;
    }
}
