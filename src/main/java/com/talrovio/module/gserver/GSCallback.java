/*
 * Lazily created singleton that hands a function name and a JSON string to the OnModuleListener
 * held by GServerModule, tagged with that module's name. When no listener is set, the result is
 * dropped after a warning is logged. callBackParamsError builds its JSON with JSONObject and sends
 * it the same way.
 */
package com.talrovio.module.gserver;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.wrapper.OnModuleListener;

/**
 * Sends gserver results to the module listener under "server_sdk".
 */
public class GSCallback {

    private static volatile GSCallback mInstance;

    private GSCallback() {
    }

    public static GSCallback getInstance() {
        // Double-checked locking; the volatile field makes the finished instance visible to other
        // threads.
        if (mInstance == null) {
            synchronized (GSCallback.class) {
                if (mInstance == null) {
                    mInstance = new GSCallback();
                }
            }
        }
        return mInstance;
    }

    public void normalCallback(String funcName, String json) {
        OnModuleListener listener = GServerModule.getInstance().getModuleListener();
        if (listener == null) {
            LogUtils.w("server_sdk funcName=" + funcName + " callback failed, ModuleListener is null");
            return;
        }
        listener.onModule(GServerModule.MODULE_NAME, funcName, json);
    }

    /**
     * Reports a parameter error as {"msg": msg, "code": -1}.
     */
    public void callBackParamsError(String funcName, String msg) {
        JSONObject object = new JSONObject();
        object.put("msg", msg);
        object.put("code", -1);
        normalCallback(funcName, object.toJSONString());
    }
}
