/*
 * Receives a request's outcome: the response body on success, or a bare failure with no detail.
 */
package com.zalterix.game.sdk.common.http;

public interface HttpCallback {

    void onFailure();

    void onSuccess(String content);
}
