/*
 * Acts as the game-facing facade of the SDK. It forwards Activity lifecycle callbacks to the
 * lifecycle, login and permission managers, and drives one state value from uninitialized through
 * initializing and initialized to logging in and logged in. The expected order is initWithPrivacy,
 * which fetches the agreement URLs and records the user's consent, then initSdk2. initSdk2 refuses
 * to run without that consent, sends device info to the server and, after a second agreement
 * dialog, starts push, crash reporting, WeChat and Douyin support. A login requested before init
 * completes is remembered and replayed once init finishes, while payment and server role
 * submission require a logged-in user.
 */
package com.zalterix.game.sdk.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.AgreementApi;
import com.zalterix.game.sdk.api.impl.DeviceApi;
import com.zalterix.game.sdk.api.impl.RoleApi;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.activity.ActivityLifeCycleManager;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.permission.PermissionManager;
import com.zalterix.game.sdk.common.utils.AppInfoUtils;
import com.zalterix.game.sdk.common.utils.CommonUtils;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.common.utils.StoreUtils;
import com.zalterix.game.sdk.config.AppConfig;
import com.zalterix.game.sdk.data.AgreementUrls;
import com.zalterix.game.sdk.data.RoleInfo;
import com.zalterix.game.sdk.data.UInitParams;
import com.zalterix.game.sdk.data.UOrder;
import com.zalterix.game.sdk.data.URoleData;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.plugin.PluginManager;
import com.zalterix.game.sdk.plugin.advertisement.ILoadAdListener;
import com.zalterix.game.sdk.plugin.advertisement.IShowAdListenter;
import com.zalterix.game.sdk.plugin.advertisement.YXTAdvertisement;
import com.zalterix.game.sdk.plugin.analytics.AnalyticsManager;
import com.zalterix.game.sdk.service.login.ILoginListener;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.service.notice.NoticeManager;
import com.zalterix.game.sdk.service.pay.IPayListener;
import com.zalterix.game.sdk.service.pay.PayManager;
import com.zalterix.game.sdk.store.AutoLoginStore;
import com.zalterix.game.sdk.support.douyin.DouYinHelper;
import com.zalterix.game.sdk.support.jiguang.InitCallback;
import com.zalterix.game.sdk.support.jiguang.JiguangManager;
import com.zalterix.game.sdk.support.oaid.OaidCallback;
import com.zalterix.game.sdk.support.oaid.OaidManager;
import com.zalterix.game.sdk.support.wx.WxApiHolder;
import com.zalterix.game.sdk.support.wx.WxLoginManager;
import com.zalterix.game.sdk.ui.activities.dialog.ConfirmDialog;
import com.zalterix.game.sdk.ui.activities.dialog.ProtocolDialog;
import com.zalterix.game.sdk.ui.activities.dialog.UpdateDialog;
import com.zalterix.game.sdk.ui.utils.UserCenterHelper;
import com.zalterix.game.sdk.utils.DeviceUtils;

import java.util.Locale;

public class SdkManager {

    private final int SDK_VERSION_CODE = 20211215;

    /**
     * The values are ordered so one comparison covers several states: doInit treats any state at
     * or above STATE_INITIALIZING as already started, which includes logging in and logged in.
     */
    private final int STATE_UNINITIALIZED = 0;//未初始化
    private final int STATE_INITIALIZING = 1;//初始化中
    private final int STATE_INITIALIZED = 2;//初始化完成
    private final int STATE_LOGGING_IN = 3;//登录中
    private final int STATE_LOGGED_IN = 4;//已登录

    private static SdkManager instance;

    private Activity activity;

    /**
     * Starts at 0 (STATE_UNINITIALIZED) by Java default. Reset to uninitialized when init fails,
     * and moved back to initialized by logout, logoutAndReset or a failed login.
     */
    private int initState;//当前所属初始化状态

    /**
     * Kept from initWithPrivacy; the same object is also handed to GlobalConfig there.
     */
    private UInitParams initParams;

    /**
     * Built in doInit and reused by updateDevice, which adds the OAID to it before sending it
     * again; null until doInit reaches the device step.
     */
    private RoleInfo deviceInfo;

    private IInitListener initListener;

    private ILoginListener loginListener;

    /**
     * Time in milliseconds of the last login that was actually started, used by login to drop
     * repeats within two seconds.
     */
    private long lastLoginTime;

    private ILogoutListener logoutListener;

    /**
     * Set only from initWithPrivacy: true on agree, false on cancel or when the agreement URLs
     * cannot be fetched. While it is false doInit does nothing but show a toast.
     */
    private boolean protocolAgreed = false;

    /**
     * Set when login is called before init has finished; cleared and acted on in doInit's agree
     * handler, which then calls login with the saved activity and listener.
     */
    private boolean autoLoginPending = false;

    public SdkManager() {
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void attachBaseContext(Activity activity, Context newBase) {
        ActivityLifeCycleManager.getInstance().attachBaseContext(activity, newBase);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        ActivityLifeCycleManager.getInstance().onNewIntent(activity, intent);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        ActivityLifeCycleManager.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityLifeCycleManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Permission results go to PermissionManager first, then to the lifecycle manager.
     */
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionResult(activity, requestCode, permissions, grantResults);
        ActivityLifeCycleManager.getInstance().onRequestPermissionResult(activity, requestCode, permissions, grantResults);
    }

    public void onCreate(Activity activity) {
        ActivityLifeCycleManager.getInstance().onCreate(activity);
    }

    /**
     * LoginManager is resumed and paused in onStart and onStop, while its floating view is shown
     * and hidden in onResume and onPause.
     */
    public void onStart(Activity activity) {
        LoginManager.getInstance().resume(activity);
        ActivityLifeCycleManager.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        LoginManager.getInstance().pause(activity);
        ActivityLifeCycleManager.getInstance().onStop(activity);
    }

    public void onRestart(Activity activity) {
        ActivityLifeCycleManager.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        LoginManager.getInstance().showFloatingView(activity);
        ActivityLifeCycleManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        LoginManager.getInstance().hideFloatingView(activity);
        ActivityLifeCycleManager.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity) {
        ActivityLifeCycleManager.getInstance().onDestroy(activity);
    }

    public void onBackPressed(Activity activity) {
        ActivityLifeCycleManager.getInstance().onBackPressed(activity);
    }

    /**
     * Rejects data with a missing or non-positive type or an empty server or role ID before
     * anything is dispatched or sent.
     */
    public void submitGameData(Activity activity, URoleData roleData) {
        if (roleData.getType() == null || roleData.getType() <= 0 || TextUtils.isEmpty(roleData.getServerID())
                || TextUtils.isEmpty(roleData.getRoleID())) {
            Log.e("TSDK", "submitGameData failed. invalid params.");
            return;
        }
        // Type 1 is role creation, 2 entering the game and 3 a level-up; other positive types skip
        // local handling but are still sent to the server below. Only type 2 stores the role in
        // GlobalConfig and sets up the floating view and user-center web view.
        try {
            switch (roleData.getType()) {
                case 1:
                    AnalyticsManager.getInstance().dispatchCreateRole(roleData);
                    break;
                case 2:
                    GlobalConfig.getInstance().setURoleData(roleData);
                    AnalyticsManager.getInstance().dispatchEnterGame(roleData);
                    LoginManager.getInstance().showFloatingViewFor(activity);
                    UserCenterHelper.getInstance().createWebView(activity);
                    break;
                case 3:
                    AnalyticsManager.getInstance().dispatchLevelUp(roleData);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("TSDK", "submitGameData failed with exception. msg:" + e.getMessage());
            e.printStackTrace();
        }

        // Runs even if the analytics step above threw. The server submission needs a logged-in
        // user, while the local analytics do not.
        try {
            //开发者接口调用
            if (!LoginManager.getInstance().isLoggedIn()) {
                Log.e("TSDK", "submitGameData failed. curr no login.");
                return;
            }
            UUser userInfo = LoginManager.getInstance().getCurrentUser();
            // The result is only logged; the caller gets no success or failure notice.
            RoleApi.submitRole(roleData, userInfo.getUid(), userInfo.getAccountType(), DeviceUtils.getDeviceParams(activity), new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    Log.d("TSDK", "submitGameData success");
                }

                @Override
                public void onFailed(int code, String msg) {
                    Log.e("TSDK", "submitGameData failed. msg:" + msg);
                }
            });
        } catch (Exception e) {
            Log.e("TSDK", "submitGameData failed with exception. msg:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void loadRewardAd(Activity activity, ILoadAdListener listener) {
        YXTAdvertisement.getInstance().loadRewardAd(activity, listener);
    }

    public boolean isRewardAdEnable() {
        return YXTAdvertisement.getInstance().isRewardAdEnable();
    }

    public void showRewardAd(Activity activity, IShowAdListenter listener) {
        YXTAdvertisement.getInstance().showRewardAd(activity, listener);
    }

    /**
     * Stores the listener first so that login can restart init with it later if the user tries to
     * log in before init has run or after it failed.
     */
    private void initSdk(final Activity activity, final IInitListener listener) {
        initListener = listener;
        doInit(activity, listener);
    }

    /**
     * Public entry to initialization; initWithPrivacy must have completed with the user agreeing,
     * or doInit only shows a toast and returns.
     */
    public void initSdk2(final Activity activity, final IInitListener listener) {
        initSdk(activity, listener);
    }

    /**
     * The activity and listener are saved on every call so a deferred login can be replayed after
     * init.
     */
    public void login(Activity activity, ILoginListener listener) {
        this.activity = activity;
        this.loginListener = listener;
        // With no init started, the login is marked pending. If an init listener was given
        // earlier, init is retried here, for example after a failed init or one blocked by missing
        // consent.
        if (initState == STATE_UNINITIALIZED) {
            autoLoginPending = true;
            Log.w("TSDK", "sdk now is not initialized. sdk will auto call login after initialized.");
            // Before any init call there is no init listener: the login waits for init.
            if (initListener != null) {
                doInit(this.activity, initListener);
            }
            return;
        }
        if (initState == STATE_INITIALIZING) {
            autoLoginPending = true;
            Log.w("TSDK", "sdk now is initializing. sdk will auto call login after initializing.");
            return;
        }
        // Duplicate suppression: while logging in, a call 1500 ms after the previous start is
        // ignored, while one at 2500 ms proceeds and starts a new login. A call in
        // STATE_INITIALIZED or STATE_LOGGED_IN always proceeds.
        if (initState == STATE_LOGGING_IN && System.currentTimeMillis() - lastLoginTime < 2 * 1000) {
            Log.w("TSDK", "sdk now is login, please don't login repeat. just ignore.");
            return;
        }
        if (initState == STATE_UNINITIALIZED) {
            Log.e("TSDK", "sdk now is not inited.");
            listener.onLoginFailed(-1, "sdk is not initialized");
            return;
        }

        // State and timestamp are set before LoginManager is called, so a repeat call during the
        // attempt meets the two-second check above.
        initState = STATE_LOGGING_IN;
        lastLoginTime = System.currentTimeMillis();
        // The wrapper keeps initState in step with the result: failure returns to initialized so
        // login can be tried again, success marks logged in. The caller's listener may be null.
        LoginManager.getInstance().login(activity, new ILoginListener() {
            @Override
            public void onLoginFailed(int code, String msg) {
                initState = STATE_INITIALIZED;
                if (listener != null) {
                    listener.onLoginFailed(code, msg);
                }
            }

            @Override
            public void onLoginSuccess(UUser user) {
                initState = STATE_LOGGED_IN;
                if (listener != null) {
                    listener.onLoginSuccess(user);
                }
            }
        });
    }

    /**
     * Unlike logoutAndReset, this notifies the logout listener when one is set.
     */
    public void logout() {
        initState = STATE_INITIALIZED;
        LoginManager.getInstance().logout();
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
    }

    public void setLogoutListener(ILogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void setStoreFlag(boolean isAutoLogin) {
        AutoLoginStore.getInstance().setAutoLogin(isAutoLogin);
    }

    /**
     * Does not notify the logout listener, and the activity argument is not used.
     */
    public void logoutAndReset(Activity activity) {
        LoginManager.getInstance().logout();
        this.initState = STATE_INITIALIZED;
    }

    /**
     * Without a logged-in user only a tip is shown, and the pay listener is never called.
     */
    public void pay(Activity activity, UOrder uOrder, IPayListener listener) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            ResourceUtils.showTip(activity, "R.string.yxt_login_invalid");
            return;
        }
        PayManager.getInstance().startPay(activity, uOrder, listener);
    }

    public void onLoginPlugin(Activity activity) {
        LoginManager.getInstance().enterUserCenter(activity);
    }

    /**
     * Confirm ends the process after LoginManager.releaseIdCardCheck; cancel does nothing.
     */
    public void showExitConfirm(final Activity activity) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                ResourceUtils.getString(activity, "R.string.yxt_exit_game_title"),
                ResourceUtils.getString(activity, "R.string.yxt_exit_game_confirm_tip"));
        confirmDialog.setCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                LoginManager.getInstance().releaseIdCardCheck();
                System.exit(0);
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.showWithCancel();
    }

    public void onAccountSwitch(Activity activity) {
        LoginManager.getInstance().showFloatingViewFor(activity);
    }

    public void onUserCenter(Activity activity) {
        LoginManager.getInstance().dismissFloatingView();
    }

    /**
     * Guards run in this order: a null listener throws, missing consent only shows a toast, and an
     * init already started or finished is ignored. Only after all three does the state move to
     * initializing.
     */
    private void doInit(final Activity activity, final IInitListener listener) {
        if (listener == null) {
            initState = STATE_UNINITIALIZED;
            throw new RuntimeException("init params not valid.");
        }
        //如果这里出现了toast提示，说明主项目侧未调用隐私协议接口，或接口未生效
        if (!protocolAgreed) {
            // Returning here leaves initState unchanged, so a later call after consent can still
            // proceed, and a pending login stays pending.
            Toast.makeText(activity, ResourceUtils.getString(activity, "R.string.yxt_protocol_state"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (initState >= STATE_INITIALIZING) {
            Log.w("TSDK", "sdk now is initialing or already initialized. please don't repeat initialize. curr state:" + initState);
            return;
        }
        initState = STATE_INITIALIZING;
        GlobalConfig.getInstance().setChannelExt(activity);
        GlobalConfig.getInstance().setVersion(activity);

        try {
            // RoleInfo fields are reused to carry device data: role ID holds the device ID, power
            // the API level, balance and create time the screen width and height, extra the
            // language, server ID a unique ID, server name the MAC address and guild name the
            // IMEI. Role name stays empty until updateDevice puts the OAID there.
            deviceInfo = new RoleInfo();
            deviceInfo.setRoleId(DeviceUtils.getDeviceId(activity, ""));
            deviceInfo.setVipLevel(android.os.Build.MODEL);
            deviceInfo.setRolePower(android.os.Build.VERSION.SDK_INT + "");
            deviceInfo.setRoleBalance(DeviceUtils.getScreenWidth(activity) + "");
            deviceInfo.setRoleCreateTime(DeviceUtils.getScreenHeight(activity) + "");
            deviceInfo.setRoleExtra(Locale.getDefault().getLanguage());
            deviceInfo.setGameMode(1);
            deviceInfo.setRoleName("");
            deviceInfo.setServerId(CommonUtils.getUniqueId(activity));
            deviceInfo.setServerName(DeviceUtils.getMacAddress(activity));
            deviceInfo.setVipLevel(DeviceUtils.getAndroidId(activity));
            deviceInfo.setGuildName(DeviceUtils.getImei(activity));
            //设备信息初始化
            DeviceApi.initDevice(deviceInfo, new ResultCallback<AppConfig>() {
                // On success the state becomes initialized at once, but the init listener is told
                // only after the user agrees in the protocol dialog created below.
                @Override
                public void onSuccess(final AppConfig appConfig) {
                    initState = STATE_INITIALIZED;
                    Log.d("TSDK", "yxt sdk init success.");
                    GlobalConfig.getInstance().setConfig(appConfig);
                    // Only prefetches the logo; nothing here waits for it.
                    fetchLogo(activity);
                    // Posted with runOnUiThread so the dialog is created on the UI thread
                    // whichever thread runs this callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProtocolDialog userPrivateDialog = new ProtocolDialog(activity);
                            userPrivateDialog.setListener(new ProtocolDialog.ProtocolListener() {
                                @Override
                                public void onAgree() {
                                    Log.d("TSDK", "sdk init success. begin to show ProtocolDialog...");
                                    // Agreeing enables push authorization and starts Jiguang;
                                    // either outcome of Jiguang init reports init success to the
                                    // caller.
                                    JiguangManager.getInstance().setAuthEnabled(activity, true);
                                    JiguangManager.getInstance().init(activity, false, new InitCallback() {

                                        @Override
                                        public void onSuccess() {
                                            listener.onInitSuccess();
                                        }

                                        @Override
                                        public void onFailure(int i, String s) {//极光初始化失败也算初始化成功
                                            listener.onInitSuccess();
                                        }
                                    });

                                    // These steps run right after starting Jiguang init without
                                    // waiting for its callback, so onInitSuccess may arrive before
                                    // or after them.
                                    OaidManager.loadNativeLib();
                                    updateDevice(activity);
                                    AnalyticsManager.getInstance().dispatchInitBegin();
                                    AnalyticsManager.getInstance().dispatchInitSuccess();
                                    CrashReport.initCrashReport(activity, GlobalConfig.getInstance().getBuglyAppID(), false);
                                    initWeChat(activity, GlobalConfig.getInstance().getWxAppId());
                                    DouYinHelper.getInstance().initialize(GlobalConfig.getInstance().getDyClientKey(), activity);
                                    // A login requested during init is replayed here with the
                                    // saved activity and listener; in that case the version check
                                    // and notice are skipped.
                                    if (isAutoLoginPending()) {
                                        setAutoLoginPending(false);
                                        login(getActivity(), getLoginListener());
                                    } else {
                                        checkVersion(activity);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // Declining leads to the exit dialog, and the init listener is
                                    // not called on this path.
                                    showExitDialog(activity);
                                }
                            });
                            userPrivateDialog.showDefault();
                        }
                    });
                }

                @Override
                public void onFailed(final int code, final String errMsg) {
                    // Resetting to uninitialized lets a later initSdk2 or login call retry. The
                    // server code is only logged; the listener receives 1.
                    initState = STATE_UNINITIALIZED;
                    Log.e("TSDK", "yxt sdk init failed. code:" + code + ";msg:" + errMsg);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                            listener.onInitFailed(1, errMsg);
                        }
                    });
                }
            });
        } catch (final Exception e) {
            // Catches exceptions thrown while gathering device info or starting the request,
            // reports them with code 1 on the calling thread and leaves the state open for a
            // retry.
            initState = STATE_UNINITIALIZED;
            listener.onInitFailed(1, "sdk init failed with exception:" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 设置微信登录的appId
     */
    private void initWeChat(Context context, String wxAppId) {
        // Without a WeChat app ID no WeChat API is created and WxLoginManager is not given one.
        if (wxAppId == null || wxAppId.isEmpty()) {
            android.util.Log.d("TSDK", "wxAppId is null");
            return;
        }
        WxApiHolder.init(context, wxAppId);
        IWXAPI iwxapi = WxApiHolder.getInstance().getApi();
        WxLoginManager.getInstance().setWxApi(iwxapi);
    }

    /**
     * Reached only when no deferred login was replayed after init.
     */
    private void checkVersion(final Activity activity) {
        Log.d("TSDK", "begin to check apk version update...");
        if (GlobalConfig.getInstance().getVersion() == null) {
            Log.w("TSDK", "apk version check ignored. version is null.");
            return;
        }
        long version = GlobalConfig.getInstance().getVersion().getVersionCode();
        // Example: an installed version code of 5 against a server version of 6 shows the update
        // dialog; 6 or higher skips it and fetches notices of type 1 instead, so this call never
        // shows both.
        if (AppInfoUtils.getAppVersionCode(activity, activity.getPackageName()) < version) {
            UpdateDialog.show(activity, GlobalConfig.getInstance().getVersion());
        } else {
            NoticeManager.getInstance().fetchAndShowNotice(activity, 1, null);
        }
    }


    /**
     * Nothing happens when deviceInfo is null, not even plugin registration.
     */
    private void updateDevice(final Activity activity) {
        if (deviceInfo != null){
            try {
                // Plugins are registered on OAID success, on OAID failure and when fetchOaid
                // throws, so they load whatever happens to the OAID; registration errors are only
                // printed.
                OaidManager.fetchOaid(activity, new OaidCallback() {
                    @Override
                    public void onSuccess(final String oaid) {
                        // The OAID is stored in the role-name field before the device record is
                        // sent again.
                        deviceInfo.setRoleName(oaid);
                        DeviceApi.updateDevice(deviceInfo, new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                Log.d("TSDK", "update device info success. "
                                        + "oaid:" + oaid
                                        + ";device id:" + deviceInfo.getRoleId());
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                Log.w("TSDK", "update device info failed. "
                                        + "code:" + code
                                        + ";msg:" + msg);
                            }
                        });
                        Log.d("TSDK", "begin to load pltsins.");
                        try {//开启开发者插件等组件
                            PluginManager.getInstance().registerAll(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailed() {
                        Log.w("TSDK", "oaid fetch failed.");
                        //开启开发者插件等组件
                        Log.d("TSDK", "begin to load pltsins.");
                        try {
                            PluginManager.getInstance().registerAll(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("TSDK", "updateDevice failed with exception:" + e.getMessage(), e);
                e.printStackTrace();
                Log.d("TSDK", "begin to load pltsins.");
                try {//开启开发者插件等组件
                    PluginManager.getInstance().registerAll(activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
        
    }

    /**
     * Warms Picasso's cache with the logo when a URL is configured; an empty URL skips the fetch.
     */
    private void fetchLogo(Context context) {
        if (!GlobalConfig.getInstance().getLogoURL().equals("")) {
            Picasso.with(context)
                    .load(GlobalConfig.getInstance().getLogoURL())
                    .fetch(new Callback() {
                        @Override
                        public void onSuccess() {
                            Log.d("TSDK", "fetch logo success...");
                        }

                        @Override
                        public void onError() {
                            Log.d("TSDK", "fetch logo error...");
                        }
                    });
        }
    }

    /**
     * Confirm turns off Jiguang authorization and ends the process; cancel does nothing further.
     */
    private void showExitDialog(final Activity activity) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                ResourceUtils.getString(activity, "R.string.yxt_confirm_title"),
                ResourceUtils.getString(activity, "R.string.yxt_exit_confirm_tip"));
        confirmDialog.setCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                JiguangManager.getInstance().setAuthEnabled(activity, false);
                System.exit(0);
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.showWithCancel();
    }

    /**
     * Must run before initSdk2. Throws for null params or an empty app ID or key, and otherwise
     * returns before the user answers; the answer arrives through the listener.
     */
    public void initWithPrivacy(final Activity activity, boolean protocolChecked, final UInitParams initParams, final IPrivacyListener listener) {
        if (null == initParams
                || TextUtils.isEmpty(initParams.getAppID())
                || TextUtils.isEmpty(initParams.getAppKey())) {
            throw new RuntimeException("AppId and AppKey params not valid.");
        }

        // Orientation is taken from the current screen, 2 for landscape and 1 otherwise, replacing
        // any value the caller set.
        if (DeviceUtils.isLandscape(activity)) {
            initParams.setOrientation(2);
        } else {
            initParams.setOrientation(1);
        }
        // isFirstAgreeProtocol is written only when the caller says consent was not yet checked,
        // while isProtocolChecked is reset to false on every call.
        if (!protocolChecked) {
            StoreUtils.putBoolean(activity, "isFirstAgreeProtocol", true);
        }
        StoreUtils.putBoolean(activity, "isProtocolChecked", false);
        this.initParams = initParams;
        GlobalConfig.getInstance().setInitParams(initParams);
        // The agreement URLs are stored in GlobalConfig before the dialog is created.
        AgreementApi.fetchAgreementUrls(new ResultCallback<AgreementUrls>() {
            @Override
            public void onSuccess(AgreementUrls result) {
                GlobalConfig.getInstance().setProtocolInfo(result);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProtocolDialog userPrivateDialog = new ProtocolDialog(activity);
                        userPrivateDialog.setListener(new ProtocolDialog.ProtocolListener() {
                            @Override
                            public void onAgree() {
                                Log.d("TSDK", "User agrees to the privacy agreement...");
                                // Consent is recorded before onSuccess, so a caller that calls
                                // initSdk2 from onSuccess passes doInit's consent check.
                                setProtocolAgreed(true);
                                listener.onSuccess();
                            }

                            @Override
                            public void onCancel() {
                                setProtocolAgreed(false);
                                showExitDialog(activity);
                            }
                        });
                        userPrivateDialog.showDefault();
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.d("TSDK", "Failed to obtain the privacy agreement...");
                // On fetch failure no dialog is shown and the listener is called directly on the
                // callback's thread, not posted to the UI thread.
                setProtocolAgreed(false);
                listener.onFailed(code, msg);
            }
        });
    }

    private void setProtocolAgreed(boolean isSuccess) {
        this.protocolAgreed = isSuccess;
    }

    private boolean isAutoLoginPending() {
        return autoLoginPending;
    }

    private void setAutoLoginPending(boolean isAutoLoginPending) {
        this.autoLoginPending = isAutoLoginPending;
    }

    /**
     * Null until login has been called at least once.
     */
    private Activity getActivity() {
        return activity;
    }

    private ILoginListener getLoginListener() {
        return loginListener;
    }

}
