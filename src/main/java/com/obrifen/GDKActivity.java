/*
 * Hosts the Unity player and delays starting it until the platform SDK has initialised
 * successfully at least once, judged by a flag saved in shared preferences. On a launch that must
 * wait, GDKPlatform runs the start runnable once init succeeds, or finishes the activity if init
 * fails. Every lifecycle, result, touch and key event is passed to both the base activity and
 * OneSDK's lifecycle hooks.
 */
package com.obrifen;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talrovio.onesdk.openapi.OneSDK;
import com.unity3d.player.GDKUnityPlayerActivity;

public class GDKActivity extends GDKUnityPlayerActivity {

    /**
     * Returning false leaves the start to onCreate below, which calls startUnityPlayer itself,
     * either at once or after platform init.
     */
    @Override
    protected boolean shouldStartUnityPlayerOnCreate() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True until an earlier run has saved init success. A first launch, or any launch after
        // init never succeeded, therefore waits.
        final boolean waitForPlatformInit = GDKPlatform.shouldWaitForPlatformInit(this);
        // The runnable may be run on whichever thread delivers the OneSDK init callback, so it
        // moves to the UI thread before starting the player.
        Runnable startUnityPlayerRunnable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startUnityPlayer();
                    }
                });
            }
        };
        // When waiting, closeOnInitFailure is true, so a failed init closes the activity instead
        // of starting the player. When not waiting, no callback is passed and a failure closes
        // nothing.
        GDKPlatform.init(this, waitForPlatformInit ? startUnityPlayerRunnable : null, waitForPlatformInit);
        if (!waitForPlatformInit) {
            // Init has succeeded before, so the player starts without waiting for this run's init
            // result.
            startUnityPlayer();
        }
    }

    /**
     * GDKPlatform calls this after a showSDKUI callback reports data true. It cycles the player
     * through pause and resume and reports window focus, and does nothing until the player has
     * started.
     */
    public void forceResumePlayer() {
        if (!isUnityPlayerStarted()) {
            return;
        }
        mUnityPlayer.pause();
        mUnityPlayer.resume();
        mUnityPlayer.windowFocusChanged(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The SDK sees every touch first, and its return value is ignored.
        OneSDK.lifecycle.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks the platform SDK to exit. An exit callback arriving before init succeeded is
        // treated by GDKPlatform as init failure. Before the player starts, the key is consumed so
        // default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OneSDK.call("platform_sdk", "exit", null);
            return isUnityPlayerStarted() ? mUnityPlayer.injectEvent(event) : true;
        }
        // Other keys go to the player once it has started, otherwise to default handling.
        return isUnityPlayerStarted() ? mUnityPlayer.injectEvent(event) : super.onKeyDown(keyCode, event);
    }
    /**
     * This override and those below call super first, then forward the same arguments to
     * OneSDK.lifecycle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        OneSDK.lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OneSDK.lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration config){
        super.onConfigurationChanged(config);
        OneSDK.lifecycle.onConfigurationChanged(config);
    }
    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        OneSDK.lifecycle.onNewIntent(intent);
    }
    @Override
    public void onPause(){
        super.onPause();
        OneSDK.lifecycle.onPause();
    }
    @Override
    public void onRestart(){
        super.onRestart();
        OneSDK.lifecycle.onRestart();
    }
    @Override
    public void onResume(){
        super.onResume();
        OneSDK.lifecycle.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        OneSDK.lifecycle.onSaveInstanceState(outState);
    }
    @Override
    public void onStart(){
        super.onStart();
        OneSDK.lifecycle.onStart();
    }
    @Override
    public void onStop(){
        super.onStop();
        OneSDK.lifecycle.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OneSDK.lifecycle.onDestroy();
    }
}
