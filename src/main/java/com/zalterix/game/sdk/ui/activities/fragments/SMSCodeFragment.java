/*
 * Runs the SMS code step of phone login. It shows the masked target phone, lets the user resend a
 * code, and hands the entered code with the phone to SmsCodeListener.onSubmit, which does the
 * verification. Resend calls UserApi.sendSmsCode and only on success starts a 60-second countdown
 * in the shared CountdownManager under the "phone_login" key. The resend link stays disabled until
 * that countdown finishes. onResume reads the same key, so a countdown still running when the
 * fragment comes back is shown and continued rather than re-enabling resend early. setPhone and
 * setCloseVisible can be called before or after the views exist, because onCreateView applies the
 * stored values.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.AsyncExecutor;
import com.zalterix.game.sdk.common.utils.CountdownManager;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.ui.base.BaseFragment;
import com.zalterix.game.sdk.ui.utils.ActivityHelper;
import com.zalterix.game.sdk.ui.widgets.ExtendEditText;

public class SMSCodeFragment extends BaseFragment {

    public final String loginType = "phone_login";

    public Button okButton;
    public TextView resendView;
    public ExtendEditText codeInput;
    public ImageView backView;
    public ImageView closeView;
    public TextView phoneTipView;
    public ImageView logoView;

    public String phone;
    public SmsCodeListener listener;
    /**
     * hideBack and hideClose are stored flags that onCreateView reads. Only hideClose also updates
     * an already created view, through setCloseVisible.
     */
    public boolean hideBack = false;
    public boolean hideClose = false;

    public interface SmsCodeListener {
        void onSubmit(String phone, String code);
        void onSmsCodeClose();
        void onBack();
    }

    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    // true hides the close button
    public void setCloseVisible(boolean hideClose) {
        this.hideClose = hideClose;
        if (closeView != null) {
            closeView.setVisibility(hideClose ? View.GONE:View.VISIBLE);
        }
    }

    /**
     * Stores the phone used by submit and resend. The tip is refreshed here only when the view
     * exists and the phone is non-empty; otherwise onCreateView fills it in later.
     */
    public void setPhone(String phone) {
        this.phone = phone;
        if (this.phoneTipView != null && !TextUtils.isEmpty(phone)) {
            this.phoneTipView.setText(String.format(ResourceUtils.getString(
                    hostActivity, "R.string.yxt_send_sms_tip"), AsyncExecutor.maskPhone(this.phone)));
        }
    }

    /**
     * Disables resend, then registers tick and finish listeners. Both post to the UI thread and
     * check hostActivity and resendView for null, so a call arriving without them changes nothing.
     * Each tick writes the remaining seconds from CountdownInfo into the label. Finish re-enables
     * resend and restores its label.
     */
    private void startCountdown(int leftSeconds) {

        if (resendView != null) {
            resendView.setEnabled(false);
        }

        // This key must match the one read in onResume, or a running countdown would not be picked
        // up when the fragment resumes.
        CountdownManager.getInstance().startCountdown("phone_login", leftSeconds, new CountdownManager.CountdownListener() {
            @Override
            public void onFinish() {
                if (hostActivity != null) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resendView != null) {
                                resendView.setEnabled(true);
                                resendView.setText(ResourceUtils.getString(hostActivity, "R.string.yxt_resend_sms"));
                            }
                        }
                    });
                }
            }

            @Override
            public void onTick(final CountdownManager.CountdownInfo countdownInfo) {
                if (hostActivity != null) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resendView != null) {
                                resendView.setText(String.format(ResourceUtils.getString(hostActivity, "R.string.yxt_send_sms_time"), countdownInfo.getSeconds()));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows progress until the request answers. Only success starts the 60-second countdown and
     * shows the sent tip. Failure toasts the server message and leaves resend as it was, so the
     * user can try again at once.
     */
    private void sendSmsCode(String phone) {
        showActivityProgress();
        UserApi.sendSmsCode(0, phone, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.d("TSDK", "sdk sms code send success");
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        startCountdown(60);
                        ResourceUtils.showTip(hostActivity, "R.string.yxt_code_sent");
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, final String msg) {
                Log.e("TSDK", "sms code send failed. code:" + errorCode + "; msg:" + msg);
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

        View view = inflater.inflate(ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_sms_code_view"), container, false);

        codeInput = (ExtendEditText) ResourceUtils.getViewByParent(view, "R.id.yxt_sms_code");
        phoneTipView = (TextView)ResourceUtils.getViewByParent(view, "R.id.yxt_sms_phone_txt");
        backView = (ImageView) ResourceUtils.getViewByParent(view, "R.id.yxt_login_back");
        closeView = (ImageView) ResourceUtils.getViewByParent(view, "R.id.yxt_login_close");
        resendView = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_sms_phone_resend");
        okButton = (Button)ResourceUtils.getViewByParent(view, "R.id.yxt_sms_ok");
        logoView = (ImageView) ResourceUtils.getViewByParent(view, "R.id.yxt_logo");

        // Loads the logo only when a URL is configured. A failed load shows plain white, and
        // noFade drops Picasso's fade-in.
        if(!GlobalConfig.getInstance().getLogoURL().equals("")) {
            Picasso.with(getContext())
                    .load(GlobalConfig.getInstance().getLogoURL())
                    .error(android.R.color.white)
                    .noFade()
                    .into(logoView);
        }

        if (phoneTipView != null && !TextUtils.isEmpty(phone)) {
            phoneTipView.setText(String.format(ResourceUtils.getString(
                    hostActivity, "R.string.yxt_send_sms_tip"), AsyncExecutor.maskPhone(phone)));
        }

        // Applies flags that setters may have stored before this view existed.
        backView.setVisibility(hideBack ? View.GONE:View.VISIBLE);
        closeView.setVisibility(hideClose ? View.GONE:View.VISIBLE);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSmsCodeClose();
                }
            }
        });

        resendView.setClickable(true);
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend needs a phone from setPhone. Without one, a tip toast is shown and no
                // request is sent.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(hostActivity, ResourceUtils.getString(
                            hostActivity, "R.string.yxt_input_phone_tip"), Toast.LENGTH_SHORT).show();
                    return;
                }
                sendSmsCode(phone);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here. Any other check on the code and the phone is
                // left to the listener.
                if (ActivityHelper.checkEmptyInput(hostActivity, codeInput, "R.string.yxt_input_phone_code")) {
                    return;
                }

                if (listener != null) {
                    listener.onSubmit(phone, codeInput.getText().toString());
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // The lifecycle runs onCreateView before onResume, so resendView is already assigned here.
        // With an active countdown, for example 42 seconds left, the label shows 42 at once and
        // startCountdown(42) attaches this instance's listeners, so later ticks update these
        // views.
        CountdownManager.CountdownInfo countdownInfo = CountdownManager.getInstance().getCountdownInfo("phone_login");
        if (null != countdownInfo) {
            resendView.setEnabled(false);
            resendView.setText(String.format(ResourceUtils.getString(hostActivity, "R.string.yxt_send_sms_time"), countdownInfo.getSeconds()));
            startCountdown(countdownInfo.getSeconds());
        }
        super.onResume();
    }
}
