/*
 * Declares one callback for each Activity event that ActivityLifeCycleManager forwards, each
 * receiving the Activity that raised it plus that event's own arguments unchanged. Implementers
 * must provide every method, even ones they ignore.
 */
package com.zalterix.game.sdk.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityLifeCycleListener {
    void attachBaseContext(Activity activity, Context newBase);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    /**
     * Called with the permission request's code and the parallel arrays of permissions and their
     * grant results.
     */
    void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);
}
