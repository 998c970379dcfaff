/*
 * Reads module entries from BaseData's getMaps(), whose keys serve as sdk ids and whose values are
 * per-module maps. Lookups match the "jar_name" value, and the first match in iteration order
 * wins.
 */
package com.talrovio.onesdk.platform.internal;

import android.text.TextUtils;

import com.talrovio.onesdk.platform.internal.data.BaseData;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig extends BaseData {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PlatformConfig mInatace;

    private PlatformConfig() {
    }

    public static PlatformConfig getInstance(){
        if (mInatace == null) {
            synchronized (PlatformConfig.class) {
                if (mInatace == null) {
                    mInatace = new PlatformConfig();
                }
            }
        }
        return mInatace;
    }

    /**
     * 获取模块数据
     *
     * @param name
     * @return
     */
    public Map<String, String> getMapByName(String name) {

        Map<String, String> lMap = new HashMap<>();

        // An empty name, or a name that matches nothing, gives an empty map rather than null.
        if (TextUtils.isEmpty(name)) {
            return lMap;
        }

        // 解析 super sdk id
        Map<String, Map<String, String>> maps = getMaps();

        for (Map.Entry<String, Map<String, String>> entry : maps.entrySet()) {
            if (name.equals(entry.getValue().get("jar_name"))) {

                lMap = entry.getValue();

                break;

            }
        }

        return lMap;
    }

    /**
     * get sdkid
     *
     * @param name jar_name
     * @return
     */
    public String getSdkIdByName(String name) {

        // Unlike getMapByName, this returns null for an empty name or when nothing matches.
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // 解析 super sdk id
        Map<String, Map<String, String>> maps = getMaps();

        for (Map.Entry<String, Map<String, String>> entry : maps.entrySet()) {
            if (name.equals(entry.getValue().get("jar_name"))) {

                return entry.getKey();

            }
        }

        return null;
    }

}
