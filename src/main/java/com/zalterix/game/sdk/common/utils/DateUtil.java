/*
 * Formats a date with the given SimpleDateFormat pattern in the default locale, creating a new
 * formatter on each call.
 */
package com.zalterix.game.sdk.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
