package com.zalterix.game.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;

/**
 * Fetches an image into Picasso's cache so it shows at once later.
 */
public class ProductPreloader {

    public static void preload(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(activity).load(url).fetch();
        }
    }
}
