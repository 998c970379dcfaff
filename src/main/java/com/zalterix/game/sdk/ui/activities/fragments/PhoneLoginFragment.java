/*
 * Shows the SMS-code login screen and passes each user choice on to a LoginListener set by the
 * host. onCreateView inflates the layout by resource name, hides the extra login options the
 * global config turns off, and wires every button. The consent checkbox is saved under the
 * "isProtocolChecked" key; the code button needs it ticked, as do the WeChat and Douyin logins. A
 * code request runs through sendSmsCode, which posts its results back to the UI thread. On success
 * it starts a 60-second countdown under loginTag and reports the number to the listener.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.CountdownManager;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.common.utils.StoreUtils;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.support.douyin.DouYinHelper;
import com.zalterix.game.sdk.support.wx.WxLoginManager;
import com.zalterix.game.sdk.ui.activities.dialog.KefuDialog;
import com.zalterix.game.sdk.ui.activities.dialog.ProtocolDialog2;
import com.zalterix.game.sdk.ui.base.BaseFragment;
import com.zalterix.game.sdk.ui.utils.ActivityHelper;
import com.zalterix.game.sdk.ui.widgets.ExtendEditText;

/**
 * 手机登录界面（验证码）
 */
public class PhoneLoginFragment extends BaseFragment {
    /**
     * Key under which the SMS resend countdown is registered with CountdownManager.
     */
    public final String loginTag = "phone_login";
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView serviceButton;
    public ImageView logoView;
    public ImageView quickLoginButton;
    public TextView passwordLoginButton;
    public ImageView wxLoginButton, dyLoginButton;

    public Button getCodeButton;
    public TextView protocolText;
    public CheckBox protocolCheck;
    public ExtendEditText phoneEdit;
    /**
     * Read by onCreateView and setHideBack; calling the setter before the view exists only stores
     * the flag for onCreateView to apply.
     */
    public boolean hideBack = true;//默认隐藏返回
    public boolean hideClose = true;//默认隐藏关闭
    /**
     * Held so a number given before the view exists can still be put into phoneEdit later by
     * onResume.
     */
    public String phoneNumber;

    /**
     * Kept after the service button creates it, so onActivityResult can forward results to the
     * dialog.
     */
    public KefuDialog serviceDialog;
    /**
     * Null is allowed; every click handler checks it and does nothing when no listener is set.
     */
    public LoginListener listener;
    public boolean closeOnBack = false; //返回按钮点击时的行为，true则调用onBackToPrevious，false则调用onPhoneLoginBack

    /**
     * Sets the same listener on the icon and on its parent view, if it has one, so a tap anywhere
     * on the surrounding container counts as a tap on the icon.
     */
    public final void bindClickWithParent(ImageView child, View.OnClickListener listener) {

        child.setOnClickListener(listener);
        if (child.getParent() instanceof View) {
            View parent = (View) child.getParent();
            parent.setClickable(true);
            parent.setOnClickListener(listener);
        }
    }

    /**
     * Hides or shows the icon's parent container when there is one, so the whole cell goes away
     * rather than leaving an empty frame; it falls back to the icon itself.
     */
    public final void setVisibleWithParent(ImageView child, boolean visible) {
        View parent = child;
        if (child.getParent() instanceof View) {
            parent = (View) child.getParent();
        }
        parent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void setCloseOnBack(boolean close) {
        closeOnBack = close;
    }

    /**
     * Before onCreateView the field is still null, so only the stored value changes.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        if (phoneEdit != null) {
            phoneEdit.setText(phoneNumber);
        }
    }

    /**
     * Before onCreateView only the flag changes, and onCreateView applies it when the button is
     * built.
     */
    public void setHideBack(boolean hide) {
        hideBack = hide;
        if (backButton != null) {
            backButton.setVisibility(hideBack ? View.GONE : View.VISIBLE);
        }
    }

    public void setHideClose(boolean hide) {
        this.hideClose = hide;
        if (closeButton != null) {
            closeButton.setVisibility(hideClose ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The host implements these callbacks to switch screens or finish login; the fragment itself
     * never navigates.
     */
    public interface LoginListener {
        void onWxLoginSuccess();

        void onDyLoginSuccess();

        void onPhoneLoginBack();

        void onBackToPrevious();

        void onCloseLogin();

        void onCodeSent(String phoneNumber);

        void onQuickLogin();

        void onPasswordLogin();
    }

    /**
     * Forwards results to the service dialog, which was created with this fragment as an argument
     * and may start activities for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (serviceDialog != null) {
            serviceDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_phone_login_view"), container, false);

        LinearLayout otherTypes = (LinearLayout) ResourceUtils.getViewByParent(root, "R.id.yxt_other_login_types");
        View otherTypesMargin = ResourceUtils.getViewByParent(root, "R.id.yxt_other_login_types_margin");
        // The config switch hides both the row of other login types and the spacer above it, so no
        // gap is left when the row is hidden.
        if (GlobalConfig.getInstance().isLoginNormalTypeOpen()) {
            otherTypes.setVisibility(View.VISIBLE);
            otherTypesMargin.setVisibility(View.VISIBLE);
        } else {
            otherTypes.setVisibility(View.GONE);
            otherTypesMargin.setVisibility(View.GONE);
        }

        phoneEdit = (ExtendEditText) ResourceUtils.getViewByParent(root, "R.id.yxt_phone_num");

        quickLoginButton = (ImageView) ResourceUtils.getViewByParent(root, "R.id.yxt_quick_login");
        quickLoginButton.setClickable(true);
        passwordLoginButton = (TextView) ResourceUtils.getViewByParent(root, "R.id.yxt_password_login");
        passwordLoginButton.setClickable(true);
        wxLoginButton = (ImageView) ResourceUtils.getViewByParent(root, "R.id.yxt_wx_login");
        wxLoginButton.setClickable(true);
        dyLoginButton = (ImageView) ResourceUtils.getViewByParent(root, "R.id.yxt_dy_login");
        dyLoginButton.setClickable(true);

        // The WeChat entry is hidden when no app id is configured; Douyin needs both an app id and
        // a client key, or its entry is hidden too.
        if (GlobalConfig.getInstance().getWxAppId().isEmpty()) {
            setVisibleWithParent(wxLoginButton, false);
        }
        if (GlobalConfig.getInstance().getDyAppId().isEmpty() || GlobalConfig.getInstance().getDyClientKey().isEmpty()) {
            setVisibleWithParent(dyLoginButton, false);
        }

        getCodeButton = (Button) ResourceUtils.getViewByParent(root, "R.id.yxt_get_code");
        backButton = (ImageView) ResourceUtils.getViewByParent(root, "R.id.yxt_login_back");
        closeButton = (ImageView) ResourceUtils.getViewByParent(root, "R.id.yxt_login_close");
        serviceButton = (ImageView) ResourceUtils.getViewByParent(root, "R.id.yxt_login_kf");
        logoView = (ImageView) ResourceUtils.getViewByParent(root, "R.id.yxt_logo");

        // Without a configured URL the layout's own logo stays. If the download fails, the view is
        // filled with white instead.
        if (!GlobalConfig.getInstance().getLogoURL().isEmpty()) {
            Picasso.with(getContext()).load(GlobalConfig.getInstance().getLogoURL()).error(android.R.color.white).noFade()
                    .into(logoView);
        }

        backButton.setVisibility(hideBack ? View.GONE : View.VISIBLE);
        // A hidden close button uses INVISIBLE here, so it keeps its space in the layout.
        closeButton.setVisibility(hideClose ? View.INVISIBLE : View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhoneLoginFragment.this.listener != null) {
                    // closeOnBack picks which listener callback the back button fires, letting the
                    // host tell "leave login" apart from "return to the previous login page".
                    if (closeOnBack) {
                        PhoneLoginFragment.this.listener.onBackToPrevious();
                    } else {
                        PhoneLoginFragment.this.listener.onPhoneLoginBack();
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhoneLoginFragment.this.listener != null) {
                    PhoneLoginFragment.this.listener.onCloseLogin();
                }
            }
        });

        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on each tap and the reference is replaced. Only the latest
                // instance gets forwarded activity results.
                serviceDialog = new KefuDialog(hostActivity, PhoneLoginFragment.this, "联系客服",
                        new KefuDialog.CloseListener() {
                            @Override
                            public void onClose() {
                            }
                        });
            }
        });


        protocolCheck = (CheckBox) ResourceUtils.getViewByParent(root, "R.id.yxt_protocol_check");
        protocolText = (TextView) ResourceUtils.getViewByParent(root, "R.id.yxt_protocol_txt");

        // The checkbox starts from the stored consent flag, so consent given once stays ticked on
        // later screens and launches.
        boolean isProtocolChecked = StoreUtils.getBoolean(hostActivity, "isProtocolChecked", false);
        protocolCheck.setChecked(isProtocolChecked);

        // The tip text comes from a string resource. The click and colour spans below use fixed
        // character offsets into it, so editing that string means changing those offsets too.
        SpannableStringBuilder textClick = new SpannableStringBuilder();
        textClick.append(ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_tip"));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolDialog2.show(hostActivity, ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_user"), GlobalConfig.getInstance().getUserProtocolURL());
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                ProtocolDialog2.show(hostActivity, ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_private"), GlobalConfig.getInstance().getPrivacyProtocolURL());
            }
        };

        // Two separate clickable ranges open the user agreement and the privacy policy in
        // ProtocolDialog2, each with the URL from GlobalConfig.
        textClick.setSpan(clickableSpan, 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textClick.setSpan(clickableSpan2, 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(textClick);

        // The colour spans are added after the first setText, and the builder is set again below
        // so the shown text carries them. LinkMovementMethod is what makes the clickable spans
        // react to taps.
        textClick.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textClick.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 13, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(textClick);

        bindClickWithParent(quickLoginButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhoneLoginFragment.this.listener != null) {
                    PhoneLoginFragment.this.listener.onQuickLogin();
                }
            }
        });
        passwordLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PhoneLoginFragment.this.listener != null) {
                    PhoneLoginFragment.this.listener.onPasswordLogin();
                }
            }
        });

        // WeChat and Douyin login both require the consent box; unticked, they show the same toast
        // as the code button and start nothing.
        bindClickWithParent(wxLoginButton, new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (!protocolCheck.isChecked()) {
                    Toast.makeText(hostActivity, ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_toast"), Toast.LENGTH_SHORT).show();
                } else {
                    // The callback is registered on the shared manager before the auth request is
                    // sent, so the result of this request has a handler. Failures go to
                    // LoginManager, and success goes to the host listener.
                    WxLoginManager.getInstance().setCallback(new WxLoginManager.WxLoginCallback() {
                        @Override
                        public void onLoginFailed(int stage, int code, String msg) {

                            Log.e("TSDK", "onWxLoginFailed");
                            // Each third-party channel passes its own first argument to
                            // onLoginError: 2 here and 6 for Douyin.
                            LoginManager.getInstance().onLoginError(2, code, msg);
                        }

                        @Override
                        public void onLoginSuccess(UUser user) {

                            if (PhoneLoginFragment.this.listener != null) {
                                PhoneLoginFragment.this.listener.onWxLoginSuccess();
                            }
                        }
                    });
                    WxLoginManager.getInstance().sendAuthRequest();
                }
            }
        });

        bindClickWithParent(dyLoginButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!protocolCheck.isChecked()) {
                    Toast.makeText(hostActivity, ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_toast"), Toast.LENGTH_SHORT).show();
                } else {
                    // Same order as the WeChat path: the listener is installed on the helper
                    // before authorize is called.
                    DouYinHelper.getInstance().setListener(new DouYinHelper.LoginListener() {
                        @Override
                        public void onError(int stage, int code, String msg) {
                            Log.e("TSDK", "onDyLoginFailed");
                            LoginManager.getInstance().onLoginError(6, code, msg);
                        }

                        @Override
                        public void onLogin(UUser user) {

                            if (PhoneLoginFragment.this.listener != null) {
                                PhoneLoginFragment.this.listener.onDyLoginSuccess();
                            }
                        }
                    });
                    DouYinHelper.getInstance().authorize(hostActivity);
                }
            }
        });

        // Checks run in order, and the first that fails stops the request. Empty input is caught
        // by checkEmptyInput; any length other than 11 shows a toast, so 10 digits is rejected
        // before consent is checked; then consent is required.
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityHelper.checkEmptyInput(hostActivity, phoneEdit, "R.string.yxt_phone_empty")) {
                    return;
                }
                if (phoneEdit.getText().length() != 11) {
                    Toast.makeText(hostActivity, ResourceUtils.getString(hostActivity, "R.string.yxt_phone_empty_11"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!protocolCheck.isChecked()) {
                    Toast.makeText(hostActivity, ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_toast"), Toast.LENGTH_SHORT).show();
                    return;
                }
                sendSmsCode(phoneEdit.getText().toString());
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button turns highlighted only when the field has exactly 11 characters and
                // the stored consent flag is true. With 11 characters and no consent the
                // background is left as it is; any other length turns it gray.
                if (editable.toString().length() == 11) {
                    boolean isProtocolChecked = StoreUtils.getBoolean(hostActivity, "isProtocolChecked", false);
                    if (isProtocolChecked) {
                        getCodeButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button"));
                    }

                } else {
                    getCodeButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button_gray"));
                }
            }
        });

        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Saves the new state first, so afterTextChanged and other screens reading the key
                // see the same value. Then it recolours the button using the same rule of 11
                // characters plus consent.
                StoreUtils.putBoolean(hostActivity, "isProtocolChecked", isChecked);
                if (isChecked && phoneEdit.getText().length() == 11) {
                    getCodeButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button"));
                } else {
                    getCodeButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button_gray"));
                }
            }
        });

        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        boolean isProtocolChecked = StoreUtils.getBoolean(hostActivity, "isProtocolChecked", false);
        protocolCheck.setChecked(isProtocolChecked);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Puts back a number that was set through setPhoneNumber before the view existed, or that
        // the host stored for this screen.
        if (!TextUtils.isEmpty(phoneNumber)) {
            setPhoneNumber(phoneNumber);
        }
    }

    /**
     * Shows a progress indicator, then asks UserApi to send the code. Both outcomes are posted
     * with runOnUiThread before touching views, and each one hides the progress indicator.
     */
    private void sendSmsCode(final String phoneNum) {
        showActivityProgress();
        UserApi.sendSmsCode(0, phoneNum, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.d("TSDK", "sdk sms code send success");

                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        startCountdown();
                        ResourceUtils.showTip(hostActivity, "R.string.yxt_code_sent");
                        if (PhoneLoginFragment.this.listener != null) {
                            // This sends the number the code was requested for, even if the field
                            // was edited while the request ran.
                            PhoneLoginFragment.this.listener.onCodeSent(phoneNum);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final int code, final String msg) {
                // On failure the server's message is shown as a toast; no countdown starts and the
                // listener is not called.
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

    /**
     * 开始倒计时
     */
    public final void startCountdown() {
        CountdownManager.getInstance().start(loginTag, 60, new CountdownManager.CountdownListener() {
            @Override
            public void onTick(CountdownManager.CountdownInfo countdownInfo) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
