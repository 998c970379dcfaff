/*
 * Base fragment for payment screens. It loads the user's pay methods and starts an order's payment
 * through AlipayManager or WeixinPayManager. onPayItemsLoaded and refreshPayView have empty bodies
 * here, and subclasses can override them. setOrder calls refreshPayView after storing a non-null
 * order, and fetchPayMethods calls onPayItemsLoaded on the UI thread.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.GameChargeApi;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.OrderInfo;
import com.zalterix.game.sdk.data.SdkConfig;
import com.zalterix.game.sdk.data.UOrder;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.service.pay.alipay.AlipayManager;
import com.zalterix.game.sdk.service.pay.weixin.WeixinPayManager;
import com.zalterix.game.sdk.ui.base.BaseFragment;

public class CommonPayFragment extends BaseFragment {

    public UOrder order;

    public PayCallback payCallback;


    /**
     * A null order is ignored: the previous order stays and the view is not refreshed.
     */
    public void setOrder(UOrder order){
        if(order == null){
            return;
        }
        this.order = order;
        refreshPayView();
    }

    /**
     * SDK pay results are re-posted to the UI thread and forwarded to this fragment's PayCallback,
     * so setListener must be called before paying.
     */
    public void pay(UOrder order, OrderInfo orderInfo) {
        com.zalterix.game.sdk.service.pay.PayCallback payCallback = new com.zalterix.game.sdk.service.pay.PayCallback() {
            @Override
            public void onSuccess() {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonPayFragment.this.payCallback.onPaySuccess();
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonPayFragment.this.payCallback.onPayFailed(message);
                    }
                });
            }

            @Override
            public void onCancel() {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonPayFragment.this.payCallback.onPayCancelled();
                    }
                });
            }
        };
        // The status value picks the provider: 1 or 7 go to AlipayManager and 3 or 6 go to
        // WeixinPayManager, both with false as the third argument where UserCenterDialog passes
        // true. Any other value starts nothing, and no callback fires.
        switch (orderInfo.getStatus()) {
            case 1:
            case 7:
                AlipayManager.getInstance().pay(hostActivity, orderInfo.getStatus(), false, orderInfo.getOrderId(),
                        orderInfo.getPayToken(), payCallback);
                break;
            case 3:
            case 6:
                WeixinPayManager.getInstance().pay(hostActivity, orderInfo.getStatus(), false, orderInfo.getOrderId(),
                        orderInfo.getPayToken(), payCallback);
                break;
        }
    }

    public void onPayItemsLoaded(SdkConfig config) {
    }

    /**
     * This is the fragment's outgoing callback. The three result methods are always invoked on the
     * host activity's UI thread.
     */
    public interface PayCallback {

        void onPaySuccess();

        void onPayFailed(String message);

        void onPayCancelled();

        void showUserHelp();

    }

    public void setListener(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * This needs a logged-in user. Without one it logs and returns, and onPayItemsLoaded is not
     * called. On failure, the server's message is shown as a tip on the UI thread.
     */
    public void fetchPayMethods() {
        UUser user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            Log.e("TSDK", "fetchPayMethods failed. the user is null. user not login?");
            return;
        }
        GameChargeApi.getPayMethods(user.getUid(), user.getAccountType(), new ResultCallback<SdkConfig>() {

            @Override
            public void onSuccess(final SdkConfig config) {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonPayFragment.this.onPayItemsLoaded(config);
                    }
                });
            }

            @Override
            public void onFailed(int code, final String message) {
                Log.e("TSDK", "fetchPayInfo failed." + message);
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceUtils.showTip(hostActivity, message);
                    }
                });
            }
        });
    }

    public void refreshPayView() {

    }
}
