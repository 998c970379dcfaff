/*
 * Static facade over the OneSDKHandler singleton: each method calls getInstance() and forwards its
 * arguments, so callers never hold the handler. The nested lifecycle class forwards the host
 * activity's callbacks. The call family sends a module name, a function name and an argument map
 * to OneSDKHandler.call, and its variants differ only in how the returned Object is converted.
 * callObject returns it as is, while callBool, callFloat, callInt and callString fall back to
 * false, 0, 0 or an empty string when the result is null or cannot be converted.
 */
package com.talrovio.onesdk.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.os;

import java.util.Map;

public class OneSDK {

    public static void dismissSplash(int delay) {
        OneSDKHandler.getInstance().closeSplash(delay);
    }

    /**
     * Same as dismissSplash(0).
     */
    public static void closeSplash() {
        OneSDKHandler.getInstance().closeSplash(0);
    }

    /**
     * 初始化SDK
     */
    public static final void init(Activity activity, OnOneSDKListener listener) {
        // Passes null as the argument map to the handler's init.
        OneSDKHandler.getInstance().init(activity, null, listener);
    }

    public static final void init(Activity activity, Map<String, Object> initArgument, OnOneSDKListener listener) {
        OneSDKHandler.getInstance().init(activity, initArgument, listener);
    }

    /**
     * 开启调试日志输出
     */
    public static final void openLog(boolean openLog) {
        // Unlike the other methods, this does not touch OneSDKHandler; it sets the debug switch on
        // os.Ext directly.
        os.Ext.setDebug(openLog);
    }

    /**
     * 打开闪屏
     */
    public static void openSplash(Activity activity) {
        OneSDKHandler.getInstance().openSplash(activity);
    }

    /**
     * 取消mod资源加载
     */
    public static final void forbidModule(String modName){
        OneSDKHandler.getInstance().forbidModule(modName);
    }

    /**
     * None of these forwarders passes an Activity. In this class, only init, openSplash and
     * resetActivity hand one to the handler.
     */
    public static final class lifecycle {

        public static final void dispatchTouchEvent(MotionEvent motionEvent) {
            OneSDKHandler.getInstance().dispatchTouchEvent(motionEvent);
        }

        public static final void onActivityResult(int requestCode, int resultCode, Intent data) {
            OneSDKHandler.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        public static final void onConfigurationChanged(Configuration config) {
            OneSDKHandler.getInstance().onConfigurationChanged(config);
        }

        public static final void onCreate(Bundle savedInstanceState) {
            OneSDKHandler.getInstance().onCreate(savedInstanceState);
        }

        public static final void onDestroy() {
            OneSDKHandler.getInstance().onDestroy();
        }

        public static final void onNewIntent(Intent intent) {
            OneSDKHandler.getInstance().onNewIntent(intent);
        }

        public static final void onPause() {
            OneSDKHandler.getInstance().onPause();
        }

        public static final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            OneSDKHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        public static final void onRestart() {
            OneSDKHandler.getInstance().onRestart();
        }

        public static final void onResume() {
            OneSDKHandler.getInstance().onResume();
        }

        public static final void onSaveInstanceState(Bundle outState) {
            OneSDKHandler.getInstance().onSaveInstanceState(outState);
        }

        public static final void onStart() {
            OneSDKHandler.getInstance().onStart();
        }

        public static final void onStop() {
            OneSDKHandler.getInstance().onStop();
        }
    }

    /**
     * Discards whatever the handler returns, so a typed variant is needed to read a result. The
     * debug log formats the map, which calls its toString.
     */
    public static final void call(String apiRegisterName, String apiName, Map<String, ? extends Object> arg) {
        LogUtils.i(String.format("call moduleName: %1$s  funcName: %2$s", apiRegisterName, apiName));
        LogUtils.d(String.format("params: %1$s", arg));
        OneSDKHandler.getInstance().call(apiRegisterName, apiName, arg);
    }

    public static final boolean callBool(String apiRegisterName, String apiName, Map<String, ? extends Object> arg) {
        LogUtils.i(String.format("callBool moduleName: %1$s  funcName: %2$s", apiRegisterName, apiName));
        LogUtils.d(String.format("params: %1$s", arg));
        // res starts false, so a null or non-Boolean result also returns false. Only the warning
        // log tells these cases apart from a genuine false.
        boolean res = false;
        Object obj = OneSDKHandler.getInstance().call(apiRegisterName, apiName, arg);
        if (null != obj) {
            if (obj instanceof Boolean) {
                res = (boolean) obj;
            } else {
                LogUtils.w("func return not Boolean please check call method type");
            }
        } else {
            LogUtils.w("call result is null");
        }
        LogUtils.d(String.format("callBool moduleName: %1$s  funcName: %2$s%nresult: %3$s", apiRegisterName, apiName, res));
        return res;
    }

    public static final float callFloat(String apiRegisterName, String apiName, Map<String, ? extends Object> arg) {
        LogUtils.i(String.format("callFloat moduleName: %1$s  funcName: %2$s", apiRegisterName, apiName));
        LogUtils.d(String.format("params: %1$s", arg));
        // Only a boxed Float is accepted: a Double or Integer result is not converted, and returns
        // 0 with a warning.
        float res = 0;
        Object obj = OneSDKHandler.getInstance().call(apiRegisterName, apiName, arg);
        if (null != obj) {
            if (obj instanceof Float) {
                res = (float) obj;
            } else {
                LogUtils.w("func return not Float please check call method type");
            }
        } else {
            LogUtils.w("call result is null");
        }
        LogUtils.d(String.format("callFloat moduleName: %1$s  funcName: %2$s%nresult: %3$s", apiRegisterName, apiName, res));
        return res;
    }

    public static final Object callObject(String apiRegisterName, String apiName, Map<String, ? extends Object> arg) {
        LogUtils.i(String.format("callObject moduleName: %1$s  funcName: %2$s", apiRegisterName, apiName));
        LogUtils.d(String.format("params: %1$s", arg));
        // The handler's result is returned unchanged, including null.
        Object res = OneSDKHandler.getInstance().call(apiRegisterName, apiName, arg);
        LogUtils.d(String.format("callString moduleName: %1$s  funcName: %2$s%nresult: %3$s", apiRegisterName, apiName, res));
        return res;
    }

    public static final int callInt(String apiRegisterName, String apiName, Map<String, ? extends Object> arg) {
        LogUtils.i(String.format("callInt moduleName: %1$s  funcName: %2$s", apiRegisterName, apiName));
        LogUtils.d(String.format("params: %1$s", arg));
        // A non-Integer result goes through toString and Integer.parseInt. For example, "42" gives
        // 42 and a Long 7 gives 7, while "4.5" or a value beyond int range throws
        // NumberFormatException, which is logged and leaves 0.
        int res = 0;
        Object obj = OneSDKHandler.getInstance().call(apiRegisterName, apiName, arg);
        if (null != obj) {
            if (obj instanceof Integer) {
                res = (int) obj;
            } else {
                try {
                    res = Integer.parseInt(obj.toString());
                } catch (Exception e) {
                    LogUtils.w(e.toString());
                }
            }
        } else {
            LogUtils.w("call result is null");
        }
        LogUtils.d(String.format("callInt moduleName: %1$s  funcName: %2$s%nresult: %3$s", apiRegisterName, apiName, res));
        return res;
    }

    public static final String callString(String apiRegisterName, String apiName, Map<String, ? extends Object> arg) {
        LogUtils.i(String.format("callString moduleName: %1$s  funcName: %2$s", apiRegisterName, apiName));
        LogUtils.d(String.format("params: %1$s", arg));
        // A null or non-String result returns an empty string. A number is not turned into text:
        // an Integer 5 yields "" rather than "5".
        String res = "";
        Object obj = OneSDKHandler.getInstance().call(apiRegisterName, apiName, arg);
        if (null != obj) {
            if (obj instanceof String) {
                res = (String) obj;
            } else {
                LogUtils.w("func return not String please check call method type");
            }
        } else {
            LogUtils.w("call result is null");
        }
        LogUtils.d(String.format("callString moduleName: %1$s  funcName: %2$s%nresult: %3$s", apiRegisterName, apiName, res));
        return res;
    }

    /**
     * 将SDK使用的上下文重置为指定的Activity
     */
    public static final void resetActivity(Activity act) {
        OneSDKHandler.getInstance().resetActivity(act);
    }
}
