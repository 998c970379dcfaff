/*
 * Reports the outcome of one payment-channel attempt, without the order.
 */
package com.zalterix.game.sdk.service.pay;

public interface PayCallback {
    void onSuccess();
    void onCancel();
    void onFailed(final String errorMsg);
}
