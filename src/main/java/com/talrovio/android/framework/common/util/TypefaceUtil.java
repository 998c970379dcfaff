/*
 * Turns a string into a Typeface: an empty string gives the default, otherwise an asset path,
 * otherwise a family name.
 */
package com.talrovio.android.framework.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * 字体：assets 中的字体文件，否则按名称取系统字体
 */
public class TypefaceUtil {

    public static Typeface create(Context context, String typeface) {
        if (TextUtils.isEmpty(typeface)) {
            return Typeface.DEFAULT;
        }
        try {
            return Typeface.createFromAsset(context.getAssets(), typeface);
        } catch (RuntimeException e) {
            return Typeface.create(typeface, Typeface.NORMAL);
        }
    }
}
