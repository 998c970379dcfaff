package com.zalterix.game.sdk.common.utils;

public class ReflectUtils {

    /**
     * A new instance made with the class's public no-arg constructor.
     */
    public static Object createInstance(String className) throws Exception {
        return Class.forName(className).getConstructor().newInstance();
    }
}
