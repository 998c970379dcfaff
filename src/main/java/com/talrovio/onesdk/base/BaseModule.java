/*
 * Defines the abstract base for pluggable SDK modules: each subclass supplies a name, a version
 * and a `callFunc` entry point that `ModuleManager` routes calls to by module name. `init` stores
 * the host activity and a callback listener, and `isInit` only checks whether that listener was
 * stored. The lifecycle hooks either log their call or do nothing, so subclasses override only the
 * ones they need. `getModuleListener` reads the manager's global listener rather than the one this
 * module received in `init`.
 */
package com.talrovio.onesdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.Map;

public abstract class BaseModule {

    /**
     * Logs every key and value of the bundle at debug level; a null bundle logs nothing.
     */
    private void printLog(String funcName, Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                LogUtils.d(funcName + " key: " + key + " value: " + bundle.get(key));
            }
        }
    }

    /**
     * Set by `init` and by `resetActivity`; it can be null, because the manager's pre-init pass in
     * `appOnCreate` passes a null activity.
     */
    protected Activity mActivity;
    /**
     * Holds the listener given to `init`; `isInit` depends on it being non-null.
     */
    protected OnModuleListener mModuleListener;

    /**
     * get module name
     */
    public abstract String getModuleName();

    /**
     * get current module version
     *
     * @return string version
     */
    public abstract String getModuleVersion();

    /**
     * reset activity
     */
    protected void resetActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * call core function
     *
     * @param funcName core function name defined
     * @param params   params used as input
     * @return result
     */
    public abstract Object callFunc(String funcName, Map<String, Object> params);

    /**
     * initial method
     *
     * @param mActivity    core activity, can be null
     * @param listener     result
     */
    public void init(Activity mActivity, OnModuleListener listener) {
        // Passes a null config, so a subclass that overrides only the three-argument overload
        // handles both entry points.
        init(mActivity, null, listener);
    }

    /**
     * initial method
     *
     * @param mActivity    core activity, can be null
     * @param listener     result
     * @param moduleConfig params for module
     */
    public void init(Activity mActivity, Map<String, String> moduleConfig, OnModuleListener listener) {
        // Produces log text such as "module: stat_sdk_v1.0 init" from the two abstract getters.
        LogUtils.i("module: " + getModuleName() + "_v" + getModuleVersion() + " init");
        this.mActivity = mActivity;
        this.mModuleListener = listener;
    }

    /**
     * check whether sub module is initialized
     *
     * @return true for inited, false for not so
     */
    public boolean isInit() {
        // Reports the module as initialized only after `init` receives a non-null listener; the
        // manager always passes a non-null wrapper.
        return mModuleListener != null;
    }

    /**
     * For debug
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        LogUtils.i(getModuleName() + "  onNewIntent ");
        if (intent != null) {
            // `getExtras()` may return null, which `printLog` tolerates.
            printLog("onNewIntent", intent.getExtras());
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        LogUtils.i(getModuleName() + "  onSaveInstanceState ");
        printLog("onSaveInstanceState", bundle);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.i(getModuleName() + "  onRequestPermissionsResult requestCode: " + requestCode);
    }

    public void onPause() {
        LogUtils.i(getModuleName() + "  onPause ");
    }

    public void onRestart() {
        LogUtils.i(getModuleName() + "  onRestart ");
    }

    public void onStop() {

    }

    public void onDestroy() {
        LogUtils.i(getModuleName() + "  onDestroy ");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i(getModuleName() + "  onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode + " data");
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        LogUtils.i(getModuleName() + "  onResume ");
    }

    public void dispatchTouchEvent(MotionEvent ev) {
    }

    public void onConfigurationChanged(Configuration configuration) {
        LogUtils.i(getModuleName() + "  onConfigurationChanged ");
    }

    public void attachBaseContext(Application application, Context base, String moduleConfig) {
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setLanguage(Map<String, String> language) {
    }

    public void appOnCreate(Context mContext) {

    }

    public void appOnConfigurationChanged(Configuration newConfig) {
    }

    public void appOnLowMemory() {
    }

    /**
     * Returns the manager's listener, not `mModuleListener`; it stays null until the manager is
     * given one through `setModuleListener` or `init`.
     */
    public OnModuleListener getModuleListener() {
        return ModuleManager.getInstance().getModuleListener();
    }
}
