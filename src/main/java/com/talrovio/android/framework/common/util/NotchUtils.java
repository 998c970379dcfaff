/*
 * Measures the display cutout of a remembered activity's window and caches the four safe-inset
 * distances, in pixels, in static fields. initNotch registers the activity and holds it only
 * weakly, and setDestory drops it. isNotch recomputes the insets on the main thread and tells a
 * callback whether any side is nonzero. The getNotch getters return whatever the last run stored,
 * so they read zero until isNotch has run.
 */
package com.talrovio.android.framework.common.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.talrovio.android.framework.os;

import java.lang.ref.WeakReference;

/**
 * 异形屏（刘海屏）信息：由当前 Activity 窗口的 DisplayCutout 得出四边的安全距离（像素）
 */
public class NotchUtils {
    /**
     * Weak, so holding it does not keep a finished activity alive; get() can return null after
     * collection.
     */
    private static WeakReference<Activity> sActivity;
    /**
     * Written only by isNotch's check, which resets all four to zero at the start of every run.
     */
    private static int notchUp, notchDown, notchLeft, notchRight;

    public interface NotchCallback {
        void isNotch(boolean notch);
    }

    public static void initNotch(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    /**
     * Same as initNotch, for the game's main activity.
     */
    public static void initNotchMainAcivity(Activity activity) {
        initNotch(activity);
    }

    /**
     * Always calls back on the main thread: at once when the window is attached, else once the
     * main thread has run what it has queued (the window is attached by then when it is shown).
     * Without an activity, or before Android 9, the answer is false.
     */
    public static void isNotch(final NotchCallback callback) {
        final Activity activity = sActivity == null ? null : sActivity.get();
        // A missing activity or window leaves decor null, and the check then reports false with
        // all insets zero.
        final View decor = activity == null || activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        Runnable check = new Runnable() {
            @Override
            public void run() {
                // Reset first, so a device with no cutout, or a missing window, does not keep the
                // values from an earlier run.
                notchUp = notchDown = notchLeft = notchRight = 0;
                WindowInsets insets = decor == null ? null : decor.getRootWindowInsets();
                // DisplayCutout is an API 28 class, so older releases skip this block and keep the
                // zeros.
                if (insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        notchUp = cutout.getSafeInsetTop();
                        notchDown = cutout.getSafeInsetBottom();
                        notchLeft = cutout.getSafeInsetLeft();
                        notchRight = cutout.getSafeInsetRight();
                    }
                }
                // Example: a 80 px top inset with the other sides 0 sums to 80 and reports true;
                // any nonzero side is enough.
                callback.isNotch(notchUp + notchDown + notchLeft + notchRight > 0);
            }
        };
        // Posting is needed when the decor view is not yet attached, because getRootWindowInsets
        // returns null then, and when the call comes from another thread, so the callback and the
        // static writes stay on the main thread.
        if ((decor != null && !decor.isAttachedToWindow()) || Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(check);
        } else {
            check.run();
        }
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getStatusBarHeight() {
        Resources resources = os.app().getResources();
        // The framework dimension is looked up by name in the android package; an id of 0 means it
        // was not found, so 0 is returned instead of a lookup that would throw.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getNotchUp() {
        return notchUp;
    }

    public static int getNotchDown() {
        return notchDown;
    }

    public static int getNotchLeft() {
        return notchLeft;
    }

    public static int getNotchRight() {
        return notchRight;
    }

    /**
     * Clears the reference, so later isNotch calls report false until initNotch runs again.
     */
    public static void setDestory() {
        sActivity = null;
    }
}
