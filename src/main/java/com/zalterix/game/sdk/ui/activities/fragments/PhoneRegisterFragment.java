/*
 * Builds a phone registration form with phone, SMS code and password fields, a send-code link, a
 * show/hide password switch, and links to username registration and back to login. Sending a code
 * calls UserApi.sendSmsCode, and on success disables the send link for 60 under the key
 * "phone_register". onResume looks up a countdown under that same key, so the link stays locked
 * when the page comes back. Registering checks the three fields in order and then calls
 * UserApi.registerWithPhone with the device id. Success sends an analytics register event, then on
 * the UI thread shows a tip and passes the new UUser to the listener.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.CountdownManager;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.plugin.analytics.AnalyticsManager;
import com.zalterix.game.sdk.ui.base.BaseFragment;
import com.zalterix.game.sdk.ui.utils.ActivityHelper;
import com.zalterix.game.sdk.ui.widgets.ExtendEditText;
import com.zalterix.game.sdk.utils.DeviceUtils;

public class PhoneRegisterFragment extends BaseFragment {
    /**
     * May be null; every navigation and success path checks it before calling, so without a
     * listener those events are dropped.
     */
    public PhoneRegisterListener listener;
    public ExtendEditText phoneInput;
    public ExtendEditText codeInput;
    public ExtendEditText passwordInput;
    public TextView sendSmsButton;
    public Button registerButton;
    /**
     * The countdown key in onResume and sendSmsCode is written as the same literal rather than
     * read from this field; keep all three in step.
     */
    public final String pageKey = "phone_register";
    /**
     * Starts false, so the first tap on the switch reveals the password.
     */
    public boolean passwordVisible = false;

    public void setListener(PhoneRegisterListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are found by resource-name strings at runtime, so the compiler does not catch a
        // mistyped name.
        View layout = inflater.inflate(ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_register_phone_view"), container, false);
        phoneInput = (ExtendEditText) ResourceUtils.getViewByParent(layout, "R.id.yxt_register_phone_num");
        codeInput = (ExtendEditText) ResourceUtils.getViewByParent(layout, "R.id.yxt_register_phone_code");
        passwordInput = (ExtendEditText) ResourceUtils.getViewByParent(layout, "R.id.yxt_register_phone_pwd");

        sendSmsButton = (TextView) ResourceUtils.getViewByParent(layout, "R.id.yxt_register_send_sms");
        sendSmsButton.setClickable(true);

        TextView gotoUsername = (TextView) ResourceUtils.getViewByParent(layout, "R.id.yxt_goto_username");
        gotoUsername.setClickable(true);

        TextView backLogin = (TextView) ResourceUtils.getViewByParent(layout, "R.id.yxt_back_login");
        backLogin.setClickable(true);

        registerButton = (Button) ResourceUtils.getViewByParent(layout, "R.id.yxt_register_ok");

        LinearLayout passwordSwitch = (LinearLayout) ResourceUtils.getViewByParent(layout, "R.id.yxt_password_switch");
        passwordSwitch.setClickable(true);

        final ImageView passwordSwitchImg = (ImageView) ResourceUtils.getViewByParent(layout, "R.id.yxt_password_switch_img");
        passwordSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, and then the field and the icon are both set from the
                // new value; true shows the password and the "show" icon, false hides it and shows
                // the "hidden" icon.
                passwordVisible = !passwordVisible;
                ActivityHelper.togglePasswordVisibility(passwordInput, passwordVisible);
                if (passwordVisible) {
                    passwordSwitchImg.setImageResource(ResourceUtils.getResourceID(v.getContext(), "R.drawable.yxt_password_show"));
                } else {
                    passwordSwitchImg.setImageResource(ResourceUtils.getResourceID(v.getContext(), "R.drawable.yxt_password_hidden"));
                }
            }
        });

        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });

        gotoUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGotoUsername();
                }
            }
        });

        backLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackToLogin();
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check phone
                if (ActivityHelper.checkEmptyInput(hostActivity, phoneInput, "R.string.yxt_phone_empty")) {
                    return;
                }

                // check code
                if (ActivityHelper.checkEmptyInput(hostActivity, codeInput, "R.string.yxt_code_empty")) {
                    return;
                }

                // check password
                if (ActivityHelper.checkEmptyInput(hostActivity, passwordInput, "R.string.yxt_password_empty")) {
                    return;
                }

                // The field texts are read at tap time and passed on as plain strings.
                registerWithPhone(phoneInput.getText().toString(), codeInput.getText().toString(), passwordInput.getText().toString());
            }
        });

        return layout;
    }

    @Override
    public void onResume() {
        // If a countdown under this key is still present, for example when the user returns to the
        // page, the send link is locked again for only the time left: 42 remaining disables it for
        // 42, not a fresh 60.
        CountdownManager.CountdownInfo info = CountdownManager.getInstance().getCountdown("phone_register");
        if (info != null) {
            ActivityHelper.disableView(hostActivity, sendSmsButton, "phone_register", info.remaining.get());
        }
        super.onResume();
    }

    public static interface PhoneRegisterListener {

        public void onRegisterSuccess(UUser user);

        public void onBackToLogin();

        public void onGotoUsername();

    }

    /**
     * Sends the phone, the code, the password and the device id; the typed ResultCallback<UUser>
     * gives the created user straight to onSuccess.
     */
    public final void registerWithPhone(final String phoneNum, String smcode, String pwd) {
        showActivityProgress();
        UserApi.registerWithPhone(hostActivity, phoneNum,
                smcode, pwd, DeviceUtils.getDeviceId(hostActivity), new ResultCallback<UUser>() {
                    @Override
                    public void onSuccess(final UUser data) {
                        Log.d("TSDK", "sdk register with phone success");

                        // Runs on the callback's thread before the UI post, so the register event
                        // is sent whether or not a listener is set.
                        AnalyticsManager.getInstance().dispatchRegister(data.getAccountType(), data, true);

                        // View changes and the listener call must run on the main thread, so they
                        // are posted there; data is final so the Runnable can capture it.
                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                ResourceUtils.showTip(hostActivity, "R.string.yxt_register_suc");
                                if (listener != null) {
                                    // The listener gets the same UUser object that was passed to
                                    // analytics.
                                    listener.onRegisterSuccess(data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code, final String msg) {
                        Log.e("TSDK", "sdk register with phone failed. code:" + code + ";msg:" + msg);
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

    /**
     * Reads the phone field when it is called and sends request type 1, the same value the
     * phone-input fragment uses.
     */
    public final void sendSmsCode() {
        showActivityProgress();
        UserApi.sendSmsCode(1, phoneInput.getText().toString(), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.d("TSDK", "sdk sms code send success");

                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // The send link is locked under "phone_register" only after a successful
                        // send, so a failed send leaves it usable for a retry; onResume later uses
                        // the remaining amount of this lock instead of 60.
                        ActivityHelper.disableView(hostActivity, sendSmsButton, "phone_register", 60);
                        ResourceUtils.showTip(hostActivity, "R.string.yxt_code_sent");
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
                        // On failure the message that came back is shown and no countdown is
                        // started.
                        Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
