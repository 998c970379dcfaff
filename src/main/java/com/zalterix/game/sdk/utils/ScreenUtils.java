/*
 * Gives the screen width in pixels from the activity's current display metrics.
 */
package com.zalterix.game.sdk.utils;

import android.app.Activity;

public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
