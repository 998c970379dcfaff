// Stand-in for the Douyin open SDK's event tracker (not served by Maven Central); this stand-in sends no events.
package com.bytedance.sdk.open.aweme.adapter.openevent;

public class OpenTrackerManager {
    public static void start() {
    }
}
