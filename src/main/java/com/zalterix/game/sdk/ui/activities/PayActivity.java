/*
 * Handles one payment for an order passed in the intent as a serializable extra. onCreate picks a
 * coin-capable or plain pay screen from GlobalConfig and gives it the order. On a fresh start it
 * asks AgeLimitManager whether the payment is allowed before showing that screen. The pay screen
 * reports success, failure or cancel, and each outcome shows a tip, closes the activity and
 * notifies PayManager; success also goes to analytics. A help screen can be pushed over the pay
 * screen and popped with onBack.
 */
package com.zalterix.game.sdk.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.app.YXTApplicationWrapper;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.UOrder;
import com.zalterix.game.sdk.plugin.analytics.AnalyticsManager;
import com.zalterix.game.sdk.service.idcard.AgeLimitManager;
import com.zalterix.game.sdk.service.pay.PayManager;
import com.zalterix.game.sdk.ui.activities.fragments.CommonPayFragment;
import com.zalterix.game.sdk.ui.activities.fragments.PayFragment;
import com.zalterix.game.sdk.ui.activities.fragments.PayWithCoinFragment;
import com.zalterix.game.sdk.ui.activities.fragments.UserHelpFragment;
import com.zalterix.game.sdk.ui.base.BaseFragmentActivity;

/** 充值界面 实现所有从界面事件的回调 */
public class PayActivity extends BaseFragmentActivity
    implements CommonPayFragment.PayCallback, UserHelpFragment.UserHelpListener {

    public CommonPayFragment payFragment;
    public UserHelpFragment userHelpFragment;
    public UOrder order;

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Both pay screen types report to this activity through the same PayCallback; the help
        // screen gets its own listener.
        if (fragment instanceof PayFragment) {
            PayFragment payFragment = (PayFragment) fragment;
            payFragment.setListener(this);
        } else if (fragment instanceof PayWithCoinFragment) {
            PayWithCoinFragment payFragment = (PayWithCoinFragment) fragment;
            payFragment.setListener(this);
        } else if (fragment instanceof UserHelpFragment) {
            UserHelpFragment userHelpFragment = (UserHelpFragment) fragment;
            userHelpFragment.setListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (UOrder) getIntent().getSerializableExtra("order");
        // Typed as CommonPayFragment so the rest of the code works with either variant.
        if (GlobalConfig.getInstance().isCoinSupport()) {
            payFragment = findOrCreateFragment(PayWithCoinFragment.class);
        } else {
            payFragment = findOrCreateFragment(PayFragment.class);
        }
        userHelpFragment = findOrCreateFragment(UserHelpFragment.class);
        // The order is handed over on every creation, so a restored pay screen also has it.
        payFragment.setOrder(order);
        // The age check, and so the first push, happens only on a fresh start; after recreation
        // the restored back stack already holds the screen.
        if (savedInstanceState == null) {
            checkIdCardLimit();
        }
        // Runs on every onCreate, so recreating the activity reports purchase begin again.
        AnalyticsManager.getInstance().dispatchPurchaseBegin(order);
    }

    public final void checkIdCardLimit() {
        // If allowed, the pay screen is shown. If denied, the payment ends through cancelPay, so
        // PayManager sees a cancel rather than a failure.
        AgeLimitManager.getInstance()
                .checkPayLimit(
                        order,
                        new AgeLimitManager.PayCheckCallback() {
                            @Override
                            public void onResult(boolean allowed) {
                                if (allowed) {
                                    showPayFragment(PayActivity.this, payFragment);
                                } else {
                                    Log.e("TSDK", "pay canceled by id card limit system");
                                    cancelPayActivity(PayActivity.this);
                                }
                            }
                        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the pay and closes the whole activity instead of popping fragments.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelPay();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void cancelPay() {
        // The tip is shown through the application context so it can still appear after this
        // activity finishes.
        ResourceUtils.showTip(YXTApplicationWrapper.getCurrApplication(), "R.string.yxt_pay_cancel");
        finish();
        PayManager.getInstance().notifyPayCanceled();
    }

    @Override
    public void onPaySuccess() {
        ResourceUtils.showTip(
                YXTApplicationWrapper.getCurrApplication(), "R.string.yxt_pay_success");
        finish();
        PayManager.getInstance().notifyPaySuccess();
        AnalyticsManager.getInstance().dispatchPurchase(this.order);
    }

    @Override
    public void onPayFailed(String errorMsg) {
        // Messages that mention coupons (优惠券) or platform coins (平台币) are shown as they are; any
        // other error shows the generic failure string, and PayManager always gets code -1 with
        // the raw message.
        if (errorMsg.contains("优惠券") || errorMsg.contains("平台币")) {
            ResourceUtils.showTip(YXTApplicationWrapper.getCurrApplication(), errorMsg);
        } else {
            ResourceUtils.showTip(
                    YXTApplicationWrapper.getCurrApplication(), "R.string.yxt_pay_failed");
        }
        finish();
        PayManager.getInstance().notifyPayFailed(-1, errorMsg);
    }

    @Override
    public void onPayCancelled() {
        cancelPay();
    }

    @Override
    public void showUserHelp() {
        pushFragment(userHelpFragment);
    }

    @Override
    public void onBack() {
        fragmentManager.popBackStack();
    }

    /**
     * Static helpers that take the activity explicitly; the age check callback uses them with
     * PayActivity.this.
     */
    public static CommonPayFragment getPayFragment(PayActivity obj) {
        return obj.payFragment;
    }

    public static void showPayFragment(PayActivity obj, Fragment fragment) {
        obj.pushFragment(fragment);
    }

    public static void cancelPayActivity(PayActivity obj) {
        obj.cancelPay();
    }
}
