package com.talrovio.onesdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Fills a DisplayMetrics with the screen size, trying three sources in order until width and
 * height are both positive: the context's resource metrics, the default display's real metrics,
 * then the configuration's dp size scaled by density. A null context leaves out unchanged.
 */
public final class EffectiveDisplayMetrics {

    private EffectiveDisplayMetrics() {
    }

    public static void applyEffectiveDisplayMetrics(Context context, DisplayMetrics out) {
        if (context == null) {
            return;
        }
        out.setTo(context.getResources().getDisplayMetrics());
        if (out.widthPixels > 0 && out.heightPixels > 0) {
            return;
        }
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null && wm.getDefaultDisplay() != null) {
                wm.getDefaultDisplay().getRealMetrics(out);
            }
        } catch (Exception ignored) {
        }
        // The last resort converts dp to pixels with rounding, e.g. 360 dp at density 3.0 gives
        // (int) 1080.5 = 1080. A non-positive density is treated as 1.
        if ((out.widthPixels <= 0 || out.heightPixels <= 0) && context.getResources() != null) {
            Configuration conf = context.getResources().getConfiguration();
            float density = out.density > 0 ? out.density
                    : context.getResources().getDisplayMetrics().density;
            if (density <= 0) {
                density = 1f;
            }
            out.widthPixels = (int) (conf.screenWidthDp * density + 0.5f);
            out.heightPixels = (int) (conf.screenHeightDp * density + 0.5f);
        }
    }
}
