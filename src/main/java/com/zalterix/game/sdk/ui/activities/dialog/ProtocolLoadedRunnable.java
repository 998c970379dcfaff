/*
 * Holds one finished load's WebView and load count and, when run, passes them to
 * ProtocolDialog2.onVisualStateReady, which hides the overlay only if that load is still the
 * latest.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import android.webkit.WebView;

public class ProtocolLoadedRunnable implements Runnable {

    private final WebView webView;
    private final ProtocolDialog2 owner;
    private final int loadCount;

    public ProtocolLoadedRunnable(final ProtocolDialog2 owner, final WebView webView, final int loadCount) {
        this.owner = owner;
        this.webView = webView;
        this.loadCount = loadCount;
    }

    @Override
    public void run() {
        ProtocolDialog2.onVisualStateReady(this.owner, this.webView, this.loadCount);
    }
}
