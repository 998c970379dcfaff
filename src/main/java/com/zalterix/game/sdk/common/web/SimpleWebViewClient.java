/*
 * Keeps every URL loading inside the WebView and logs page start, page finish and load errors
 * through the SDK Log. Start and finish events are also passed to an optional PageLoadListener,
 * which may be null.
 */
package com.zalterix.game.sdk.common.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalterix.game.sdk.common.log.Log;

public class SimpleWebViewClient extends WebViewClient {
    public static final String TAG = "TSDK";
    public PageLoadListener pageListener;

    public SimpleWebViewClient(PageLoadListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load each URL itself rather than handing it to another
        // app.
        return false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(TAG, "SimpleWVClient----->onPageFinished");
        if (pageListener != null) {
            // The listener runs after the default handling and the log call, so it sees the page
            // as already finished.
            pageListener.onPageFinished();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d(TAG, "SimpleWVClient----->onPageStarted:" + url);
        if (pageListener != null) {
            pageListener.onPageStarted();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only logs the error code, description and URL; the listener is not told about failures.
        Log.d(TAG, "SimpleWVClient----->onReceivedError." + errorCode + ";msg:" + description
                + ";url:" + failingUrl);
    }
}
