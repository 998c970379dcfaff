/*
 * Builds and configures one WebView that shows the user-center web page and links it to native
 * code. getWebView creates the view lazily, sets its settings, clients and a JavaScript interface
 * named platform, then loads the user-center URL with login, app, channel, device and role query
 * parameters. Page JavaScript calls into JsBridge, which ignores a call unless the last started
 * page is a bundled asset or an http(s) page on the user-center host, and passes the rest to the
 * registered UserCenterCallback. Navigation to payment-app schemes goes to external activities,
 * and network errors load a local error page.
 */
package com.zalterix.game.sdk.ui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.utils.AppInfoUtils;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.common.web.JsAlertListener;
import com.zalterix.game.sdk.common.web.SimpleChromeClient;
import com.zalterix.game.sdk.common.web.WebDownloadListener;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.store.AutoLoginStore;
import com.zalterix.game.sdk.utils.DeviceUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * @Description 用户中心辅助类，作用是使Webview加载制定资源
 */

public class UserCenterHelper {
    /**
     * Shared instance created by getInstance on first use. The WebView and callback it holds are
     * shared by every caller.
     */
    public static UserCenterHelper instance;
    public static UserCenterHelper getInstance() {
        if (instance == null) {
            instance = new UserCenterHelper();
        }
        return instance;
    }


    /**
     * Receives actions from the user-center page. JavaScript interface methods run on a WebView
     * background thread, not the main thread, so implementations that touch views must post to the
     * main thread.
     */
    public interface UserCenterCallback {
        /**
         * 用户中心前端js调用switchAccount时回调
         */
        void onSwitchAccount();


        void onPay(int payType, String orderID, String payData);

        void onShowWebView(String title, String url);

        void onCloseFloatView();

        void onIDCardVerifySuccess(String openID);

        void onPasswordChanged();

        void onSwitchFloatView(boolean switchToDisplay);

        void onSwitchAutoLogin(boolean switchToAutoLogin);
    }

    /**
     * Holds one callback; setting a new one replaces the old. While it is null, bridge calls only
     * log.
     */
    public UserCenterCallback callback;

    public void setCallback(UserCenterCallback callback) {
        this.callback = callback;
    }

    /**
     * Creates, configures and loads the view on the first call only. Later calls return the same
     * view without reloading, even if the context or the logged-in user has changed.
     */
    public WebView getWebView(Context context) {
        if (webView == null) {
            initWebView(context);
        }
        return webView;
    }

    /**
     * Written by onPageStarted and read by JsBridge methods on another thread, hence volatile. It
     * is null until the first page starts.
     */
    private volatile String currentPageUrl;

    /**
     * Accepts any page under the app's bundled assets, or an http or https page whose host equals
     * the configured user-center host, ignoring case. For example, the same host over another
     * scheme fails, and so does a subdomain, because the hosts must match exactly.
     */
    private boolean isUserCenterPage() {
        String pageUrl = currentPageUrl;
        if (pageUrl == null) {
            return false;
        }
        if (pageUrl.startsWith("file:///android_asset/")) {
            return true;
        }
        Uri page = Uri.parse(pageUrl);
        // The configured URL is parsed on every call, so a change in GlobalConfig applies from the
        // next bridge call.
        Uri center = Uri.parse(GlobalConfig.getInstance().getUserCenterURL());
        String scheme = page.getScheme();
        String host = page.getHost();
        return host != null && host.equalsIgnoreCase(center.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    /**
     * Exposed to page JavaScript as the object named platform. Every method runs isUserCenterPage
     * first and returns silently when it fails.
     */
    public class JsBridge {

        @android.webkit.JavascriptInterface
        public void onIDCardVerifySuccess(String openID) {
            if (!isUserCenterPage()) {
                return;
            }
            Log.d("TSDK", "onIDCardVerifySuccess from user center .");
            if (callback != null) {
                callback.onIDCardVerifySuccess(openID);
            }
        }

        @android.webkit.JavascriptInterface
        public void onPasswordChanged() {
            if (!isUserCenterPage()) {
                return;
            }
            Log.d("TSDK", "onPasswordChanged from user center .");
            if (callback != null) {
                callback.onPasswordChanged();
            }
        }

        @android.webkit.JavascriptInterface
        public void switchFloatView(String switchToDisplay) {
            if (!isUserCenterPage()) {
                return;
            }
            Log.d("TSDK", "switchFloatView from user center ." + switchToDisplay);
            try {
                // The argument must parse as an integer: "1" means display and any other integer
                // means hide. Non-numeric text throws NumberFormatException, which is caught and
                // printed, and no callback is made.
                int display = Integer.valueOf(switchToDisplay);
                if (callback != null) {
                    callback.onSwitchFloatView(display == 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @android.webkit.JavascriptInterface
        public void switchAutoLogin(String switchToAutoLogin) {
            if (!isUserCenterPage()) {
                return;
            }
            Log.d("TSDK", "switchAutoLogin from user center ." + switchToAutoLogin);
            try {
                // Same rule as switchFloatView: "1" turns auto login on, other integers turn it
                // off, and unparsable text is printed and skipped.
                int autoLogin = Integer.valueOf(switchToAutoLogin);
                if (callback != null) {
                    callback.onSwitchAutoLogin(autoLogin == 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        public void pay(String payData) {
            if (!isUserCenterPage()) {
                return;
            }
            Log.d("TSDK", "pay from user center called." + payData);
            try {
                // payData must be a JSON object string. A missing payType defaults to 3, and a
                // missing orderID or inner payData defaults to an empty string. For example,
                // {"orderID":"A1"} calls onPay(3, "A1", ""). Invalid JSON is caught and no
                // callback is made.
                JSONObject jsonObject = new JSONObject(payData);
                int payType = jsonObject.optInt("payType", 3);
                String orderID = jsonObject.optString("orderID", "");
                String payData2 = jsonObject.optString("payData", "");
                if (callback != null) {
                    callback.onPay(payType, orderID, payData2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showWebView(String url) {
            if (!isUserCenterPage()) {
                return;
            }
            Log.d("TSDK", "showWebView from user center called." + url);
            try {
                // The argument is a JSON object with title and url fields, each defaulting to an
                // empty string. Invalid JSON is caught and no callback is made.
                JSONObject jsonObject = new JSONObject(url);
                String title = jsonObject.optString("title", "");
                String value = jsonObject.optString("url", "");
                if (callback != null) {
                    callback.onShowWebView(title, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void closeFloatView() {
            if (!isUserCenterPage()) {
                return;
            }
            Log.d("TSDK", "closeFloatView from user center .");
            if (callback != null) {
                callback.onCloseFloatView();
            }
        }

        @JavascriptInterface
        public void switchAccount() {
            if (!isUserCenterPage()) {
                return;
            }
            Log.d("TSDK", "switchAccount from user center .");
            if (callback != null) {
                callback.onSwitchAccount();
            }
        }
    }

    /**
     * Created by createWebView and configured by initWebView. It stays null if creation throws
     * before the assignment.
     */
    public WebView webView;

    /**
     * Creates the view with match-parent layout params, then runs initWebView, which configures
     * the view and loads it. Any exception from either step is logged and swallowed.
     */
    public void createWebView(final Context context) {
        try {
            // init webView
            webView = new WebView(context);
            webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            // load profile

            initWebView(context);


        } catch (Exception e) {
            Log.e("TSDK", "instanceWebView failed with exception:" + e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * 简单方式加载用户中心
     */
    public final void loadUserCenterSimple(Context context) {

        // Needs a logged-in user and an existing webView. This method only loads and never creates
        // the view, so getWebView must run first. channelID is always sent as 0 here.
        UUser currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            Log.e("TSDK", "UserCenterHelper should be called after user login.");
            return;
        }

        String orientation = "portrait";
        if (GlobalConfig.getInstance().isOrientationLandscape()) {
            orientation = "landscape";
        }
        webView.loadUrl(GlobalConfig.getInstance().getUserCenterURL() + "?platform=android&orientation=" + orientation + "&uid=" + currentUser.getUid() + "&token="
                + currentUser.getToken() + "&appID=" + GlobalConfig.getInstance().getAppID()
                + "&channelID=" + "0"
                + "&loginName=" + currentUser.getLoginName()
                + "&deviceID=" + DeviceUtils.getDeviceId(context));

    }


    /**
     * 配置WebView并以更多参数方式加载用户中心
     */
    public final void initWebView(final Context context) {
        // On a null view, createWebView builds the view and calls initWebView itself, which
        // configures and loads it. This outer call then applies the same settings, clients and
        // load again.
        if (webView == null) {
            createWebView(context);
        }
        // settings
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the page and the platform bridge to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);

        // 设置可以进行前端缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);// 设置出现缩放工具
        webSettings.setDisplayZoomControls(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持多窗口
        webSettings.setSupportMultipleWindows(true);
        // 加载图片
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");// 设置默认为utf-8

        // LOAD_DEFAULT serves cached content according to the HTTP cache headers.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);

        webView.setBackgroundColor(Color.TRANSPARENT);
        // Registers the bridge under the JavaScript name platform, so the page calls, for example,
        // platform.switchAccount().
        webView.addJavascriptInterface(new JsBridge(), "platform");
        // set listener
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded when the page starts, not when it finishes, so bridge calls from a page
                // still loading are checked against its URL.
                currentPageUrl = url;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only host-lookup, connect and timeout errors switch to the bundled error page;
                // other errors leave the failed page as it is. The error page is an asset, so
                // isUserCenterPage accepts bridge calls from it.
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 网络类错误时显示本地错误页
                if (errorCode != WebViewClient.ERROR_HOST_LOOKUP && errorCode != WebViewClient.ERROR_CONNECT
                        && errorCode != WebViewClient.ERROR_TIMEOUT) {
                    return;
                }
                view.loadUrl("file:///android_asset/netWork_error.html");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so a page with a certificate problem is not
                // shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                try {
                    // URLs with the payment-app schemes tested in these two branches open through
                    // an ACTION_VIEW intent instead of in the WebView. Both branches return true,
                    // so the WebView never loads them itself. If no app takes the intent, a toast
                    // or the install dialog is shown.
                    if (url.startsWith("weixin://wap/pay?")
                            || url.contains("work.weixin.qq.com")
                            || url.startsWith("weixin://")) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                Log.e("TSDK",
                                        "shouldOverrideUrlLoading weixin exception : "
                                                + e.toString());
                                Toast.makeText(context, "未检测到微信客户端，请安装后重试。", Toast.LENGTH_SHORT).show();
                            }
                            return true;
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay")){
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                context.startActivity(intent);
                            } catch (Exception e) {
                                showAlipayNotInstalledDialog(context);
                            }
                            return true;
                    }
                } catch (Exception e) {
                    // An exception outside the inner tries, such as a null url, returns false and
                    // leaves the load to the WebView.
                    return false;
                }
                // Any other URL that starts with http, which includes https, is loaded in this
                // same view. Every other scheme is dropped, because true is returned without
                // loading it.
                if(url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // Messages passed to onAlertMessage are shown through showTipStr, and the JsResult is
        // confirmed right away so the waiting script resumes.
        webView.setWebChromeClient(new SimpleChromeClient(new JsAlertListener() {
            @Override
            public void onAlertMessage(String message, JsResult result) {
                ResourceUtils.showTipStr(context, message);
                result.confirm();
            }
        }));
        webView.setDownloadListener(new WebDownloadListener(context));

        // load profile
        String orientation = "portrait";
        // The orientation comes from GlobalConfig, not from the device's current rotation.
        if (GlobalConfig.getInstance().isOrientationLandscape()) {
            orientation = "landscape";
        }
        UUser currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            // no logged-in user: the user center is loaded with platform and orientation only.
            Log.d("TSDK", "user center url, user is null");
            webView.loadUrl(GlobalConfig.getInstance().getUserCenterURL() + "?platform=android&orientation=" + orientation);
            return;
        }
        String appName = AppInfoUtils.getAppName(context);
        // Sent as autoLogin=1 or 0.
        boolean autoLogin = AutoLoginStore.getInstance().isAutoLogin();
        try {
            // appName, loginName, server name and role name are URL-encoded. A null role data
            // object or an encoding failure lands in the catch, and then no page is loaded.
            String url = GlobalConfig.getInstance().getUserCenterURL() + "?enterType=usercenter&platform=android&autoLogin=" + (autoLogin ? "1" : "0")
                    + "&appName=" + URLEncoder.encode(appName, "UTF-8")
                    + "&orientation=" + orientation
                    + "&uid=" + currentUser.getUid()
                    + "&token=" + currentUser.getToken()
                    + "&appID=" + GlobalConfig.getInstance().getAppID()
                    + "&channelID=" + GlobalConfig.getInstance().getSubChannel()
                    + "&channelIdExt=" + GlobalConfig.getInstance().getChannelIdExt()
                    + "&loginName=" + URLEncoder.encode(String.valueOf(currentUser.getLoginName()), "UTF-8")
                    + "&deviceID=" + DeviceUtils.getDeviceId(context)
                    + "&kefuQQ=" + GlobalConfig.getInstance().getKefuQQ()
                    + "&coinSupport=" + (GlobalConfig.getInstance().isCoinSupport() ? "1" : "0")
                    + "&roleID=" + GlobalConfig.getInstance().getURoleData().getRoleID()
                    + "&channelName=" + URLEncoder.encode(String.valueOf(GlobalConfig.getInstance().getURoleData().getServerName()), "UTF-8")
                    + "&roleName=" + URLEncoder.encode(String.valueOf(GlobalConfig.getInstance().getURoleData().getRoleName()), "UTF-8")
                    + "&serverID=" + GlobalConfig.getInstance().getURoleData().getServerID();

            // Only the base URL is logged; the query holding uid and token is not.
            Log.d("TSDK", "user center url:" + GlobalConfig.getInstance().getUserCenterURL());
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();

            Log.d("TSDK", "user center url e:" + e.toString());
        }

    }

    /**
     * Shown when the payment-app intent fails. The positive button opens the app's download page
     * with a plain ACTION_VIEW intent, and the negative button only dismisses the dialog.
     */
    public final void showAlipayNotInstalledDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("未检测到支付宝客户端，请安装后重试。")
                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                        context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                    }
                }).setNegativeButton("取消", null).show();
    }

}
