package com.zalterix.game.sdk;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.zalterix.game.sdk";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_TIME = "202609112136";
    public static final String VERSION_NAME = "1.1.1";
    public static final String SERVER_URL = "https://api.example:443";
    public static final boolean DEBUG =  false;
}
