/*
 * Shows a full-screen dialog hosting a customer-service web page, whose URL comes from
 * GlobalConfig, in a WebView that can upload files. The constructor builds the Dialog and
 * immediately calls initViews, which shows it, configures the window, binds the close button and
 * title, sets up the WebView and loads the page. When the page asks for a file, the
 * WebChromeClient stores the pending callback in fileCallback and openFileChooser starts the
 * picker with FILE_CHOOSER_REQUEST_CODE through the fragment or the Activity. The host must
 * forward its onActivityResult here so the chosen URIs reach the page. close tears down the
 * WebView, dismisses and notifies CloseListener.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.utils.ResourceUtils;

public class KefuDialog {

    public Dialog dialog;
    public Context context;
    public Fragment fragment;
    public WebView webView;
    public CloseListener closeListener;
    public String title;

    public interface CloseListener {
        void onClose();
    }




    /**
     * The fragment may be null; the file chooser then launches only if the context is an Activity.
     * Constructing the object already shows the dialog.
     */
    public KefuDialog(Context context, Fragment fragment, String title, CloseListener closeListener) {
        this.context = context;
        this.fragment = fragment;
        this.title = title;
        this.closeListener = closeListener;
        dialog = new Dialog(context, ResourceUtils.getResourceID(context, "R.style.yxt_common_dialog"));
        dialog.setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * Teardown order stops loading, blanks the page, clears history and cache, then destroys;
     * nulling webView makes a repeated call skip this block. The listener is called on every call.
     */
    public void close() {
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (dialog != null) {
            // dismiss can throw if the hosting window is already gone; the exception is printed
            // and the close listener still runs.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }


    public static final int FILE_CHOOSER_REQUEST_CODE = 1001;
    public static final int PERMISSION_REQUEST_CODE = 1002;

    public ValueCallback<Uri[]> fileCallback;
    /**
     * Only the file-chooser request is handled. parseResult returns null for a cancelled or non-OK
     * result, which still answers the page; clearing fileCallback keeps it from being answered
     * twice.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (fileCallback != null) {
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                fileCallback.onReceiveValue(results);
                fileCallback = null;
            }
        }
    }
    public final void setupWebView(Context context) {

        // JavaScript and DOM storage are on, and LOAD_NO_CACHE makes each open fetch the page from
        // the network.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);



        // 明确设置 WebView 可以获取焦点
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A file-chooser callback must be answered once; a still-pending one is completed
                // with null before being replaced so the earlier request does not hang.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = filePathCallback;
                KefuDialog.this.openFileChooser(fileChooserParams);
                // Returning true tells the WebView that this code will answer filePathCallback
                // later.
                return true;
            }
        });

    }

    /**
     * A fragment is preferred so the result arrives at the fragment's onActivityResult; with no
     * fragment and a non-Activity context, no chooser is started.
     */
    public void openFileChooser(WebChromeClient.FileChooserParams params) {
        try {
            Intent intent = params.createIntent();
            if (fragment != null) {
                fragment.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
            } else {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
                }
            }
        } catch (Exception e) {
            // If createIntent or the launch throws, for example when no picker app exists, the
            // page gets null and the callback is cleared.
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        }
    }

    public final void initViews() {
        dialog.show();
        Window window = dialog.getWindow();

        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Window setup happens before setContentView so size, flags and background apply to the
        // inflated layout.
        setupWindow();
        window.setContentView(ResourceUtils.getResourceID(context, "R.layout.yxt_kefu_dialog_view"));
        LinearLayout back = (LinearLayout) ResourceUtils.getViewByWindow(window, "R.id.yxt_btn_close");
        back.setClickable(true);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        TextView noticeTitle = (TextView) ResourceUtils.getViewByWindow(window, "R.id.yxt_notice_title");
        noticeTitle.setText(title);

        webView = (WebView) ResourceUtils.getViewByWindow(window, "R.id.yxt_webview");
        setupWebView(context);
        // The WebView is configured before loadUrl so JavaScript and storage settings apply to the
        // first load.
        webView.loadUrl(GlobalConfig.getInstance().getKefuUrl());

    }

    public final void setupWindow() {
        // Makes the window full-size and transparent, lays it out under the system bars with
        // navigation hidden, keeps the keyboard hidden at first and resizes the window when it
        // opens so web inputs stay visible.
        Window window = dialog.getWindow();
        if (window != null) {
            // 设置全屏
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);


            // 设置窗口标志
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            // 设置背景透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 处理系统栏
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            // Reads the current flags back and ORs in HIDE_NAVIGATION again, keeping whatever the
            // decor view already holds.
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            // 设置软键盘模式
            window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

}
