/*
 * Bridges Unity and OneSDK through static state. Unity calls call, callBool, callInt, callFloat
 * and callString with JSON strings that are turned into maps for OneSDK. Results come back through
 * mOneSDKListener. They are cached until setUnityObject names a Unity target, then sent with
 * UnitySendMessage via reflection. The listener also settles platform init: code 200 saves a flag
 * and runs the start callback once, while failure or an early exit can finish the activity. init
 * must run first so mAct is set, and the class lock guards the cache, gameReady and the dispatch
 * flags.
 */
package com.obrifen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talrovio.onesdk.openapi.OnOneSDKListener;
import com.talrovio.onesdk.openapi.OneSDK;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GDKPlatform {
    /**
     * Preferences file and key that persist the first successful init. shouldWaitForPlatformInit
     * reads them on later launches.
     */
    private static final String INIT_PREFS_NAME = "gdk_platform_init";
    private static final String KEY_PLATFORM_INIT_SUCCESS = "platform_init_success";
    public static String TAG = "GDKPlatform-android";
    public static String VERSION = "2.2.5.4";
    public static boolean isOpenLog = true;

    /**
     * Set by init. Used for the class loader in callUnity and for saving the flag and finishing
     * the activity; it is null before init.
     */
    public static GDKActivity mAct;
    /**
     * Unity target object and method. Either one being empty keeps gameReady false, so callbacks
     * are cached.
     */
    public static String unityObj = "";
    public static String unityMethod = "";
    public static String UNITY_ACTIVITY_CLASS = "com.unity3d.player.UnityPlayerActivity";
    public static String UNITY_PLAYER_CLASS = "com.unity3d.player.UnityPlayer";
    /**
     * The initCallback runs at most once per init call. initCallbackDispatched is set under the
     * class lock by whichever of success or failure is handled first.
     */
    private static Runnable initCallback;
    private static boolean initCallbackDispatched;
    private static boolean closeOnInitFailure;

    /**
     * Callbacks received while gameReady is false, in arrival order. They are guarded by the class
     * lock.
     */
    public static List<PendingCallback> onesdkCachesList = new ArrayList<>();
    public static boolean gameReady = false;

    final static OnOneSDKListener mOneSDKListener = new OnOneSDKListener() {
        @Override
        public void onOneSDK(String moduleName, String funcName, String result) {
            loge("OneSDK callback => moduleName: " + moduleName + ", funcName: " + funcName + ", result: " + result);
            // Deciding between caching and sending under the same lock used by the synchronized
            // setUnityObject stops a callback from being cached just after the cache is flushed
            // and then left there.
            synchronized (GDKPlatform.class) {
                if (!gameReady) {
                    onesdkCachesList.add(new PendingCallback(moduleName, funcName, result));
                } else {
                    callUnity(mAct, moduleName, funcName, result);
                }
            }
            // Init and exit handling run after the result has been queued or sent to Unity,
            // outside the lock.
            if("platform_sdk".equals(moduleName) && "init".equals(funcName)) {
                handlePlatformInitResult(result);
            } else if("platform_sdk".equals(moduleName) && "exit".equals(funcName)) {
                handlePlatformExitBeforeInit();
            }
            // Checked separately from init and exit. A result such as {"data":true} resumes the
            // player. A missing data key, or a value that cannot be read as a boolean, throws
            // JSONException, which is printed and ignored.
            if("platform_sdk".equals(moduleName) && "showSDKUI".equals(funcName)) {
                try {
                    JSONObject object = new JSONObject(result);
                    Boolean bool = object.getBoolean("data");
                    if (bool && mAct != null) {
                        mAct.forceResumePlayer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /*
     * 初始化方法，传入Unity的activity
     */
    public static void init(GDKActivity gdkActivity) {
        init(gdkActivity, null);
    }

    public static void init(GDKActivity gdkActivity, Runnable initCallback) {
        // closeOnInitFailure defaults to whether a callback was given.
        init(gdkActivity, initCallback, initCallback != null);
    }

    /**
     * Resets the dispatch flag so each init call can dispatch once, and replaces any callback
     * still pending from an earlier call.
     */
    public static void init(GDKActivity gdkActivity, Runnable initCallback, boolean closeOnInitFailure) {
        mAct = gdkActivity;
        GDKPlatform.initCallback = initCallback;
        initCallbackDispatched = false;
        GDKPlatform.closeOnInitFailure = closeOnInitFailure;
        loge(String.format("gdk-android version: %s", VERSION));
        // OneSDK logging is switched on here regardless of isOpenLog.
        OneSDK.openLog(true);
        // 初始化OneSDK
        OneSDK.init(mAct,mOneSDKListener);
    }

    public static boolean shouldWaitForPlatformInit(Activity activity) {
        return !hasPlatformInitSuccess(activity);
    }

    /**
     * A null activity reports false, so the caller waits for init.
     */
    private static boolean hasPlatformInitSuccess(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean success = activity.getSharedPreferences(INIT_PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_PLATFORM_INIT_SUCCESS, false);
        loge("hasPlatformInitSuccess: " + success);
        return success;
    }

    /**
     * The early return skips work once dispatched. The dispatch methods check again under the
     * lock, so even a race dispatches only once.
     */
    private static void handlePlatformInitResult(String result) {
        if (isInitCallbackDispatched()) {
            return;
        }
        // For example, {"code":200} counts as success. {"code":500}, a missing code (read as -1),
        // an empty string or unparsable text count as failure.
        if (isPlatformInitSuccess(result)) {
            savePlatformInitSuccess();
            dispatchInitCallbackOnce();
        } else {
            dispatchInitFailureOnce();
        }
    }

    private static void handlePlatformExitBeforeInit() {
        synchronized (GDKPlatform.class) {
            if (!closeOnInitFailure || initCallbackDispatched) {
                return;
            }
        }
        loge("platform_sdk exit before init success, treat as init failure");
        dispatchInitFailureOnce();
    }

    private static boolean isPlatformInitSuccess(String result) {
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(result);
            return object.optInt("code", -1) == 200;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * apply writes asynchronously. Nothing is saved while mAct is null.
     */
    private static void savePlatformInitSuccess() {
        if (mAct == null) {
            return;
        }
        mAct.getSharedPreferences(INIT_PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_PLATFORM_INIT_SUCCESS, true)
                .apply();
    }

    /**
     * The callback is taken and cleared inside the lock but run outside it. GDKActivity's callback
     * only posts startUnityPlayer to the UI thread.
     */
    private static void dispatchInitCallbackOnce() {
        Runnable callback;
        synchronized (GDKPlatform.class) {
            if (initCallbackDispatched) {
                return;
            }
            initCallbackDispatched = true;
            callback = initCallback;
            initCallback = null;
        }
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Marks init as dispatched and drops the callback, so a later success callback is ignored. The
     * activity is finished only when closeOnInitFailure was set.
     */
    private static void dispatchInitFailureOnce() {
        boolean shouldClose;
        synchronized (GDKPlatform.class) {
            if (initCallbackDispatched) {
                return;
            }
            initCallbackDispatched = true;
            initCallback = null;
            shouldClose = closeOnInitFailure;
        }
        if (shouldClose) {
            finishActivity();
        }
    }

    private static boolean isInitCallbackDispatched() {
        synchronized (GDKPlatform.class) {
            return initCallbackDispatched;
        }
    }

    /**
     * Posted to the UI thread because the SDK callback thread is not known here.
     */
    private static void finishActivity() {
        final Activity activity = mAct;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }


    /**
     * A non-empty result is wrapped as a string field. For example, module platform_sdk, func init
     * and result {"code":200} become an object with moduleName platform_sdk, funcName init and
     * result set to the escaped text {"code":200}. A null or empty result is sent as "" without
     * wrapping. UnitySendMessage is static and is found through the activity's class loader. Any
     * exception is printed and the message is dropped.
     */
    private static void callUnity(Activity act, String moduleName, String funcName, String result) {
        loge("callUnity moduleName: " + moduleName + ", funcName: " + funcName + ", result: " + result);
        try {
            if (result == null) {
                result = "";
            }
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject();
                obj.putOpt("moduleName", moduleName);
                obj.putOpt("funcName", funcName);
                obj.putOpt("result", result);
                result = obj.toString();
            }
            ClassLoader classLoader = act.getClassLoader();
            Class<?> aClass = classLoader.loadClass(UNITY_PLAYER_CLASS);
            Method send = aClass.getMethod("UnitySendMessage", new Class[]{String.class, String.class, String.class});
            send.invoke(aClass, new Object[]{unityObj, unityMethod, result});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty name or method turns gameReady off, so later callbacks are cached again. A
     * valid pair flushes the cache in arrival order.
     */
    public static synchronized void setUnityObject(String objName, String methodName) {
        loge("setUnityObject objName: " + objName + "; methodName: " + methodName);
        unityObj = objName;
        unityMethod = methodName;
        if (unityObj == null || unityObj.equals("") || unityMethod == null || unityMethod.equals("")) {
            gameReady = false;
        } else {
            gameReady = true;
            delayInitCallback();
        }
    }

    /**
     * Holds the same class lock as the listener. It sends each cached callback in order, then
     * clears the list, and returns early when the game is not ready or nothing is cached.
     */
    static public synchronized void delayInitCallback() {
        if (!gameReady) return;
        if (onesdkCachesList.size() == 0) return;
        for (PendingCallback pendingCallback : onesdkCachesList) {
            String moduleName = pendingCallback.moduleName;
            String funcName = pendingCallback.funcName;
            String result = pendingCallback.result;
            loge(String.format("delayInitCallback: %s, %s", moduleName, funcName));
            callUnity(mAct, moduleName, funcName, result);
        }
        onesdkCachesList.clear();
    }

    /**
     * Calls to module "game" are dropped before reaching OneSDK. An empty or unparsable str gives
     * null data.
     */
    public static void call(String module, String func, String str) {
        if("game".equals(module)) {
            return;
        }

        Map<String, Object> data = null;
        if (!TextUtils.isEmpty(str)) {
            loge(String.format("call => module: %s, func: %s, str: %s", module, func, str));
            data = str2Map(str);
        } else {
            loge(String.format("call => module: %s, func: %s, str: %s", module, func, ""));
        }

        OneSDK.call(module, func, data);
    }
    /**
     * Converts str the same way as call but has no "game" filter. The typed result comes straight
     * from OneSDK; callInt, callFloat and callString below follow the same pattern.
     */
    public static boolean callBool(String module, String func, String str) {
        Map<String, Object> data = null;
        if (!TextUtils.isEmpty(str)) {
            loge(String.format("callBool => module: %s, func: %s, str: %s", module, func, str));
            data = str2Map(str);
        } else {
            loge(String.format("callBool => module: %s, func: %s, str: %s", module, func, ""));
        }

        return OneSDK.callBool(module, func, data);
    }
    public static int callInt(String module, String func, String str) {
        Map<String, Object> data = null;
        if (!TextUtils.isEmpty(str)) {
            loge(String.format("callInt => module: %s, func: %s, str: %s", module, func, str));
            data = str2Map(str);
        } else {
            loge(String.format("callInt => module: %s, func: %s, str: %s", module, func, ""));
        }

        return OneSDK.callInt(module, func, data);
    }
    public static float callFloat(String module, String func, String str) {
        Map<String, Object> data = null;
        if (!TextUtils.isEmpty(str)) {
            loge(String.format("callFloat => module: %s, func: %s, str: %s", module, func, str));
            data = str2Map(str);
        } else {
            loge(String.format("callFloat => module: %s, func: %s, str: %s", module, func, ""));
        }

        return OneSDK.callFloat(module, func, data);
    }
    public static String callString(String module, String func, String str) {
        Map<String, Object> data = null;
        if (!TextUtils.isEmpty(str)) {
            loge(String.format("callString => module: %s, func: %s, str: %s", module, func, str));
            data = str2Map(str);
        } else {
            loge(String.format("callString => module: %s, func: %s, str: %s", module, func, ""));
        }

        return OneSDK.callString(module, func, data);
    }

    /**
     * Holds one listener callback until Unity has a target.
     */
    private static class PendingCallback {
        private final String moduleName;
        private final String funcName;
        private final String result;

        private PendingCallback(String moduleName, String funcName, String result) {
            this.moduleName = moduleName;
            this.funcName = funcName;
            this.result = result;
        }
    }

    /**
     * Toggles only OneSDK's logging. loge stays governed by isOpenLog.
     */
    public static void openLog(boolean isLog) {
        loge("openLog: " + isLog);
        OneSDK.openLog(isLog);
    }

    public static void loge(String log) {
        if (isOpenLog) {
            // Logs at error level whenever isOpenLog is true.
            Log.e(TAG, log);
        }
    }

    /**
     * Only the top level is converted. For example, {"a":1,"b":{"c":2}} gives a mapped to Integer
     * 1 and b mapped to a JSONObject. Empty input or invalid JSON returns null.
     */
    public static Map<String, Object> str2Map(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        loge("str2Map: " + str);
        Map<String, Object> data;
        try {
            JSONObject jsonObject = new JSONObject(str);
            Iterator<String> keyIter = jsonObject.keys();
            data = new HashMap<>();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                Object value = jsonObject.get(key);
                data.put(key, value);
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
