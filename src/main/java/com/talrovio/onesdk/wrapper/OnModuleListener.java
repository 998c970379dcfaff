package com.talrovio.onesdk.wrapper;

/**
 * Callback a module uses to hand a function result back to the caller.
 */
public interface OnModuleListener {
    void onModule(String moduleName, String funcName, String content);
}
