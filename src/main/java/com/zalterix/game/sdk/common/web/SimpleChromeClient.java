/*
 * Sends WebView JavaScript alerts to an optional JsAlertListener in place of the default dialog.
 */
package com.zalterix.game.sdk.common.web;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SimpleChromeClient extends WebChromeClient {
    public static final String TAG = "SimpleWCClient";
    public JsAlertListener alertListener;

    public SimpleChromeClient(JsAlertListener alertListener) {
        this.alertListener = alertListener;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.d(TAG, "on js alert:" + message);
        if (alertListener != null) {
            alertListener.onAlertMessage(message, result);
        } else {
            // With no listener the alert is confirmed at once. Because the method returns true,
            // WebView shows no dialog of its own, so the result must be settled here or by the
            // listener.
            result.confirm();
        }
        return true;
    }
}
