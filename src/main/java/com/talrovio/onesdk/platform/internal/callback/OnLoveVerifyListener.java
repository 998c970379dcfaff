package com.talrovio.onesdk.platform.internal.callback;

public interface OnLoveVerifyListener {
    void onFailure(String msg);

    /**
     * @param jsonStr the verified login bean as JSON
     * @param ticket  the token built from it for loginVerify
     */
    void onSuccess(String jsonStr, String ticket);
}
