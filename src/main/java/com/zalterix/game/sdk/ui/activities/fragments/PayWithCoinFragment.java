/*
 * Shows a payment screen for an order whose price is held in cents. The user picks a pay method
 * from the loaded SdkConfig and can offset the price with coins, then the order is created on the
 * server and passed to pay. onCreateView binds the views and calls fetchPayMethods, and
 * onPayItemsLoaded stores the config, recomputes the coin state and selects the first method.
 * updateCoinState keeps coinCount, coinCostCents and the shown total in step with the switch, and
 * createOrder sends those two values with the order. The coin maths reads order.getPrice whenever
 * the balance is positive, so order must be set by then.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.GameChargeApi;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.GoodsInfo;
import com.zalterix.game.sdk.data.OrderInfo;
import com.zalterix.game.sdk.data.SdkConfig;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.ui.activities.dialog.PayListDialog;
import com.zalterix.game.sdk.utils.DeviceUtils;

import java.text.DecimalFormat;

public class PayWithCoinFragment extends CommonPayFragment {
    /**
     * The selected method, which stays null until a non-empty goods list is loaded;
     * showPayMethodDialog uses that as its guard.
     */
    public GoodsInfo payMethod;
    /**
     * The last config given to onPayItemsLoaded: its getServerTime value is read as the coin
     * balance, and its goods list feeds the method picker.
     */
    public SdkConfig payInfo;
    public TextView payPriceView;
    public TextView totalPriceView;
    /**
     * Prices are in cents, so dividing by 100 and formatting gives two decimals, e.g. 1999 becomes
     * 19.99.
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.00");
    public ImageView payIcon;
    public TextView payMethodName;

    public Switch coinSwitch;
    public TextView coinLeftView;
    public TextView coinCostView;
    /**
     * These hold the coins to spend and the cents they cover. Both are 0 whenever the switch is
     * off or the balance is not positive, and createOrder sends both as strings.
     */
    public long coinCount;
    public long coinCostCents;

    @Override
    @SuppressWarnings("unchecked")
    public void onPayItemsLoaded(SdkConfig info) {
        // A null config leaves the previous state and views untouched.
        if (info == null) {
            return;
        }
        this.payInfo = info;
        // The coin state is recomputed before a method is chosen, so the total reflects the new
        // balance.
        updateCoinState();
        if (info.getGoodsList() != null && info.getGoodsList().size() > 0) {
            // The first entry becomes the default method. An empty or null list hides the icon and
            // shows a no-methods message, and payMethod keeps its previous value.
            showPayMethod((GoodsInfo) info.getGoodsList().get(0));
        } else {
            payIcon.setVisibility(View.GONE);
            payMethodName.setText(ResourceUtils.getString(hostActivity, "R.string.yxt_no_pay_methods"));
        }
    }

    private void showPayMethod(GoodsInfo method) {
        this.payMethod = method;
        payIcon.setVisibility(View.VISIBLE);
        // The icon is looked up by the name yxt_icon_ followed by the method name.
        payIcon.setImageResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_icon_" + method.getName()));

        payMethodName.setText(method.getDesc());

        // The order takes the method's goods id as its pay type, so the choice travels with
        // createOrder.
        if (order != null) {
            order.setPayType(method.getGoodsId());
        }
    }

    @Override
    public void refreshPayView() {
        if (payPriceView != null) {
            // Both views get the full price, e.g. 1999 becomes "¥ 19.99"; only updateCoinState
            // writes a coin-reduced total.
            payPriceView.setText("¥ " + priceFormat.format(((double) order.getPrice()) / 100));
        }
        if (totalPriceView != null) {
            totalPriceView.setText("¥ " + priceFormat.format(((double) order.getPrice()) / 100));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every layout and view is resolved from resource-name strings through ResourceUtils.
        View view = inflater.inflate(ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_pay_view_with_coin"), container, false);
        LinearLayout closePayBtn = (LinearLayout) ResourceUtils.getViewByParent(view, "R.id.yxt_btn_close");
        TextView payHelpBtn = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_pay_help");
        payPriceView = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_pay_price");
        totalPriceView = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_pay_total_price");
        payIcon = (ImageView) ResourceUtils.getViewByParent(view, "R.id.yxt_pay_icon");
        payMethodName = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_pay_curr_method");
        coinLeftView = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_coin_left");
        coinCostView = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_coin_cost");
        coinSwitch = (Switch) ResourceUtils.getViewByParent(view, "R.id.yxt_coin_cost_switch");
        LinearLayout payBtn = (LinearLayout) ResourceUtils.getViewByParent(view, "R.id.yxt_pay_ok");
        LinearLayout switchBtn = (LinearLayout) ResourceUtils.getViewByParent(view, "R.id.yxt_pay_method_switch");

        closePayBtn.setClickable(true);
        closePayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payCallback != null) {
                    payCallback.onPayCancelled();
                }
            }
        });

        payHelpBtn.setClickable(true);
        payHelpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payCallback != null) {
                    payCallback.showUserHelp();
                }
            }
        });

        // Prices are filled here only if the order is already set when the view is built;
        // refreshPayView writes the same text.
        if (order != null) {
            payPriceView.setText("¥ " + priceFormat.format(((double) order.getPrice()) / 100));
            totalPriceView.setText("¥ " + priceFormat.format(((double) order.getPrice()) / 100));
        }


        // The screen starts with the switch off and a zero balance until a config arrives.
        coinSwitch.setChecked(false);
        coinCostView.setVisibility(View.GONE);
        coinLeftView.setVisibility(View.VISIBLE);
        coinLeftView.setText(String.format(ResourceUtils.getString(hostActivity, "R.string.yxt_pay_coin_left"), "0"));

        // Each toggle recomputes the deduction and the total.
        coinSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCoinState();
            }
        });

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });

        switchBtn.setClickable(true);
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayMethodDialog();
            }
        });

        // This runs only after every view field above has been assigned.
        fetchPayMethods();
        return view;
    }

    /**
     * Each coin is worth 10 cents. With the switch on, a balance that falls short of the price is
     * spent in full; otherwise just enough coins are spent to bring the total to zero.
     */
    public final void updateCoinState() {
        long currCoin = payInfo != null ? payInfo.getServerTime(): 0;
        // With no balance or no config yet, the switch is disabled and the deduction cleared, but
        // its checked state is kept.
        if (currCoin <= 0) {
            coinCostCents = coinCount = 0;
            coinSwitch.setEnabled(false);
            coinCostView.setVisibility(View.GONE);
            coinLeftView.setVisibility(View.VISIBLE);
            coinLeftView.setText(String.format(ResourceUtils.getString(hostActivity, "R.string.yxt_pay_coin_left"), currCoin));
        } else {
            coinSwitch.setEnabled(true);

            if (coinSwitch.isChecked()) {
                coinLeftView.setVisibility(View.GONE);
                coinCostView.setVisibility(View.VISIBLE);
                // Example: a price of 500 with a balance of 30 gives a cost of 300, which is below
                // 500, so 30 coins are spent and the total shows ¥ 2.00.
                long coinCost = 10 * currCoin;
                if (coinCost < order.getPrice()) {
                    coinCostView.setText(String.format(ResourceUtils.getString(hostActivity, "R.string.yxt_pay_coin_cost"),
                            currCoin, priceFormat.format(coinCost / 100D)));
                    totalPriceView.setText("¥ " +
                            priceFormat.format(((double) (order.getPrice() - coinCost)) / 100));

                    coinCount = currCoin;
                    coinCostCents = coinCost;
                } else {
                    // The division rounds up so the coins cover the whole price, e.g. a price of
                    // 505 needs ceil(50.5) = 51 coins. A price of 500 with a balance of 60 spends
                    // 50 coins and shows ¥ 0.00.
                    long coinCoverAll = Double.valueOf(Math.ceil(((double) order.getPrice()) / 10)).longValue();
                    coinCostView.setText(String.format(ResourceUtils.getString(hostActivity, "R.string.yxt_pay_coin_cost"),
                            coinCoverAll, priceFormat.format(((double) order.getPrice()) / 100)));
                    totalPriceView.setText("¥ " + priceFormat.format(0D));

                    coinCount = coinCoverAll;
                    // The cents covered are capped at the price rather than ten times the coins,
                    // so 51 coins still record 505.
                    coinCostCents = order.getPrice();
                }

            } else {
                // With the switch off, nothing is deducted and the full price is shown again.
                coinCostCents = coinCount = 0;
                coinCostView.setVisibility(View.GONE);
                coinLeftView.setVisibility(View.VISIBLE);
                coinLeftView.setText(String.format(
                        ResourceUtils.getString(hostActivity, "R.string.yxt_pay_coin_left"), payInfo.getServerTime()));
                totalPriceView.setText("¥ " + priceFormat.format(((double) order.getPrice()) / 100));
            }
        }
    }

    public final void showPayMethodDialog() {
        // A null method means no non-empty list has been loaded, so there is nothing to pick from.
        if (payMethod == null) {
            Log.e("TSDK", "there is no valid pay methods");
            return;
        }
        PayListDialog.show(hostActivity, payInfo.getGoodsList(), new PayListDialog.OnPaySelectedListener() {
            @Override
            public void onPaySelected(GoodsInfo selected) {
                // The picked method replaces the current one and also updates the order's pay
                // type.
                showPayMethod(selected);
            }
        });
    }

    private void createOrder() {
        UUser user = LoginManager.getInstance().getCurrentUser();
        // An order needs a logged-in user; without one this logs and returns before any progress
        // is shown.
        if (user == null) {
            Log.e("TSDK", "createOrder failed. the user is null. user not login?");
            return;
        }
        showActivityProgress();
        // The coin count and the covered cents are sent as decimal strings along with the order,
        // the user and the device id.
        GameChargeApi.createOrder(order, user.getUid(), user.getAccountType(),
                DeviceUtils.getDeviceId(hostActivity), "" + coinCount, "" + coinCostCents, "0", new ResultCallback<OrderInfo>() {
                    @Override
                    public void onSuccess(final OrderInfo info) {
                        // Results can arrive off the UI thread, so view work and pay are
                        // posted to it.
                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                Log.d("TSDK", "create order success. begin call pay pltsin");
                                // The locally held order and the server's OrderInfo are passed
                                // together to pay.
                                pay(order, info);
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int code, final String msg) {
                        Log.e("TSDK", "pay failed. createOrder failed. code:" + code + ";msg:" + msg);
                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                // Code 1 shows the server's message directly, and other codes show
                                // a generic failure tip; in both cases payCallback is told the
                                // payment failed.
                                if (code == 1) {
                                    ResourceUtils.showTip(hostActivity, msg);
                                } else {
                                    ResourceUtils.showTip(hostActivity, "R.string.yxt_create_order_failed");
                                }
                                payCallback.onPayFailed("create order failed");
                            }
                        });
                    }
                });
    }

}
