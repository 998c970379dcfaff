/*
 * Application subclass that, while the base context is attached, installs MultiDex first and then
 * lets OneSDKHandler hook in before YXTApplication's own attach; onCreate likewise runs
 * OneSDKHandler before the parent.
 */
package com.talrovio.openapi;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.talrovio.onesdk.openapi.OneSDKHandler;
import com.zalterix.game.sdk.app.YXTApplication;

public class OneSDKApplication extends YXTApplication {

    @Override
    public void attachBaseContext(Context base) {
        MultiDex.install(base);
        OneSDKHandler.getInstance().attachBaseContext(this, base);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        OneSDKHandler.getInstance().appOnCreate(getApplicationContext());
        super.onCreate();
    }
}
