/*
 * Runs one-tap phone-number login on top of the cn.jiguang verification SDK through a lazily
 * created shared instance. The usual order is init, then optionally a prefetch that records
 * prefetchSuccess, then startLoginAuth. startLoginAuth resets the per-page flags, installs the
 * page built by buildUiConfig, and opens the auth page. A token result goes to loginWithToken,
 * which exchanges it through UserApi and reports to loginCallback on the UI thread. The protocol
 * checkbox state is kept under the StoreUtils key "isProtocolChecked": auth-page events write it,
 * and page builds and bottom-row clicks read it. Set the callback with setLoginCallback before
 * opening the page, because every report is skipped while loginCallback is null.
 */
package com.zalterix.game.sdk.support.jiguang;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyCollectControl;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.squareup.picasso.Picasso;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.common.utils.StoreUtils;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.ui.utils.DialogManager;
import com.zalterix.game.sdk.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JiguangManager {
    public static final String TAG = "TSDK_JG";
    /**
     * Shared instance, created on the first getInstance call and returned unchanged after that.
     */
    public static JiguangManager instance;
    /**
     * Written only by init's result callback; isInitialized asks the SDK directly and does not
     * read this field.
     */
    public boolean initSuccess = false;
    /**
     * Set only by the two prefetch methods, true only for result code 7000, and false until a
     * prefetch result has arrived.
     */
    public boolean prefetchSuccess = false;
    /**
     * Cleared by startLoginAuth, set by the custom other-login text or auth event 8; while true,
     * auth event 1 does not call onOtherLogin.
     */
    public boolean otherLoginSelected = false;
    // 已点击底部登录入口，正在关闭授权页
    public boolean pendingLogin = false;
    /**
     * May be null; every call site checks for null before invoking it, so reports made before
     * setLoginCallback are dropped.
     */
    public LoginCallback loginCallback;

    public static JiguangManager getInstance() {
        if (instance == null) {
            instance = new JiguangManager();
        }
        return instance;
    }

    /**
     * Probes for the verification interface class by name, so callers can check that the SDK is on
     * the classpath before using methods that reference its classes; returns false and logs when
     * the class is absent.
     */
    public final boolean isSdkSupported() {
        try {
            Class.forName("cn.jiguang.verifysdk.api.JVerificationInterface");
            return true;
        } catch (ClassNotFoundException e) {
            Log.d("TSDK_JG", "jiguang UnSupport");
            return false;
        }
    }

    /**
     * Debug mode is applied before init is called. The result arrives later through the SDK
     * callback with a 5000 timeout value, so callback must be non-null because it is invoked
     * without a check.
     */
    public void init(Context context, boolean debug, final InitCallback callback) {
        setDebugMode(debug);
        JVerificationInterface.init(context, 5000, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                Log.d(TAG, "jiguang init code = " + code + " msg = " + result);
                // Only code 8000 counts as success; any other code is passed to onFailure along
                // with the SDK's message.
                if (code == 8000) {
                    // On success the flag is set before onSuccess runs, so code inside onSuccess
                    // already sees true. On failure the flag is cleared only after onFailure
                    // returns.
                    initSuccess = true;
                    callback.onSuccess();
                } else {
                    callback.onFailure(code, result);
                    initSuccess = false;
                }

            }
        });
    }

    public void setDebugMode(boolean debug) {
        JVerificationInterface.setDebugMode(debug);
    }

    public void setSecureEnabled(Context context, boolean enabled) {
        JVerificationInterface.setSecureControl(context, enabled);
    }

    // 始终关闭网络监控优化，参数未使用
    public void setNetworkMonitorOptimizer(boolean enabled) {
        JVerificationInterface.enableNetworkMonitoringOptimizer(false);
    }

    public void setAutoWakeup(Context context, boolean enabled) {
        JCollectionAuth.enableAutoWakeup(context, enabled);
    }

    public void setAuthEnabled(Context context, boolean enabled) {
        JCollectionAuth.setAuth(context, enabled);
    }

    public void setDataCollection(Context context, boolean enabled) {
        // A single switch turns the IMEI, MAC, IMSI and cell collection options on or off
        // together.
        JVerifyCollectControl.Builder builder = new JVerifyCollectControl.Builder();
        builder.imei(enabled);
        builder.mac(enabled);
        builder.imsi(enabled);
        builder.cell(enabled);
        JVerifyCollectControl jVerifyCollectControl = builder.build();
        JVerificationInterface.setCollectControl(context, jVerifyCollectControl);
    }

    /**
     * Both prefetch methods use this check to decide whether to call preLogin at all.
     */
    public boolean isVerifyEnabled(Context context) {
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(context);
        Log.d(TAG, "手机网络环境是否支持认证 = " + verifyEnable);
        return verifyEnable;
    }

    /**
     * Returns the cached flag without asking the SDK, so it reflects only the most recent prefetch
     * result received.
     */
    public boolean getPrefetchResult() {
        Log.d(TAG, "预取号结果：" + prefetchSuccess);
        return prefetchSuccess;
    }

    public boolean isInitialized() {
        boolean isInitSuccess = JVerificationInterface.isInitSuccess();
        Log.d(TAG, "jiguang init result = " + isInitSuccess);
        return isInitSuccess;
    }

    /**
     * For example, dp 35 at density 2.75 gives 35 × 2.75 + 0.5 = 96.75, which truncates to 96 px.
     */
    public final int dpToPx(Context context, float dp) {
        // 获取屏幕密度
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // If the context or its resources can't be read, density is treated as 1 and dp is
            // truncated, so 35.0 returns 35.
            return (int) dp;
        }

        // 计算对应的像素值，并加上0.5f做四舍五入
        return (int) (dp * density + 0.5f);
    }

    /**
     * Reverse of dpToPx: px 96 at density 2.75 gives 96 / 2.75 + 0.5 ≈ 35.41, which truncates to
     * 35 dp.
     */
    public final int pxToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * Builds one bottom-row entry: a vertical column with a 35dp icon above a bold 10sp label.
     * Width 0 with weight 1 makes the visible entries split the row width equally. icon and txt
     * are resource-name strings that ResourceUtils resolves.
     */
    public final LinearLayout createLoginItem(final Activity activity, String icon, String txt) {
        LinearLayout loginItem = new LinearLayout(activity);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        loginItem.setLayoutParams(itemParams);
        loginItem.setClickable(true);
        loginItem.setGravity(17);
        loginItem.setOrientation(1);

        // 图标
        ImageView iconView = new ImageView(activity);
        iconView.setImageResource(ResourceUtils.getResourceID(activity, icon));
        iconView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(activity, 35.0F), dpToPx(activity, 35.0F)));
        loginItem.addView(iconView);

        // 标签
        TextView label = new TextView(activity);
        label.setText(ResourceUtils.getString(activity, txt));
        label.setTextColor(-16548159);
        label.setTextSize(10.0F);
        label.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        labelParams.setMargins(0, this.dpToPx(activity, 3.0F), 0, 0);
        label.setLayoutParams(labelParams);
        loginItem.addView(label);

        return loginItem;
    }

    /**
     * Reads the stored checkbox state once, so the page opens with the box as the user last left
     * it. It configures the SDK's built-in number, slogan, login button and privacy line, then
     * adds three custom views: a logo row, an other-login text and a bottom row of login entries.
     * Each call returns a new config.
     */
    public final JVerifyUIConfig buildUiConfig(final Activity activity) {
        boolean isProtocolChecked = StoreUtils.getBoolean(activity, "isProtocolChecked", false);

        int unSelectedTxtColor = 0xFF0197E9;
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        builder.setDialogTheme(300, 330, 0, 0, false);
        // 禁用登录页弹出动画
        builder.setNeedStartAnim(false);
        // 启用登录页关闭动画
        builder.setNeedCloseAnim(true);

        builder.setLogoWidth(130);
        builder.setLogoHeight(45);
        builder.setLogoOffsetX(85);
        builder.setLogoOffsetY(25);
        builder.setLogoImgPath("yxt_logo");
        // The logo that appears on the page is the ImageView in logoLayout, added further down as
        // a custom view.
        builder.setLogoHidden(true);
        builder.setNumFieldOffsetY(80).setNumberColor(Color.BLACK);
        builder.setSloganOffsetY(110);
        builder.setSloganTextColor(0xFFD0D0D9);
        // 登录按钮距离顶部的距离
        builder.setLogBtnOffsetY(130);
        builder.setNumberColor(unSelectedTxtColor);
        builder.setNumberSize(20);
        builder.setNumberTextBold(false);
        builder.setLogBtnImgPath("selector_btn_normal");
        // Starts the checkbox in the stored state; events 6 and 7 in startLoginAuth keep that
        // stored state in sync while the page is open.
        builder.setPrivacyState(isProtocolChecked);
        builder.setLogBtnText("使用本机号码登录");
        builder.setLogBtnTextBold(false);
        builder.setLogBtnHeight(35);
        builder.setLogBtnWidth(230);
        builder.setLogBtnTextSize(18);
        builder.setAppPrivacyColor(0xFFBBBCC5, unSelectedTxtColor);
        // 指定“我已阅读并同意”字样
        builder.setPrivacyText("我已阅读并同意 ", "");
        // 隐私文本的顶部偏移量
        builder.setPrivacyTopOffsetY(205);
        // 隐私字体大小
        builder.setPrivacyTextSize(10);
        builder.setPrivacyWithBookTitleMark(true);
        // 显示隐私勾选框
        builder.setPrivacyCheckboxHidden(false);
        // 隐私勾选框大小
        builder.setPrivacyCheckboxSize(15);
        // 未选中时的图标
        builder.setUncheckedImgPath("yxt_checkbox_blue");
        // 选中时的图标
        builder.setCheckedImgPath("yxt_checkbox_on_blue");
        // 隐私条款水平偏移
        builder.setPrivacyOffsetX(30);
        builder.setPrivacyCheckboxInCenter(false);
        // The Toast is only created here, not shown; it is handed to the SDK's hint-toast option.
        builder.enableHintToast(true, Toast.makeText(activity, "请先同意隐私服务条款", Toast.LENGTH_SHORT));
        builder.setPrivacyNavColor(0xFF0197E9);
        builder.setPrivacyStatusBarHidden(true);
        // Entries are added user agreement first, then privacy agreement, so they appear in that
        // order whatever order they are declared in. Each third argument is the separator string
        // for that entry, and the URLs come from GlobalConfig.
        final List<PrivacyBean> beans = new ArrayList<>();
        PrivacyBean weiquan = new PrivacyBean("隐私协议", GlobalConfig.getInstance().getPrivacyProtocolURL(), "和");
        PrivacyBean xiangmu = new PrivacyBean("用户协议", GlobalConfig.getInstance().getUserProtocolURL(), "、");

        beans.add(xiangmu);
        beans.add(weiquan);
        builder.setPrivacyNameAndUrlBeanList(beans);

        LinearLayout logoLayout = new LinearLayout(activity);
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        logoLayoutParams.setMargins(0, dpToPx(activity, 20.0F), 0, 0);
        logoLayoutParams.addRule(14, -1);
        logoLayout.setLayoutParams(logoLayoutParams);

        ImageView logoImage = new ImageView(activity);
        // The bundled drawable is set first, so the logo shows when no logo URL is configured.
        // getLogoURL must not return null, because isEmpty is called on it.
        logoImage.setImageResource(ResourceUtils.getResourceID(activity, "R.drawable.yxt_logo"));
        if (!GlobalConfig.getInstance().getLogoURL().isEmpty()) {
            // Picasso's placeholder replaces the bundled drawable while the remote logo loads. If
            // the load fails, the error image is shown, so the view ends up white rather than
            // showing the bundled logo.
            Picasso.with(activity)
                    .load(GlobalConfig.getInstance().getLogoURL())
                    .placeholder(android.R.color.white) // 占位图
                    .error(android.R.color.white) // 设置错误图片
                    .noFade()
                    .into(logoImage);
        }

        LinearLayout.LayoutParams logoImageParams = new LinearLayout.LayoutParams(this.dpToPx(activity, 140.0F), this.dpToPx(activity, 47.0F));
        logoImageParams.setMargins(0, 0, 0, 0);
        logoLayout.addView(logoImage, logoImageParams);
        builder.addCustomView(logoLayout, false, null);
        LinearLayout otherLayout = new LinearLayout(activity);
        RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        otherLayoutParams.setMargins(0, dpToPx(activity, 175.0F), 0, dpToPx(activity, 15.0F));
        otherLayoutParams.addRule(14, -1);
        otherLayout.setLayoutParams(otherLayoutParams);
        TextView otherLoginText = new TextView(activity);
        otherLoginText.setText("其他登录方式");
        otherLoginText.setTextSize(14.0F);
        otherLoginText.setTextColor(0xFF999999);
        // otherLoginSelected is set before onOtherLogin and dismissAuthPage, so the page-close
        // event 1 that follows does not report onOtherLogin a second time.
        otherLoginText.setOnClickListener(v -> {
            otherLoginSelected = true;
            if (loginCallback != null) {
                loginCallback.onOtherLogin();
            }
            dismissAuthPage();
        });
        otherLayout.addView(otherLoginText);
        builder.addCustomView(otherLayout, false, null);
        LinearLayout bottomLayout = new LinearLayout(activity);
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // The row spans the page width minus 40dp on each side and sits 15dp above the bottom
        // margin.
        bottomLayoutParams.setMargins(dpToPx(activity, 40.0F), 0, dpToPx(activity, 40.0F), dpToPx(activity, 15.0F));
        bottomLayoutParams.addRule(12, -1);
        bottomLayoutParams.addRule(14, -1);
        bottomLayout.setElevation(0.0F);
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayout.setOrientation(0);
        bottomLayout.setGravity(17);
        LinearLayout quickLogin = createLoginItem(activity, "R.drawable.yxt_quick_login", "R.string.yxt_quick_login");
        LinearLayout douyinLogin = createLoginItem(activity, "R.drawable.yxt_icon_dy", "R.string.yxt_dy_login");
        LinearLayout wechatLogin = createLoginItem(activity, "R.drawable.yxt_icon_wx", "R.string.yxt_wx_login");

        // The Douyin entry is hidden when either its app id or its client key is empty; the WeChat
        // entry is hidden when its app id is empty. Because each entry has weight 1, the remaining
        // entries share the freed width: with WeChat hidden, quick login and Douyin each take
        // half. These getters must not return null.
        if (GlobalConfig.getInstance().getDyAppId().isEmpty() || GlobalConfig.getInstance().getDyClientKey().isEmpty()) {
            douyinLogin.setVisibility(View.GONE);
        }
        if (GlobalConfig.getInstance().getWxAppId().isEmpty()) {
            wechatLogin.setVisibility(View.GONE);
        }

        // The stored flag is read again at click time rather than reusing the value from build
        // time, because events 6 and 7 can change it while the page is open. If the box is
        // unchecked, a toast is shown and the page stays open. If it is checked, onQuickLogin runs
        // on the UI thread after dismissal, and pendingLogin keeps the close event from reporting
        // onOtherLogin.
        quickLogin.setOnClickListener(v -> {
            boolean protocolChecked = StoreUtils.getBoolean(activity, "isProtocolChecked", false);
            if (!protocolChecked) {
                Toast.makeText(activity, ResourceUtils.getString(activity, "R.string.yxt_jg_protocol_toast"), Toast.LENGTH_SHORT).show();
            } else {
                dismissAuthAndRun(activity, () -> {
                    if (loginCallback != null) {
                        loginCallback.onQuickLogin();
                    }
                });
            }
        });
        // Same consent gate and dismiss-then-run sequence as quick login, ending in onDouyinLogin.
        douyinLogin.setOnClickListener(v -> {
            boolean protocolChecked = StoreUtils.getBoolean(activity, "isProtocolChecked", false);
            if (!protocolChecked) {
                Toast.makeText(activity, ResourceUtils.getString(activity, "R.string.yxt_jg_protocol_toast"), Toast.LENGTH_SHORT).show();
            } else {
                dismissAuthAndRun(activity, () -> {
                    if (loginCallback != null) {
                        loginCallback.onDouyinLogin();
                    }
                });
            }

        });
        // Same consent gate and dismiss-then-run sequence as quick login, ending in onWechatLogin.
        wechatLogin.setOnClickListener(v -> {
            boolean protocolChecked = StoreUtils.getBoolean(activity, "isProtocolChecked", false);
            if (!protocolChecked) {
                Toast.makeText(activity, ResourceUtils.getString(activity, "R.string.yxt_jg_protocol_toast"), Toast.LENGTH_SHORT).show();
            } else {
                dismissAuthAndRun(activity, () -> {
                    if (loginCallback != null) {
                        loginCallback.onWechatLogin();
                    }
                });
            }

        });
        bottomLayout.addView(quickLogin);
        bottomLayout.addView(douyinLogin);
        bottomLayout.addView(wechatLogin);
        builder.addCustomView(bottomLayout, true, null);
        JVerifyUIConfig uiConfig = builder.build();
        return uiConfig;
    }

    public void startLoginAuth(final Activity activity) {
        // Both flags are reset for the new page, so a choice made on an earlier page cannot
        // suppress this page's event 1.
        otherLoginSelected = false;
        pendingLogin = false;
        // The portrait and landscape configs are built by two separate calls, so each one gets its
        // own set of custom views.
        JVerifyUIConfig portrait = buildUiConfig(activity);
        JVerifyUIConfig landscape = buildUiConfig(activity);
        JVerificationInterface.setCustomUIWithConfig(portrait, landscape);

        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(true);
        settings.setTimeout(15 * 1000);
        // Only the autoFinish value from settings is passed to loginAuth. Results go to the
        // VerifyListener, and page events go to the AuthPageEventListener.
        JVerificationInterface.loginAuth(activity, settings.isAutoFinish(), new VerifyListener() {
                    @Override
                    public void onResult(final int code, final String content, String operator, JSONObject obj) {
                        // For code 6000, content holds the token; it is passed to loginWithToken,
                        // and the page is not dismissed from this branch.
                        if (code == 6000) {
                            Log.d(TAG, "code=" + code + ", token=" + content + " ,operator=" + operator);
                            loginWithToken(activity, content);
                        } else if (code == 6001) {
                            Log.d(TAG, "code=" + code + ", message=" + content);
                            if (loginCallback != null) {
                                loginCallback.onLoginFailed(2, code, content);
                            }
                            dismissAuthPage();
                        } else if (code == 6002) {
                            Log.d(TAG, "code=" + code + ", message=" + content);
                            dismissAuthPage();
                        } else {
                            if (loginCallback != null) {
                                loginCallback.onLoginFailed(2, code, content);
                            }
                            dismissAuthPage();
                            Log.d(TAG, "code=" + code + ", message=" + content);
                        }
                    }
                },
                new AuthPageEventListener() {
                    @Override
                    public void onEvent(int cmd, String msg) {
                        Log.d(TAG, "[onEvent]. [" + cmd + "]message=" + msg);
                        // Event codes other than 6, 7, 8 and 1 are only logged.
                        switch (cmd) {
                            case 6: // 勾选协议框
                                // The stored value written here is what bottom-row clicks and the
                                // next buildUiConfig read.
                                StoreUtils.putBoolean(activity, "isProtocolChecked", true);
                                break;
                            case 7: // 取消勾选协议框
                                StoreUtils.putBoolean(activity, "isProtocolChecked", false);
                                break;
                            case 8:
                                // Only sets the flag; onOtherLogin is not called for event 8.
                                otherLoginSelected = true;
                                break;
                            // Event 1 reports onOtherLogin only when neither event 8, the other
                            // login text, nor a bottom-row entry has occurred since
                            // startLoginAuth reset the flags.
                            case 1:
                                if (!otherLoginSelected && !pendingLogin) {
                                    if (loginCallback != null) {
                                        loginCallback.onOtherLogin();
                                    }
                                }
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Starts the SDK's dismissal; the result is only logged and nothing runs afterwards. Use
     * dismissAuthPageThen when follow-up work must wait for the dismissal.
     */
    public void dismissAuthPage() {
        Log.i(TAG, "[dismissLoginAuthActivity]");
        JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                Log.i(TAG, "[dismissLoginAuthActivity] code = " + code + " desc = " + content);
            }
        });
    }

    /**
     * Implemented by the caller and stored through setLoginCallback. This class calls it from SDK
     * listeners and click handlers; login-request results are delivered on the UI thread.
     */
    public interface LoginCallback {
        void onQuickLogin();

        void onDouyinLogin();
        void onOtherLogin();

        void onWechatLogin();

        void onAuthCancel();

        void onLoginSuccess(UUser sdkUser);

        void onLoginFailed(int type, int code, String msg);
    }

    /**
     * pendingLogin is set before dismissal starts, so the page-close event 1 is not reported as
     * onOtherLogin whenever it arrives.
     */
    public final void dismissAuthAndRun(Activity activity, Runnable action) {
        pendingLogin = true;
        dismissAuthPageThen(activity, action);
    }

    /**
     * action is posted to the UI thread from the dismissal result callback, whatever code that
     * result carries. A null action makes this only dismiss the page.
     */
    public final void dismissAuthPageThen(Activity activity, Runnable action) {
        Log.i(TAG, "[dismissLoginAuthActivity]");
        JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                Log.i(TAG, "[dismissLoginAuthActivity] code = " + code + " desc = " + content);
                if (action != null) {
                    activity.runOnUiThread(action);
                }
            }
        });
    }

    /**
     * Replaces any earlier callback; passing null silences all reports.
     */
    public void setLoginCallback(LoginCallback callback) {
        this.loginCallback = callback;
    }

    /**
     * Shows a progress dialog, then sends the token together with the device id. Both outcomes
     * switch to the UI thread and dismiss the dialog before notifying. Success also shows a tip,
     * and failure reports type 2 with the server's code and message.
     */
    public final void loginWithToken(final Activity activity, String token) {
        DialogManager.showDialog(activity);
        UserApi.oneKeyLogin(token, DeviceUtils.getDeviceId(activity), new ResultCallback<UUser>() {
            @Override
            public void onSuccess(UUser data) {
                Log.d("TSDK", "sdk login success");
                activity.runOnUiThread(() -> {
                    DialogManager.dismissDialog();
                    ResourceUtils.showTip(activity, "R.string.yxt_login_suc");
                    if (loginCallback != null) {
                        loginCallback.onLoginSuccess(data);
                    }
                });
            }

            @Override
            public void onFailed(int i, String s) {
                Log.e("TSDK", "sdk login failed. code:" + i + ";msg:" + s);
                activity.runOnUiThread(() -> {
                    DialogManager.dismissDialog();
                    if (loginCallback != null) {
                        loginCallback.onLoginFailed(2, i, s);
                    }

                });
            }
        });
    }

    public void requestToken(Context context) {
        JVerificationInterface.getToken(context, 5000, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator, JSONObject obj) {
            }
        });
    }

    public void clearCache() {
        JVerificationInterface.clearPreLoginCache();
    }

    /**
     * When the network check fails, this returns without calling preLogin and leaves
     * prefetchSuccess as it was. Otherwise the flag is updated later from the listener, using a
     * 3000 timeout value.
     */
    public void prefetchPhone(final Context context) {
        if (!isVerifyEnabled(context)) {
            return;
        }
        JVerificationInterface.preLogin(context, 3000, new PreLoginListener() {
            @Override
            public void onResult(int code, String content, final JSONObject obj) {
                Log.d(TAG, "[" + code + "]message=" + content);
                if (code == 7000) {
                    prefetchSuccess = true;
                } else {
                    prefetchSuccess = false;
                }
            }
        });
    }

    public interface PrefetchCallback {
        void onPrefetchSuccess();
        void onPrefetchFailed();

    }

    /**
     * When the network check fails, onPrefetchFailed is called synchronously and prefetchSuccess
     * is left unchanged. Otherwise exactly one of the two methods runs later from the listener.
     * callback must be non-null.
     */
    public void prefetchPhoneWithCallback(final Context context, final PrefetchCallback callback) {
        if (!isVerifyEnabled(context)) {
            callback.onPrefetchFailed();
            return;
        }

        JVerificationInterface.preLogin(context, 3000, new PreLoginListener() {
            @Override
            public void onResult(int code, String content, JSONObject obj) {
                Log.d("TSDK_JG", "[" + code + "]message=" + content);
                if (code == 7000) {
                    // The flag is updated before each callback, so calling getPrefetchResult
                    // inside the callback gives the same answer.
                    prefetchSuccess = true;
                    callback.onPrefetchSuccess();
                } else {
                    prefetchSuccess = false;
                    callback.onPrefetchFailed();
                }
            }
        });
    }

}
