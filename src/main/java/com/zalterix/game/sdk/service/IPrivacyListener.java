/*
 * Receives the privacy step's result: user agreed, or agreement fetch failed.
 */
package com.zalterix.game.sdk.service;

/**
 * 隐私协议回调
 */
public interface IPrivacyListener {

    void onSuccess();

    void onFailed(int code, String msg);
}
