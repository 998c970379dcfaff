package com.talrovio.onesdk.view.dialog;

public interface PrivacyListener {
    /**
     * @param isAgree true when the user agreed
     */
    void onClickResult(boolean isAgree);
}
