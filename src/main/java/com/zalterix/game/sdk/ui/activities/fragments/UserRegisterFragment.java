/*
 * Builds an account-registration screen from resources looked up by string name, checks the typed
 * username and password in a fixed order, and submits them through UserApi. onCreateView looks up
 * its views, restores the saved protocol-agreement flag, makes parts of the agreement text
 * clickable, and attaches all listeners. A register click runs the checks and, when every one
 * passes, calls doRegister, whose callback moves back to the main thread and reports to the
 * RegisterListener. The checkbox and the two text watchers share the agreement state through
 * StoreUtils under the key isProtocolChecked. The host can set the listener and the back/close
 * visibility before or after the view exists.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.common.utils.StoreUtils;
import com.zalterix.game.sdk.common.utils.StringValidator;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.plugin.analytics.AnalyticsManager;
import com.zalterix.game.sdk.support.jiguang.JiguangManager;
import com.zalterix.game.sdk.ui.activities.dialog.ProtocolDialog2;
import com.zalterix.game.sdk.ui.base.BaseFragment;
import com.zalterix.game.sdk.ui.base.BaseFragmentActivity;
import com.zalterix.game.sdk.ui.utils.ActivityHelper;
import com.zalterix.game.sdk.ui.widgets.ExtendEditText;
import com.zalterix.game.sdk.utils.DeviceUtils;

/**
 * Description:账号注册
 */
public class UserRegisterFragment extends BaseFragment {

    public ExtendEditText usernameEdit, passwordEdit;
    public Button registerButton, phoneLoginButton;
    public ImageView passwordSwitchImage;
    public LinearLayout passwordSwitchLayout;
    public CheckBox protocolCheckBox;
    public TextView protocolText;
    public ImageView logoImage;
    /**
     * Starts false and is flipped on each tap of passwordSwitchLayout; the field and the eye icon
     * are both driven from it.
     */
    public boolean passwordVisible = false;

    public ImageView backButton, closeButton;
    /**
     * May stay null; every call site checks it before use, so clicks without a listener do
     * nothing.
     */
    public RegisterListener listener;
    /**
     * These hold the requested visibility until onCreateView applies it; by default back is shown
     * and close is hidden.
     */
    public boolean backHidden = false;
    public boolean closeHidden = true;

    public void setListener(RegisterListener listener) {
        this.listener = listener;
    }

    /**
     * If the view already exists the change is applied at once; before that only the flag is
     * stored, and onCreateView applies it when it builds the view.
     */
    public void setBackHidden(boolean backHidden) {
        this.backHidden = backHidden;
        if (backButton != null) {
            backButton.setVisibility(backHidden ? View.GONE : View.VISIBLE);
        }
    }

    public void setCloseHidden(boolean closeHidden) {
        this.closeHidden = closeHidden;
        if (this.closeButton != null) {
            this.closeButton.setVisibility(closeHidden ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Inflates the layout and looks up each view by its resource-name string through
     * ResourceUtils, then casts it; a layout whose id maps to another widget type would throw
     * ClassCastException here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_register_user_view"), container, false);
        usernameEdit = (ExtendEditText) ResourceUtils.getViewByParent(view, "R.id.yxt_register_username");
        passwordEdit = (ExtendEditText) ResourceUtils.getViewByParent(view, "R.id.yxt_register_password");
        backButton = (ImageView) ResourceUtils.getViewByParent(view, "R.id.yxt_login_back");
        closeButton = (ImageView) ResourceUtils.getViewByParent(view, "R.id.yxt_login_close");
        registerButton = (Button) ResourceUtils.getViewByParent(view, "R.id.yxt_register_ok");
        protocolCheckBox = (CheckBox) ResourceUtils.getViewByParent(view, "R.id.yxt_protocol_check");
        protocolText = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_protocol_txt");
        phoneLoginButton = (Button) ResourceUtils.getViewByParent(view, "R.id.yxt_local_phone_login");
        passwordSwitchLayout = (LinearLayout) ResourceUtils.getViewByParent(view, "R.id.yxt_password_switch");
        passwordSwitchImage = (ImageView) ResourceUtils.getViewByParent(view, "R.id.yxt_password_switch_img");
        logoImage = (ImageView) ResourceUtils.getViewByParent(view, "R.id.yxt_logo");

        // The logo is loaded only when the configured URL is non-empty; on a failed load Picasso
        // shows plain white, and noFade skips the fade-in.
        if (!GlobalConfig.getInstance().getLogoURL().equals("")) {
            Picasso.with(getContext())
                    .load(GlobalConfig.getInstance().getLogoURL())
                    .error(android.R.color.white)
                    .noFade()
                    .into(logoImage);
        }
        // The saved flag is restored before the checked-change listener is attached further down,
        // so this setChecked neither writes the flag back nor changes the button background.
        boolean isCheckedState = StoreUtils.getBoolean(hostActivity, "isProtocolChecked", false);
        protocolCheckBox.setChecked(isCheckedState);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The clickable and colored ranges are fixed character offsets into this resource string,
        // so they only line up while the string keeps its layout; a string shorter than 18
        // characters makes setSpan throw IndexOutOfBoundsException.
        ssb.append(ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_tip"));
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolDialog2.show(
                        hostActivity,
                        ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_user"),
                        GlobalConfig.getInstance().getUserProtocolURL()
                );
            }
        },7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolDialog2.show(hostActivity,
                        ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_private"),
                        GlobalConfig.getInstance().getPrivacyProtocolURL()
                );
            }
        }, 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(ssb);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 13, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes taps on the text to the ClickableSpans; without it the
        // protocol links would not open the dialog.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(ssb);

        // The phone-login entry stays visible only when JiguangManager reports a true prefetch
        // result.
        if (!JiguangManager.getInstance().getPrefetchResult()) {
            phoneLoginButton.setVisibility(View.GONE);
        }
        // Applies whatever setBackHidden or setCloseHidden stored before the view existed.
        backButton.setVisibility(backHidden ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(closeHidden ? View.GONE : View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });

        passwordSwitchLayout.setClickable(true);
        passwordSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                // The eye icon is swapped to match the new state, so icon and field stay in step
                // as long as only this handler changes visibility.
                ActivityHelper.togglePasswordVisibility(passwordEdit, passwordVisible);
                if (passwordVisible) {
                    passwordSwitchImage.setImageResource(ResourceUtils.getResourceID(v.getContext(),
                            "R.drawable.yxt_password_show"));
                } else {
                    passwordSwitchImage.setImageResource(ResourceUtils.getResourceID(v.getContext(),
                            "R.drawable.yxt_password_hidden"));
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order and stop at the first failure, so only one toast
                // is shown per tap.
                final String username = usernameEdit.getText().toString();
                final String password = passwordEdit.getText().toString();

                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(
                            hostActivity,
                            ResourceUtils.getString(hostActivity, "R.string.yxt_username_empty"),
                            Toast.LENGTH_SHORT
                    ).show();
                } else if (TextUtils.isEmpty(password)) {
                    // An empty password gets the same message as a wrong-length one.
                    Toast.makeText(
                            hostActivity,
                            ResourceUtils.getString(hostActivity, "R.string.yxt_password_length_error"),
                            Toast.LENGTH_SHORT
                    ).show();
                } else if (!StringValidator.isValidUserName(username)) {
                    Toast.makeText(
                            hostActivity,
                            ResourceUtils.getString(hostActivity, "R.string.yxt_username_length_error"),
                            Toast.LENGTH_SHORT
                    ).show();
                } else if (password.length() < 6 || password.length() > 20) {
                    // Reached for a non-empty password outside 6 to 20 characters: 5 characters
                    // fails 5 < 6 and 21 fails 21 > 20, while 6 and 20 pass.
                    Toast.makeText(
                            hostActivity,
                            ResourceUtils.getString(hostActivity, "R.string.yxt_password_length_error"),
                            Toast.LENGTH_SHORT
                    ).show();
                }else if (!Character.isLetter(username.charAt(0))) {
                    // Only the first character is tested; Character.isLetter accepts any Unicode
                    // letter, so a name starting with a digit lands here if StringValidator
                    // accepted it.
                    Toast.makeText(
                            hostActivity,
                            ResourceUtils.getString(hostActivity, "R.string.yxt_username_prefix_error"),
                            Toast.LENGTH_SHORT
                    ).show();
                } else if (!protocolCheckBox.isChecked()) {
                    // The agreement is checked last, after the input itself is valid; this reads
                    // the live checkbox, not the stored flag.
                    Toast.makeText(
                            hostActivity,
                            ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_toast"),
                            Toast.LENGTH_SHORT
                    ).show();
                } else {
                    // The raw, untrimmed field text is sent.
                    doRegister(username, password);
                }
            }
        });

        // 给输入框添加 TextWatcher 监听器
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 无操作
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 无操作
            }

            // The username watcher tests this field's text untrimmed but the password trimmed; the
            // button turns active only when both are non-empty and the stored agreement flag is
            // true.
            @Override
            public void afterTextChanged(Editable s) {
                // 检查两个输入框是否都为空且复选框状态是否为选中
                if (!s.toString().isEmpty() &&
                        !TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
                    // 检查复选框是否被选中
                    boolean isChecked = StoreUtils.getBoolean(hostActivity, "isProtocolChecked", false);
                    // When the flag is false nothing is changed here, so the background keeps
                    // whatever it last had.
                    if (isChecked) {
                        registerButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button"));
                    }
                } else {
                    // The background is only visual; a tap still goes through the full validation
                    // in the click handler.
                    registerButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button_gray"));
                }
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 无操作
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 无操作
            }

            // Mirrors the username watcher with the fields swapped: this field's text untrimmed,
            // the username trimmed.
            @Override
            public void afterTextChanged(Editable s) {
                // 检查两个输入框是否都为空且复选框状态是否为选中
                if (!s.toString().isEmpty() &&
                        !TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
                    // 检查复选框是否被选中
                    boolean isChecked = StoreUtils.getBoolean(hostActivity, "isProtocolChecked", false);
                    if (isChecked) {
                        registerButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button"));
                    }
                } else {
                    registerButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button_gray"));
                }
            }
        });

        phoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.switchToPhoneLogin();
                }
            }
        });

        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists the choice so the next screen restores it and both text watchers read
                // it; the background follows the checkbox alone, regardless of whether the fields
                // are filled.
                StoreUtils.putBoolean(hostActivity, "isProtocolChecked", isChecked);
                if (isChecked){
                    registerButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button"));
                } else{
                    registerButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button_gray"));
                }
            }
        });

        return view;
    }

    /**
     * Shows progress, then calls registerWithName with the device id; each outcome hides the
     * progress on the main thread, so every request clears its own indicator.
     */
    private void doRegister(final String username, final String password) {
        showActivityProgress();

        // A final local copy lets the anonymous callbacks use the activity held when the request
        // started, even if the field changes later.
        final BaseFragmentActivity hostActivity = this.hostActivity;

        UserApi.registerWithName(hostActivity, username, password, DeviceUtils.getDeviceId(hostActivity), new ResultCallback<UUser>() {
            @Override
            public void onSuccess(final UUser user) {
                Log.d("TSDK", "sdk register with username success");
                // Analytics is dispatched before the switch to the UI thread, on whatever thread
                // runs the callback.
                AnalyticsManager.getInstance().dispatchRegister(user.getAccountType(), user, true);
                // UI work is posted with runOnUiThread, so toasts and listener calls happen on the
                // main thread whichever thread the callback uses.
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // The typed username is stored on the returned user before the listener
                        // sees it.
                        user.setLoginName(username);
                        ResourceUtils.showTip(hostActivity, "R.string.yxt_register_suc");
                        if (listener != null) {
                            listener.onRegisterSuccess(user);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, final String msg) {
                // The error code is only logged; the user sees just the message text.
                Log.e("TSDK", "sdk register with username failed. code:" + code + ";msg:" + msg);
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
     * Implemented by the host to react to this screen: a successful registration gives the user
     * with its login name already set, and the other three calls forward taps on the phone-login,
     * back and close controls.
     */
    public interface RegisterListener {
        void onRegisterSuccess(UUser user);

        void switchToPhoneLogin();

        void onBackClick();

        void onCloseClick();
    }
}
