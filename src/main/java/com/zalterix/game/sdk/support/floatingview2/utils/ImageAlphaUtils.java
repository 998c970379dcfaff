/*
 * Sets the alpha of an ImageView's image; returns false and does nothing when the view is null.
 */
package com.zalterix.game.sdk.support.floatingview2.utils;

import android.widget.ImageView;

public class ImageAlphaUtils {
    public static boolean setAlpha(ImageView imageView, int alpha) {
        if (imageView == null) {
            return false;
        } else {
            imageView.setImageAlpha(alpha);
            return true;
        }
    }
}
