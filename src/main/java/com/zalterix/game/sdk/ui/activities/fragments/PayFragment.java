/*
 * Shows one order's price and a chosen pay method, lets the player switch method or cancel, and
 * creates the order before paying. onCreateView wires the buttons, shows the price and starts
 * loading the pay methods; when they arrive, onPayItemsLoaded keeps the config and selects the
 * first method, which also sets the order's pay type. Tapping pay sends the order for the
 * logged-in user and, on success, hands the order and the server's answer to pay on the UI thread;
 * on failure it shows a tip and reports the failure to the pay callback.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Pay page used when platform coins are off: the order price, the chosen pay method and the pay
 * button. The order is created with no coins.
 */
public class PayFragment extends CommonPayFragment {
    /**
     * Set only by showPayMethod, so a non-null value also means payInfo has been set.
     */
    public GoodsInfo payMethod;
    public SdkConfig payInfo;
    public TextView payPriceView;
    public DecimalFormat priceFormat = new DecimalFormat("0.00");
    public ImageView payIcon;
    public TextView payMethodName;

    @Override
    public void onPayItemsLoaded(SdkConfig info) {
        // A null config leaves the view as it was, with no method chosen.
        if (info == null) {
            return;
        }
        this.payInfo = info;
        if (info.getGoodsList() != null && info.getGoodsList().size() > 0) {
            // The first item is the default method until the player picks another.
            showPayMethod(info.getGoodsList().get(0));
        } else {
            payIcon.setVisibility(View.GONE);
            // With an empty or missing list, payMethod stays null, which makes showPayMethodDialog
            // refuse to open.
            payMethodName.setText(ResourceUtils.getString(hostActivity, "R.string.yxt_no_pay_methods"));
        }
    }

    private void showPayMethod(GoodsInfo method) {
        this.payMethod = method;
        payIcon.setVisibility(View.VISIBLE);
        // The icon resource is found by name: a method named card uses yxt_icon_card.
        payIcon.setImageResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_icon_" + method.getName()));
        payMethodName.setText(method.getDesc());
        // Without an order only the view changes; otherwise the order's pay type follows the goods
        // id of the shown method.
        if (order != null) {
            order.setPayType(method.getGoodsId());
        }
    }

    @Override
    public void refreshPayView() {
        if (payPriceView != null && order != null) {
            // The price is read in hundredths: 1999 shows as ¥ 19.99, and 5 as ¥ 0.05.
            payPriceView.setText("¥ " + priceFormat.format(((double) order.getPrice()) / 100));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_pay_view"), container, false);
        LinearLayout closePayBtn = (LinearLayout) ResourceUtils.getViewByParent(view, "R.id.yxt_btn_close");
        TextView payHelpBtn = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_pay_help");
        payPriceView = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_pay_price");
        payIcon = (ImageView) ResourceUtils.getViewByParent(view, "R.id.yxt_pay_icon");
        payMethodName = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_pay_curr_method");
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

        // The price is shown from whatever order is already set, before the pay methods are
        // requested.
        refreshPayView();
        fetchPayMethods();
        return view;
    }

    public final void showPayMethodDialog() {
        // A null payMethod means no list with items has been loaded, so payInfo may be null as
        // well.
        if (payMethod == null) {
            Log.e("TSDK", "there is no valid pay methods");
            return;
        }
        PayListDialog.show(hostActivity, payInfo.getGoodsList(), new PayListDialog.OnPaySelectedListener() {
            @Override
            public void onPaySelected(GoodsInfo selected) {
                showPayMethod(selected);
            }
        });
    }

    private void createOrder() {
        UUser user = LoginManager.getInstance().getCurrentUser();
        // Without a logged-in user nothing is sent and no progress is shown.
        if (user == null) {
            Log.e("TSDK", "createOrder failed. the user is null. user not login?");
            return;
        }
        // The progress shown here is hidden again in both the success and the failure branch.
        showActivityProgress();
        GameChargeApi.createOrder(order, user.getUid(), user.getAccountType(),
                DeviceUtils.getDeviceId(hostActivity), "0", "0", "0", new ResultCallback<OrderInfo>() {
                    @Override
                    public void onSuccess(final OrderInfo info) {
                        // Both results switch to the UI thread before touching the progress view,
                        // the tip or the pay step.
                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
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
                                // Code 1 shows the server's own message as the tip; any other code
                                // shows the generic create-order-failed text.
                                if (code == 1) {
                                    ResourceUtils.showTip(hostActivity, msg);
                                } else {
                                    ResourceUtils.showTip(hostActivity, "R.string.yxt_create_order_failed");
                                }
                                if (payCallback != null) {
                                    payCallback.onPayFailed("create order failed");
                                }
                            }
                        });
                    }
                });
    }
}
