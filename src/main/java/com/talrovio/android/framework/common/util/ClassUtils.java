/*
 * Reflection helpers for loading classes by name and calling methods on them without compile-time
 * references. checkClass tests that a named class exists and fits a type. getInstance calls a
 * public no-argument getInstance() factory on a named class. invoke calls a public method taking
 * one Map on an existing object. Lookup and call failures are logged and reported as false or null
 * rather than thrown.
 */
package com.talrovio.android.framework.common.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 类相关反射操作、方法调用工具类
 *
 */
public class ClassUtils {

    /**
     * 判断类是否存在且可赋值给指定类型
     *
     * @param className 类完整名称，包含包名
     * @param classType 目标类型
     * @return true表示存在且可赋值给classType,else表示不存在或不可赋值
     */
    public static boolean checkClass(String className, Class classType) {
        //需要捕捉这个类不存在的异常ClassNotFoundException
        try {
            // Class.forName also initializes the class, running its static initializers; errors
            // there are not caught and reach the caller.
            Class<?> clazz = Class.forName(className);
            return classType.isAssignableFrom(clazz);
        } catch (ClassNotFoundException e) {
            LogUtils.w(className + " ClassNotFoundException, Failed to checkClass, ignored");
            return false;
        }
    }

    /**
     * 获取对象
     *
     * @param <T>       对象类型
     * @param className 类完整名称，包含包名
     * @return 对象
     */
    public static <T> T getInstance(String className, Class<T> classType) {
        if (TextUtils.isEmpty(className)) {
            LogUtils.w("getInstance className is empty, check configFile each module has jar_name");
            return null;
        }
        T ret = null;
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.w(className + " ClassNotFoundException, failed");
            return null;
        }
        Method method = null;
        try {
            // getMethod sees only public methods, inherited ones included, and here only the
            // overload with no parameters.
            method = clazz.getMethod("getInstance");
        } catch (NoSuchMethodException e) {
            LogUtils.w(className + " getInstance NoSuchMethodException, failed");
            return null;
        }
        try {
            // For a static factory the receiver is ignored, so passing the Class object works; a
            // non-static getInstance makes invoke throw IllegalArgumentException, which is logged,
            // and null is returned. The cast to T is unchecked, so a wrong type shows up only
            // where the caller uses the result.
            ret = (T) method.invoke(clazz);
        }catch (IllegalAccessException e){
            LogUtils.w(Log.getStackTraceString(e));
        }catch (IllegalArgumentException e){
            LogUtils.w(Log.getStackTraceString(e));
        }catch (InvocationTargetException e) {
            LogUtils.w(Log.getStackTraceString(e));
        }
        return ret;

    }

    /**
     * 方法调用
     *
     * @param clz        对象
     * @param methodName 方法名
     * @param params     Map<String, Object> 传递存在Key-Value的map
     * @return 方法调用返回的对象
     */
    public static Object invoke(Object clz, String methodName, Map<String, Object> params) {
        LogUtils.d("invoke: " + methodName);
        if (clz == null) {
            LogUtils.w("clz is null, failed");
            return null;
        }

        try {
            // The parameter type must be exactly Map; a method declared with a HashMap parameter
            // is not found.
            Method method = clz.getClass().getMethod(methodName, Map.class);
            if (method != null) {
                LogUtils.d("invoke success");
                // The target's return value is passed back as is; a void method yields null, which
                // looks the same as a failure.
                return method.invoke(clz, params);
            }
        } catch (NoSuchMethodException e) {
            LogUtils.w(methodName + " NoSuchMethodException, Failed to invoke, ignored");
        }catch (IllegalAccessException e){
            LogUtils.w(Log.getStackTraceString(e));
        }catch (IllegalArgumentException e){
            LogUtils.w(Log.getStackTraceString(e));
        }catch (InvocationTargetException e) {
            LogUtils.w(Log.getStackTraceString(e));
        }
        return null;
    }
}
