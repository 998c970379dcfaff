/*
 * Shows a quick-registration screen. On creation, UserApi.fastRegister supplies a generated
 * account, which fills both the displayed form and a separate detached layout that is only drawn
 * into a screenshot. The login button goes ahead only when the protocol checkbox is ticked. It
 * then checks two storage permissions, and every route (already granted, granted on check, dialog
 * cancelled, or the permission result) ends in registerWithUsername. That method renders the
 * screenshot, calls UserApi.registerWithName and reports success to the QuickLoginListener on the
 * UI thread, while setters adjust header buttons and the back button's target.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.PermissionHelper;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.common.utils.ScreenshotUtils;
import com.zalterix.game.sdk.common.utils.StoreUtils;
import com.zalterix.game.sdk.data.Account;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.plugin.analytics.AnalyticsManager;
import com.zalterix.game.sdk.support.jiguang.JiguangManager;
import com.zalterix.game.sdk.ui.activities.dialog.ConfirmDialog;
import com.zalterix.game.sdk.ui.activities.dialog.ProtocolDialog2;
import com.zalterix.game.sdk.ui.base.BaseFragment;
import com.zalterix.game.sdk.utils.DeviceUtils;

/**
 * 快速登录碎片
 *
 */
public class QuickLoginFragment extends BaseFragment {
    //权限申明
    public String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * onRequestPermissionsResult compares against the literal 10001, so changing only this field
     * breaks the match.
     */
    public final int requestCode = 10001;
    //权限帮助类
    public PermissionHelper permissionHelper;
    //截屏用的view
    public View screenshotView;
    //隐私协议文字
    public TextView protocolText;
    //主界面账号
    public TextView usernameView;
    //主界面密码
    public TextView passwordView;
    //忘记密码 TextView
    public TextView forgetPasswordView;
    //截屏用的用户名
    public TextView screenshotUsernameView;
    //截屏用的密码
    public TextView screenshotPasswordView;
    //注册按钮
    public TextView registerView;
    //复选框
    public CheckBox protocolCheck;
    //确定按钮
    public Button loginButton;
    //回退按钮
    public ImageView backButton;
    //关闭按钮
    public ImageView closeButton;
    //手机登录按钮
    public Button phoneLoginButton;
    //是否隐藏返回按钮
    public boolean backHidden = false;
    //是否隐藏关闭按钮
    public boolean closeHidden = true;
    //是否为手机登录模式
    public boolean phoneLoginMode = false;
    //主界面Logo
    public ImageView screenshotLogo;
    //权限请求回调
    public PermissionHelper.PermissionCallback permissionCallback;

    /**
     * Builds two view trees. rootView is returned and shown. screenshotView is inflated with
     * attachToRoot false, so it is never displayed and only feeds saveScreenshot. Every field that
     * the click listeners and async callbacks read is looked up here first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_quick_login_view"), container, false);

        // The visible credential fields start empty and are filled later by loadSavedAccount's
        // callback.
        usernameView = ResourceUtils.getViewByParent(rootView, "R.id.yxt_login_username");
        passwordView = ResourceUtils.getViewByParent(rootView, "R.id.yxt_login_password");

        //截屏界面填充用户名和密码
        screenshotView = inflater.inflate(ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_screenshot_view"), container, false);

        screenshotUsernameView = ResourceUtils.getViewByParent(screenshotView, "R.id.yxt_login_username");
        screenshotPasswordView = ResourceUtils.getViewByParent(screenshotView, "R.id.yxt_login_password");

        // This logo belongs to the detached screenshot layout. A remote image loads only for a
        // non-empty URL, with white shown on error. getLogoURL() must not return null, since
        // equals is called on it.
        ImageView logo=ResourceUtils.getViewByParent(screenshotView,"R.id.yxt_logo");
        if(!GlobalConfig.getInstance().getLogoURL().equals("")){
            Picasso.with(getContext()).load(GlobalConfig.getInstance().getLogoURL()).error(android.R.color.white).noFade().into(logo);
        }

        // Must run after the four credential views above are looked up, because its callbacks
        // write into all of them.
        loadSavedAccount();

        protocolCheck = ResourceUtils.getViewByParent(rootView, "R.id.yxt_protocol_check");

        protocolText = ResourceUtils.getViewByParent(rootView, "R.id.yxt_protocol_txt");

        loginButton = ResourceUtils.getViewByParent(rootView, "R.id.yxt_login_ok");

        registerView = ResourceUtils.getViewByParent(rootView, "R.id.yxt_login_register");

        backButton = ResourceUtils.getViewByParent(rootView, "R.id.yxt_login_back");

        closeButton = ResourceUtils.getViewByParent(rootView, "R.id.yxt_login_close");

        forgetPasswordView = ResourceUtils.getViewByParent(rootView, "R.id.yxt_login_forget_password");

        phoneLoginButton = ResourceUtils.getViewByParent(rootView, "R.id.yxt_local_phone_login");

        // Despite its name, this is the logo inside the displayed rootView, not the screenshot
        // layout.
        screenshotLogo=ResourceUtils.getViewByParent(rootView,"R.id.yxt_logo");

        // Checkbox state persists under "isProtocolChecked" and defaults to false. The button
        // background mirrors it (normal or gray drawable), and the change listener below keeps the
        // two in step.
        boolean protocolChecked = StoreUtils.getBoolean(hostActivity, "isProtocolChecked", false);
        protocolCheck.setChecked(protocolChecked);
        if (protocolChecked) {
            loginButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button"));
        } else {
            loginButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button_gray"));
        }
        // The phone-login entry stays visible only when JiguangManager reports a true prefetch
        // result.
        if (!JiguangManager.getInstance().getPrefetchResult()) {
            phoneLoginButton.setVisibility(View.GONE);
        }

        // An empty callback. Because the field is non-null after this line,
        // onRequestPermissionsResult takes its registration branch even when permissions are
        // denied.
        permissionCallback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionResult() {
            }
        };
        permissionHelper = new PermissionHelper(hostActivity, permissionCallback);

        if(!GlobalConfig.getInstance().getLogoURL().equals("")){
            Picasso.with(getContext()).load(GlobalConfig.getInstance().getLogoURL()).error(android.R.color.white).noFade().into(screenshotLogo);
        }


        // Links sit at fixed character offsets (end exclusive) in the yxt_protocol_tip string:
        // 7–10 opens the user protocol and 14–17 the privacy protocol. Editing or translating that
        // string without moving these numbers shifts the links. A string shorter than 18
        // characters makes setSpan throw IndexOutOfBoundsException.
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append(ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_tip"));
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The dialog title and URL are read at tap time, so later changes to GlobalConfig
                // are picked up.
                ProtocolDialog2.show(hostActivity, ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_user"), GlobalConfig.getInstance().getUserProtocolURL());
            }
        };
        spanStr.setSpan(clickSpan, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolDialog2.show(hostActivity, ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_private"), GlobalConfig.getInstance().getPrivacyProtocolURL());
            }
        };
        spanStr.setSpan(clickSpan2, 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolText.setText(spanStr);
        // The gray spans are a little wider than the links. For example, 6–12 wraps the 7–11 link
        // with one extra character on each side, and 13–18 adds one character before 14–18.
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 13, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod is what delivers taps to the ClickableSpans. The second setText shows
        // the builder with the color spans included.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(spanStr);

        registerView.setClickable(true);

        forgetPasswordView.setClickable(true);

        // Uses the flags as they stood before creation. Later changes go through setBackHidden and
        // setCloseHidden, which update the buttons directly.
        backButton.setVisibility(backHidden ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(closeHidden ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // In phone-login mode, back leads to phone login instead of reporting a plain
                    // back.
                    if (phoneLoginMode) {
                        listener.onPhoneLogin();
                    } else
                        listener.onQuickLoginBack();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onQuickLoginClose();
                }
            }
        });
        // Gates run in order: the protocol checkbox first, then permissions. Registration always
        // uses the current text of the visible fields. Confirming the explanation dialog defers
        // registration to onRequestPermissionsResult.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchecked box shows a toast and stops. No permission check or registration
                // happens.
                if (!protocolCheck.isChecked()) {
                    Toast.makeText(hostActivity, ResourceUtils.getString(hostActivity, "R.string.yxt_protocol_toast"), Toast.LENGTH_SHORT).show();
                    return;
                }

                //检查必要权限
                if (permissionHelper.hasPermissions(permissions)) {
                    registerWithUsername(usernameView.getText().toString(), passwordView.getText().toString());
                } else {
                    //检查权限
                    boolean isChecked = permissionHelper.checkPermissions(hostActivity, permissions);
                    if (isChecked) {
                        registerWithUsername(usernameView.getText().toString(), passwordView.getText().toString());
                    } else {
                        //请求权限
                        ConfirmDialog dialog = new ConfirmDialog(hostActivity,
                                ResourceUtils.getString(hostActivity, "R.string.yxt_request_permissions_title"),
                                ResourceUtils.getString(hostActivity, "R.string.yxt_request_permissions_tip"));

                        dialog.setCallback(new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // Only the permissions still denied are requested, under
                                // requestCode. The answer arrives in onRequestPermissionsResult.
                                String[] findArray = permissionHelper.findDeniedPermissions(permissions);
                                permissionHelper.requestPermissions(hostActivity, findArray, requestCode);
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling the explanation does not block registration; it goes
                                // ahead without requesting permissions.
                                registerWithUsername(usernameView.getText().toString(), passwordView.getText().toString());
                            }
                        });
                        dialog.showWithCancel();
                    }
                }
            }
        });
        phoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhoneLogin();
                }
            }
        });
        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is saved so the next onCreateView restores it.
                StoreUtils.putBoolean(hostActivity, "isProtocolChecked", isChecked);
                if (isChecked) {
                    loginButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button"));
                } else {
                    loginButton.setBackgroundResource(ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_corner_button_gray"));
                }
            }
        });
        return rootView;
    }

    /**
     * Reacts only to request code 10001. With all permissions granted, it registers. When some are
     * denied, it still registers as long as permissionCallback is non-null, which onCreateView
     * sets. handlePermissionsDenied is reached only if that public field was cleared to null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 10001) {
            Log.d("TSDK", "REQUEST_CODE_PERMISSIONS");
            final boolean isAllGranted = permissionHelper.isAllGranted(grantResults);
            if (isAllGranted) {
                registerWithUsername(usernameView.getText().toString(), passwordView.getText().toString());
                Log.d("TSDK", "isAllGranted  >>>>>  ");
            } else {
                if (permissionCallback != null) {
                    registerWithUsername(usernameView.getText().toString(), passwordView.getText().toString());
                    Log.d("TSDK", "factory is not null  >>>>>  ");
                    return;
                }
                permissionHelper.handlePermissionsDenied(hostActivity);
                Log.d("TSDK", "factory is null  >>>>>  ");
            }
        }
    }

    /**
     * 使用用户名注册账号
     */
    public final void registerWithUsername(final String username, final String password) {
        // Progress is shown first and hidden in both result branches on the UI thread. The
        // screenshot is taken synchronously before the network call. It shows what
        // loadSavedAccount wrote into screenshotView, which can differ from the username and
        // password passed in here.
        showActivityProgress();

        saveScreenshot();

        UserApi.registerWithName(hostActivity, username, password, DeviceUtils.getDeviceId(hostActivity), new ResultCallback<UUser>() {
            @Override
            public void onSuccess(final UUser user) {
                Log.d("TSDK", "sdk register with username success");
                // Analytics are dispatched on the callback's own thread, before switching to the
                // UI thread.
                AnalyticsManager.getInstance().dispatchRegister(user.getAccountType(), user, true);
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // The returned user gets the entered username as its login name before
                        // being handed to the listener.
                        user.setLoginName(username);
                        ResourceUtils.showTip(hostActivity, "R.string.yxt_register_suc");

                        if (listener != null) {
                            listener.onQuickLoginSuccess(user);
                        }
                    }
                });

            }

            @Override
            public void onFailed(int code, final String msg) {
                // Both code and message are logged, but only the message reaches the user as a
                // toast.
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
     * 加载账号密码
     */
    public final void loadSavedAccount() {
        // On success, the form and the screenshot fields receive the same username and password.
        // On failure, only the message is shown and the fields stay empty. Both branches switch to
        // the UI thread because they touch views.
        UserApi.fastRegister(new ResultCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        usernameView.setText(account.getUsername());
                        passwordView.setText(account.getPassword());
                        screenshotUsernameView.setText(account.getUsername());
                        screenshotPasswordView.setText(account.getPassword());
                    }
                });
            }

            @Override
            public void onFailed(int code, final String msg) {
                Log.e("TSDK", "sdk fast register failed. code:" + code + ";msg:" + msg);
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Needs no view update, because the back button reads the flag at click time.
     */
    public void setPhoneLoginMode(boolean phoneLoginMode) {
        this.phoneLoginMode = phoneLoginMode;
    }

    /**
     * Works before or after onCreateView. Before, only the flag is stored and applied at creation.
     * After, the button changes at once.
     */
    public void setCloseHidden(boolean closeHidden) {
        this.closeHidden = closeHidden;
        if (closeButton != null) {
            closeButton.setVisibility(closeHidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Same pattern as setCloseHidden. A null backButton means the view has not been created yet.
     */
    public void setBackHidden(boolean backHidden) {
        this.backHidden = backHidden;
        if (backButton != null) {
            backButton.setVisibility(backHidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 保存截屏图片
     */
    public final void saveScreenshot() {
        // Renders the detached screenshot layout into a bitmap and passes it to
        // ScreenshotUtils.saveBitmap, on the caller's thread. Here that is the UI thread, before
        // registration starts.
        Bitmap bitmap = ScreenshotUtils.createBitmap(hostActivity, screenshotView);
        ScreenshotUtils.saveBitmap(hostActivity, bitmap);
    }

    /**
     * Events come from the header buttons, the phone button (or back while in phone mode), and a
     * successful registration. All are delivered on the UI thread.
     */
    public interface QuickLoginListener {
        void onQuickLoginClose();

        void onQuickLoginBack();

        void onQuickLoginSuccess(UUser user);

        void onPhoneLogin();
    }

    public QuickLoginListener listener;

    public void setListener(QuickLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
