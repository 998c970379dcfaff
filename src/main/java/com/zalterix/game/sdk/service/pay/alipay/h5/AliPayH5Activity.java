/*
 * Shows an Alipay H5 payment page in a WebView and hands the outcome back to AliPayH5Manager.
 * onCreate reads the order HTML from the "orderForm" extra into orderData. initWebView then
 * renders that HTML and adds a JavaScript bridge named "platform", which returns the same string
 * to the page and lets the page signal that it is done. Alipay scheme links go to the system, and
 * http links stay in the WebView. Every exit path (an empty extra, the back key, or the page
 * callback) finishes the activity and asks the manager to recheck the order, so the final result
 * comes from a server query rather than from the page.
 */
package com.zalterix.game.sdk.service.pay.alipay.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.common.web.JsAlertListener;
import com.zalterix.game.sdk.common.web.SimpleChromeClient;
import com.zalterix.game.sdk.common.web.WebDownloadListener;

import org.json.JSONObject;

public class AliPayH5Activity extends Activity {
    /**
     * HTML form from the launching intent; it must be set before initWebView runs, because both
     * the page load and getOrderData read it.
     */
    public String orderData;
    public WebView webView;

    /**
     * Page script reaches these methods as window.platform.*, and WebView runs them on a
     * background thread, not the UI thread.
     */
    public class PlatformJsBridge {
        @JavascriptInterface
        public String getOrderData(){
            Log.d("TSDK", "JS调用了Android的getOrderData方法：" + AliPayH5Activity.this.orderData);
            JSONObject res = new JSONObject();
            try {
                res.put("orderData", AliPayH5Activity.this.orderData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res.toString();
        }

        @JavascriptInterface
        public void payResult(){
            Log.d("TSDK", "ali h5 pay result callback called.");
            finish();
            AliPayH5Manager.getInstance().recheckOrder();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        // The view is found by resource name at run time, so the layout set in onCreate must
        // contain this id; onCreate calls setContentView before this method.
        webView = (WebView) ResourceUtils.getView(this, "R.id.yxt_ali_web_client");
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        WebSettings settings = webView.getSettings();
        //true表示支持Javascript执行
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        //支持js脚本弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 注入交互对象
        webView.addJavascriptInterface(new PlatformJsBridge(), "platform");
        // 接管URL
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload delegates to the string-based one, so both share one
                // routing rule.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("TSDK", "ali h5 pay url:" + url);
                // App links are sent as an ACTION_VIEW intent. If no app handles them,
                // startActivity throws and a dialog offers to open the Alipay download page in a
                // browser or to cancel.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(AliPayH5Activity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

        });

        //========重要======重写WebChromeClient类,处理 Alert事件========
        webView.setWebChromeClient(new SimpleChromeClient(new JsAlertListener() {
            @Override
            public void onAlertMessage(String message, JsResult result) {
                // 如有需要可以显示对话框
            }

        }));
        webView.setDownloadListener(new WebDownloadListener(this));
        // Renders orderData as UTF-8 HTML with no base URL.
        webView.loadDataWithBaseURL(null, orderData, "text/html", "utf-8", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resID = ResourceUtils.getResourceID(this, "R.layout.yxt_ali_h5_webview");
        setContentView(resID);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // Key written by AliPayH5Manager.startPay.
        this.orderData = this.getIntent().getStringExtra("orderForm");

        // With no form there is nothing to show, but the manager still rechecks, so the pay
        // listener gets an outcome.
        if(TextUtils.isEmpty(orderData)) {
            Log.e("TSDK", "orderForm can not be null");
            AliPayH5Manager.getInstance().recheckOrder();
            this.finish();
            return;
        }
        Log.d("TSDK", "ali h5 pay order form:" + orderData);
        this.initWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the payment page the same way payResult does: finish, then recheck.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AliPayH5Manager.getInstance().recheckOrder();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("TSDK", "onPause called in AliPayH5Activity. enter ali pay ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TSDK", "onResume called in AliPayH5Activity");
    }

}
