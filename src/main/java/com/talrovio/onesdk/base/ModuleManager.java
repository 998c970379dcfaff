/*
 * Keeps one process-wide registry of modules, loaded from a config file and keyed by
 * `module_name`. Every app and activity lifecycle call, touch event and language change is
 * forwarded to each registered module. Modules are initialized in two passes: `appOnCreate`
 * initializes the names in `preInitModule` with no activity and no listener, and `init(activity,
 * false, listener)` initializes the rest. `attachBaseContext` must run first because it fills
 * `mModules`; until then every loop does nothing. `call` routes a function call to a module by
 * name and reports unknown names through the listener.
 */
package com.talrovio.onesdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.NotchUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.config.ConfigModule;
import com.talrovio.onesdk.utils.BcoreData;
import com.talrovio.onesdk.utils.OsClassUtils;
import com.talrovio.onesdk.utils.OsDeviceUtil;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ModuleManager {

    /**
     * Holds the last non-null activity passed to `init` or accepted by `resetActivity`; `onResume`
     * uses it for notch handling, and it may still be null at that point.
     */
    private Activity mActivity;

    /**
     * `volatile` makes the double-checked locking in `getInstance` publish a fully constructed
     * instance.
     */
    private static volatile ModuleManager mInstance;

    /**
     * Language map kept by `setLanguage` and applied to each module just before its `init`, so
     * modules initialized later still receive it.
     */
    private Map<String, String> mLanguageMap;

    /**
     * The first null check skips locking once the instance exists; the second check, inside the
     * lock, stops two racing threads from each creating an instance.
     */
    public static ModuleManager getInstance() {
        if (mInstance == null) {
            synchronized (ModuleManager.class) {
                if (mInstance == null) {
                    mInstance = new ModuleManager();
                }
            }
        }
        return mInstance;
    }

    public static String getJarName() {
        return ModuleManager.class.getName();
    }

    /**
     * module listener
     */
    private OnModuleListener mModuleListener;

    /**
     * modules initialized when the application is created
     */
    private ArrayList<String> preInitModule = new ArrayList<>(Arrays.asList("platform_sdk", "stat_sdk", "h5_sdk", "tool_sdk", "server_sdk"));


    /**
     * modules
     */
    private Map<String, BaseModule> mModules;

    private ModuleManager() {
        // A `HashMap`, so the order in which modules receive lifecycle calls is unspecified.
        mModules = new HashMap<>();
    }

    public void attachBaseContext(Application application, Context base) {
        Map<String, JSONObject> moduleList = ConfigModule.getInstance().initConfigFile(base);
        // When the config is missing or empty, it logs, reports an event and returns with
        // `mModules` empty, so `appOnCreate` then logs an error and stops.
        if (moduleList == null || moduleList.isEmpty()) {
            LogUtils.e("init config file failed, applicaton end");
            BcoreData.eventReport(3, "SDK初始化失败", 3003, "1");
            return;
        }
        for (JSONObject module : moduleList.values()) {
            String moduleName = module.getString("module_name");
            // A module whose `jar_name` yields no instance is only logged, so a later `call` to it
            // takes the NoSuchModule path.
            BaseModule baseModule = OsClassUtils.getModule(module.getString("jar_name"));
            if (baseModule != null) {
                // If two entries share a `module_name`, the later one replaces the earlier one,
                // although the earlier one has already received `attachBaseContext`.
                mModules.put(moduleName, baseModule);
                // Each module receives its own config entry serialized back to a JSON string.
                baseModule.attachBaseContext(application, base, module.toJSONString());
            } else {
                LogUtils.w("module: " + moduleName + " init failed");
            }
        }
    }

    public void appOnCreate(Context mContext) {
        if (mModules.size() <= 0) {
            LogUtils.e("module init error, may be no config application, or failed to read config file, please check!");
            return;
        }
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.appOnCreate(mContext);
        }
        // Pre-init pass: only modules named in `preInitModule` are initialized, with a null
        // activity and no listener, so their early callbacks are only logged.
        init(null, true, null);
    }

    /* ************************** lifecycle start ****************************/

    public void onCreate(Bundle savedInstanceState) {
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.onCreate(savedInstanceState);
        }
    }

    public void onNewIntent(Intent intent) {
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.onNewIntent(intent);
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.onSaveInstanceState(bundle);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onStart() {
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.onStart();
        }
    }

    public void onResume() {
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.onResume();
        }
        // Runs after every module has resumed; exceptions are printed and swallowed, so a notch
        // failure does not interrupt `onResume`.
        try {
            NotchUtils.initNotchMainAcivity(mActivity);
            NotchUtils.isNotch(new NotchUtils.NotchCallback() {
                @Override
                public void isNotch(boolean notch) {
                    // The callback ignores the `notch` value and always recomputes the resolution
                    // with `true`.
                    OsDeviceUtil.getResolutionWithNotch(mActivity, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRestart() {
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.onRestart();
        }
    }

    public void onPause() {
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.onPause();
        }
    }

    public void onStop() {
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.onStop();
        }
    }

    public void onDestroy() {
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.onConfigurationChanged(newConfig);
        }
    }

    /* ************************** lifecycle end ****************************/


    /**
     * set module listener
     *
     * @param listener
     */
    public void setModuleListener(OnModuleListener listener) {
        this.mModuleListener = listener;
    }

    /**
     * get module listener
     *
     * @return module listener
     */
    public OnModuleListener getModuleListener() {
        return mModuleListener;
    }

    /**
     * initial method
     *
     * @param listener
     */
    public void init(Activity activity, boolean preInit, OnModuleListener listener) {
        // A null listener or null activity keeps the earlier value, but each module still receives
        // the raw `activity` argument, which may be null.
        if (listener != null) {
            this.mModuleListener = listener;
        }
        if (activity != null) {
            mActivity = activity;
        }

        Set<Map.Entry<String, BaseModule>> entrySet = mModules.entrySet();
        for (Map.Entry<String, BaseModule> entry : entrySet) {
            // With `preInit` true, only names in `preInitModule` pass; with false, only the other
            // names pass. One call of each kind therefore initializes every registered module
            // once: for example, `stat_sdk` is initialized by `appOnCreate` and skipped by
            // `init(activity, false, ...)`.
            if (preInit && !preInitModule.contains(entry.getKey())) {
                continue;
            }
            if (!preInit && preInitModule.contains(entry.getKey())) {
                continue;
            }
            if (mLanguageMap != null) {
                entry.getValue().setLanguage(mLanguageMap);
            }
            // The wrapper reads `mModuleListener` when the callback fires, not when it is created.
            // A listener set later through `setModuleListener` or `init` therefore also receives
            // callbacks from pre-init modules.
            entry.getValue().init(activity, new OnModuleListener() {
                @Override
                public void onModule(String moduleName, String method, String content) {
                    if (mModuleListener != null) {
                        mModuleListener.onModule(moduleName, method, content);
                    } else {
                        LogUtils.i("callback before init : " + moduleName + ", " + method + ", " + content);
                    }
                }
            });
        }
    }

    /**
     * set the module if forbid
     *
     * @param moduleName module name
     */
    public void setModuleForbid(String moduleName) {
        // Removing a name drops the module from all later lifecycle fan-out and makes `call`
        // report NoSuchModule for it; an unknown name still logs success.
        if (TextUtils.isEmpty(moduleName)) {
            LogUtils.w("forbid module is empty, invalid");
        } else {
            LogUtils.w(moduleName + "forbid success");
            mModules.remove(moduleName);
        }
    }

    /**
     * call core function
     *
     * @param moduleName module to call
     * @param funcName   core function
     * @return result
     */
    public Object call(String moduleName, String funcName, Map<String, Object> params) {
        BaseModule module = mModules.get(moduleName);
        if (null != module) {
            return module.callFunc(funcName, params);
        } else {
            // An unknown module is reported to the listener as JSON with `code` -1000, and the
            // method still returns null. A null return therefore looks the same as a module whose
            // `callFunc` returned null.
            if (mModuleListener != null) {
                JSONObject value = new JSONObject();
                value.put("code", -1000);
                value.put("msg", "NoSuchModule, please check whether call moduleName error, or module has forbid");
                mModuleListener.onModule(moduleName, funcName, value.toJSONString());
            }
            LogUtils.w(moduleName + " NoSuchModule, please check whether call moduleName error, or module has forbid");
        }
        return null;
    }


    public void dispatchTouchEvent(MotionEvent ev) {
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.dispatchTouchEvent(ev);
        }
    }

    public String getSdkVersion() {
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            // Matches on `getModuleName()` rather than the map key and returns the first match; it
            // returns an empty string when no `platform_sdk` module is loaded.
            if ("platform_sdk".equals(module.getModuleName())) {
                return module.getModuleVersion();
            }
        }
        return "";
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * reset activity
     *
     * @param mActivity
     */
    public void resetActivity(Activity mActivity) {
        LogUtils.i("resetActivity");
        // A null or finishing activity changes nothing and only logs a warning.
        if (mActivity != null && !mActivity.isFinishing()) {
            this.mActivity = mActivity;
            Collection<BaseModule> modules = mModules.values();
            for (BaseModule module : modules) {
                // This calls the protected `BaseModule.resetActivity`, which is reachable here
                // because both classes share a package.
                module.resetActivity(mActivity);
            }
            return;
        }
        LogUtils.w("activity is null or isFinishing: " + mActivity);
    }

    public void setLanguage(Map<String, String> language) {
        LogUtils.i(String.format("setLanguage params: %1$s  modules: %2$s", language, mModules.toString()));
        // The map is kept for modules initialized later and is also pushed to every current module
        // now, so a module initialized afterwards receives it a second time before its `init`.
        mLanguageMap = language;
        Collection<BaseModule> modules = mModules.values();
        for (BaseModule module : modules) {
            module.setLanguage(language);
        }
    }

}
