/*
 * Relays a host Activity's lifecycle callbacks to every listener registered under a string key.
 * The host gets the shared instance through getInstance. Components register with addListener and
 * leave with removeListener. Each dispatch method passes its arguments unchanged to all current
 * listeners. Listeners live in one synchronized HashMap keyed by name, so a key holds at most one
 * listener, and dispatch order follows hash order rather than registration order.
 */
package com.zalterix.game.sdk.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zalterix.game.sdk.common.constants.Constants;
import com.zalterix.game.sdk.common.log.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ActivityLifeCycleManager {

    /**
     * Created lazily by getInstance; the private constructor keeps it the only instance.
     */
    private static ActivityLifeCycleManager instance;

    public static ActivityLifeCycleManager getInstance() {

        if (instance == null) {
            instance = new ActivityLifeCycleManager();
        }

        return instance;
    }

    /**
     * Maps each key to its listener; the synchronized wrapper makes each single put, remove or
     * containsKey call run under one lock.
     */
    private Map<String, IActivityLifeCycleListener> listeners = Collections.synchronizedMap(new HashMap<String, IActivityLifeCycleListener>());

    private ActivityLifeCycleManager() {
    }

    /**
     * Registering an existing key replaces its listener, so adding the same key twice leaves one
     * entry. A null or empty key is rejected with a warning under Constants.TAG, and nothing is
     * stored.
     */
    public void addListener(String key, IActivityLifeCycleListener listener) {
        if (TextUtils.isEmpty(key)) {
            Log.w(Constants.TAG, "ActivityLifeCycleManager::addListener failed.key is empty.");
            return;
        }

        if (listeners.containsKey(key)) {
            listeners.remove(key);
        }

        listeners.put(key, listener);
    }

    public void attachBaseContext(Activity activity, Context newBase) {
        // Each dispatch method iterates the map's current values, so a listener added under a new
        // key receives only callbacks dispatched after it was added.
        for (IActivityLifeCycleListener listener : listeners.values()) {
            listener.attachBaseContext(activity, newBase);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (IActivityLifeCycleListener listener : listeners.values()) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onBackPressed(Activity activity) {
        for (IActivityLifeCycleListener listener : listeners.values()) {
            listener.onBackPressed(activity);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (IActivityLifeCycleListener listener : listeners.values()) {
            listener.onConfigurationChanged(activity, newConfig);
        }
    }

    public void onCreate(Activity activity) {
        for (IActivityLifeCycleListener listener : listeners.values()) {
            listener.onCreate(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (IActivityLifeCycleListener listener : listeners.values()) {
            listener.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (IActivityLifeCycleListener listener : listeners.values()) {
            listener.onNewIntent(activity, intent);
        }
    }

    public void onPause(Activity activity) {
        for (IActivityLifeCycleListener listener : listeners.values()) {
            listener.onPause(activity);
        }
    }

    /**
     * permissions and grantResults are handed to each listener as the same array objects, so a
     * change one listener makes to them is seen by the listeners after it.
     */
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityLifeCycleListener listener : listeners.values()) {
            listener.onRequestPermissionResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onRestart(Activity activity) {
        for (IActivityLifeCycleListener listener : listeners.values()) {
            listener.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (IActivityLifeCycleListener listener : listeners.values()) {
            listener.onResume(activity);
        }
    }

    public void onStart(Activity activity) {
        for (IActivityLifeCycleListener listener : listeners.values()) {
            listener.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        for (IActivityLifeCycleListener listener : listeners.values()) {
            listener.onStop(activity);
        }
    }

    /**
     * An unknown key leaves the map unchanged; so does null, since addListener never stores it.
     */
    public void removeListener(String key) {
        if (listeners.containsKey(key)) {
            listeners.remove(key);
        }
    }
}
