/*
 * Shows one phone-number field with a confirm button and a back control, and asks the server to
 * send an SMS code to that number. Tapping confirm stops if the field is empty. Otherwise it shows
 * a progress indicator and calls UserApi.sendSmsCode. Both the success and failure callbacks move
 * to the UI thread to hide the indicator, and success passes the number to the listener so the
 * host can move on. Back and success reach the host only through the PhoneNumInputListener given
 * to setListener; with none set, those events are dropped.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.CountdownManager;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.ui.base.BaseFragment;
import com.zalterix.game.sdk.ui.utils.ActivityHelper;
import com.zalterix.game.sdk.ui.widgets.ExtendEditText;

public class PhoneNumInputFragment extends BaseFragment {
    /**
     * May be null until setListener is called, which is why every use below checks it first.
     */
    public PhoneNumInputListener listener;
    public ExtendEditText phoneInput;
    public Button okButton;

    /**
     * Holds the same text as the countdown key in startCountdown, but that method writes the
     * literal instead of reading this field, so the two must be changed together.
     */
    public final String pageKey = "phone_num_input";

    public void setListener(PhoneNumInputListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The layout and views are found by resource-name strings at runtime rather than compiled
        // R constants, so the compiler does not catch a mistyped or renamed resource.
        View layout = inflater.inflate(ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_find_pwd_phone_view"), container, false);

        phoneInput = (ExtendEditText) ResourceUtils.getViewByParent(layout, "R.id.yxt_phone_num");
        okButton = (Button) ResourceUtils.getViewByParent(layout, "R.id.yxt_phone_ok");

        LinearLayout backBtn = (LinearLayout) ResourceUtils.getViewByParent(layout, "R.id.yxt_btn_back");
        backBtn.setClickable(true);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkEmptyInput returning true means the field is empty, and the early return
                // keeps an empty number from ever reaching the network call; the string key names
                // the message for that case.
                if (ActivityHelper.checkEmptyInput(hostActivity, phoneInput, "R.string.yxt_phone_empty")) {
                    return;
                }

                sendSmsCode(phoneInput.getText().toString());
            }
        });
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void startCountdown() {
        // Registers a countdown under "phone_num_input" with a length of 60 and empty tick and
        // finish handlers, so nothing on this page reacts while it runs.
        CountdownManager.getInstance().start("phone_num_input", 60, new CountdownManager.CountdownListener() {
            @Override
            public void onTick(CountdownManager.CountdownInfo info) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public static interface PhoneNumInputListener {

        public void onBack();

        public void onSmsCodeSent(String phone);

    }

    /**
     * phone is final so the callback's inner Runnable can capture it, and onSmsCodeSent gets the
     * exact number that was submitted even if the field is edited while the request is pending.
     */
    private void sendSmsCode(final String phone) {
        showActivityProgress();
        UserApi.sendSmsCode(1,
                phone, new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        Log.d("TSDK", "sdk sms code send success");

                        // The result callback may arrive off the main thread, so hiding the
                        // progress, the tip and the listener call are posted to the UI thread.
                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                ResourceUtils.showTip(hostActivity, "R.string.yxt_code_sent");
                                if (listener != null) {
                                    listener.onSmsCodeSent(phone);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailed(int code, final String msg) {
                        Log.e("TSDK", "sms code send failed. code:" + code + "; msg:" + msg);

                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                // Shows the message that came back with the failure as it is; msg
                                // is final so the Runnable can capture it.
                                Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }
}
