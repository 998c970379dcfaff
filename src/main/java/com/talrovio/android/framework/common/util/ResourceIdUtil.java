/*
 * Resolves resource ids from a name and a type through Resources.getIdentifier, always in the
 * context's own package; the three public lookups differ only in the type string.
 */
package com.talrovio.android.framework.common.util;

import android.content.Context;

/**
 * 按名称查找应用包内的资源 id，找不到时为 0
 */
public class ResourceIdUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // A result of 0 means there is no such resource, so callers must check it before use.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
