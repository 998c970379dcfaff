/*
 * Application subclass that forwards attach, create and terminate callbacks to
 * YXTApplicationWrapper, then turns several JiguangManager features off once the app is created.
 */
package com.zalterix.game.sdk.app;

import android.app.Application;
import android.content.Context;

import com.zalterix.game.sdk.support.jiguang.JiguangManager;

public class YXTApplication extends Application{
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YXTApplicationWrapper.onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YXTApplicationWrapper.onCreate(this);
        // These switches run after the wrapper's onCreate, so each is applied with the application
        // already initialised.
        JiguangManager.getInstance().setAuthEnabled(this,false);
        JiguangManager.getInstance().setSecureEnabled(this,false);
        JiguangManager.getInstance().setAutoWakeup(this,false);
        JiguangManager.getInstance().setDataCollection(this,false);
        JiguangManager.getInstance().setNetworkMonitorOptimizer(false);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        YXTApplicationWrapper.onTerminate(this);
    }
}
