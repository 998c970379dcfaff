/*
 * Routes a WeChat payment to the H5 or app flow based on merchantVersion. Version 6 goes to
 * WXH5PayManager.startPay together with the coin-charge flag. Any other version goes to
 * WXAppPayManager.pay, which is not given that flag. An exception thrown while starting either
 * flow is passed to listener.onFailed.
 */
package com.zalterix.game.sdk.service.pay.weixin;

import android.app.Activity;
import android.text.TextUtils;

import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.service.pay.PayCallback;
import com.zalterix.game.sdk.service.pay.weixin.app.WXAppPayManager;
import com.zalterix.game.sdk.service.pay.weixin.h5.WXH5PayManager;

public class WeixinPayManager {

    public static WeixinPayManager instance;

    public static WeixinPayManager getInstance() {
        if(instance == null) {
            instance = new WeixinPayManager();
        }

        return instance;
    }

    public void pay(Activity activity, int merchantVersion, boolean isCoinCharge, final String orderId, String orderInfo, PayCallback listener) {
        Log.d("TSDK", "weixin pay enter. order data:" + orderInfo);
        // The listener may be null here, so this failure is only logged and no callback fires.
        if(TextUtils.isEmpty(orderInfo) || listener == null) {
            Log.e("TSDK", "weixin pay failed. orderData and listener can not be null");
            return;
        }
        try {
            if(merchantVersion == 6) {
                Log.d("TSDK", "weixin use h5 pay.");
                WXH5PayManager.getInstance().startPay(activity, isCoinCharge, orderId, orderInfo, listener);
            } else {
                Log.d("TSDK", "weixin use app pay.");
                WXAppPayManager.getInstance().pay(activity, orderId, orderInfo, listener);
            }
        } catch (Exception e) {
            listener.onFailed("weixin pay failed with exception:" + e.getMessage());
            Log.e("TSDK", e.getMessage());
            e.printStackTrace();
        }
    }
}
