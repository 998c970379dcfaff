package com.talrovio.onesdk.view.dialog;

/**
 * The three outcomes of PrivacyManager.showPrivacy.
 */
public interface SwitchPrivacyListener {
    /** 未同意过，显示默认协议 */
    void defaultPrivacy();

    /** 协议有新版本，显示更新页面 */
    void updatePrivacy(String url, int version);

    /** 已同意当前版本 */
    void agreePrivacy();
}
