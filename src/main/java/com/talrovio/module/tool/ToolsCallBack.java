/*
 * Sends a function's outcome (a JSON string with code and msg, tagged with the module name) to the
 * registered module listener. It returns false and logs a warning when no listener is set, and
 * true once the listener has been called.
 */
package com.talrovio.module.tool;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.wrapper.OnModuleListener;

public class ToolsCallBack {
    public static boolean result(String funcName, int code, String msg) {
        JSONObject data = new JSONObject();
        data.put(ToolsConst.KEY_CODE, code);
        data.put(ToolsConst.KEY_MSG, msg);

        OnModuleListener listener = ToolsModule.getInstance().getModuleListener();
        if (listener == null) {
            LogUtils.w("ShareModule funcName=" + funcName + " callback failed, ModuleListener is null");
            return false;
        }
        listener.onModule(ToolsConst.MODULE_NAME, funcName, data.toJSONString());
        return true;
    }
}
