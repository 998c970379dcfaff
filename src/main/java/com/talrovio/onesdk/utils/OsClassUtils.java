/*
 * Reaches optional modules by reflection. getModule builds an instance from a class name through
 * ClassUtils and casts it to BaseModule. invoke calls a public single-Map method on a target
 * object and returns that method's result. When a reflection step fails, invoke logs it, builds a
 * JSON object with code -1001 and a message, passes it to the ModuleManager's module listener if
 * there is one, and returns null.
 */
package com.talrovio.onesdk.utils;

import android.util.Log;

import com.talrovio.android.framework.common.util.ClassUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.BaseModule;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class OsClassUtils {


    public static BaseModule getModule(final String clzName) {

        // The cast throws ClassCastException if the created object is not a BaseModule.
        return (BaseModule) ClassUtils.getInstance(clzName, null);
    }

    public static Object invoke(Object clz, String pluginId, String funcName,
                                Map<String, Object> values) {
        Object result;
        // A null target returns at once, and the module listener is not told.
        if (clz == null) {
            LogUtils.w(pluginId + "clz is null, failed");
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // is declared exactly as Map; a method taking HashMap does not match and ends in
            // NoSuchMethodException.
            Method method = clz.getClass().getMethod(funcName, Map.class);
            if (method != null) {
                // A successful call returns the method's own result, which may be null, and the
                // listener is not notified.
                result = method.invoke(clz, values);
                return result;
            } else {
                jsonObject.put("code", -1001);
                jsonObject.put("msg", "method is null");
                LogUtils.w(clz + "found funcName but method is null");
            }
        } catch (NoSuchMethodException e) {

            LogUtils.w(funcName + " NoSuchMethodException, Failed to invoke, ignored");
            LogUtils.d(Log.getStackTraceString(e));


            jsonObject.put("code", -1001);
            jsonObject.put("msg", "no such funcName, please check funcName is error");
        } catch (final IllegalAccessException e) {
            LogUtils.w(funcName + " IllegalAccessException, Failed to invoke, ignored");
            LogUtils.d(Log.getStackTraceString(e));


            jsonObject.put("code", -1001);
            jsonObject.put("msg", "IllegalAccessException, Failed to invoke");
        } catch (final IllegalArgumentException e) {
            LogUtils.w(funcName + " IllegalArgumentException, Failed to invoke, ignored");
            LogUtils.d(Log.getStackTraceString(e));

            jsonObject.put("code", -1001);
            jsonObject.put("msg", "IllegalArgumentException, Failed to invoke");
        } catch (final InvocationTargetException e) {
            LogUtils.w(funcName + " InvocationTargetException, Failed to invoke, ignored");
            LogUtils.d(Log.getStackTraceString(e));

            jsonObject.put("code", -1001);
            jsonObject.put("msg", "InvocationTargetException, Failed to invoke: "+Log.getStackTraceString(e));
        }


        // The listener gets pluginId, funcName and a string such as
        // {"code":-1001,"msg":"IllegalAccessException, Failed to invoke"}; exceptions not caught
        // above go to the caller and never reach this point.
        OnModuleListener moduleListener = ModuleManager.getInstance().getModuleListener();
        if(moduleListener != null){
            moduleListener.onModule(pluginId,funcName,jsonObject.toJSONString());
        }


        return null;
    }

}
