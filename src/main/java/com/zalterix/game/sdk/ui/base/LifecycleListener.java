/*
 * Callback contract for lifecycle events that a ListenerDispatcher hands to registered listeners.
 * An implementer must provide every method: show, hide, pause, resume, stop, destroy, new intents,
 * back presses, activity and permission results, context attach and configuration changes.
 */
package com.zalterix.game.sdk.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * @Description 顾名思义，生命周期监听器
 * @useage 交由ListenerDispatcher统一分发
 */

public interface LifecycleListener {

    void onShow();

    void onPause();

    void onHide();

    void onStop();

    void onResume();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onAttachContext(Context context);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
