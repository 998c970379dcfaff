/*
 * Opens a full-screen, edge-to-edge dialog that loads a web page by URL in a WebView, with a title
 * bar, a close button and a loading overlay. show() fills in the fields and calls showContent(),
 * which sets the layout, pads views for system bars and cutouts through window insets, configures
 * the WebView and loads the URL. Each page start bumps loadCount and shows the overlay; each page
 * finish waits until the page has been drawn and then hides the overlay only if no newer load
 * started meanwhile. Dismissing the dialog destroys the WebView and nulls the view fields, so late
 * callbacks find nothing to update.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.common.web.PageLoadListener;
import com.zalterix.game.sdk.common.web.SimpleWebViewClient;

/**
 * 网页链接的预览
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProtocolDialog2 {

    public String url;
    public String title;
    public Context context;
    public Dialog dialog;
    public WebView webView;
    public View loadingBackground;
    public ProgressBar progressBar;
    /**
     * Counts page starts; a finished load hides the overlay only while its captured count still
     * equals this value.
     */
    public int loadCount;

    /**
     * Context, URL and title must be set before showContent(), which reads all three.
     */
    public static void show(Context context, String title, String url) {
        final ProtocolDialog2 dialog = new ProtocolDialog2(context, ResourceUtils.getResourceID(context,
            "R.style.yxt_protocol_dialog"));
        dialog.context = context;
        dialog.url = url;
        dialog.title = title;
        dialog.showContent();
    }

    public void dismiss() {
        if (this.dialog != null) {
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back presses and outside touches cannot close the dialog, leaving the close button; any
     * dismissal releases the WebView through the listener.
     */
    public ProtocolDialog2(Context context, int resourceId) {

        this.context = context;
        this.dialog = new Dialog(context, resourceId);
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseWebView();
            }
        });

    }

    /**
     * Needs webView already assigned; showContent() calls it before loadUrl so the client sees the
     * first page start and can show the overlay.
     */
    @SuppressWarnings("deprecation")
    public final void setupWebView(Context context) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);                 // 支持 js
        webSettings.setDefaultTextEncodingName("utf-8");        // 设置字符编码
        webSettings.setDomStorageEnabled(true);                 // 启用 DOM 存储
        webSettings.setUseWideViewPort(true);                   // 将图片调整到适合 webview 的大小
        webSettings.setLoadWithOverviewMode(true);              // 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(true);               // 设置内置的缩放控件。若为 false，则该 WebView 不可缩放
        webSettings.setSupportZoom(true);                       // 支持缩放
        webSettings.setDisplayZoomControls(false);              // 隐藏原生的缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webView.setWebViewClient(new SimpleWebViewClient(new PageLoadListener() {

            @Override
            public void onPageStarted() {

                // Each start gets a new number, which makes the hide pending for any earlier load
                // stale.
                ++loadCount;

                if (getLoadingBackground(ProtocolDialog2.this) != null) {
                    getLoadingBackground(ProtocolDialog2.this).setVisibility (View.VISIBLE);
                }
                if (getProgressBar(ProtocolDialog2.this) != null) {
                    getProgressBar(ProtocolDialog2.this).setVisibility (View.VISIBLE);
                }

            }

            @Override
            public void onPageFinished() {

                // Both are captured now, not when the draw callback runs, so they identify this
                // load. Example: load 1 finishes and captures 1, load 2 starts before the callback
                // and sets loadCount to 2, so the callback passes 1, hideLoading ignores it, and
                // the overlay stays until load 2's callback.
                final WebView webView = getWebView(ProtocolDialog2.this);
                final int loadCount = getLoadCount(ProtocolDialog2.this);
                // Null means the dialog was dismissed and the WebView released.
                if (webView == null) return;

                // 页面绘制完成后再隐藏加载提示
                webView.postVisualStateCallback(System.currentTimeMillis(), new WebView.VisualStateCallback() {

                    @Override
                    public void onComplete(long requestId) {
                        onVisualStateReady(ProtocolDialog2.this, webView, loadCount);
                    }
                });
            }
        }));
    }

    /**
     * Lets the window draw behind transparent status and navigation bars, then pads the given
     * views with the window insets so nothing sits under a bar or cutout; the three views must
     * come from the current layout.
     */
    @SuppressLint("InlinedApi")
    public final void setupImmersiveWindow(Window window, final View statusBarSpace, final View toolbar, final View content) {

        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Bar colors take effect only with this flag set and the translucent flags cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor (Color.TRANSPARENT);
        window.setNavigationBarColor (Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Short-edge mode lets the window extend into a display cutout; the insets listener
            // below pads the toolbar and content for it.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            window.setNavigationBarDividerColor(Color.TRANSPARENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Stops the system from adding a contrast scrim behind the transparent navigation bar.
            window.setNavigationBarContrastEnforced(false);
        }

        // 设置为沉浸式状态栏
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags = flags | 0x00002000 | 0x00000010;
        }
        final View rootView = window.getDecorView();
        // The layout flags draw content under the bars without hiding them, and the light status
        // bar flag asks for dark status icons over the white page.
        rootView.setSystemUiVisibility(flags);
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

                // 设置状态栏高度
                ViewGroup.LayoutParams lp =  statusBarSpace.getLayoutParams();
                // The spacer takes exactly the top inset so the toolbar starts below the status
                // bar; layout params are reset only when the height changes, sparing a relayout on
                // every inset pass.
                int statusBarHeight = insets.getSystemWindowInsetTop();
                if (lp.height != statusBarHeight) {
                    lp.height = statusBarHeight;
                    statusBarSpace.setLayoutParams(lp);
                }

                // 对刘海屏设备适配
                toolbar.setPadding(
                        insets.getSystemWindowInsetLeft(),
                        0, insets.getSystemWindowInsetRight(), 0);

                // Only the content gets bottom padding, keeping the page above the navigation bar.
                content.setPadding(
                        insets.getSystemWindowInsetLeft(), 0,
                        insets.getSystemWindowInsetRight(),
                        insets.getSystemWindowInsetBottom());
                return insets;
            }
        });
        // Asks for an inset pass now so the listener sizes the views without waiting for a system
        // change.
        rootView.requestApplyInsets();
    }

    public final void showContent() {

        final Window window = this.dialog.getWindow();
        // When the dialog has no window, nothing is set up or shown.
        if (window == null) return;

        window.setBackgroundDrawable (new ColorDrawable(Color.WHITE));
        window.setContentView(ResourceUtils.getResourceID(this.context, "R.layout.yxt_protocol_dialog_view"));
        // Resize mode shrinks the page when the soft keyboard opens instead of letting it cover
        // the page.
        window.setLayout (WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setWindowAnimations (ResourceUtils.getResourceID(this.context, "R.style.yxt_protocol_dialog_animation"));

        setupImmersiveWindow (
                window,
                ResourceUtils.getViewByWindow(window, "R.id.yxt_protocol_status_bar_space"),
                ResourceUtils.getViewByWindow(window, "R.id.yxt_protocol_toolbar"),
                ResourceUtils.getViewByWindow(window, "R.id.yxt_protocol_content")
        );

        View btnClose = ResourceUtils.getViewByWindow(window, "R.id.yxt_btn_close");
        btnClose.setClickable(true);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvTitle = ResourceUtils.getViewByWindow(window, "R.id.yxt_protocol_title");
        tvTitle.setText(this.title);

        // All view fields are assigned before setupWebView, whose page callbacks read them.
        this.webView = ResourceUtils.getViewByWindow(window, "R.id.yxt_webview");
        webView.setBackgroundColor(Color.WHITE);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);

        this.loadingBackground = ResourceUtils.getViewByWindow(window, "R.id.yxt_protocol_loading_background");
        this.progressBar = ResourceUtils.getViewByWindow(window, "R.id.yxt_protocol_loading");

        // The client goes in before loadUrl so the first page start already shows the overlay.
        this.setupWebView(this.context);
        this.webView.loadUrl(this.url);
        this.dialog.show();

        // 显示后再次设置全屏尺寸
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Called on dismissal; the null check makes repeat calls no-ops. Stopping, blanking the page
     * and removing child views precede destroy(), and nulling the fields makes pending page
     * callbacks and hideLoading find no views.
     */
    public final void releaseWebView() {

        if (this.webView == null)
            return;

        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.removeAllViews();
        webView.destroy();

        this.webView = null;
        this.loadingBackground = null;
        this.progressBar = null;
    }

    /**
     * Drops stale calls: a different WebView means the one the callback belongs to was released,
     * and a different count means a newer load has started since.
     */
    public final void hideLoading(WebView webView, int loadCount) {

        if (webView != this.webView) return;
        if (loadCount != this.loadCount) return;

        if (this.loadingBackground != null) {
            this.loadingBackground.setVisibility (View.GONE);
        }
        if (this.progressBar != null) {
            this.progressBar.setVisibility (View.GONE);
        }
    }

    public static void onDismissed(ProtocolDialog2 dialog) {
        dialog.releaseWebView();
    }

    /**
     * Static bridge used by the visual-state callback and by ProtocolLoadedRunnable.
     */
    public static void onVisualStateReady(ProtocolDialog2 dialog, WebView webView, int loadCount) {
        dialog.hideLoading(webView, loadCount);
    }

    /**
     * Static accessors let the anonymous page listener read the dialog's fields.
     */
    public static ProgressBar getProgressBar(ProtocolDialog2 dialog) {
        return dialog.progressBar;
    }
    public static View getLoadingBackground(ProtocolDialog2 dialog) {
        return dialog.loadingBackground;
    }
    public static WebView getWebView(ProtocolDialog2 dialog) {
        return dialog.webView;
    }
    public static int getLoadCount(ProtocolDialog2 dialog) {
        return dialog.loadCount;
    }
    public static int incrementLoadCount(ProtocolDialog2 dialog) {
        return dialog.loadCount++;
    }
}
