/*
 * Hosts a web page for login, payment or other flows, built in onCreate from intent extras into a
 * CustomerWebView whose JS bridge posts messages to an inner Handler. The handler acts on the
 * message code: load a URL, restart the view's timer, close the screen, finish a login by storing
 * user data and verifying it with the server, or open a link in an external browser. Back and
 * close actions, from the view or the hardware key, first walk back the page history and then
 * close, reporting cancellation to the platform callback for login and payment flows. File uploads
 * go through a photo picker whose result comes back in onActivityResult.
 */
package com.talrovio.onesdk.view.web.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.NotchUtils;
import com.talrovio.android.framework.json.JSONException;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.activity.BaseActivity;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.platform.PlatformCallback;
import com.talrovio.onesdk.platform.PlatformModule;
import com.talrovio.onesdk.platform.internal.PlatformHttp;
import com.talrovio.onesdk.platform.internal.callback.OSCommonListener;
import com.talrovio.onesdk.utils.KeyBoardUtils;
import com.talrovio.onesdk.view.web.forjs.JSWebObject;
import com.talrovio.onesdk.view.web.tools.PhotoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * webview
 */
public class WebviewActivity extends BaseActivity {
    /**
     * Pending file-chooser callback from the page; it is held until the picker returns and is then
     * cleared, so each request is answered once.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private static final int PHOTO_REQUEST = 100;
    private CustomerWebView mCustomerWebView;
    private WebView mWebView;
    private int mThemeColor;
    private int mTitleBar;
    private boolean mIsShowTitle;
    private String mUrl;
    private MyHandler mHandler;
    /**
     * 1 marks a login flow and 2 a payment flow; any other value, including the default 0, gets no
     * result report when the screen closes.
     */
    private int mWebViewType = 0;
    /**
     * Ticket from the intent, sent as old_ticket when a login is verified.
     */
    private String mTicket;
    private int mIsShowBack;
    private int mIsShowClose;

    /**
     * Receives messages posted by the JS bridge object; it holds the activity weakly so queued
     * messages do not keep a destroyed activity alive, and it does nothing once the activity is
     * gone.
     */
    private class MyHandler extends Handler {
        private final WeakReference<WebviewActivity> mActivity;

        public MyHandler(WebviewActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebviewActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        String url = (String) msg.obj;
                        if (mWebView != null) {
                            // Scrolls to the top first so the new page starts at its head.
                            mWebView.scrollTo(0, 0);
                            mWebView.loadUrl(url);
                        }
                        break;
                    case 1:
                        mCustomerWebView.setTimerWorking();
                        break;

                    case 2:
                        // A close requested by the page reports a cancel result only for payment
                        // flows; other flows close without a report here.
                        if (mWebViewType == 2) {
                            activity.finishActivity(true);
                        } else {
                            activity.finishActivity(false);
                        }
                        break;

                    case 3:
                        // Only login flows act on this message; the result string defaults to
                        // empty, and on a JSONException the error is printed and no verification
                        // is sent.
                        if(mWebViewType==1){
                            try {
                                JSONObject object = JsonUtils.parseObject(msg.getData().getString("result",""));
                                // Token and user name are saved to private preferences through the
                                // platform module's activity before verification starts.
                                PlatformModule.getInstance().getActivity().getSharedPreferences("loveUserInfo",Context.MODE_PRIVATE)
                                        .edit()
                                        .putString("token", object.getString("token"))
                                        .putString("user_name", object.getString("user_name"))
                                        .apply();
                                verify(object.getString("sign"),object.getString("user_id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 4:
                        // Opens the URL from msg.obj through a system chooser, so the user picks
                        // an external app instead of this web view.
                        String data = (String) msg.obj;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(data));
                        startActivity(Intent.createChooser(intent, "请选择浏览器"));
                        break;

                    default:
                        break;
                }
            }
        }

        /**
         * Puts the page's sign, the user id and the stored ticket into a JSON payload, turns it
         * into a token with PlatformHttp, and sends the login verification; the response is
         * serialized and passed to the platform callback along with its code.
         */
        private void verify(String sign,String uid){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", sign);
                jsonObject.put("user_id", uid);
                jsonObject.put("old_ticket", mTicket);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String token = PlatformHttp.generateToken(jsonObject.toJSONString());
            PlatformHttp.loginVerify(uid, token, new OSCommonListener() {
                @Override
                public void onFinish(RespDTO response) {
                    PlatformCallback.getInstance().loginResult(JsonUtils.toJSONString(response),response.code,true);
                }
            });
        }
    }


    /**
     * 当前页面所在activity是否是要跳转的activity
     */
    public static boolean isLuaActivityTop(Context ctx) {
        // Scans up to 100 running tasks and returns true as soon as any task's top activity has
        // the fixed root class name; any exception during the scan yields false.
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.topActivity.getClassName().equals("com.talrovio.lovesdk.view.YFRootActivity")) {
                    LogUtils.d("YFRootActivity");
                    return true;
                }
            }
            LogUtils.d("YFRootActivity  false");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Drops every pending message and runnable, including the delayed check posted in onPause.
     */
    private void removeAllMsg() {
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A true flag means the user backed out or closed: payment flows report 201 and login flows
     * report -4 before finishing; with false, or for other flow types, the activity just finishes.
     */
    public void finishActivity(boolean flag) {
        if (flag) {
            if (mWebViewType == 2) {
                PlatformCallback.getInstance().payResult("", 201);
            } else if (mWebViewType == 1) {
                PlatformCallback.getInstance().loginResult("", -4);
            }
        }
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The callback gets exactly one value, null when the pick was cancelled or returned no
        // data, so the page is answered even on cancel.
        if (requestCode == PHOTO_REQUEST) {
            if (mUploadCallbackAboveL == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && null != intent) {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Missing int extras read as 0 and missing strings as null, while the title, back, close
        // and orientation extras have explicit defaults.
        mThemeColor = bundle.getInt("theme_color");
        mTitleBar = bundle.getInt("title_bar");
        mUrl = bundle.getString("url");
        mWebViewType = bundle.getInt("webview_type");
        mTicket = bundle.getString("ticket");
        mIsShowTitle = bundle.getBoolean("is_show_title", true);
        mIsShowBack = bundle.getInt("is_show_back", 1);
        mIsShowClose = bundle.getInt("is_show_close", 0);
        //1是竖屏 6是横屏
        if (1 == bundle.getInt("screen_ori", 1)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // Created before the builder because the JS bridge object needs it to post page events.
        mHandler = new MyHandler(WebviewActivity.this);

        mCustomerWebView = new CustomerWebView.Builder(WebviewActivity.this)
                .url(mUrl)
                .JSWebObj(new JSWebObject(mHandler))
                .themeViewType(mThemeColor)
                .titleViewType(mTitleBar)
                .backViewType(mIsShowBack)
                .closeViewType(mIsShowClose)
                .reloadListener(new CustomerWebView.onReloadListener() {

                    @Override
                    public void reloadListener(WebView view) {
                        // Clears queued handler work so messages meant for the old page do not act
                        // on the reloaded one.
                        removeAllMsg();
                    }
                })
                .WebChromeClientListener(new CustomerWebView.onWebChromeClientListener() {
                    @Override
                    public void onReceivedTitle(WebView view, String title, boolean isNetWorkAvailable, TextView titleView) {

                        // The native title shows the page title only when the view reports no
                        // network, the title neither starts with http nor contains game_id, and
                        // titles are enabled.
                        if (null != titleView && !isNetWorkAvailable && !title.startsWith("http")
                                && !title.contains("game_id") && mIsShowTitle) {
                            titleView.setText(title);
                        }
                    }

                    @Override
                    public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                        // Kept for onActivityResult, which answers it once the picker returns.
                        mUploadCallbackAboveL = filePathCallback;
                        PhotoUtils.openPic(WebviewActivity.this, PHOTO_REQUEST);
                    }
                })
                .backListener(new CustomerWebView.onBackListener() {

                    @Override
                    public void backListener(WebView view) {
                        // Same rule as the hardware back key: go back in history while possible,
                        // otherwise close and report a cancel.
                        if (view.canGoBack()) {
                            view.goBack();
                        } else {
                            finishActivity(true);
                        }
                    }
                })
                .closeListener(new CustomerWebView.onCloseListener() {

                    @Override
                    public void closeListener(WebView view) {
                        // Close ignores history and goes straight to the cancel report and finish.
                        finishActivity(true);
                    }
                })
                .createWebView();

        setContentView(mCustomerWebView);

        mCustomerWebView.show();
        // The inner web view is fetched after show; the handler and onKeyDown use it.
        mWebView = mCustomerWebView.getWebView();
        // Paired with setDestroy in onDestroy.
        KeyBoardUtils.getInstance(this).init();

        LogUtils.d("NotchUtils.getStatusBarHeight()" + NotchUtils.getStatusBarHeight());
    }

    @Override
    protected void onDestroy() {
        // Clears queued messages, including the delayed check from onPause, so nothing runs
        // against the finished activity.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != mCustomerWebView) {
            mCustomerWebView = null;
        }
        KeyBoardUtils.getInstance(this).setDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finishActivity(true);
            }
            // Back is always consumed; other keys return false and are left unhandled here.
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mHandler) {
            // 100 ms after pausing, finishes this screen if the fixed root activity is on top of a
            // task; posting through the handler lets removeAllMsg or onDestroy cancel the check.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isLuaActivityTop(WebviewActivity.this)) {
                                LogUtils.d("YFRootActivity finish");
                                finish();
                            }
                        }
                    });
                }
            }, 100);
        }
    }
}
