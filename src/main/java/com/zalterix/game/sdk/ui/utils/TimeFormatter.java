/*
 * Turns a past timestamp in milliseconds into a short label relative to now. Under a minute,
 * minutes and hours use localized format strings; a day or older gives an MM-dd date; a timestamp
 * in the future gives an empty string.
 */
package com.zalterix.game.sdk.ui.utils;

import android.content.Context;

import com.zalterix.game.sdk.common.utils.DateUtil;
import com.zalterix.game.sdk.common.utils.ResourceUtils;

import java.util.Date;

/**
 * @Description 时间转换工具类
 * @useage 一天之内返回相对时间，否则返回MM-dd格式的日期
 */

public class TimeFormatter {
    public static String formatRelativeTime(Context context, long dateTime) {
        long diff = System.currentTimeMillis() - dateTime;
        // The difference is truncated to whole seconds. For example, 7,250,000 ms ago becomes 7250
        // s, which falls in the hours branch and formats 7250 / 3600 = 2.
        diff = diff / 1000;


        if (diff < 0) {
            return "";
        }

        if (diff < 60) {
            // 1分钟之内
            return ResourceUtils.getString(context, "R.string.yxt_time_seconds_before");
        } else if (diff < 60 * 60) {
            // 一小时之内
            String time = ResourceUtils.getString(context, "R.string.yxt_time_minutes_before");
            return String.format(time, (diff / 60));
        } else if (diff < 86400) {
            // 一天之内
            String time = ResourceUtils.getString(context, "R.string.yxt_time_hours_before");
            return String.format(time, (diff / 3600));
        } else {
            // Formats the given timestamp itself as MM-dd, not the current date.
            Date today = new Date(dateTime);
            return DateUtil.format(today, "MM-dd");
        }
    }
}
