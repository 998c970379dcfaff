package com.talrovio.module.tool.utils;

import com.talrovio.android.framework.os;
import com.talrovio.onesdk.utils.OsDeviceUtil;

public class ToolsUtils {

    /**
     * The device data the SDK collects and sends with its requests, as JSON text.
     */
    public static String getCollectingData() {
        return OsDeviceUtil.getDeviceJsonInfo(os.context());
    }
}
