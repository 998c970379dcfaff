/*
 * Shows a form that binds a phone number to the logged-in user using an SMS code. A successful
 * UserApi.sendSmsCode starts a 60-second countdown in the shared CountdownManager under the scene
 * key, and the send button stays disabled until it ends. The countdown lives in the manager, so
 * onResume finds any running entry for the same key and restarts the display from its remaining
 * seconds. A successful bind clears the user's need-bind flag and calls onBound, and the close
 * button calls onClose. Network results are posted to the UI thread before any view is touched.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.CountdownManager;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.ui.base.BaseFragment;
import com.zalterix.game.sdk.ui.utils.ActivityHelper;
import com.zalterix.game.sdk.ui.widgets.ExtendEditText;

public class PhoneBindFragment extends BaseFragment {
    public interface PhoneBindListener {
        void onBound();
        void onClose();
    }

    /**
     * This key is used by both start and get on CountdownManager, which ties a running countdown
     * to this screen across fragment instances.
     */
    public final String scene = "phone_bind";

    public ExtendEditText phoneInput;
    public ExtendEditText codeInput;
    public TextView smsButton;
    public PhoneBindListener listener;

    /**
     * Disables the send button and drives its label from the countdown. Each tick shows the
     * remaining seconds, and onFinish re-enables the button with resend text; both callbacks are
     * skipped if hostActivity or smsButton is null.
     */
    public final void startCountdown(int seconds) {
        if (smsButton != null) {
            smsButton.setEnabled(false);
        }

        CountdownManager.getInstance().start(scene, seconds, new CountdownManager.CountdownListener() {
            @Override
            public void onTick(final CountdownManager.CountdownInfo info) {
                if (hostActivity != null) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (smsButton != null) {
                                smsButton.setText(String.format(ResourceUtils.getString(hostActivity, "R.string.yxt_send_sms_time"),
                                        info.getRemainingSeconds()));
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                if (hostActivity != null) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (smsButton != null) {
                                smsButton.setEnabled(true);
                                smsButton.setText(ResourceUtils.getString(hostActivity, "R.string.yxt_resend_sms"));
                            }
                        }
                    });
                }
            }
        });
    }

    public void setListener(PhoneBindListener listener) {
        this.listener = listener;
    }

    public final void sendSmsCode(String phoneNum) {
        // On success this starts the 60-second countdown and shows a sent tip. On failure it shows
        // the server's message as a toast and leaves the button enabled.
        showActivityProgress();
        UserApi.sendSmsCode(phoneNum, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.d("TSDK", "sdk sms code send success");
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // Start count down.
                        startCountdown(60);
                        ResourceUtils.showTip(hostActivity, "R.string.yxt_code_sent");
                    }
                });
            }

            @Override
            public void onFailed(final int code, final String msg) {
                Log.e("TSDK", "sms code send failed. code:" + code + "; msg:" + msg);
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public final void bindPhone(String phoneNum, String code) {
        showActivityProgress();
        // The current user is read twice with no null check, so a logged-in user is a
        // precondition.
        UserApi.bindPhone(
                LoginManager.getInstance().getCurrentUser().getUid(),
                LoginManager.getInstance().getCurrentUser().getAccountType(),
                phoneNum,
                code,
                new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.d("TSDK", "sdk bind phone success");
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        ResourceUtils.showTip(hostActivity, "R.string.yxt_bind_suc");
                        // The in-memory user's need-bind flag is cleared before the listener runs,
                        // so onBound sees the updated user.
                        LoginManager.getInstance().getCurrentUser().setNeedBind(false);
                        if (listener != null) {
                            listener.onBound();
                        }
                    }
                });
            }

            @Override
            public void onFailed(final int code, final String msg) {
                Log.e("TSDK", "sdk bind phone failed. code:" + code + ";msg:" + msg);
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_bind_phone_view"), container, false);

        phoneInput = (ExtendEditText) ResourceUtils.getViewByParent(view, "R.id.yxt_phone_num");
        codeInput = (ExtendEditText) ResourceUtils.getViewByParent(view, "R.id.yxt_sms_code");
        LinearLayout closeBtn = (LinearLayout) ResourceUtils.getViewByParent(view, "R.id.yxt_btn_close");
        smsButton = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_sms_send");
        Button okButton = (Button) ResourceUtils.getViewByParent(view, "R.id.yxt_bind_ok");

        closeBtn.setClickable(true);
        smsButton.setClickable(true);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone field shows its message and stops the send.
                if (ActivityHelper.checkEmptyInput(hostActivity, phoneInput, "R.string.yxt_phone_empty")) {
                    return ;
                }
                sendSmsCode(phoneInput.getText().toString());
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The || short-circuits, so only the first empty field's message is shown.
               if (ActivityHelper.checkEmptyInput(hostActivity, phoneInput, "R.string.yxt_phone_empty") ||
                       ActivityHelper.checkEmptyInput(hostActivity, codeInput, "R.string.yxt_code_empty")) {
                   return ;
               }
               bindPhone(phoneInput.getText().toString(), codeInput.getText().toString());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // A countdown still running under the same key, e.g. from before the fragment was
        // recreated, is shown at once and restarted from its remaining seconds, so the button
        // stays disabled.
        CountdownManager.CountdownInfo info = CountdownManager.getInstance().get(scene);
        if (info != null) {
            smsButton.setEnabled(false);
            smsButton.setText(String.format(ResourceUtils.getString(hostActivity, "R.string.yxt_send_sms_time"),
                    info.getRemainingSeconds()));
            startCountdown(info.getRemainingSeconds());
        }
        super.onResume();
    }

}
