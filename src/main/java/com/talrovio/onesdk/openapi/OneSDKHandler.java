/*
 * Acts as a process-wide singleton that starts the SDK and then relays every host call into the
 * module layer. init checks the activity, the listener and the server URL list, and can load a
 * self-check tool by reflection. It then opens a splash whose finish callback shows the privacy
 * protocol when needed, then runs platform init and module init, while getHttpConfig fetches
 * server settings in parallel and stores them in PlatformData. Lifecycle methods and call forward
 * to ModuleManager and report each call to the self-check tool when one is loaded. Module results
 * come back through mModuleListener to the host's OnOneSDKListener.
 */
package com.talrovio.onesdk.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.DeviceUtil;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.android.framework.os;
import com.talrovio.onesdk.aas.OneSDKAASManager;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.BaseParamsBuilder;
import com.talrovio.onesdk.http.HttpBackListener;
import com.talrovio.onesdk.http.OSHttpManager;
import com.talrovio.onesdk.http.request.ReqConfigParams;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSConfigBean;
import com.talrovio.onesdk.platform.PlatformCallback;
import com.talrovio.onesdk.platform.PlatformListener;
import com.talrovio.onesdk.platform.PlatformModule;
import com.talrovio.onesdk.platform.internal.PlatformConst;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.utils.BcoreData;
import com.talrovio.onesdk.utils.CommonUtils;
import com.talrovio.onesdk.utils.LanguageUtil;
import com.talrovio.onesdk.utils.OsClassUtils;
import com.talrovio.onesdk.view.dialog.AccountTransDialog;
import com.talrovio.onesdk.view.splash.SplashManager;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 主要用于内部sdk的调用，一层封装，方便统一调用多个模块
 * Main interface for sdk calls
 */
public class OneSDKHandler {

    /**
     * Stays null unless initSelfCheckTool finds the tool class, and check does nothing while it is
     * null.
     */
    private Object mSelfCheckTool; // 自检工具 sdk self check tool

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile OneSDKHandler mInstance;

    private OnOneSDKListener mOneSDKListener;

    private SplashManager splashManager;

    /**
     * Holds the Configuration orientation constant read in initParam, for example 1 for portrait
     * or 2 for landscape.
     */
    private int mScreenOri;

    /**
     * The initial 1 is replaced in initParam by the stored value, which is 0 when nothing has been
     * saved yet.
     */
    private int mCurPPVer = 1; // 当前SP保存的PP版本号
    /**
     * Privacy policy version sent by the server; it keeps its default of 1 until a config response
     * arrives.
     */
    private int mPpVersion = 1;

    private String mPpIntro; // 隐私内容
    private String mPpUpgradeH5; // 隐私页面地址

    /**
     * Reports a call to the self-check tool; a null param becomes a new map, and the moduleName
     * and funcName keys are written into whatever map is passed.
     */
    private void check(String moduleName, String funcName, Map<String, Object> param) {
        if (mSelfCheckTool != null) {
            if (param == null) {
                param = new HashMap<>();
            }
            param.put("moduleName", moduleName);
            param.put("funcName", funcName);
            OsClassUtils.invoke(mSelfCheckTool, "check_sdk", "check", param);
        }
    }

    private OneSDKHandler() {

    }

    // 请求服务器配置
    private void getHttpConfig(final Activity activity) {

        // Once the response arrives, onResult writes the config into PlatformData. onError and
        // onFinish leave every field as it was.
        BcoreData.eventReport(2, "SDK发起请求配置", 2001);
        ReqConfigParams params = new ReqConfigParams();
        // Example: with no saved pp_v, mCurPPVer is 0, so pp_v is "0" and need_pp is "true"; with
        // a saved value of 3, need_pp is "false".
        params.pp_v = String.valueOf(mCurPPVer);
        if (mCurPPVer > 0) { // 已授权
            params.need_pp = "false";
        } else { // 未授权
            params.need_pp = "true";
        }
        params.setDevice(activity);
        params.setSign();
        OSHttpManager.getInstance().sendGet(params, new HttpBackListener<RespDTO<OSConfigBean>>() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(RespDTO dto) {
            }

            @Override
            public void onResult(RespDTO<OSConfigBean> dto) {
                // Only code 200 updates state; each string field below overwrites the stored value
                // only when it is non-empty.
                if (dto.code == 200) {
                    BcoreData.eventReport(2, "SDK客户端请求成功", 2004);
                    OSConfigBean bean = dto.data;
                    String license_url = bean.getLicense_url();
                    if (!TextUtils.isEmpty(license_url)) {// 授权地址
                        PlatformData.getInstance().getGameData().setLicense_url(license_url);
                    }

                    String policy_url = bean.getPolicy_url();
                    if (!TextUtils.isEmpty(policy_url)) {// 隐私地址
                        PlatformData.getInstance().getGameData().setPolicy_url(policy_url);
                    }


                    String children_policy_url = bean.getChildren_policy_url();
                    if (!TextUtils.isEmpty(children_policy_url)) {// 儿童隐私地址
                        PlatformData.getInstance().getGameData().setChild_url(children_policy_url);
                    }
                    // AAS init and the init-success callback run only when the server returns a
                    // non-empty url, so a response without one never signals init success from
                    // here.
                    String url = bean.getUrl();
                    if (!TextUtils.isEmpty(url)) {// aas接口地址
                        PlatformData.getInstance().getGameData().setUrl(url);
                        boolean aas_init = OneSDKAASManager.getInstance().init(activity, PlatformConst.AAS_APPID, PlatformConst.AAS_APPSECRET, PlatformModule.getInstance().getPlatformSdkId(null), PlatformConst.AAS_DOMAIN);
                        if (!aas_init) {
                            LogUtils.i("aas init failed");
                        }

                        PlatformCallback.getInstance().initSuccessResult();
                    }
                    String migrate_content = bean.getMigrate_content();
                    if (!TextUtils.isEmpty(migrate_content)) {// 数据迁移提示语
                        PlatformData.getInstance().getGameData().setMigrate_content(migrate_content);
                    }
                    String url_content = bean.getUrl_content();
                    if (!TextUtils.isEmpty(url_content)) {// aas提示语
                        PlatformData.getInstance().getGameData().setUrl_content(url_content);
                    }
                    String migrate_config_id = bean.getMigrate_config_id();
                    if (!TextUtils.isEmpty(migrate_config_id)) // 数据迁移配置id
                        PlatformData.getInstance().getGameData().setMigrate_config_id(migrate_config_id);


                    // Both are assigned even when empty, so a response that lacks these fields
                    // clears or resets the earlier values.
                    mPpIntro = bean.getPp_intro();

                    mPpVersion = bean.getPp_v();

                    // Unlike mPpIntro, an empty value keeps the previous upgrade page address.
                    String pp_upgrade_h5 = bean.getPp_upgrade_h5();//隐私网页打开
                    if (!TextUtils.isEmpty(pp_upgrade_h5)) {
                        mPpUpgradeH5 = pp_upgrade_h5;
                    }
                    int expired = bean.getExpired();//软件是否升级
                    CommonUtils.getInstance().setExpired(expired);

                    String upgrade = bean.getUpgrade();//软件升级提示语
                    if (!TextUtils.isEmpty(upgrade)) {
                        ConfigHandler.getInstance().setCacheSplashInfo(upgrade, activity);
                    }
                } else {
                    BcoreData.eventReport(2, "SDK客户端请求失败", 2005);
                }
            }
        });
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads from each
     * building an instance.
     */
    public static OneSDKHandler getInstance() {
        if (mInstance == null) {
            synchronized (OneSDKHandler.class) {
                if (mInstance == null) {
                    mInstance = new OneSDKHandler();
                }
            }
        }
        return mInstance;
    }

    // 初始化本地参数
    private boolean initParam(Activity activity, OnOneSDKListener listener) {

        // activity
        if (activity == null) {
            // The activity is checked before resetActivity, because resetActivity hands it to
            // ModuleManager and LanguageUtil.
            LogUtils.e("activity is null, please check!");
            return false;
        }

        // 更新context
        this.resetActivity(activity);

        // SDK回调
        if (listener == null) {
            // resetActivity has already run by this point, so a null listener still leaves the
            // activity registered.
            LogUtils.e("OneSDKListener is null, please check!");
            return false;
        }
        this.mOneSDKListener = listener;
        // Registers the relay listener so module results reach mOneSDKListener.
        ModuleManager.getInstance().setModuleListener(this.mModuleListener);

        // 基础功能初始化
        DeviceUtil.getUA(activity);

        // 验证SERVERURL是否存在
        if (!setURL()) {
            // Without a server URL list no request can be built, so init stops before the splash
            // and the config request.
            LogUtils.e("server_url is null, please check!");
            return false;
        }

        // 获取当前设置屏幕方向
        this.mScreenOri = activity.getResources().getConfiguration().orientation;

        // 获取本地保存的隐私策略PP版本号
        mCurPPVer = SPUtils.getInstance("ONESDK_EXPIRED").getInt("pp_v", 0);
        // The 0 default marks the privacy policy as not yet accepted, which makes getHttpConfig
        // ask for it with need_pp "true".
        return true;
    }

    // 初始化自检工具 init self check tool sdk
    private void initSelfCheckTool(Activity activity) {
        try {
            // The tool is optional; when the class is absent, ClassNotFoundException is caught and
            // mSelfCheckTool stays null.
            Class checkClass = Class.forName("com.talrovio.onesdk.mubao.utils.selfcheck.SelfCheckTool");
            Method getCheckToolInstance;
            try {
                getCheckToolInstance = checkClass.getMethod("getInstance");
                Map<String, Object> param = new HashMap<>();
                param.put("osdk_conf_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
                param.put("activity", activity);
                // getInstance is static, so the receiver passed to invoke is ignored; the instance
                // is stored before its init call, so check can use it even if init throws.
                mSelfCheckTool = getCheckToolInstance.invoke(checkClass);
                OsClassUtils.invoke(mSelfCheckTool, "check_sdk", "init", param);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openH5View(String url, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        AccountTransDialog dialog = new AccountTransDialog();
        dialog.setArguments(bundle);
        dialog.show(activity, dialog, "accountTransDialog");
    }

    /**
     * Removes every backslash, since the regex "\\\\" matches a single one; for example a\"b
     * becomes a"b. The cleaned text is written back to the field, so later calls return the same
     * string. It returns "" when no intro has arrived.
     */
    public String getPpIntro() {
        try {
            if (!TextUtils.isEmpty(mPpIntro)) {
                mPpIntro = mPpIntro.replaceAll("\\\\", "");
                return mPpIntro;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getScreenOri() {
        return this.mScreenOri;
    }

    public void forbidModule(String moduleName) {
        ModuleManager.getInstance().setModuleForbid(moduleName);
    }

    /**
     * 供应用APP在Applications::attachBaseContext方法中调用
     */
    public void attachBaseContext(Application application, Context base) {
        // os.Ext is set up before the modules receive the base context.
        os.Ext.init(application, base);
        ModuleManager.getInstance().attachBaseContext(application, base);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ModuleManager.getInstance().onConfigurationChanged(newConfig);
        check("platform_sdk", "onConfigurationChanged", null);
    }

    /**
     * 初始化运行页面上下文、选择多语言
     */
    public void resetActivity(Activity activity) {
        ModuleManager.getInstance().resetActivity(activity);
        LanguageUtil.getInstance().changeLocalLanguage(activity, null);
    }

    /**
     * 供应用APP在Applications::onCreate方法中调用
     */
    public void appOnCreate(Context ctx) {

        ModuleManager.getInstance().appOnCreate(ctx);

        // 设置语言
        Map<String, Object> p = new HashMap<>();
        // The current language is passed to config_sdk right after module creation.
        String language = LanguageUtil.getInstance().getLanguage();
        p.put("language_key", language);
        OneSDK.call("config_sdk", "setLanguage", p);
    }

    /**
     * Returns null for an empty module or function name. Otherwise the params are copied into a
     * fresh HashMap, so check can add its keys without touching the caller's map.
     */
    public Object call(String moduleName, String funcName, Map<String, ? extends Object> param) {
        if (TextUtils.isEmpty(moduleName)) {
            LogUtils.w("invoke moduleName is empty, please check!");
            return null;
        } else if (TextUtils.isEmpty(funcName)) {
            LogUtils.w(moduleName + "invoke funcName is empty, please check!");
            return null;
        }
        Map<String, Object> pm = new HashMap<>();
        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, ? extends Object> entry : param.entrySet()) {
                pm.put(entry.getKey(), entry.getValue());
            }
        }
        // When the self-check tool is loaded, the map passed on to the module also carries the
        // moduleName and funcName keys.
        check(moduleName, funcName, pm); // check the invoke valid or not
        // invoke
        return ModuleManager.getInstance().call(moduleName, funcName, pm);
    }

    public void dispatchTouchEvent(MotionEvent event) {
        ModuleManager.getInstance().dispatchTouchEvent(event);
        check("platform_sdk", "dispatchTouchEvent", null);
    }

    public void onNewIntent(Intent intent) {
        ModuleManager.getInstance().onNewIntent(intent);
        check("platform_sdk", "onNewIntent", null);
    }

    public void onStart() {
        ModuleManager.getInstance().onStart();
        check("platform_sdk", "onStart", null);
    }

    public void onResume() {

        // Only splash type 2 receives resume and pause events; other types are not told about
        // them.
        if (splashManager != null && splashManager.getSplashType() == 2) {
            splashManager.onResume();
        }

        ModuleManager.getInstance().onResume();
        check("platform_sdk", "onResume", null);
    }

    public void onPause() {
        if (splashManager != null && splashManager.getSplashType() == 2) {
            splashManager.onPause();
        }

        ModuleManager.getInstance().onPause();
        check("platform_sdk", "onPause", null);
    }

    public void onStop() {
        ModuleManager.getInstance().onStop();
        check("platform_sdk", "onStop", null);
    }

    public void onSaveInstanceState(Bundle outState) {
        ModuleManager.getInstance().onSaveInstanceState(outState);
        check("platform_sdk", "onSaveInstanceState", null);
    }

    public void onRestart() {
        ModuleManager.getInstance().onRestart();
        check("platform_sdk", "onRestart", null);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ModuleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        check("platform_sdk", "onRequestPermissionsResult", null);
    }


    public void onDestroy() {
        // This is the only lifecycle relay that reports to the self-check tool before forwarding
        // to the modules.
        check("platform_sdk", "onDestroy", null);
        ModuleManager.getInstance().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
        check("platform_sdk", "onActivityResult", null);
    }

    /**
     * The public path passes create=false, so a newly built splash gets no finish listener and
     * does not lead into the protocol and init chain.
     */
    public void openSplash(Activity activity) {
        openSplash(activity, false);
    }

    /**
     * @param create   当前是onCreate方法时，sdk直接初始化
     */
    private void openSplash(Activity activity, boolean create) {
        // Three cases. With no manager yet, it builds one and attaches the finish listener only
        // when create is true. When a manager exists but has no splash view, finish runs at once.
        // When the view exists, the listener is attached to be called later.
        if (splashManager == null) { // 为空进行初始化
            splashManager = new SplashManager.Builder().withActivity(activity).setNeedTiming(create)
                    .setSplashFinishListener(create ? onSplashFinishListener : null);
        } else if (splashManager.isNullSplashView()) { // 가지고 있는 splashView 없다면 finish
            onSplashFinishListener.finish();
        } else { // 만약 가지고 있는 splashView 있다면 리스너를 set한다.
            splashManager.setOnSplashListener(onSplashFinishListener);
        }
    }

    /**
     * Has no effect before a splash manager has been built.
     */
    public void closeSplash(int splashType) {
        if (splashManager != null) {
            splashManager.closeSplash(splashType);
        }
    }

    /**
     * Assigned in init before openSplash(activity, true), which needs it ready for the builder and
     * the immediate-finish branch.
     */
    private SplashManager.OnSplashFinishListener onSplashFinishListener;

    /**
     * The server_url config must be a JSON string array. It returns false only when that config is
     * empty, and init then fails.
     */
    private boolean setURL() {

        String serverUrlJson = ConfigHandler.getInstance().getConfigInfo("server_url", "");
        if (!TextUtils.isEmpty(serverUrlJson)) {
            String[] strings = JsonUtils.parseObject(serverUrlJson, String[].class);
            BaseParamsBuilder.setURL(strings);
            return true;
        }
        return false;
    }

    /**
     * SDK初始化，供应用APP在MainActivity::onCreate方法中调用
     */
    public void init(Activity activity, Map<String, Object> param, OnOneSDKListener listener) {
        LogUtils.i("OneSDK START INIT");
        // Order matters: local checks first, then the optional self-check tool, then the splash
        // listener, the splash itself, and finally the config request.
        BcoreData.eventReport(3, "SDK初始化开始", 3001, "1");
        try {
            boolean bool = initParam(activity, listener);
            // A false result reports init failure with code -1 and stops. An exception thrown
            // inside initParam is only printed, and init carries on.
            if (!bool) {
                PlatformCallback.getInstance().initResult("初始化失败，activity/OneSDKListener/server_url 错误, 请下载更新配置文件或检查接入", -1);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 用来检测接入层是否符合规范的工具
        if (PlatformModule.getInstance().isOpenCheckTool()) {
            LogUtils.d("初始化自检工具");
            this.initSelfCheckTool(activity);
        }

        // Runs when the splash ends. Unless hasProtocol returns 2, the protocol dialog is shown
        // first; both branches then run platform init and, after it, module init.
        onSplashFinishListener = new SplashManager.OnSplashFinishListener() {
            @Override
            public void finish() {
                BcoreData.eventReport(3, "打开隐私弹窗", 3004);
                if (2 != PlatformModule.getInstance().hasProtocol(null)) {
                    PlatformModule.getInstance().openProtocol(activity, new PlatformListener.protocolCallBack() {
                        @Override
                        public void finish() {
                            PlatformModule.getInstance().init(activity, new PlatformListener.initCallBack() {
                                @Override
                                public void finish() {
                                    // false is passed to ModuleManager.init together with the same
                                    // relay listener that initParam registered.
                                    ModuleManager.getInstance().init(activity,false,mModuleListener);
                                }
                            });

                        }
                    });
                } else {
                    PlatformModule.getInstance().init(activity, new PlatformListener.initCallBack() {
                        @Override
                        public void finish() {
                            ModuleManager.getInstance().init(activity,false,mModuleListener);
                        }
                    });

                }
            }
        };
        this.openSplash(activity, true);

        // The config request is sent right after the splash opens, without waiting for it to
        // finish.
        this.getHttpConfig(activity);
    }

    /**
     * Forwards each module result to the host listener; if init never stored a listener, results
     * are only logged.
     */
    private OnModuleListener mModuleListener = new OnModuleListener() {

        @Override
        public void onModule(String moduleName, String funcName, String code) {

            // 找到SDK回调
            if (mOneSDKListener != null) {
                LogUtils.d("callback SDKListener moduleName: " + moduleName + ", funcName：" + funcName + "\n" + " result: " + code);

                mOneSDKListener.onOneSDK(moduleName, funcName, code);
            } else {
                LogUtils.e("SDKListener is null, callback invalid");
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        ModuleManager.getInstance().onCreate(savedInstanceState);
        check("platform_sdk", "onCreate", null);

    }

    /**
     * Returns the version saved on the device, as opposed to getPpVersion, which returns the
     * server's version.
     */
    public int getmCurPPVer() {
        return mCurPPVer;
    }

    public int getPpVersion() {
        return mPpVersion;
    }

    /**
     * Returns null until a config response carries a non-empty upgrade page address.
     */
    public String getmPpUpgradeH5() {
        return mPpUpgradeH5;
    }
}
