/*
 * Shows a modal notice with a title and HTML body rendered in a WebView. The static show method is
 * the entry point: it builds the dialog with the mask style, fills context, title, content and
 * callback, then calls populate to display it. The dialog cannot be cancelled by back or outside
 * touch, so the close button is the only path out, and that path reports
 * NoticeCallback.onFinished.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.service.notice.NoticeManager.NoticeCallback;

public class NoticeDialog {

    public Dialog dialog;
    public Context context;
    public WebView webView;
    public NoticeCallback callback;
    public String title, content;

    /**
     * The theme is a style resource ID; the window is set to an ordinary application window with a
     * transparent background.
     */
    public NoticeDialog(Context context, int theme) {
        this.context = context;
        dialog = new Dialog(context, theme);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static void show(Context context, String title, String content, final NoticeCallback callback) {
        NoticeDialog dialog = new NoticeDialog(context, ResourceUtils.getResourceID(context, "R.style.yxt_dialog_with_mask"));
        // The constructor already stored the context; title and content must be set before
        // populate reads them.
        dialog.context = context;
        dialog.content = content;
        dialog.title = title;
        dialog.callback = callback;
        dialog.populate();
    }


    /**
     * A failing dismiss is printed and the callback still fires, so the caller always hears that
     * the notice finished.
     */
    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onFinished();
        }
    }

    public final void setupWebView(Context context) {

        // set configuration form.
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for the notice HTML, and LOAD_NO_CACHE keeps
        // sub-resources from coming out of the cache.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
    }

    public final void populate() {
        // The dialog is shown first so getWindow has a live window to receive the content view.
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // set the view.
        window.setContentView(ResourceUtils.getResourceID(context, "R.layout.yxt_notice_dialog_view"));

        // assign views.
        LinearLayout back = (LinearLayout) ResourceUtils.getViewByWindow(window, "R.id.yxt_btn_close");
        back.setClickable(true);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView noticeTitle = (TextView) ResourceUtils.getViewByWindow(window, "R.id.yxt_notice_title");
        noticeTitle.setText(title);

        // assign webview object.
        webView = (WebView) ResourceUtils.getViewByWindow(window, "R.id.yxt_webview");
        setupWebView(context);
        // Content is an HTML string, not a URL; with a null base URL, relative links in it have no
        // site to resolve against.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}
