/*
 * Static helpers that build rounded-rectangle backgrounds, a pressed-state selector and a spinning
 * loading animation. getLayoutWidth caches a layout width in sLayoutWidth the first time it
 * computes a positive value and never recomputes it after that. getDrawable(Context, int) and
 * getDrawableExt take their corner radius from that width, and getSelector combines getDrawableExt
 * variants in different colours for the pressed and default states.
 */
package com.talrovio.onesdk.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import com.talrovio.android.framework.common.util.AssetsUtils;
import com.talrovio.onesdk.utils.EffectiveDisplayMetrics;

/**
 * Description: function for any tools
 */
public final class ViewTools {

    /**
     * Cached result of getLayoutWidth; 0 means it has not been computed yet.
     */
    private static int sLayoutWidth = 0;

    public static Drawable getDrawable(Context context, String assetPath) {
        return AssetsUtils.getDrawable(context, assetPath);
    }

    public static GradientDrawable getDrawable(Context context, int color) {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setColor(color);
        gradient.setShape(GradientDrawable.RECTANGLE);
        // Uses integer arithmetic: a layout width of 900 px gives 900 * 8 / 600 = 12 px.
        gradient.setCornerRadius(getLayoutWidth(context) * 8 / 600);
        return gradient;
    }

    public static GradientDrawable getDrawableExt(Context context, int color, int type) {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setColor(color);
        gradient.setShape(GradientDrawable.RECTANGLE);
        float width = getLayoutWidth(context) * 8 / 600;
        // Pairs of x/y radii for the top-left, top-right, bottom-right and bottom-left corners in
        // that order, so by default only the bottom corners are rounded.
        float[] radius = new float[] {0.0f, 0.0f, 0.0f, 0.0f, width, width, width, width};
        // Type 1 squares the bottom-right corner, type 2 squares the bottom-left, and any other
        // type keeps both bottom corners rounded.
        if (1 == type) {
            radius[4] = 0.0f;
            radius[5] = 0.0f;
        } else if (2 == type) {
            radius[6] = 0.0f;
            radius[7] = 0.0f;
        }

        gradient.setCornerRadii(radius);

        return gradient;
    }

    public static int getLayoutWidth(final Context context) {
        if (sLayoutWidth <= 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            EffectiveDisplayMetrics.applyEffectiveDisplayMetrics(context, metrics);

            // Five sixths of the shorter side in pixels; for a 1080 x 1920 display this is 900.
            sLayoutWidth = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 6;
        }

        return sLayoutWidth;
    }

    public static StateListDrawable getSelector(Context context, int type) {
        StateListDrawable selector = new StateListDrawable();
        // A pressed item gets the gray background, and otherwise the white one, with the same
        // corner shape from type.
        selector.addState(new int[] {android.R.attr.state_pressed}, getDrawableExt(context, Color.GRAY, type));
        selector.addState(new int[] {}, getDrawableExt(context, Color.WHITE, type));
        selector.addState(new int[] {android.R.attr.state_enabled}, getDrawableExt(context, Color.WHITE, type));
        return selector;
    }

    /**
     * 创建轮盘动画对象
     * 
     * @return AnimationSet
     */
    public static AnimationSet setAnimation(Context context) {
        AnimationSet mAnimationSet = new AnimationSet(true);
        // 匀速旋转
        mAnimationSet.setInterpolator(context, android.R.anim.linear_interpolator);

        //创建动画:绕自身中心360度旋转一周
        RotateAnimation mRotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 无限重复
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        // One full turn takes 400 ms, so the spinner turns 2.5 times per second.
        mRotateAnimation.setDuration(400);
        mAnimationSet.addAnimation(mRotateAnimation);

        return mAnimationSet;
    }

}
