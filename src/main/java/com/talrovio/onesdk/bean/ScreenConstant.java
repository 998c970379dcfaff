/*
 * Holds the screen's safe-area insets in one lazily created, double-checked singleton. Outside
 * setup code stores all four edges at once through setSafeArea, and each getter returns its own
 * edge, which stays 0 until that call.
 */
package com.talrovio.onesdk.bean;

/**
 * 屏幕常量，记录安全区域，通过外部初始化设置
 */
public class ScreenConstant {

    private static volatile ScreenConstant mInstance;

    public static ScreenConstant getInstance() {
        if (mInstance == null) {
            synchronized (ScreenConstant.class) {
                if (mInstance == null) {
                    mInstance = new ScreenConstant();
                }
            }
        }
        return mInstance;
    }

    private int mSafeLeft = 0;
    private int mSafeTop = 0;
    private int mSafeRight = 0;
    private int mSafeBottom = 0;

    public int getSafeBottom() {
        return mSafeBottom;
    }

    public int getSafeLeft() {
        return mSafeLeft;
    }

    public int getSafeRight() {
        return mSafeRight;
    }

    public int getSafeTop() {
        return mSafeTop;
    }

    /**
     * All four edges are replaced together, so changing one edge means passing the other three
     * again.
     */
    public void setSafeArea(int left, int top, int right, int bottom) {
        this.mSafeLeft = left;
        this.mSafeTop = top;
        this.mSafeRight = right;
        this.mSafeBottom = bottom;
    }

}
