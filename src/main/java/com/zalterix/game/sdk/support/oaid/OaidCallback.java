/*
 * Reports an OAID lookup's outcome: the identifier, or a failure signal.
 */
package com.zalterix.game.sdk.support.oaid;

public interface OaidCallback {

    void onSuccess(String oaid);

    void onFailed();
}
