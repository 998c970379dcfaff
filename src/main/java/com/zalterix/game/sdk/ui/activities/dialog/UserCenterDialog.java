/*
 * Shows a side dialog that hosts a shared WebView as the user center, builds its start URL from
 * the current user, app config and role data, and acts on what the page asks for. setupContent
 * picks the side and orientation from the landscape flag, sets a UserCenterHelper callback,
 * installs a file-chooser WebChromeClient, and moves the WebView into the layout's wrapper before
 * loading the URL. Page actions can close the dialog, log out, toggle auto login, start payments
 * whose results return through payCallback, or update the user's real-name state. The host
 * activity must forward its results to handleActivityResult so that a pending file pick is
 * answered.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.utils.AgeUtils;
import com.zalterix.game.sdk.common.utils.AppInfoUtils;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.service.SdkManager;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.service.pay.PayCallback;
import com.zalterix.game.sdk.service.pay.alipay.AlipayManager;
import com.zalterix.game.sdk.service.pay.weixin.WeixinPayManager;
import com.zalterix.game.sdk.store.AutoLoginStore;
import com.zalterix.game.sdk.ui.utils.UserCenterHelper;
import com.zalterix.game.sdk.ui.widgets.SideDialog;
import com.zalterix.game.sdk.utils.DeviceUtils;

import java.net.URLEncoder;

public class UserCenterDialog  extends SideDialog {
    /**
     * Set from the constructor's context, which must be an Activity or the cast throws
     * ClassCastException. Used for UI-thread posts, tips, payments and startActivityForResult.
     */
    public Activity activity;
    /**
     * Set to landscape or portrait in setupContent and sent as the orientation query value. It is
     * null until setupContent runs.
     */
    public String orientation;

    /**
     * Called about 200 ms after the dialog is dismissed, through a Handler on the thread that ran
     * onDialogDismissed.
     */
    public interface DismissListener{
        void onDismiss();
    }

    /**
     * Comes from UserCenterHelper in setupContent and may be null. It is detached from its parent
     * on dismiss so it can be attached again the next time.
     */
    public WebView webView;
    public DismissListener dismissListener;

    public UserCenterDialog(final Context context) {
        super(context);
        activity = (Activity) context;
    }

    public static final int FILE_CHOOSER_REQUEST_CODE = 1001;

    /**
     * The pending WebView file-chooser answer. Only one is held, and each path that answers it
     * resets it to null so it is not answered twice.
     */
    public ValueCallback<Uri[]> fileCallback;

    /**
     * The host activity must call this from its onActivityResult. Other request codes are ignored.
     * parseResult gives the picked Uris, or null for a cancelled pick, so a RESULT_CANCELED result
     * hands null to the page.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理通用文件返回结果
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (fileCallback != null) {
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                fileCallback.onReceiveValue(results);
                fileCallback = null;
            }
        }
    }

    public static final int REQUEST_CODE_OTHER = 1002;

    /**
     * Receives the results of payments started by startPay. Each branch switches to the UI thread
     * before showing a tip. Only success notifies the page, by calling its onPlatformPaySuccess
     * function.
     */
    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onSuccess() {
            Log.d("TSDK", "pay from user center success");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResourceUtils.showTipStr(activity, "支付成功");
                    // Posted to the WebView's own queue, so the JavaScript call runs on the view's
                    // thread after work already queued there.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:onPlatformPaySuccess();");
                        }
                    });
                }
            });
        }

        @Override
        public void onFailed(String message) {
            Log.d("TSDK", "pay from user center failed:" + message);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResourceUtils.showTipStr(activity, "支付失败");
                }
            });
        }

        @Override
        public void onCancel() {
            Log.d("TSDK", "pay from user center cancel");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResourceUtils.showTipStr(activity, "支付取消");
                }
            });
        }
    };

    /**
     * Routes by payMethod: 1 or 7 go to AlipayManager and 3 or 6 go to WeixinPayManager, both with
     * true as the third argument. Any other value starts nothing, and payCallback is then never
     * called.
     */
    public final void startPay(int payMethod, String orderId,  String payTokenStr) {
        if (payMethod == 1 || payMethod == 7) {
            AlipayManager.getInstance().pay(activity, payMethod, true, orderId, payTokenStr, payCallback);
        } else if (payMethod == 3 || payMethod == 6) {
            WeixinPayManager.getInstance().pay(activity, payMethod, true, orderId, payTokenStr, payCallback);
        }
    }

    /**
     * If createIntent or startActivityForResult throws, the pending callback is answered with null
     * so the page's file input is released. Otherwise the answer arrives later through
     * handleActivityResult.
     */
    public void openFileChooser(WebChromeClient.FileChooserParams params) {
        try {
            Intent intent = params.createIntent();
            if (activity != null){
                activity.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
            }
        } catch (Exception e) {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        }
    }
    public void setDismissListener(DismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    @Override
    public void setupContent() {
        // Landscape opens the drawer from the bottom and portrait from the left. position is the
        // field inherited from SideDialog, and the layout names are resolved at runtime by
        // ResourceUtils.
        String viewLayout ;
        if (GlobalConfig.getInstance().isOrientationLandscape()) {
            position = "bottom";
            orientation = "landscape";
            viewLayout = "R.layout.yxt_drawer_landscape_view";
        } else {
            position = "left";
            orientation = "portrait";
            viewLayout = "R.layout.yxt_drawer_portrait_view";
        }
        setContentView(ResourceUtils.getResourceID(getContext(),viewLayout));
        // The callback is set on the shared UserCenterHelper instance, and page actions reach this
        // dialog through it.
        UserCenterHelper.getInstance().setCallback(new UserCenterHelper.UserCenterCallback() {
            @Override
            public void onShowWebView(String name, String url) {
                // If either the title or the URL is empty, the request only logs a warning and no
                // page dialog opens.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
                    Log.w("TSDK", "show1 failed. title or url is empty. title:" + name + ";url:" + url);
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProtocolDialog2.show(activity, name, url);
                    }
                });
            }

            // The flag is not read here. The dialog closes, the logged-in user, if any, is marked
            // to hide the floating view, and the floating view is dismissed.
            @Override
            public void onSwitchFloatView(boolean isShowFloat) {
                // 关闭浮点
                closeDialog();
                if (LoginManager.getInstance().getCurrentUser() != null){
                    LoginManager.getInstance().getCurrentUser().setHideFloatingView(true);
                }
                LoginManager.getInstance().dismissFloatingView();
            }

            @Override
            public void onCloseFloatView() {
                closeDialog();
            }

            // Switching account and a changed password both end the same way: the dialog closes,
            // then the SDK logs out.
            @Override
            public void onSwitchAccount() {
                closeDialog();
                SdkManager.getInstance().logout();
            }

            @Override
            public void onPasswordChanged() {
                closeDialog();
                SdkManager.getInstance().logout();
            }

            @Override
            public void onSwitchAutoLogin(boolean isAutoLogin) {
                SdkManager.getInstance().setStoreFlag(isAutoLogin);
            }

            @Override
            public void onPay(int payMethod, String orderId, String payTokenStr) {
                startPay(payMethod, orderId, payTokenStr);
            }

            @Override
            public void onIDCardVerifySuccess(String idCard) {
                // With no logged-in user nothing changes. Otherwise the real-name flag is cleared
                // and the age is computed by AgeUtils from the ID number.
                UUser user = LoginManager.getInstance().getCurrentUser();
                if (user != null) {
                    // 实名认证成功，不需要在认证
                    user.setNeedRealName(0);
                    user.setAge(AgeUtils.getAge(idCard));
                }
            }
        });
        // A null WebView leaves the dialog with its layout only and no page loaded.
        webView = UserCenterHelper.getInstance().getWebView(getContext());
        if (webView == null) {
            return;
        }
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> valueCallbackP,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // A new request that arrives while another is pending first answers the older one
                // with null, because WebView expects each callback to be answered. Returning true
                // tells the WebView that the answer will come later.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = valueCallbackP;
                UserCenterDialog.this.openFileChooser(fileChooserParams);
                return true;
            }
        });

        if (webView != null) {
            // The WebView is shared, so it is first detached from any earlier parent. addView
            // throws IllegalStateException for a view that still has a parent.
            ResourceUtils.removeSelfFromParent(webView);
            LinearLayout wrapper = findViewById(ResourceUtils.getResourceID(getContext(), "R.id.yxt_webview_wrapper"));
            wrapper.addView(webView);
            loadUserCenterUrl();
        }
    }


    @Override
    public void onDialogDismissed() {
        // Detaching here lets the next setupContent add the same WebView to a new wrapper.
        ResourceUtils.removeSelfFromParent(webView);
        if (dismissListener != null){
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                dismissListener.onDismiss();
            }, 200);
        }
    }

    /**
     * Any exception from dismiss is only printed, so page callbacks can call this without handling
     * errors.
     */
    public void closeDialog() {
        try {
            this.dismiss();
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * appName, loginName, channelName and roleName are URL-encoded. Every other value is appended
     * as returned, and the booleans become "1" or "0". For example, an app name "My Game" is sent
     * as appName=My+Game.
     */
    public final void loadUserCenterUrl() {
        UUser user = LoginManager.getInstance().getCurrentUser();
        String appName;
        boolean isAutoLogin;
        appName = AppInfoUtils.getAppName(getContext());
        isAutoLogin = AutoLoginStore.getInstance().isAutoLogin();

        // URLEncoder.encode with UTF-8 declares UnsupportedEncodingException. Any exception while
        // building the URL is printed, and the page is not loaded.
        try {
            appName = URLEncoder.encode(appName, "UTF-8");
            // String.valueOf turns a null login, server or role name into the text null before it
            // is encoded. Values that are appended without encoding go in exactly as they are.
            StringBuilder urlBuilder = new StringBuilder().append(GlobalConfig.getInstance().getUserCenterURL());
            urlBuilder.append("?enterType=usercenter")
                    .append("&platform=android")
                    .append("&autoLogin=")
                    .append(isAutoLogin ? "1" : "0")
                    .append("&appName=").append(appName)
                    .append("&orientation=").append(this.orientation)
                    .append("&uid=").append(user.getUid())
                    .append("&accountType=").append(user.getAccountType())
                    .append("&token=").append(user.getToken())
                    .append("&appID=").append(GlobalConfig.getInstance().getAppID())
                    .append("&channelID=").append(GlobalConfig.getInstance().getSubChannel())
                    .append("&channelIdExt=").append(GlobalConfig.getInstance().getChannelIdExt())
                    .append("&loginName=").append(URLEncoder.encode(String.valueOf(user.getLoginName()), "UTF-8"))
                    .append("&deviceID=").append(DeviceUtils.getDeviceId(getContext()))
                    .append("&kefuQQ=").append(GlobalConfig.getInstance().getKefuQQ())
                    .append("&coinSupport=").append(!GlobalConfig.getInstance().isCoinSupport() ? "0" : "1")
                    .append("&roleID=").append(GlobalConfig.getInstance().getURoleData().getRoleID())
                    .append("&channelName=").append(URLEncoder.encode(String.valueOf(GlobalConfig.getInstance().getURoleData().getServerName()), "UTF-8"))
                    .append("&roleName=").append(URLEncoder.encode(String.valueOf(GlobalConfig.getInstance().getURoleData().getRoleName()), "UTF-8"))
                    .append("&serverID=").append(GlobalConfig.getInstance().getURoleData().getServerID());

            String userCenterUrl = urlBuilder.toString();

            // the token is masked in the log
            Log.d("TSDK", "user center url:"
                    + userCenterUrl.replace("&token=" + user.getToken(), "&token=***"));
            webView.loadUrl(userCenterUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
