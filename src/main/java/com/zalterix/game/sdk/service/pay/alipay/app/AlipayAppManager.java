/*
 * Runs an app payment with the Alipay SDK's PayTask on a background thread and hands the result
 * map back through a Handler, which calls the caller's PayCallback with success or failure. The
 * worker thread and the handler share only the message, which carries both the result and the
 * listener.
 */
package com.zalterix.game.sdk.service.pay.alipay.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.AppUtils;
import com.zalterix.game.sdk.common.utils.AsyncExecutor;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.service.pay.PayCallback;
import com.zalterix.game.sdk.service.pay.alipay.PayResult;

import java.util.Map;

public class AlipayAppManager {
    /**
     * Message id that handleMessage checks; other ids are ignored.
     */
    public static final int MSG_PAY_RESULT = 0x1;

    public static AlipayAppManager instance;

    public static AlipayAppManager getInstance() {
        if (instance == null) {
            instance = new AlipayAppManager();
        }

        return instance;
    }

    public void pay(final Activity act, final String orderID, final String orderData, final PayCallback listener) {
        // The callback is stored before validation. Each pending result still reaches the
        // listener of the call that started it.
        this.callback = listener;

        // An empty order string or null listener returns with no callback at all.
        if (TextUtils.isEmpty(orderData) || listener == null) {
            Log.e("TSDK", "alipay failed. orderData or listener is null");
            return;
        }

        try {
            if (!AppUtils.isAlipayInstalled(act)) {
                Log.e("TSDK", "alipay not installed." );
                ResourceUtils.showTip(act, "R.string.yxt_alipay_not_installed");

                listener.onFailed("alipay not installed");
                return;
            }

            Log.d("TSDK", "alipay orderInfo:" + orderData);

            // 支付调用为耗时操作，放到后台线程执行，结果通过 handler 回到主线程
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final PayTask alipay = new PayTask(act);
                    // payV2 blocks until the payment flow ends, which is why it runs here rather
                    // than on the caller's thread.
                    Map<String, String> result = alipay.payV2(orderData, true);
                    Log.d("TSDK", "alipay result:" + result.toString());

                    Message msg = new Message();
                    msg.what = MSG_PAY_RESULT;
                    msg.obj = new Object[]{result, listener};
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown on the calling thread land here, such as from the install
            // check or from starting the task; failures inside the runnable do not.
            listener.onFailed("alipay failed with exception:" + e.getMessage());

            Log.e("TSDK", e.getMessage());
            e.printStackTrace();
        }
    }

    public PayCallback callback;

    /**
     * Created with no Looper argument, so messages are handled on the looper of the thread that
     * first builds this singleton.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PAY_RESULT) {
                Object[] data = (Object[]) msg.obj;
                PayResult payResult = new PayResult((Map<String, String>) data[0]);
                PayCallback callback = (PayCallback) data[1];
                final String resultStatus = payResult.getResultStatus();
                // Only the status string "9000" counts as success; any other value, including
                // null, goes to onFailed with the status in the message.
                if (TextUtils.equals(resultStatus, "9000")) {
                    callback.onSuccess();
                } else {
                    callback.onFailed("alipay failed with status:" + resultStatus);
                }
            }
        }
    };
}
