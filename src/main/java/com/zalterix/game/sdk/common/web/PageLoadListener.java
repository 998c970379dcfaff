/*
 * Callback told, with no arguments, when a web page starts and finishes loading.
 */
package com.zalterix.game.sdk.common.web;

public interface PageLoadListener {
    void onPageStarted();

    void onPageFinished();
}
