package com.talrovio.onesdk.http.response.bean;

/**
 * One splash stage: an image (type 1) or a video (type 2) shown for splash_time seconds.
 */
public class OSSplash {

    private String splash; // 下载地址
    private int splash_type; // 1 图片, 2 视频
    private int splash_time; // 秒
    private String filePath; // 本地缓存路径

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public int getSplash_type() {
        return splash_type;
    }

    public void setSplash_type(int splash_type) {
        this.splash_type = splash_type;
    }

    public int getSplash_time() {
        return splash_time;
    }

    public void setSplash_time(int splash_time) {
        this.splash_time = splash_time;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
