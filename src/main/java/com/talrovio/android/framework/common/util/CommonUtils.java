/*
 * Small stateless helpers: a random integer with both bounds included, a check that a map holds a
 * non-null value for a key, and a check that the device reports a connected active network.
 */
package com.talrovio.android.framework.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;
import java.util.Random;

/**
 * 通用工具类
 */

public class CommonUtils {

    //取随机数，包含两个边界值
    public static int getRandomNum(int min, int max) {
        // nextInt(max - min + 1) gives 0..max-min, then min shifts it: min=3, max=5 calls
        // nextInt(3), giving 0..2, so the result is 3..5. If max < min the bound is zero or
        // negative and nextInt throws IllegalArgumentException.
        return new Random().nextInt(max - min + 1) + min;
    }

    //判断参数是否包含
    public static boolean isContains(Map<String, Object> params, String param) {
        // A key mapped to null counts as absent.
        return params.containsKey(param) && params.get(param) != null;
    }

    public static boolean isNetworkConnected(Context context)
    {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo netInfos = cm.getActiveNetworkInfo();//获取活动网络连接信息
                if (netInfos != null && netInfos.isConnected()) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no ConnectivityManager or an exception was thrown; both cases
        // report the network as connected.
        return true;
    }
}
