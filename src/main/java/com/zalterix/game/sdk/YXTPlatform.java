/*
 * Gives a game one entry object whose methods each forward straight to the SdkManager singleton,
 * passing the activity and other arguments through unchanged. Lifecycle hooks, login, pay, logout,
 * role data submission, privacy setup and reward ads all use this one-call pattern. Threading and
 * the order in which calls must arrive are therefore set by SdkManager, not here. The only state
 * kept here is the lazily created instance itself.
 */
package com.zalterix.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.zalterix.game.sdk.data.UInitParams;
import com.zalterix.game.sdk.data.UOrder;
import com.zalterix.game.sdk.data.URoleData;
import com.zalterix.game.sdk.plugin.advertisement.ILoadAdListener;
import com.zalterix.game.sdk.plugin.advertisement.IShowAdListenter;
import com.zalterix.game.sdk.service.IInitListener;
import com.zalterix.game.sdk.service.ILogoutListener;
import com.zalterix.game.sdk.service.IPrivacyListener;
import com.zalterix.game.sdk.service.SdkManager;
import com.zalterix.game.sdk.service.login.ILoginListener;
import com.zalterix.game.sdk.service.pay.IPayListener;

public class YXTPlatform {

    /**
     * Created on the first getInstance call and reused after that; the object holds no other
     * fields, so every call reaches the same SdkManager.
     */
    private static YXTPlatform instance;

    /**
     * Creates the shared instance lazily with a plain null check and no locking.
     */
    public static YXTPlatform getInstance() {
        if (instance == null) {
            instance = new YXTPlatform();
        }
        return instance;
    }

    public void init(Activity context, IInitListener callback) {
        SdkManager.getInstance().initSdk2(context, callback);
    }

    public void attachBaseContext(Activity activity, Context baseContext) {
        SdkManager.getInstance().attachBaseContext(activity, baseContext);
    }

    public void login(Activity context, ILoginListener callback) {
        SdkManager.getInstance().login(context, callback);
    }

    public void onCreate(Activity activity) {
        SdkManager.getInstance().onCreate(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resCode, Intent data) {
        SdkManager.getInstance().onActivityResult(activity, requestCode, resCode, data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        SdkManager.getInstance().onConfigurationChanged(activity, newConfig);
    }

    /**
     * The activity argument is not forwarded, because SdkManager.logout takes no parameters.
     */
    public void logout(Activity context) {
        SdkManager.getInstance().logout();
    }

    public void pay(Activity context, UOrder order, IPayListener callback) {
        SdkManager.getInstance().pay(context, order, callback);
    }

    /**
     * The role data reaches SdkManager through submitGameData, so look there for what is sent and
     * when.
     */
    public void submit(Activity context, URoleData data) {
        SdkManager.getInstance().submitGameData(context, data);
    }

    public void onStart(Activity context) {
        SdkManager.getInstance().onStart(context);
    }

    public void onRestart(Activity context) {
        SdkManager.getInstance().onRestart(context);
    }

    public void onResume(Activity context) {
        SdkManager.getInstance().onResume(context);
    }

    public void onPause(Activity context) {
        SdkManager.getInstance().onPause(context);
    }

    public void onNewIntent(Activity context, Intent intent) {
        SdkManager.getInstance().onNewIntent(context, intent);
    }

    public void onStop(Activity context) {
        SdkManager.getInstance().onStop(context);
    }

    /**
     * Does not finish the activity itself; it asks SdkManager to show its exit confirmation, and
     * any exit happens from there.
     */
    public void exit(Activity context) {
        SdkManager.getInstance().showExitConfirm(context);
    }

    public void onDestroy(Activity context) {
        SdkManager.getInstance().onDestroy(context);
    }

    public void onBackPressed(Activity context) {
        SdkManager.getInstance().onBackPressed(context);
    }

    /**
     * This method and the next two call onLoginPlugin, onUserCenter and onAccountSwitch
     * respectively, so what each does on screen is decided by those SdkManager methods.
     */
    public void openFloatView(Activity context) {
        SdkManager.getInstance().onLoginPlugin(context);
    }

    public void hideFloatView(Activity context) {
        SdkManager.getInstance().onUserCenter(context);
    }

    public void showFloatView(Activity context) {
        SdkManager.getInstance().onAccountSwitch(context);
    }

    public void setLogoutListener(ILogoutListener callback) {
        SdkManager.getInstance().setLogoutListener(callback);
    }

    /**
     * Hands isFirstInit, the init params and the listener to SdkManager.initWithPrivacy, so
     * showing the protocol and the init that follows it happen in that one call.
     */
    public void showProtocol(Activity activity, boolean isFirstInit, UInitParams params, IPrivacyListener callback) {
        SdkManager.getInstance().initWithPrivacy(activity, isFirstInit, params, callback);
    }

    public void showRewardAd(Activity activity, IShowAdListenter callback) {
        SdkManager.getInstance().showRewardAd(activity, callback);
    }

    /**
     * Answers synchronously from SdkManager, unlike loading and showing, which report back through
     * listeners.
     */
    public boolean isRewardAdEnable() {
        return SdkManager.getInstance().isRewardAdEnable();
    }

    public void loadRewardAd(Activity activity, ILoadAdListener callback) {
        SdkManager.getInstance().loadRewardAd(activity, callback);
    }

    /**
     * Passes the request code, permissions and grant results on exactly as the activity received
     * them.
     */
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SdkManager.getInstance().onRequestPermissionResult(activity, requestCode, permissions, grantResults);
    }

}
