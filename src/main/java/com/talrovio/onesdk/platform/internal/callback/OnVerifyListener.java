/*
 * Single-method callback that receives an integer result code and a result string.
 */
package com.talrovio.onesdk.platform.internal.callback;

public interface OnVerifyListener {
    void onFinish(int code, String result);
}
