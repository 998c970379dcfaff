/*
 * Callback that receives a page's JavaScript alert text and the JsResult to settle.
 */
package com.zalterix.game.sdk.common.web;

import android.webkit.JsResult;

public interface JsAlertListener {
    void onAlertMessage(String msg, JsResult result);
}
