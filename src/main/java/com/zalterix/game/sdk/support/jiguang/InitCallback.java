/*
 * Receives the result of an asynchronous initialization: success, or failure with a result code
 * and message.
 */
package com.zalterix.game.sdk.support.jiguang;

public interface InitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
