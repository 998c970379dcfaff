/*
 * Holds the state of the one Alipay H5 payment in progress and turns its end into a single success
 * or failure callback. startPay records the order and listener and launches AliPayH5Activity. When
 * that activity exits it calls recheckOrder, which queries the order through OrderApi for coin
 * charges or GameChargeApi otherwise. The orderId, checking and paySuccess fields, read and
 * written under lock, stop overlapping queries, drop replies for an order that has since been
 * replaced, and ignore anything that arrives after success. Listener calls are made after the lock
 * is released.
 */
package com.zalterix.game.sdk.service.pay.alipay.h5;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.GameChargeApi;
import com.zalterix.game.sdk.api.impl.OrderApi;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.data.VersionInfo;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.service.pay.PayCallback;

public class AliPayH5Manager {
    /**
     * Selects which backend checkOrder queries.
     */
    public boolean coinCharge;
    public String orderId;
    /**
     * True while a query is outstanding; cleared when a reply for the current order arrives.
     */
    public boolean checking;
    /**
     * Once true, later checks and replies are ignored until startPay resets it.
     */
    public boolean paySuccess;
    /**
     * Monitor held when startPay writes the order state and when checkOrder and the query
     * callbacks read or change it.
     */
    public final Object lock = new Object();

    public static AliPayH5Manager instance;
    public static AliPayH5Manager getInstance() {
        if(instance == null) {
            instance = new AliPayH5Manager();
        }
        return instance;
    }

    public PayCallback payListener;

    /**
     * Resets checking and paySuccess, so a new order starts clean even if the previous one
     * succeeded. orderInfo is not stored here; it travels only as the activity's "orderForm"
     * extra. If the launch throws, the listener gets onFailed.
     */
    public void startPay(Activity activity, boolean isCoinCharge, String orderId, String orderInfo, PayCallback payListener) {
        try {
            synchronized (this.lock) {
                this.payListener = payListener;
                this.orderId = orderId;
                this.coinCharge = isCoinCharge;
                this.checking = false;
                this.paySuccess = false;
            }
            Intent intent = new Intent(activity, AliPayH5Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("orderForm", orderInfo);
            activity.startActivity(intent);
        } catch (Exception e) {
            if(payListener != null) {
                payListener.onFailed("ali h5 pay failed with exception:" + e.getMessage());
            }
            Log.e("TSDK", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Binds each query to the order id it was issued for. Both callbacks first compare that id
     * with the current orderId, so a reply that arrives after startPay has switched orders does
     * nothing.
     */
    public final ResultCallback<VersionInfo> createOrderCheckCallback(final String currentOrderId) {
        return new ResultCallback<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo data) {
                final PayCallback listener;

                synchronized (lock) {
                    if (!TextUtils.equals(orderId, currentOrderId)) {
                        Log.d("TSDK", "ali h5 pay ignore stale order check callback.");
                        return;
                    }
                    if (paySuccess) {
                        Log.d("TSDK", "ali h5 pay ignore callback after success handled.");
                        return;
                    }
                    checking = false;
                    // A version code of 3 counts as paid. For example, code 3 sets paySuccess and
                    // calls onSuccess, while code 1 clears checking and calls onFailed, so a later
                    // recheck may query again.
                    if (data.getVersionCode() == 3) {
                        paySuccess = true;
                    }
                    listener = payListener;
                }

                if (listener == null) {
                    return;
                }
                // Runs outside the lock, so a slow listener or one that starts a new payment does
                // not block threads waiting on lock.
                if (data.getVersionCode() == 3) {
                    listener.onSuccess();
                } else {
                    listener.onFailed("order check result: not success");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                final PayCallback listener;

                synchronized (lock) {
                    if (!TextUtils.equals(orderId, currentOrderId)) {
                        Log.d("TSDK", "ali h5 pay ignore stale order check failure callback.");
                        return;
                    }
                    if (paySuccess) {
                        Log.d("TSDK", "ali h5 pay ignore failure callback after success handled.");
                        return;
                    }
                    // A failed query also clears checking, which lets a later recheck retry.
                    checking = false;
                    listener = payListener;
                }

                if (listener != null) {
                    listener.onFailed("order check failed");
                }
            }
        };
    }

    /**
     * Without a logged-in user it fails at once and leaves checking untouched. Otherwise a
     * recorded success or a query already in flight makes the call a silent no-op, so when both
     * payResult and the back key trigger it, only one query runs.
     */
    public void checkOrder() {
        final UUser user = LoginManager.getInstance().getCurrentUser();
        if(user == null) {
            Log.e("TSDK", "checkOrder failed. user is not exists. not login ? ");
            final PayCallback listener = this.payListener;
            if(listener != null) {
                listener.onFailed("check order failed for alipay h5. user not login.");
            }
            return;
        }
        final String currentOrderId;
        final boolean isCoinCharge;
        final PayCallback listener;

        synchronized (this.lock) {
            if (paySuccess) {
                Log.d("TSDK", "ali h5 pay success already handled. ignore duplicate order check.");
                return;
            }
            if (checking) {
                Log.d("TSDK", "ali h5 pay order checking. ignore duplicate order check.");
                return;
            }
            // With no order id, the listener is captured now and failed after the lock is
            // released. Otherwise checking is set before the query starts.
            if (TextUtils.isEmpty(this.orderId)) {
                listener = this.payListener;
                currentOrderId = null;
                isCoinCharge = false;
            } else {
                checking = true;
                listener = null;
                currentOrderId = this.orderId;
                isCoinCharge = this.coinCharge;
            }
        }

        if(!TextUtils.isEmpty(currentOrderId)) {
            final ResultCallback<VersionInfo> callback = this.createOrderCheckCallback(currentOrderId);
            // Both backends receive the same order-bound callback.
            if(isCoinCharge) {
                Log.d("TSDK", "ali h5 pay begin check order for coin charge...");
                OrderApi.queryOrder(user.getUid(), user.getAccountType(), currentOrderId, callback);
            } else {
                Log.d("TSDK", "ali h5 pay begin check order for game charge...");
                GameChargeApi.queryOrder(user.getUid(), user.getAccountType(), currentOrderId, callback);
            }
        } else {
            if(listener != null) {
                listener.onFailed("check order failed for alipay h5. current order id is not exists.");
            }
        }
    }

    /**
     * Entry point used by AliPayH5Activity; it only delegates to checkOrder.
     */
    public void recheckOrder() {
        this.checkOrder();
    }
}
