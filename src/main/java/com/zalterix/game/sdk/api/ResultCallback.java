/*
 * Receives an API result already turned into a typed value, or a code and message.
 */
package com.zalterix.game.sdk.api;

public interface ResultCallback<T> {
    void onSuccess(T data);
    void onFailed(int code, String msg);
}
