package com.zalterix.game.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

/**
 * Resources are named "R.type.name" and looked up by name in the app package, since the SDK has
 * no R class of its own. An unknown name gives id 0.
 */
public class ResourceUtils {

    public static int getResourceID(Context context, String name) {
        if (TextUtils.isEmpty(name) || !name.startsWith("R.")) {
            return 0;
        }
        String[] parts = name.split("\\.", 3);
        if (parts.length < 3) {
            return 0;
        }
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    /**
     * "" for an empty or unknown name.
     */
    public static String getString(Context context, String name) {
        int id = getResourceID(context, name);
        return id == 0 ? "" : context.getString(id);
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getDrawable(getResourceID(context, name));
    }

    public static <T extends View> T getViewByParent(View parent, String name) {
        return parent.findViewById(getResourceID(parent.getContext(), name));
    }

    public static <T extends View> T getViewByWindow(Window window, String name) {
        return window.findViewById(getResourceID(window.getContext(), name));
    }

    public static View getView(Activity activity, String name) {
        return activity.findViewById(getResourceID(activity, name));
    }

    /**
     * text is either a string resource name ("R.string.x") or text shown as is. The toast is
     * posted to the main thread, so it may be called from any thread.
     */
    public static void showTip(Context context, String text) {
        if (text != null && text.startsWith("R.")) {
            text = getString(context, text);
        }
        showTipStr(context, text);
    }

    public static void showTipStr(final Context context, final String text) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
