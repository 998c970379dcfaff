/*
 * Routes a payment to one of two channel managers by payType: 7 goes to the H5 manager, which also
 * receives needSign, and every other value to the app manager.
 */
package com.zalterix.game.sdk.service.pay.alipay;

import android.app.Activity;

import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.service.pay.PayCallback;
import com.zalterix.game.sdk.service.pay.alipay.app.AlipayAppManager;
import com.zalterix.game.sdk.service.pay.alipay.h5.AliPayH5Manager;

/// 支付宝管理类
public class AlipayManager {
    public static AlipayManager instance;

    public static AlipayManager getInstance() {
        if (instance == null) {
            instance = new AlipayManager();
        }

        return instance;
    }

    /**
     * The listener is passed through unchanged, so the chosen manager reports the result to it.
     */
    public void pay(final Activity activity, final int payType, final boolean needSign,
                    final String orderID, final String orderData, final PayCallback listener) {
        // 支付类型 7 走 H5 支付
        if (payType == 7) {
            Log.d("TSDK", "ali pay use h5 pay.");
            AliPayH5Manager.getInstance().startPay(activity, needSign, orderID, orderData, listener);
            return;
        }

        Log.d("TSDK", "ali pay use app pay.");
        // needSign is not passed on this path.
        AlipayAppManager.getInstance().pay(activity, orderID, orderData, listener);
    }
}
