/*
 * Validates an order, shows the payment notice if one exists, then opens PayActivity for the
 * order; the notify methods later report the result to the stored listener. The order and listener
 * stay in fields between startPay and the notify call, and each notify clears the order.
 */
package com.zalterix.game.sdk.service.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.UOrder;
import com.zalterix.game.sdk.service.notice.NoticeManager;
import com.zalterix.game.sdk.ui.activities.PayActivity;

public class PayManager {
    public static PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }

        return  instance;
    }

    public void startPay(final Activity activity, final UOrder order, final IPayListener listener) {
        // Price must be positive and product id, product name, server id and role id non-empty;
        // otherwise the listener gets a failure, with an order that may be null.
        if (activity == null || order == null
                || order.getPrice() <= 0 || TextUtils.isEmpty(order.getProductID())
                || TextUtils.isEmpty(order.getProductName()) || TextUtils.isEmpty(order.getServerID())
                || TextUtils.isEmpty(order.getRoleID())) {
            ResourceUtils.showTip(activity,
                    ResourceUtils.getString(activity, "R.string.yxt_params_invalid"));
            if (listener != null) {
                listener.onPayFailed(order, "params error");
            }
            return;
        }

        // A second call within 2000 ms while an order is pending is dropped without calling its
        // listener, e.g. one 1500 ms after the first is ignored, but one 2500 ms after replaces
        // the pending order and listener.
        if (this.order != null && (System.currentTimeMillis() - lastPayTime) < 2000) {
            Log.w("TSDK", "now is paying. just ignore");
            return;
        }
        this.order = order;
        this.listener = listener;
        lastPayTime = System.currentTimeMillis();

        // 检查是否需要显示支付公告（公告位置 3）
        NoticeManager.getInstance().fetchAndShowNotice(activity, 3, new NoticeManager.NoticeCallback() {
            @Override
            public void onFinished() {
                // 打开 SDK 对外的 PayActivity 支付页面
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("order", order);

                activity.startActivity(intent);
            }
        });
    }

    public void notifyPayFailed(final int payType, final String msg) {
        if (listener != null) {
            listener.onPayFailed(order, msg);
        }

        // Clearing the order ends the pending state, so the next startPay is not held back by the
        // 2000 ms check.
        order = null;
    }

    public void notifyPaySuccess() {
        if (listener != null) {
            listener.onPaySuccess(order);
        }

        order = null;
    }

    public void notifyPayCanceled() {
        if (listener != null) {
            listener.onPayCanceled(order);
        }

        order = null;
    }

    public UOrder order;
    public long lastPayTime;
    public IPayListener listener;
}
