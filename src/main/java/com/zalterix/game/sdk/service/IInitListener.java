/*
 * Receives the result of SDK initialization: success, or failure code and message.
 */
package com.zalterix.game.sdk.service;

public interface IInitListener {

    void onInitSuccess();

    void onInitFailed(int code, String msg);
}
