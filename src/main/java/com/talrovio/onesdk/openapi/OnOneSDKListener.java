package com.talrovio.onesdk.openapi;

/**
 * Receives every module callback: module name, function name and the JSON result.
 */
public interface OnOneSDKListener {
    void onOneSDK(String moduleName, String funcName, String result);
}
