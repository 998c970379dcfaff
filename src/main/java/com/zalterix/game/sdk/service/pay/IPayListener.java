/*
 * Receives the final result of a payment started through PayManager, with its order.
 */
package com.zalterix.game.sdk.service.pay;

import com.zalterix.game.sdk.data.UOrder;

public interface IPayListener {
    void onPaySuccess(UOrder order);
    void onPayCanceled(UOrder order);
    void onPayFailed(UOrder order, String errorMsg);
}
