package com.talrovio.onesdk.view.imp;

public interface AskBindCallback {
    /**
     * @param result handed back to the page's JS callback
     */
    void onFinish(String result);
}
