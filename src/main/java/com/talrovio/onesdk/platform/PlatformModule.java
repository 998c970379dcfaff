/*
 * Forwards game-side SDK calls such as login, pay, role updates, float window and lifecycle events
 * to a PlatformTmp implementation that attachBaseContext loads from the jar_name in the sdk_list
 * config. When the game data reports needMigrate, most calls skip that implementation and instead
 * use this module's own web-view login, confirm-dialog logout and result codes. Most public
 * methods first check needMigrate, some debounce repeated taps through isActionAgain, and then
 * pass a Runnable that calls mPlatform to PlatformClass.funcHandler. Module results go out through
 * moduleCallback, which relies on the HandlerThread created by the three-argument init and on the
 * flag field that onPause and onResume toggle. Most methods catch exceptions and report them
 * through reportPlatformError instead of throwing to the caller.
 */
package com.talrovio.onesdk.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.task.PriorityExecutor;
import com.talrovio.android.framework.common.util.ClassUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.aas.OneSDKAASManager;
import com.talrovio.onesdk.base.BaseModule;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.platform.internal.PlatformConfig;
import com.talrovio.onesdk.platform.internal.PlatformConst;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.PlatformHttp;
import com.talrovio.onesdk.platform.internal.callback.OSCommonListener;
import com.talrovio.onesdk.platform.internal.callback.OnLoveVerifyListener;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.platform.internal.utils.PlatformClass;
import com.talrovio.onesdk.utils.BcoreData;
import com.talrovio.onesdk.utils.CommonUtils;
import com.talrovio.onesdk.utils.OsClassUtils;
import com.talrovio.onesdk.utils.StringUtil;
import com.talrovio.onesdk.view.dialog.ButtonDialog;
import com.talrovio.onesdk.view.dialog.CommonInfoDialog;
import com.talrovio.onesdk.view.layout.VerifyView;
import com.talrovio.onesdk.view.web.view.WebviewActivity;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Callers get the shared instance through getInstance, and code inside this class also reaches the
 * module through getInstance() rather than this, so both must refer to the same object for the
 * activity and listener state to match.
 */
public class PlatformModule extends BaseModule {
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile PlatformModule mInstance = null;

    /**
     * Filled from the "extr" object of an sdk_list entry in attachBaseContext; init hands these
     * three values to OneSDKAASManager only when mAasAppId is non-empty.
     */
    private String mAasAppId;
    private String mAasAppKey;
    private String mAasDomain;
    /**
     * Stays 0 unless the config carries open_check_tool; isOpenCheckTool reports true only for the
     * value 1.
     */
    private Integer mCheckToolState = 0;
    /**
     * When this equals "1", hasCustomerService and openCustomerService use the built-in web page
     * at mCustomerDomain instead of asking the platform implementation.
     */
    private String mLoveCustomer = "";
    private String mCustomerDomain = "";

    private Integer mUsePlatformChannel;
    /**
     * The chained assignment sets both mUsePlatformChannel and mFloatWinDefPos to 1 at
     * construction, so getChannel asks the platform and getFloatWinDefPos returns 1 unless the
     * config overrides them.
     */
    private Integer mFloatWinDefPos = mUsePlatformChannel = 1;
    /**
     * Stays null before attachBaseContext runs, and also when the class named by jar_name fails
     * ClassUtils.checkClass against PlatformTmp.
     */
    private PlatformTmp mPlatform;
    /**
     * Set by forbidFloatWindow; no method in this class resets it, so once set, openFloatWindow
     * returns early for the life of the instance.
     */
    private boolean mIsForbidFloatWin;
    private String mSdkid;

    /**
     * Last accepted call time in milliseconds for each ActionType, indexed by ordinal; the initial
     * zeros make the first call of each type pass the one-second check in isActionAgain.
     */
    private long[] mActionTimes = new long[10];
    /**
     * Background handler created by the three-argument init; moduleCallback and
     * moduleCallbackDirect post to it, so they need init to have run first.
     */
    private Handler mHandler;

    /**
     * roleParamsCheck walks these keys in this order and only logs warnings; the list also fixes
     * which keys are checked, so a new role field needs an entry here and a case in the switch.
     */
    private String[] mRoleParamsKey = {"role_id", "role_name", "server_name", "sp_server_id", "level", "vip_grade", "server_id", "role_create_time", "server_open_time"};
    /**
     * getPayInfo checks these keys in this order and stops at the first failure, so a map missing
     * both price and product_id reports only the price problem.
     */
    private String[] mPayParamsKey = {"price", "product_id", "product_name", "product_desc", "order_title", "point_name", "point_rate", "pay_extra"};

    /**
     * Key 1 holds the last non-empty params given to login or fastLogin, which login() replays and
     * getLoginTransferParams serializes.
     */
    private Map<Integer, Object> transferParams = new HashMap<>();
    /**
     * True while the activity is resumed; onPause sets it false and moduleCallback holds delivery
     * until onResume sets it true again.
     */
    private boolean flag = true;

    /**
     * The six ordinals, 0 to 5, index mActionTimes, which has room for ten, so adding a value here
     * needs no array change until there are more than ten.
     */
    enum ActionType {
        Login, Pay, Logout, Forum, UserCenter, Customer
    }

    /**
     * Logs a warning and returns false for a null implementation; the has* queries combine it with
     * && so the platform method is never called on null.
     */
    private boolean checkTemp(Object temp) {
        if (temp == null) {
            LogUtils.w("call platform impl is null,  can not do this interface");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts the anti-addiction heartbeat or the platform's own anti-addiction, but only when the
     * game data turns on the login addiction switch; the work runs on a new PriorityExecutor
     * created on each call.
     */
    private void enterGameOpenHeartOrNot(final boolean isForce) {
        LogUtils.i("enterGameOpenHeartOrNot");
        PriorityExecutor PRIORITY_EXECUTOR = new PriorityExecutor(true);
        PRIORITY_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (PlatformData.getInstance().getGameData().isLoginAddictionSwitch()) {
                    // hasAntiAddiction() is evaluated before isForce, so it is always called; 0 or
                    // isForce starts the shared heartbeat, 1 opens the platform's own check, and
                    // any other value does nothing.
                    if (mPlatform.hasAntiAddiction() == 0 || isForce) {
                        OneSDKAASManager.startHeartBeat();
                    } else if (1 == mPlatform.hasAntiAddiction()) {
                        mPlatform.openAntiAddiction();
                    }
                }
            }
        });
    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static PlatformModule getInstance() {
        if (mInstance == null) {
            synchronized (PlatformModule.class) {
                if (mInstance == null) {
                    mInstance = new PlatformModule();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void appOnCreate(final Context context) {
        super.appOnCreate(context);

        // In migration mode the platform implementation gets no appOnCreate; the same early return
        // appears in most lifecycle forwards below.
        if (PlatformData.getInstance().getGameData().needMigrate())
            return;

        PlatformClass.funcHandler(mPlatform, null, new Runnable() {
            @Override
            public void run() {
                mPlatform.appOnCreate(context);
            }
        }, false);
    }

    @Override
    public void attachBaseContext(Application application, final Context context, String config) {
        super.attachBaseContext(application, context, config);

        // Expects a JSON config whose sdk_list is an array of SDK entries, each itself JSON text
        // or an object that StringUtil.toString turns into JSON text.
        final JSONObject jsonObject = JsonUtils.parseObject(config);
        final JSONArray sdkList = jsonObject.getJSONArray("sdk_list");
        // A missing or empty sdk_list leaves mPlatform null and forbids this module by name in
        // ModuleManager, so later calls find no implementation.
        if (sdkList != null && sdkList.size() > 0) {
            for (Object str : sdkList) {
                final JSONObject sdk = JsonUtils.parseObject(StringUtil.toString(str));
                // Each entry overwrites the AAS and customer fields, so with several entries the
                // last one that carries "extr" wins; optional keys keep their earlier values when
                // absent.
                JSONObject extra = JsonUtils.parseObject(sdk.getString("extr"));

                if (extra != null) {
                    mAasAppId = extra.getString("aas_app_id");
                    mAasAppKey = extra.getString("aas_app_key");
                    mAasDomain = extra.getString("aas_domain");
                    if (extra.containsKey("open_check_tool")) {
                        mCheckToolState = extra.getInteger("open_check_tool");
                    }
                    if (extra.containsKey("talrovio_customer")) {
                        mLoveCustomer = extra.getString("talrovio_customer");
                    }
                    if (extra.containsKey("customer_domain")) {
                        mCustomerDomain = extra.getString("customer_domain");
                    }
                    if (extra.containsKey("use_platform_channel")) {
                        mUsePlatformChannel = extra.getInteger("use_platform_channel");
                    }
                    if (extra.containsKey("float_window_default_postion")) {
                        mFloatWinDefPos = extra.getInteger("float_window_default_postion");
                    }
                }

                // mSdkid and PlatformConfig are also overwritten per entry, so getPlatformSdkId
                // returns the id of the last entry processed.
                mSdkid = sdk.getString("sdk_id");
                PlatformConfig.getInstance().setMap(StringUtil.jsonToMap(sdk), mSdkid);
                String jarName = sdk.getString("jar_name");
                // The class named by jar_name is instantiated only if it passes checkClass against
                // PlatformTmp; otherwise mPlatform is set to null for this entry.
                boolean result = ClassUtils.checkClass(jarName, PlatformTmp.class);
                mPlatform = result ? (PlatformTmp) ClassUtils.getInstance(jarName, PlatformTmp.class) : null;

                // Returning here ends the whole loop, so in migration mode entries after the first
                // are not read and attachBaseContext is not forwarded.
                if (PlatformData.getInstance().getGameData().needMigrate())
                    return;

                PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                    @Override
                    public void run() {
                        mPlatform.attachBaseContext(context, StringUtil.jsonToMap(sdk));
                    }
                }, false);
            }
        } else {
            LogUtils.e("platform module init failed, please check config file");
            ModuleManager.getInstance().setModuleForbid(getModuleName());
        }
    }

    @Override
    public Object callFunc(String funcName, Map<String, Object> param) {
        // Before init every dynamic call returns null instead of reaching the implementation.
        if (!isInit()) {
            LogUtils.w("mModuleListener is null because platform module unInit, please init");
            return null;
        }

        // Passes the singleton, the module name, the requested function name and the param map to
        // OsClassUtils.invoke and returns whatever it returns.
        Object ret = OsClassUtils.invoke(PlatformModule.getInstance(), getModuleName(), funcName,
                param);
        return ret;
    }

    public void closeFloatWindow(final Map<String, Object> param) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.closeFloatWindow();
                }
            });
        } catch (Exception e) {
            reportPlatformError("closeFloatWindow", e);
        }
    }

    /**
     * Role data is stored and the event reported before the migration check, so role info reaches
     * PlatformData in both modes; only the platform onCreateRole call is skipped.
     */
    public void createRole(Map<String, Object> param) {
        try {
            // Only logs warnings for bad values; a null map makes param.get throw, which the catch
            // below reports.
            roleParamsCheck("createRole", param);
            PlatformData.getInstance().updateRoleData(param);
            BcoreData.eventReport(5, "创建角色", 5061);

            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onCreateRole();
                }
            });
        } catch (Exception e) {
            reportPlatformError("createRole", e);
        }
    }

    @Override
    public void dispatchTouchEvent(final MotionEvent ev) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.dispatchTouchEvent(ev);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("dispatchTouchEvent", e);
        }
    }

    /**
     * Like createRole, but also decides the anti-addiction heartbeat: migration mode forces the
     * heartbeat and returns, while normal mode lets hasAntiAddiction decide and then tells the
     * platform the game was entered.
     */
    public void enterGame(Map<String, Object> param) {
        try {
            roleParamsCheck("enterGame", param);
            PlatformData.getInstance().updateRoleData(param);
            BcoreData.eventReport(5, "进入游戏", 5062);

            if (PlatformData.getInstance().getGameData().needMigrate()) {
                enterGameOpenHeartOrNot(true);
                return;
            } else {
                enterGameOpenHeartOrNot(false);
            }

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onEnterGame();
                }
            });
        } catch (Exception e) {
            reportPlatformError("enterGame", e);
        }
    }

    public void exit(Map<String, Object> param) {
        try {
            // In migration mode no platform exit runs; the exit result is sent directly with code
            // 105, where exitGame below uses 103.
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                PlatformCallback.getInstance().exitResultNew("", 105); //exit
                return;
            }

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.exit();
                }
            });
        } catch (Exception e) {
            reportPlatformError("exit", e);
        }
    }

    public void exitGame(Map<String, Object> param) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                PlatformCallback.getInstance().exitResultNew("", 103); //exitGame
                return;
            }

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onExitGame();
                }
            });
        } catch (Exception e) {
            reportPlatformError("exitGame", e);
        }
    }

    /**
     * Shares the Login slot in mActionTimes with login, so calling login within one second after
     * fastLogin, or the reverse, is dropped as a repeat.
     */
    public void fastLogin(final Map<String, Object> params) {
        try {
            if (isActionAgain(ActionType.Login))
                return;

            BcoreData.eventReport(5, "SDK登录", 5001);

            // Params are stored before loginPrepare runs, so login() can replay them even when the
            // migration path takes over this attempt.
            setLoginTransferParams(params);

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    // loginPrepare returns false when it has started the migration web flow, in
                    // which case the platform fastLogin is not called.
                    if (!loginPrepare())
                        return;

                    mPlatform.fastLogin(params);
                }
            }, new PlatformClass.ImplErrornable() {
                @Override
                public void run(Exception e) {
                    LogUtils.e("调用快速登录接口崩溃" + Log.getStackTraceString(e));
                }
            });
        } catch (Exception e) {
            reportPlatformError("fastLogin", e);
        }
    }

    public boolean forbidFloatWindow(Map<String, Object> param) {
        try {
            // Migration mode reports success without setting mIsForbidFloatWin or touching the
            // platform.
            if (PlatformData.getInstance().getGameData().needMigrate())
                return true;

            mIsForbidFloatWin = true;
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    // The window is forbidden and then closed, so a float window already on screen
                    // is also removed.
                    mPlatform.forbidFloatWindow();
                    mPlatform.closeFloatWindow();
                }
            });
            return true;
        } catch (Exception e) {
            reportPlatformError("forbidFloatWindow", e);
        }
        return false;
    }

    public String getChannel(Map<String, String> param) {
        // Returns "0" unless use_platform_channel is 1; on an exception the reported error leaves
        // "0" as the result.
        String channel = "0";
        try {
            if(1 == mUsePlatformChannel) {
                LogUtils.i("getChannel " + mPlatform.getChannel(param));
                channel = mPlatform.getChannel(param);
            }
        } catch (Exception e) {
            reportPlatformError("getChannel", e);
        }
        return channel;
    }

    public int getFloatWinDefPos() {
        return mFloatWinDefPos;
    }

    public String getLoginTransferParams() {
        // Returns the JSON of the stored login params, or of an empty map if none were stored; on
        // a serialization error it returns the empty string.
        String str = "";
        try {
            Map params = (Map) transferParams.get(1);
            str = JsonUtils.toJSONString(params == null ? new HashMap() : params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public String getModuleName() {
        return "platform_sdk";
    }

    @Override
    public String getModuleVersion() {
        return "2.3.1.0";
    }

    public String getPlatformSdkId(Map<String, Object> param) {
        // The param map is ignored; the id comes from the last sdk_list entry that
        // attachBaseContext read.
        return mSdkid;
    }

    public void getProductsInfo(final Map<String, String> param) {
        try {
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.getProductsInfo(param);
                }
            });
        } catch (Exception e) {
            reportPlatformError("getProductsInfo", e);
        }
    }

    public int getRealNameType() {
        LogUtils.i("getRealNameType");
        // Calls the implementation directly with no null check or catch, so mPlatform must be
        // loaded before this is used.
        return mPlatform.getRealNameType();
    }

    public void guestUpgrade(Map<String, Object> param) {
        try {
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.upGradeGuest();
                }
            });
        } catch (Exception e) {
            reportPlatformError("guestUpgrade", e);
        }
    }

    public boolean hasCustomerService(Map<String, Object> param) {
        boolean has = false;
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return false;

            // A value of "1" for talrovio_customer means the built-in web customer service is
            // offered, whatever the platform supports.
            if ("1".equals(mLoveCustomer)) {
                has = true;
            } else {
                // Any other value of talrovio_customer leaves the answer to the platform, and
                // false when no implementation is loaded.
                has = checkTemp(mPlatform) && mPlatform.hasCustomerService();
            }
        } catch (Exception e) {
            reportPlatformError("hasCustomerService", e);
        }
        return has;
    }

    public boolean hasFastLogin(Map<String, Object> param) {
        boolean has = false;
        try {
            if (checkTemp(mPlatform)) {
                LogUtils.i("hasFastLogin:" + mPlatform.hasFastLogin());
                has = mPlatform.hasFastLogin();
            }
        } catch (Exception e) {
            reportPlatformError("hasFastLogin", e);
        }
        return has;
    }

    public boolean hasFloatWindow(Map<String, Object> param) {
        boolean has = false;
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return false;

            has = checkTemp(mPlatform) && mPlatform.hasFloatWindow();
        } catch (Exception e) {
            reportPlatformError("hasFloatWindow", e);
        }
        return has;
    }

    public boolean hasForum(Map<String, Object> param) {
        boolean has = false;
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return false;

            has = checkTemp(mPlatform) && mPlatform.hasForum();
        } catch (Exception e) {
            reportPlatformError("hasForum", e);
        }
        return has;
    }

    public boolean hasGuest(Map<String, Object> param) {
        boolean has = false;
        try {
            has = checkTemp(mPlatform) && mPlatform.isGuest();
        } catch (Exception e) {
            reportPlatformError("hasGuest", e);
        }
        return has;
    }

    public boolean hasLogout(Map<String, Object> param) {
        boolean has = true;
        try {
            // Defaults to true; it is false only when an implementation is loaded and reports
            // logout type 113, and an exception leaves the default true.
            has = !(checkTemp(mPlatform) && 113 == mPlatform.getLogoutType());
        } catch (Exception e) {
            reportPlatformError("hasLogout", e);
        }
        return has;
    }

    public int hasProtocol(Map<String, Object> param) {
        // Defaults to 0 when no implementation is loaded or the query throws; otherwise the
        // platform's value is returned as is.
        int has = 0;
        try {
            if (checkTemp(mPlatform)) {
                LogUtils.i("hasProtocol:" + mPlatform.hasProtocol());
                has = mPlatform.hasProtocol();
            } else {
                LogUtils.i("hasProtocol:0");
            }
        } catch (Exception e) {
            reportPlatformError("hasProtocol", e);
            LogUtils.i("hasProtocol:0");
        }
        return has;
    }

    public boolean hasRemoveUser(Map<String, Object> param) {
        boolean has = false;
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return false;

            if (checkTemp(mPlatform)) {
                has = mPlatform.hasRemoveUser();
            }
        } catch (Exception e) {
            reportPlatformError("hasFastLogin", e);
        }
        return has;
    }

    public boolean hasUserCenter(Map<String, Object> param) {
        boolean has = false;
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return false;

            has = checkTemp(mPlatform) && mPlatform.hasUserCenter();
        } catch (Exception e) {
            reportPlatformError("hasUserCenter", e);
        }
        return has;
    }

    public void init(final Activity activity, PlatformListener.initCallBack callback) {
        try {
            // The callback is stored before anything else, so it is registered even if the AAS or
            // platform init below fails.
            PlatformCallback.getInstance().setmInitCallBack(callback);

            // AAS init runs only when an aas_app_id was configured, and its failure is only
            // logged, so platform init still proceeds.
            if (!TextUtils.isEmpty(mAasAppId)) {
                if (!OneSDKAASManager.getInstance().init(activity, mAasAppId, mAasAppKey, mSdkid, mAasDomain)) {
                    LogUtils.i("aas init failed");
                }
            }

            // The init-start event is reported before the platform init is called, so it appears
            // even if that call crashes.
            BcoreData.eventReport(3, "SDK初始化开始", 3001, "2");
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    LogUtils.i("Platform start init");

                    mPlatform.init(activity);
                }
            }, new PlatformClass.ImplErrornable() {
                @Override
                public void run(Exception e) {
                    LogUtils.e("打开游戏奔溃" + Log.getStackTraceString(e));
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("init", e);
        }
    }

    @Override
    public void init(Activity activity, Map<String, String> param, OnModuleListener moduleListener) {
        super.init(activity, param, moduleListener);

        // The callback thread is created once; repeated init calls reuse the same looper instead
        // of starting new threads.
        if (mHandler == null) {
            HandlerThread callbackThread = new HandlerThread("platformcallback");
            callbackThread.start();
            mHandler = new Handler(callbackThread.getLooper());
        }
    }

    public int isAutoOpenFloatWindow(final Map<String, Object> param) {
        // Defaults to 1 when no implementation is loaded or the platform call throws.
        int openFloat = 1;
        try {
            openFloat = checkTemp(mPlatform) ? mPlatform.isAutoOpenFloatWindow() : openFloat;
        } catch (Exception e) {
            reportPlatformError("isAutoOpenFloatWindow", e);
        }
        return openFloat;
    }

    public boolean isOpenCheckTool() {
        return 1 == mCheckToolState;
    }

    public void levelUp(Map<String, Object> param) {
        // Level-ups go through the same validation, storage and platform onLevelUp call as
        // updateRole.
        updateRole(param);
    }

    public void login() {
        try {
            // Replays the params last stored by login or fastLogin; with none stored, login
            // receives null, which still goes through debounce and the platform call.
            Map map = (Map) transferParams.get(1);
            login(map);
        } catch (Exception e) {
            e.printStackTrace();
            reportPlatformError("login", e);
        }
    }

    public void login(final Map<String, Object> params) {
        try {
            if (isActionAgain(ActionType.Login))
                return;

            BcoreData.eventReport(5, "SDK登录", 5001);

            setLoginTransferParams(params);

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    if (!loginPrepare())
                        return;

                    mPlatform.login(params);
                }
            }, new PlatformClass.ImplErrornable() {
                @Override
                public void run(Exception e) {
                    LogUtils.e("调用登录接口崩溃" + Log.getStackTraceString(e));
                }
            });
        } catch (Exception e) {
            reportPlatformError("login", e);
        }
    }

    /**
     * Returns false when it has taken over the login in migration mode, so the caller skips the
     * platform login; returns true in normal mode, and also after a caught exception, which lets
     * the platform login go ahead.
     */
    private boolean loginPrepare() {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                // A non-empty new_ticket in the verifyToken prefs selects the verification path;
                // without it the branch further down opens the migration page directly.
                SharedPreferences tokenPref = getInstance().getActivity().getSharedPreferences("verifyToken", 0);
                String lPref = tokenPref.getString("new_ticket", "");
                if (!TextUtils.isEmpty(lPref)) {
                    SharedPreferences sp = getInstance().getActivity().getSharedPreferences("loveUserInfo", 0);
                    String userName = sp.getString("user_name", "");
                    String token = sp.getString("token", "");
                    // Without both a stored user name and token, the user is sent to the migration
                    // page without a ticket to log in there.
                    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(token)) {
                        migrateWebView(PlatformData.getInstance().getGameData().getUrl(), 1, null);
                    } else {
                        Map<String, Object> param = new HashMap<>();
                        param.put("user_name", userName);
                        param.put("token", token);
                        // The verification request carries the stored credentials plus the query
                        // parameters parsed from the game data URL.
                        param.putAll(CommonUtils.paramWithUrlString(PlatformData.getInstance().getGameData().getUrl()));
                        PlatformHttp.lovesdkVerify(param, PlatformConst.LOVESDK_DOMAIN, new OnLoveVerifyListener() {
                            @Override
                            public void onFailure(String msg) {
                                migrateWebView(PlatformData.getInstance().getGameData().getUrl(), 1, null);
                            }

                            @Override
                            public void onSuccess(String jsonStr, String ticket) {
                                JSONObject json = JsonUtils.parseObject(jsonStr);

                                String username = json.getString("user_name");
                                // For type 7 the name is masked by keeping the first three and
                                // last four of eleven digits, for example 12345678901 becomes
                                // 123****8901; replaceAll masks every such run.
                                if (json.containsKey("type") && json.getIntValue("type") == 7) {
                                    username = username.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                                }

                                // Adds a full-screen VerifyView with the user name on top of the
                                // current activity's content while loginVerify runs.
                                VerifyView vv = new VerifyView(mActivity);
                                vv.setText(username);
                                mActivity.addContentView(vv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                                String userId = json.getString("user_id");
                                PlatformHttp.loginVerify(userId, ticket, new OSCommonListener() {
                                    @Override
                                    public void onFinish(RespDTO respDTO) {
                                        String result = JsonUtils.toJSONString(respDTO);
                                        // The server response is serialized and passed on with its
                                        // code as the login result, so both success and failure
                                        // codes reach PlatformCallback.
                                        PlatformCallback.getInstance().loginResult(result, respDTO.code, true);
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // The game data token takes precedence; the token stored in the verifyToken
                    // prefs is used only when that is empty.
                    String token = PlatformData.getInstance().getGameData().getUserToken();
                    if (TextUtils.isEmpty(token)) {
                        token = tokenPref.getString("token", "");
                    }
                    String url = PlatformData.getInstance().getGameData().getUrl();
                    if (!TextUtils.isEmpty(token)) {
                        // The content parameter is joined with "&" when the URL already has a
                        // query and with "?" otherwise, so "page?a=1" becomes "page?a=1&content=X"
                        // and "page" becomes "page?content=X".
                        if (url.contains("?")) {
                            url = url + "&" + "content" + "=" + PlatformData.getInstance().getGameData().getUrl_content();
                        } else {
                            url = url + "?" + "content" + "=" + PlatformData.getInstance().getGameData().getUrl_content();
                        }
                        migrateWebView(url, 1, token);
                    } else {
                        migrateWebView(url, 1, null);
                    }
                }
                // Returning false here in every migration branch stops the platform login in the
                // caller.
                return false;
            }
        } catch (Exception e) {
            reportPlatformError("loginprepare", e);
        }
        return true;
    }

    public void logout(Map<String, Object> param) {
        try {
            // Repeated logout calls within one second are dropped before any dialog is shown.
            if (isActionAgain(ActionType.Logout))
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    if (PlatformData.getInstance().getGameData().needMigrate()) {
                        String content = PlatformData.getInstance().getGameData().getMigrate_content();
                        if (TextUtils.isEmpty(content)) {
                            // The dialog text comes from the game data migrate content, falling
                            // back to the sure_logout resource when that is empty.
                            content = mActivity.getResources().getString(R.string.sure_logout);
                        }

                        CommonInfoDialog cf = new CommonInfoDialog();
                        cf.show(mActivity.getFragmentManager(), mActivity.getResources().getString(R.string.logout), content, mActivity.getResources().getString(R.string.cancel), mActivity.getResources().getString(R.string.confirm), new CommonInfoDialog.onClickListener() {
                            @Override
                            public void onButtonClick(String str) {
                                // The clicked label is compared with the confirm string, so only
                                // the confirm button clears the stored credentials; cancel sends
                                // no result.
                                if (str.equals(mActivity.getResources().getString(R.string.confirm))) {
                                    SharedPreferences sp = getInstance().getActivity().getSharedPreferences("loveUserInfo", 0);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.remove("user_name");
                                    editor.remove("token");
                                    // commit writes synchronously and reports whether the write
                                    // succeeded, which decides between code 200 and -1 in the
                                    // logout result.
                                    boolean isSuccess = editor.commit();
                                    if (isSuccess) {
                                        PlatformCallback.getInstance().logoutResult("", 200, 110);
                                    } else {
                                        PlatformCallback.getInstance().logoutResult("", -1, 110);
                                    }
                                }
                            }

                            @Override
                            public void onContentClick(String url) {
                                // Links inside the dialog text open in a browser picked through a
                                // chooser.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                mActivity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                            }
                        });
                    } else {
                        // A failing getLogoutType leaves 0, which takes the confirm-dialog path
                        // when isInLand is true.
                        int logoutType = 0;
                        try {
                            logoutType = mPlatform.getLogoutType();
                        } catch (Exception e) {
                        }
                        // Outside isInLand the platform logout runs at once; inside it, type 115
                        // also logs out at once and any other type asks for confirmation first.
                        if (!ConfigHandler.getInstance().isInLand()) {
                            mPlatform.logout();
                        } else {
                            if (logoutType == 115) {
                                mPlatform.logout();
                            } else {
                                ButtonDialog.show(getInstance().getActivity(), mActivity.getResources().getString(R.string.logout), mActivity.getResources().getString(R.string.sure_logout), new ButtonDialog.onDefineListener() {
                                    @Override
                                    public void onClick() {
                                        mPlatform.logout();
                                    }
                                }, new ButtonDialog.onCancelListener() {
                                    @Override
                                    public void onClick() {
                                        // Cancelling the confirmation reports logout code -4 with
                                        // 109 instead of calling the platform.
                                        PlatformCallback.getInstance().logoutResult("", -4, 109);
                                    }
                                });
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
            reportPlatformError("logout", e);
        }
    }

    /**
     * Opens WebviewActivity on the given URL; operateCode is passed as webview_type, and a
     * non-null token is passed as ticket, while null leaves the ticket out.
     */
    public void migrateWebView(String url, int operateCode, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("theme_color", 3);
        bundle.putInt("title_bar", 0);
        bundle.putBoolean("is_show_title", false);
        bundle.putInt("is_show_close", 1);
        bundle.putInt("webview_type", operateCode);
        if (token != null) {
            bundle.putString("ticket", token);
        }
        // Orientation defaults to "2" when unset; "2" maps to screen_ori 1 and any other value to
        // 2.
        String ori = ConfigHandler.getInstance().getConfigInfo("orientation", "2");
        if("2".equals(ori)) {
            bundle.putInt("screen_ori", 1);
        } else {
            bundle.putInt("screen_ori", 2);
        }

        Intent intent = new Intent(mActivity, WebviewActivity.class);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * Returns false only when no module listener is set; otherwise it queues delivery and returns
     * true before the listener is actually called.
     */
    public boolean moduleCallback(final String funcName, final String result) {
        LogUtils.d("moduleCallback: " + funcName + ", " + result);

        if (mModuleListener == null) {
            LogUtils.w("modulelistener is null because platform module unInit, callback failed");
            return false;
        }

        // Delivery runs on the callback HandlerThread after 150 ms, so results are never delivered
        // from the calling thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // wait while the activity is paused
                while (!flag) {
                    Activity activity = getInstance().getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    try {
                        // While paused the wait polls every 150 ms, so a result queued during a
                        // pause reaches the listener within about 150 ms after onResume sets flag,
                        // plus the initial 150 ms delay.
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Checked again after the wait, because the activity can finish while paused; in
                // that case the result is dropped.
                Activity activity = getInstance().getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The listener is called on the UI thread of the current activity, not on the
                // callback thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("callback: " + funcName + ", " + result);
                        mModuleListener.onModule(getModuleName(), funcName, result);
                    }
                });
            }
        }, 150);
        return true;
    }

    /**
     * Same delivery as moduleCallback but without waiting for onResume, so results are delivered
     * even while the activity is paused.
     */
    public boolean moduleCallbackDirect(final String funcName, final String result) {
        LogUtils.d("moduleCallbackDirect: " + funcName + ", " + result);

        if (mModuleListener == null) {
            LogUtils.w("modulelistener is null because platform module unInit, callback failed");
            return false;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getInstance().getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("callback: " + funcName + ", " + result);
                        mModuleListener.onModule(getModuleName(), funcName, result);
                    }
                });
            }
        }, 150);
        return true;
    }

    /**
     * Wraps a code and message in a JSON object and sends it as the "pay" callback; getPayInfo
     * uses it with code -5 for each rejected field.
     */
    private void modulePayCallback(int code, String msg) {
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("msg", msg);

        getInstance().moduleCallback("pay", object.toJSONString());
    }

    /**
     * Every caught platform error becomes a type-2 event with the action name, code 2053 and the
     * full stack trace.
     */
    private void reportPlatformError(String action, Exception e) {
        BcoreData.eventReport(2, action, 2053, Log.getStackTraceString(e));
    }

    /**
     * Only logs warnings and never rejects the call, so the data is stored even when these checks
     * fail.
     */
    private void roleParamsCheck(String funcName, Map<String, Object> param) {
        String[] keys = mRoleParamsKey;
        for (int i = 0; i < keys.length; ++i) {
            String key = keys[i];
            Object value = param.get(key);

            switch (key) {
                case "role_id":
                case "role_name":
                case "sp_server_id":
                case "server_name":
                    // The four name and id fields must be non-empty Strings; a non-String value
                    // gets only the type warning and not the empty check.
                    if (!(value instanceof String)) {
                        LogUtils.w(String.format("%s %s %s should be String", "Params Illegal!!!", funcName, key));
                    } else if (TextUtils.isEmpty(StringUtil.toString(value))) {
                        LogUtils.w(String.format("%s %s %s is empty", "Params Must!!!", funcName, key));
                    }
                    break;

                case "level":
                case "vip_grade":
                    // level and vip_grade must be Integer and not negative, so 0 passes; a Long
                    // value gets only the type warning.
                    if (!(value instanceof Integer)) {
                        LogUtils.w(String.format("%s %s %s should be int", "Params Illegal!!!", funcName, key));
                    } else if (Integer.parseInt(StringUtil.toString(value)) < 0) {
                        LogUtils.w(String.format("%s %s %s can not less than 0。 e.g: default 1", "Params Illegal!!!", funcName, key));
                    }
                    break;

                case "role_create_time":
                case "server_open_time":
                    if (!(value instanceof Integer || value instanceof Long)) {
                        LogUtils.w(String.format("%s %s %s should be int or long", "Params Illegal!!!", funcName, key));
                    } else {
                        String createTime = StringUtil.toString(value);
                        // Timestamps must be positive with exactly 10 digits, so seconds such as
                        // 1234567890 pass while a 13-digit millisecond value warns.
                        if (Long.parseLong(createTime) <= 0 || createTime.length() != 10) {
                            LogUtils.w(String.format("%s %s %s  can not less then 1 and length should be 10", "Params Illegal!!!", funcName, key));
                        }
                    }
                    break;

                case "server_id":
                    if (!(value instanceof Integer || value instanceof Long)) {
                        LogUtils.w(String.format("%s %s %s should be int or long", "Params Illegal!!!", funcName, key));
                    } else {
                        String serverId = StringUtil.toString(value);
                        // server_id accepts Integer or Long and warns for 0 or below.
                        if (Long.parseLong(serverId) <= 0) {
                            LogUtils.w(String.format("%s %s %s can not less than 1。 e.g: default 1", "Params Illegal!!!", funcName, key));
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public void setLoginTransferParams(Map<String, Object> params) {
        // A null or empty map does not replace the stored one, so an empty login call keeps the
        // earlier params for login() to replay.
        if (params != null && !params.isEmpty()) {
            transferParams.put(1, params);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Lifecycle and system callbacks from here down follow one pattern: return early in
        // migration mode, otherwise hand the call to the platform implementation through
        // funcHandler.
        LogUtils.i("onActivityResult");
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onActivityResult(requestCode, resultCode, data);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onActivityResult", e);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        LogUtils.i("onConfigurationChanged");
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onConfigurationChanged(newConfig);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onConfigurationChanged", e);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onCreate(savedInstanceState);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onStart", e);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.i("onDestroy");
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    // The platform's onDestroy error is printed rather than rethrown, so finishing
                    // the activity and exiting still happen.
                    try {
                        mPlatform.onDestroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Activity curActivity = getInstance().getActivity();
                    if (curActivity != null && !curActivity.isFinishing()) {
                        curActivity.finish();
                    }

                    // Ends the whole process after the activity is finished, so nothing queued on
                    // the callback thread runs afterwards.
                    System.exit(0);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onDestroy", e);
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        LogUtils.i("onNewIntent");
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onNewIntent(intent);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onNewIntent", e);
        }
    }

    @Override
    public void onPause() {
        // flag is cleared before the migration check so moduleCallback also holds delivery while
        // paused in migration mode.
        flag = false;
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onPause();
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onPause", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onRequestPermissionsResult", e);
        }
    }

    @Override
    public void onRestart() {
        LogUtils.i("onRestart");
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onRestart();
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onRestart", e);
        }
    }

    @Override
    public void onResume() {
        // Setting flag releases any moduleCallback waiting in its polling loop.
        flag = true;
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onResume();
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onResume", e);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        LogUtils.i("onSaveInstanceState");
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onSaveInstanceState(outState);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onSaveInstanceState", e);
        }
    }

    @Override
    public void onStart() {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onStart();
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onStart", e);
        }
    }

    @Override
    public void onStop() {
        LogUtils.i("onStop");
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onStop();
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onStop", e);
        }
    }

    public void openCustomerService(Map<String, Object> param) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            if (isActionAgain(ActionType.Customer))
                return;

            // A talrovio_customer value of "1" opens the built-in web page even when the platform
            // has its own customer service.
            if ("1".equals(mLoveCustomer)) {
                PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                    @Override
                    public void run() {
                        String opId = ConfigHandler.getInstance().getOpId(null);
                        String opGroup = ConfigHandler.getInstance().getOpGroup(null);
                        String gameId = ConfigHandler.getInstance().getGameId(null);

                        // The query carries the config ids, the current role and server from
                        // PlatformData, the app name and the user token, assembled into a query
                        // string.
                        Map paramMap = new HashMap<>();
                        paramMap.put("game_id",gameId);
                        paramMap.put("op_id",opId);
                        paramMap.put("op_group_id",opGroup);
                        paramMap.put("server_name",PlatformData.getInstance().getGameData().getServerName());
                        paramMap.put("role_id",PlatformData.getInstance().getGameData().getRoleId());
                        paramMap.put("role_name",PlatformData.getInstance().getGameData().getRoleName());
                        paramMap.put("game_name",CommonUtils.getInstance().getAppName(mActivity));
                        paramMap.put("token",PlatformData.getInstance().getGameData().getUserToken());

                        String payLoad = CommonUtils.getInstance().assembleParams(paramMap);
                        // The URL is the configured customer_domain plus "?" and the assembled
                        // parameters, so the domain is expected to have no query of its own.
                        String url = mCustomerDomain + "?" + payLoad;
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putInt("theme_color", 3);
                        bundle.putInt("title_bar", 0);
                        Intent intent = new Intent(mActivity, WebviewActivity.class);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    }
                });
            } else {
                // Without an implementation nothing opens and no error is reported.
                if (checkTemp(mPlatform)) {
                    PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                        @Override
                        public void run() {
                            mPlatform.openCustomerService();
                        }
                    });
                }
            }
        } catch (Exception e) {
            reportPlatformError("openCustomerService", e);
        }
    }

    public void openFloatWindow(final Map<String, Object> params) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            // Once forbidFloatWindow has run, every later open request is ignored.
            if (mIsForbidFloatWin)
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    // Null params open the window with position 1; non-null params are passed on
                    // unchanged, even if they lack a position.
                    if (params == null) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("position", 1);
                        mPlatform.openFloatWindow(param);
                    } else {
                        mPlatform.openFloatWindow(params);
                    }
                }
            });
        } catch (Exception e) {
            reportPlatformError("openFloatWindow", e);
        }
    }

    public void openForum(Map<String, Object> param) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            if (isActionAgain(ActionType.Forum))
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.openForum();
                }
            });
        } catch (Exception e) {
            reportPlatformError("openForum", e);
        }
    }

    public void openHomePage(Map<String, Object> param) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.openMainPage();
                }
            });
        } catch (Exception e) {
            reportPlatformError("openHomePage", e);
        }
    }

    public void openLoginPage(Map<String, Object> param) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.openLoginPage();
                }
            });
        } catch (Exception e) {
            reportPlatformError("openLoginPage", e);
        }
    }

    public void openProtocol(Activity activity, PlatformListener.protocolCallBack callback) {
        LogUtils.i("openProtocol");
        // Runs on the calling thread without funcHandler, and does nothing, including no callback,
        // when no implementation is loaded.
        if (checkTemp(mPlatform)) {
            mPlatform.openProtocol(activity, callback);
        }
    }

    public void openUserCenter(Map<String, Object> param) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            if (isActionAgain(ActionType.UserCenter))
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.openUserCenter();
                }
            });
        } catch (Exception e) {
            reportPlatformError("openUserCenter", e);
        }
    }

    public void otherFunction(final Map<String, Object> param) {
        String paramStr = "otherFunction";
        try {
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    // The name check runs inside the Runnable, so an empty other_func_name
                    // silently does nothing after the call has been handed to funcHandler.
                    String otherFuncName = StringUtil.toString(param.get("other_func_name"));
                    if (TextUtils.isEmpty(otherFuncName)) {
                        return;
                    }
                    String otherFuncParam = StringUtil.toString(param.get("other_func_params"));
                    mPlatform.otherFunction(otherFuncName, otherFuncParam);
                }
            });
        } catch (Exception e) {
            if (param != null && param.containsKey("other_func_name")) {
                paramStr = String.valueOf(param.containsKey("other_func_name"));
            }
            reportPlatformError(paramStr, e);
        }
    }

    /**
     * Returns false after sending a -5 pay callback for the first failing field in mPayParamsKey
     * order; wrong types alone only log warnings, and the map may be changed by filling a default
     * point_name.
     */
    private boolean getPayInfo(final Map<String, Object> param) {
        if (param == null) {
            modulePayCallback(-5, "pay params is null");
            return false;
        }

        for (int i = 0; i < mPayParamsKey.length; ++i) {
            String key = mPayParamsKey[i];
            Object value = param.get(key);

            switch (key) {
                case "product_id":
                    if (!(value instanceof String)) {
                        LogUtils.w(String.format("%s %s should be string", "Params Illegal!!!", key));
                    }
                    if (TextUtils.isEmpty(StringUtil.toString(value))) {
                        LogUtils.w(String.format("%s %s %s", "Params Must!!!", key, "is empty。 e.g: diamond60"));
                        modulePayCallback(-5, String.format("%s is empty", key));
                        return false;
                    }
                    break;

                case "product_name":
                case "product_desc":
                case "order_title":
                    if (!(value instanceof String)) {
                        LogUtils.w(String.format("%s %s should be string", "Params Illegal!!!", key));
                    }
                    if (TextUtils.isEmpty(StringUtil.toString(value))) {
                        LogUtils.w(String.format("%s %s %s", "Params Must!!!", key, "is empty。 e.g: 6钻石"));
                        modulePayCallback(-5, String.format("%s is empty", key));
                        return false;
                    }
                    break;

                case "price":
                    if (!(value instanceof Integer)) {
                        LogUtils.w(String.format("%s %s should be int", "Params Illegal!!!", key));
                    }
                    try {
                        // The price is parsed from its string form, so Integer 600 or the String
                        // "600" pass, 0 is rejected, and "6.5" or a non-number fails parsing with
                        // a -5 callback.
                        int pi = Integer.parseInt(StringUtil.toString(param.get("price")));
                        if (Integer.valueOf(pi) == 0) {
                            LogUtils.w(String.format("%s %s", "Params Illegal!!!", "price is 0 !!!"));
                            modulePayCallback(-5, "price is 0 !!!");
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        LogUtils.w(String.format("price is fail: %s", StringUtil.toString(value)));
                        modulePayCallback(-5, String.format("price is fail: %s", StringUtil.toString(value)));
                        return false;
                    }
                    break;

                case "point_rate":
                    if (!(value instanceof String)) {
                        LogUtils.w(String.format("%s %s should be string", "Params Illegal!!!", key));
                    }
                    String pr = StringUtil.toString(value);
                    // point_rate is rejected when its string form is empty or exactly "0"; "0.0"
                    // is not caught by this check.
                    if (TextUtils.isEmpty(pr) || "0".equals(pr)) {
                        LogUtils.w(String.format("%s %s %s", "Params Must!!!", key, "is empty or 0。 e.g: default 1"));
                        modulePayCallback(-5, String.format("%s is empty or 0", key));
                        return false;
                    }
                    break;

                case "point_name":
                    if (TextUtils.isEmpty(StringUtil.toString(value))) {
                        // A missing or empty point_name is filled with a default unit name in the
                        // caller's map, so the platform purchase sees that value.
                        param.put(key, "钻石");
                    } else {
                        if (!(value instanceof String)) {
                            LogUtils.w(String.format("%s %s should be string", "Params Illegal!!!", "point_name"));
                        }
                    }
                    break;

                case "pay_extra":
                    // pay_extra is optional; only a present non-String value is warned about.
                    if (value != null) {
                        if (!(value instanceof String)) {
                            LogUtils.w(String.format("%s %s should be string", "Params Illegal!!!", key));
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        return true;
    }

    public void pay(final Map<String, Object> param) {
        try {
            // The pay event is reported before debounce, so dropped repeat taps are still counted
            // as pay attempts.
            BcoreData.eventReport(7, "发起支付", 7001);
            if (isActionAgain(ActionType.Pay))
                return;

            if (!getPayInfo(param))
                return;

            // Role fields in the pay map are stored before the real-name and anti-addiction checks
            // read the game data.
            PlatformData.getInstance().updateRoleData(param);

            final GameParams gameParams = PlatformData.getInstance().getGameData();
            if (gameParams.isPayRealNameSwitch()) {
                // When the real-name switch is on, the check runs unless the platform reports
                // real-name type 2, and always in migration mode; payRealname returning true
                // refuses the purchase with code -1.
                if (2 != mPlatform.getRealNameType()
                        || PlatformData.getInstance().getGameData().needMigrate()) {
                    if (OneSDKAASManager.getInstance().payRealname(gameParams, mPlatform)) {
                        String msg = mActivity.getResources().getString(R.string.pay_failed_not_real_name);
                        PlatformCallback.getInstance().payResultContrast(msg, -1);
                        return;
                    }
                }

                // The anti-addiction check sits inside the real-name switch block, so it runs only
                // when both switches are on; payAAS returning true stops the purchase, while type
                // 1 opens the platform's own check and still purchases.
                if (gameParams.isPayAddictionSwitch())
                    if (mPlatform.hasAntiAddiction() == 0 || PlatformData.getInstance().getGameData().needMigrate()) {
                        if (OneSDKAASManager.getInstance().payAAS(gameParams, param)) {
                            return;
                        }
                    } else if (1 == mPlatform.hasAntiAddiction()) {
                        mPlatform.openAntiAddiction();
                    }
            }

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    // Reached only when every check passed; the validated map, possibly with a
                    // filled point_name, goes to the platform.
                    mPlatform.purchase(param);
                }
            }, new PlatformClass.ImplErrornable() {
                @Override
                public void run(Exception e) {
                    LogUtils.e("调用支付接口崩溃" + Log.getStackTraceString(e));
                }
            });
        } catch (Exception e) {
            reportPlatformError("pay", e);
        }
    }

    public String queryLastRealNameState(Map<String, String> param) {
        try {
            // Returns the empty string when the call throws, including when no implementation is
            // loaded.
            return mPlatform.queryLastRealNameState();
        } catch (Exception e) {
            reportPlatformError("queryLastRealNameState", e);
            return "";
        }
    }

    public void queryRealNameState(final PlatformListener.QueryCertifyListener aouCallback) {
        LogUtils.i("queryRealNameState");

        // Unlike most methods there is no try/catch here, so an exception raised before the
        // Runnable is handed over reaches the caller.
        PlatformClass.funcHandler(mPlatform, null, new Runnable() {
            @Override
            public void run() {
                mPlatform.queryRealNameState(aouCallback);
            }
        });
    }

    public void removeUser(Map<String, Object> param) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate())
                return;

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.removeUser();
                }
            });
        } catch (Exception e) {
            reportPlatformError("removeUser", e);
        }
    }

    @Override
    public void resetActivity(final Activity activity) {
        super.resetActivity(activity);
        PlatformClass.funcHandler(mPlatform, null, new Runnable() {
            @Override
            public void run() {
                mPlatform.resetActivity(activity);
            }
        }, false);
    }

    @Override
    public void setLanguage(final Map<String, String> param) {
        // Only language_key is copied, so other keys never reach the platform; a null map sends an
        // empty one.
        final Map relParams = new HashMap();
        if(param != null) {
            relParams.put("language_key", param.get("language_key"));
        }

        try {
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.setLanguage(relParams);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("setLanguage", e);
        }
    }

    public void setRealNameState(String userName, String identityCard, final PlatformListener.ICertifyResultListener aouCallback) {
        PlatformClass.funcHandler(mPlatform, null, new Runnable() {
            @Override
            public void run() {
                mPlatform.setRealNameState(userName, identityCard, aouCallback);
            }
        });
    }

    /**
     * The synchronous version of otherFunction: the platform's return value is passed back, and an
     * empty name or any exception yields the empty string, with the function name used as the
     * error action when present.
     */
    public String syncOtherFunction(final Map<String, Object> param) {
        String paramStr = "syncOtherFunction";
        try {
            String otherFuncName = StringUtil.toString(param.get("other_func_name"));

            if (TextUtils.isEmpty(otherFuncName)) {
                return "";
            }

            String otherFuncParam = StringUtil.toString(param.get("other_func_params"));
            return mPlatform.syncOtherFunction(otherFuncName, otherFuncParam);
        } catch (Exception e) {
            if (param != null && param.containsKey("other_func_name")) {
                paramStr = StringUtil.toString(param.get("other_func_name"));
            }
            reportPlatformError(paramStr, e);
            return "";
        }
    }

    public void updateRole(Map<String, Object> param) {
        try {
            // Validation only warns, and role data is stored before the migration check, so
            // PlatformData is updated in both modes.
            roleParamsCheck("updateRole", param);
            PlatformData.getInstance().updateRoleData(param);

            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onLevelUp();
                }
            });
        } catch (Exception e) {
            reportPlatformError("updateRole", e);
        }
    }

    /**
     * Returns true for a call of the same type within 1000 ms of the last accepted one; a dropped
     * call does not move the stored time, so taps at 0, 500 and 1000 ms run the first and third
     * only.
     */
    private boolean isActionAgain(ActionType type) {
        boolean skip = false;
        long now = System.currentTimeMillis();
        // With the initial stored time of 0 the gap equals the current epoch milliseconds, far
        // above 1000, so the first call of each type always runs.
        double split = now - mActionTimes[type.ordinal()];

        if (split < 1000) {
            skip = true;
            LogUtils.i(type + " method calls too frequently");
        } else {
            mActionTimes[type.ordinal()] = now;
        }

        return skip;
    }
}
