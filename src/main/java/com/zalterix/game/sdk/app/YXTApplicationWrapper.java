package com.zalterix.game.sdk.app;

import android.app.Application;
import android.content.Context;

import com.zalterix.game.sdk.common.http.HttpManager;

/**
 * Application start-up of the SDK: keeps the application, loads the local params and turns on
 * the async HTTP client that every server call goes through.
 */
public class YXTApplicationWrapper {

    private static Application currApplication;

    public static Application getCurrApplication() {
        return currApplication;
    }

    public static void onAttachBaseContext(Application application, Context base) {
        currApplication = application;
    }

    public static void onCreate(Application application) {
        currApplication = application;
        GlobalConfig.getInstance().loadLocalParams(application);
        HttpManager.getInstance().setAsyncMode(true);
    }

    public static void onTerminate(Application application) {
        HttpManager.getInstance().shutdown();
    }
}
