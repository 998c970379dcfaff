/*
 * Shows the SDK's account-and-password login screen and reports navigation clicks and successful
 * logins to a LoginListener supplied by the host. onCreateView finds each view by resource name
 * and prefills the most recent password account. It wires the click handlers and restores the
 * protocol checkbox from the StoreUtils flag "isProtocolChecked", which the checkbox listener and
 * both text watchers also read. A login click checks both fields and the checkbox, then login
 * calls UserApi and posts either result back to the UI thread. setUsername and the button-hiding
 * setters may run before the view exists; their stored fields are applied when the view is built
 * or resumed.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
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
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.store.AccountManager;
import com.zalterix.game.sdk.store.SecureAccountStore;
import com.zalterix.game.sdk.support.jiguang.JiguangManager;
import com.zalterix.game.sdk.ui.activities.dialog.KefuDialog;
import com.zalterix.game.sdk.ui.activities.dialog.ProtocolDialog2;
import com.zalterix.game.sdk.ui.base.BaseFragment;
import com.zalterix.game.sdk.ui.utils.ActivityHelper;
import com.zalterix.game.sdk.ui.widgets.ExtendEditText;
import com.zalterix.game.sdk.utils.DeviceUtils;

public class LoginFragment extends BaseFragment {
    public ExtendEditText usernameInput, passwordInput;
    public TextView registerText, forgetPasswordText;
    public LinearLayout passwordSwitchLayout;
    public ImageView passwordSwitchImage;
    public Button loginButton, localPhoneButton;
    public CheckBox protocolCheckBox;
    public TextView protocolText;
    public ImageView backButton, closeButton, serviceButton, logoImage;
    /**
     * May be null; every callback site checks it first, so events are dropped silently until
     * setListener is called.
     */
    public LoginListener listener;
    /**
     * Holds the dialog most recently opened by the service button, so activity and permission
     * results can be forwarded to it; null until that button is first tapped.
     */
    public KefuDialog serviceDialog;
    /**
     * Name pushed in through setUsername; onResume reapplies it whenever it is non-empty, so it
     * reaches the input even if it was set before the view was created.
     */
    public String username;
    /**
     * Flipped by each tap on the password switch and passed to togglePasswordVisibility, which
     * keeps the masking and the icon in step.
     */
    public boolean passwordVisible = false;
    public boolean backButtonHidden = false;
    /**
     * The back button is shown and the close button hidden by default; onCreateView applies both
     * flags, and their setters also apply them once the view exists.
     */
    public boolean closeButtonHidden = true;
    /**
     * When true, the back button sends onPhoneLoginClick instead of onLoginBackClick.
     */
    public boolean phoneMode = false;

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * usernameInput is null before onCreateView, so in that case only the field is stored and
     * onResume writes it to the input later.
     */
    public void setUsername(String username) {
        this.username = username;
        if (usernameInput != null) {
            usernameInput.setText(username);
        }
    }

    /**
     * Shows progress, then calls UserApi.login with the device id. Both callbacks hop to the UI
     * thread with runOnUiThread before touching views, and both hide the progress indicator.
     */
    public final void login(final String account, String password) {
        showActivityProgress();
        UserApi.login(hostActivity, account, password, DeviceUtils.getDeviceId(hostActivity), new ResultCallback<UUser>() {
            @Override
            public void onSuccess(UUser user) {
                Log.d("TSDK", "sdk login success");
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // Sets the account text exactly as the user typed it on the returned user
                        // before handing the user to the listener.
                        user.setLoginName(account);
                        ResourceUtils.showTip(hostActivity, "R.string.yxt_login_suc");
                        if (listener != null) {
                            listener.onLoginSuccess(user);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errCode, final String errMsg) {
                Log.e("TSDK", "sdk login failed. code:" + errCode + ";msg:" + errMsg);
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // A failure only shows the server message as a toast; the listener is not
                        // notified, so the screen stays open for another attempt.
                        Toast.makeText(hostActivity, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Read only when the back button is clicked, so changing it takes effect on the next tap.
     */
    public void setPhoneMode(boolean phoneNumberMode) {
        this.phoneMode = phoneNumberMode;
    }

    /**
     * Stores the flag for onCreateView to use and, if the view already exists, applies it at once;
     * setCloseButtonHidden below works the same way.
     */
    public void setBackButtonHidden(boolean hidden) {
        this.backButtonHidden = hidden;
        if (backButton != null) {
            backButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public void setCloseButtonHidden(boolean hidden) {
        this.closeButtonHidden = hidden;
        if (closeButton != null) {
            closeButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.serviceDialog != null) {
            this.serviceDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layouts and view ids are resolved at runtime from resource-name strings through
        // ResourceUtils instead of generated R constants.
        View view = inflater.inflate(ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_login_view"), container, false);
        usernameInput = (ExtendEditText) ResourceUtils.getViewByParent(view, "R.id.yxt_login_username");
        passwordInput = (ExtendEditText) ResourceUtils.getViewByParent(view, "R.id.yxt_login_password");
        protocolCheckBox = (CheckBox) ResourceUtils.getViewByParent(view, "R.id.yxt_protocol_check");
        protocolText = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_protocol_txt");
        loginButton = (Button) ResourceUtils.getViewByParent(view, "R.id.yxt_login_ok");
        registerText = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_login_register");
        backButton = (ImageView) ResourceUtils.getViewByParent(view, "R.id.yxt_login_back");
        closeButton = (ImageView) ResourceUtils.getViewByParent(view, "R.id.yxt_login_close");
        serviceButton = (ImageView) ResourceUtils.getViewByParent(view, "R.id.yxt_login_kf");
        forgetPasswordText = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_login_forget_password");
        passwordSwitchLayout = (LinearLayout) ResourceUtils.getViewByParent(view, "R.id.yxt_password_switch");
        passwordSwitchImage = (ImageView) ResourceUtils.getViewByParent(view, "R.id.yxt_password_switch_img");
        localPhoneButton = (Button) ResourceUtils.getViewByParent(view, "R.id.yxt_local_phone_login");
        logoImage = (ImageView) ResourceUtils.getViewByParent(view, "R.id.yxt_logo");
        // No request is made when the configured logo URL is empty; if a request fails, Picasso
        // shows a white colour instead, and noFade skips the fade-in.
        if (!GlobalConfig.getInstance().getLogoURL().equals("")) {
            Picasso.with(getContext())
                    .load(GlobalConfig.getInstance().getLogoURL())
                    .error(android.R.color.white)
                    .noFade()
                    .into(logoImage);
        }
        // The saved consent is restored before the change listener is attached further down, so
        // this setChecked neither writes the flag back nor restyles the button.
        boolean isChecked = StoreUtils.getBoolean(hostActivity, "isProtocolChecked", false);
        protocolCheckBox.setChecked(isChecked);
        SpannableStringBuilder spanBuilder1 = new SpannableStringBuilder();
        spanBuilder1.append(ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_tip"));
        // Characters 7–11 and 14–18 of the tip become clickable, each opening ProtocolDialog2 with
        // a title and a GlobalConfig URL. The offsets are fixed, so the tip text must keep those
        // phrases at those positions or the links fall on other characters.
        spanBuilder1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ProtocolDialog2.show(hostActivity, ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_user"), GlobalConfig.getInstance().getUserProtocolURL());
            }
        }, 7, 11, 33);
        spanBuilder1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ProtocolDialog2.show(hostActivity, ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_private"), GlobalConfig.getInstance().getPrivacyProtocolURL());
            }
        }, 14, 18, 33);
        protocolText.setText(spanBuilder1);
        // Grey colour spans cover characters 6–12 and 13–18 of the same builder.
        spanBuilder1.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 6, 12, 33);
        spanBuilder1.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 13, 18, 33);
        // LinkMovementMethod is what makes taps on the clickable spans work; the text is then set
        // again so the TextView shows the builder with both the links and the colours.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(spanBuilder1);
        // The one-tap phone login button is hidden whenever the JiguangManager prefetch result is
        // false.
        if (!JiguangManager.getInstance().getPrefetchResult()) {
            localPhoneButton.setVisibility(View.GONE);
        }
        AccountManager.Account account = AccountManager.getInstance().getLatestAccount();
        // Only an account of type 1 is prefilled, with its login name and the password
        // SecureAccountStore keeps under its uid. A non-empty username from setUsername later
        // replaces the name when onResume runs.
        if (account != null && account.getAccountType() == 1) {
            usernameInput.setText(account.getLoginName());
            String password = SecureAccountStore.getInstance(hostActivity).getPassword(account.getUid());
            passwordInput.setText(password);
        }
        registerText.setClickable(true);
        forgetPasswordText.setClickable(true);
        passwordSwitchLayout.setClickable(true);
        backButton.setVisibility(backButtonHidden ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(closeButtonHidden ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The same back button serves two flows: in phone mode it asks the host for
                    // phone login instead of going back.
                    if (phoneMode) {
                        listener.onPhoneLoginClick();
                    } else {
                        listener.onLoginBackClick();
                    }
                }
            }
        });
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new KefuDialog and replaces the stored one, so forwarded
                // results always go to the latest dialog. It receives the host activity and this
                // fragment, and its close callback does nothing.
                serviceDialog = new KefuDialog(hostActivity, LoginFragment.this, "联系客服", new KefuDialog.CloseListener() {
                    @Override
                    public void onClose() {

                    }
                });
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onLoginCloseClick();
            }
        });
        passwordSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordVisible = !passwordVisible;
                // The flag is flipped first, so both the masking and the icon show the new state:
                // true selects the show drawable, false the hidden one.
                ActivityHelper.togglePasswordVisibility(passwordInput, passwordVisible);

                if (passwordVisible) {
                    passwordSwitchImage.setImageResource(
                            ResourceUtils.getResourceID(view.getContext(), "R.drawable.yxt_password_show"));
                } else {
                    passwordSwitchImage.setImageResource(
                            ResourceUtils.getResourceID(view.getContext(), "R.drawable.yxt_password_hidden"));
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: username, then password, then consent, and each stops at
                // the first failure. checkEmptyInput returning true means the field was empty.
                if (ActivityHelper.checkEmptyInput(hostActivity, usernameInput, "R.string.yxt_username_empty")) {
                    return;
                }

                if (ActivityHelper.checkEmptyInput(hostActivity, passwordInput, "R.string.yxt_password_empty")) {
                    return;
                }
                // The live checkbox state is tested here. The button's colour is only styling and
                // never disables it, so a grey button can still be pressed and then shows this
                // toast.
                if (!protocolCheckBox.isChecked()) {
                    Toast.makeText(hostActivity, ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_toast"), Toast.LENGTH_SHORT).show();
                    return;
                }
                login(usernameInput.getText().toString(), passwordInput.getText().toString());
            }
        });

        // 用户名输入框监听器
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 当输入框为空时设置按钮为灰色状态
                if (editable.toString().isEmpty() || TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    loginButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button_gray"));
                } else {
                    boolean isChecked = StoreUtils.getBoolean(hostActivity, "isProtocolChecked", false);
                    if (isChecked) {
                        loginButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button"));
                    }
                }
            }
        });
        //密码
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 当输入框为空时设置按钮为灰色状态
                if (editable.toString().isEmpty() || TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
                    loginButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button_gray"));
                } else {
                    boolean isChecked = StoreUtils.getBoolean(hostActivity, "isProtocolChecked", false);
                    if (isChecked) {
                        loginButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button"));
                    }
                }
            }
        });
        //去注册
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onRegisterClick();
            }
        });
        //忘记密码
        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onForgetPasswordClick();
            }
        });
        //本机号码登陆
        localPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPhoneLoginClick();
                }
            }
        });

        //复选框代码
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Saves the new consent state for the watchers, onHiddenChanged and later screens,
                // then switches the button between its active and grey styles to match.
                StoreUtils.putBoolean(hostActivity, "isProtocolChecked", isChecked);
                if (isChecked) {
                    loginButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button"));
                } else {
                    loginButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button_gray"));
                }
            }
        });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Re-syncs the checkbox with the saved flag each time visibility changes. The listener is
        // attached by now, so a changed value fires it, which rewrites the same flag and restyles
        // the button.
        boolean isChecked = StoreUtils.getBoolean(hostActivity, "isProtocolChecked", false);
        protocolCheckBox.setChecked(isChecked);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1002 is handled. If the first permission is granted, the service
        // dialog's file chooser is opened with null params; a denial or an empty result just shows
        // a toast.
        if (requestCode == 1002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                serviceDialog.openFileChooser((WebChromeClient.FileChooserParams) null);
            } else {
                Toast.makeText(getContext(), "需要权限以完成操作", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so a username set earlier overrides the prefilled
        // account name each time the fragment resumes.
        if (!TextUtils.isEmpty(username)) {
            setUsername(username);
        }
    }

    /**
     * Implemented by the host to receive this screen's events; the fragment only calls these
     * methods and never waits for a result from them.
     */
    public interface LoginListener {
        void onLoginSuccess(UUser user);

        void onRegisterClick();

        void onForgetPasswordClick();

        void onLoginCloseClick();

        void onLoginBackClick();

        void onPhoneLoginClick();
    }
}
