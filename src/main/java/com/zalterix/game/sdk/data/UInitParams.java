/*
 * Holds the app id and key given to the constructor, plus a screen orientation set afterwards.
 */
package com.zalterix.game.sdk.data;

/**
 * 使用此类初始化SDK
 */
public class UInitParams {
    /**
     * 竖版SDK
     */
    public static final int ORIENTATION_PORTRAIT = 1;
    /**
     * 横版SDK
     */
    public static final int ORIENTATION_LANDSCAPE = 2;
    private String appID;
    private String appKey;
    /**
     * Left unset it is 0, which matches neither orientation constant; setOrientation accepts any
     * int.
     */
    private int orientation;

    public UInitParams(String appID, String appKey) {
        this.appID = appID;
        this.appKey = appKey;
    }

    public String getAppID() {
        return this.appID;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
