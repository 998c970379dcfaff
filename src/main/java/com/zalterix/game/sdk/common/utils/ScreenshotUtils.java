package com.zalterix.game.sdk.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import com.zalterix.game.sdk.common.log.Log;

/**
 * Renders a view (attached or not) to a bitmap and saves it to the device's pictures.
 */
public class ScreenshotUtils {

    /**
     * A view that has not been laid out is measured at the screen width and its own height.
     */
    public static Bitmap createBitmap(Activity activity, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveBitmap(Activity activity, Bitmap bitmap) {
        try {
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                    "account_" + System.currentTimeMillis(), null);
            Log.d("TSDK", "screenshot saved:" + uri);
        } catch (Exception e) {
            Log.e("TSDK", "save screenshot failed", e);
        }
    }
}
