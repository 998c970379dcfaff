/*
 * Describes an app version (display name, integer version code and download address), filled
 * through setters with no parsing of its own.
 */
package com.zalterix.game.sdk.data;

public class VersionInfo {

    /**
     * 版本名字
     */
    public String versionName;

    /**
     * 版本码
     */
    public int versionCode;

    /**
     * 下载地址
     */
    public String downloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Returns 0 until setVersionCode is called.
     */
    public int getVersionCode() {
        return versionCode;
    }
}
