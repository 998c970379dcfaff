/*
 * Shows a full-screen auto-login prompt for the most recently stored account, waits two seconds,
 * then signs in with that account's saved uid, account type and token through UserApi.autoLogin,
 * unless the user taps the switch-account area first. Three volatile fields coordinate the delayed
 * login with that click: cancelled stops the pending task and later clicks, loginStarted makes
 * late login results return early, and callback is set to null after it is called so later paths
 * skip it. A successful login saves the user and hands off to LoginManager.continueLogin, going
 * through IDCardManager first when real-name checks are enabled and the user needs one.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.AsyncExecutor;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.service.idcard.IDCardListener;
import com.zalterix.game.sdk.service.idcard.IDCardManager;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.store.AccountManager;
import com.zalterix.game.sdk.utils.DeviceUtils;

/**
 * 自动登陆窗口
 */
public class AutoLoginDialog extends Dialog {

    /**
     * Set when the delayed task fires or a switch is reported; while true, the pending delayed
     * task does nothing and switch clicks are ignored.
     */
    private volatile boolean cancelled = false;

    private Activity activity;
    /**
     * Set by the switch click; login results that arrive afterwards log and return, though the
     * failure branch still blanks the stored token first.
     */
    private volatile boolean loginStarted = false;
    /**
     * Set only by the three-argument constructor; when null, the delayed step reports a switch
     * instead of logging in.
     */
    private AccountManager.Account autoLoginAccount;
    /**
     * Read from AccountManager.getLatestAccount in onCreate; its name is displayed and its token
     * is blanked when auto-login fails.
     */
    private AccountManager.Account currentAccount;
    /**
     * Set to null right after each call so any later path finds no listener and skips the report.
     */
    private volatile LoginResultListener callback;

    public interface LoginResultListener {
        /**
         * A failed request passes true for fillAccount only on error codes 5 or 1, with switched
         * false; a missing account, an exception or a switch click pass (false, true).
         */
        void onLoginResult(boolean fillAccount, boolean switched);
    }

    private interface LoginFinishedCallback {
        void onFinished();
    }

    public void setCallback(LoginResultListener listener) {
        this.callback = listener;
    }

    public AutoLoginDialog(Activity activity) {
        // The theme id is looked up by name at runtime through ResourceUtils rather than from a
        // generated R constant.
        super(activity, ResourceUtils.getResourceID(activity, "R.style.yxt_common_dialog_auto_login"));
        this.activity = activity;

    }

    public AutoLoginDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    public AutoLoginDialog(Activity activity, AccountManager.Account autoLoginAccount) {
        // Chains to the one-argument constructor so the auto-login theme is applied here too.
        this(activity);
        this.autoLoginAccount = autoLoginAccount;
    }


    /**
     * 2s 后自动关闭对话款
     */
    private void dismissAfterDelay(final LoginFinishedCallback callback) {
        // new Handler() binds to the calling thread's Looper; it is reached from onCreate, so the
        // Runnable runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a switch click set cancelled during the 2000 ms wait, neither the dismiss nor
                // the callback runs, so no login request is sent.
                if (!cancelled) {
                    try {
                        AutoLoginDialog.this.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Inside finally so the next step still runs when dismiss throws.
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                }
            }
        }, 2000);
    }

    /**
     * Both branches wait behind the same 2 s delay: one reports that there is nothing to log in
     * with, the other sends the request.
     */
    private void startAutoLogin() {
        if (this.autoLoginAccount == null) {
            // cancel auto login
            dismissAfterDelay(new LoginFinishedCallback() {
                @Override
                public void onFinished() {
                    // Set before reporting so a switch tap that arrives afterwards is ignored.
                    cancelled = true;
                    if (callback != null) {
                        callback.onLoginResult(false, true);
                        callback = null;
                    }
                }
            });
            return;
        }

        dismissAfterDelay(new LoginFinishedCallback() {
            @Override
            public void onFinished() {
                try {
                    // Set before the request is sent, so switch taps made while it is in flight
                    // are ignored.
                    cancelled = true;
                    // The device id from DeviceUtils is sent with the saved credentials; each
                    // result branch posts back through ResourceUtils.runOnUIThread before touching
                    // accounts, views or the listener.
                    UserApi.autoLogin(autoLoginAccount.getUid(), autoLoginAccount.getAccountType(), autoLoginAccount.getToken(), DeviceUtils.getDeviceId(activity), new ResultCallback<UUser>() {
                        @Override
                        public void onSuccess(final UUser user) {
                            ResourceUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loginStarted) {
                                        Log.d("TSDK", "auto login failed. just ignored because change account clicked ");
                                        return;
                                    }

                                    // Copies the stored account's login name onto the returned
                                    // user before it is saved.
                                    user.setLoginName(autoLoginAccount.getLoginName());
                                    LoginManager.getInstance().saveUser(user);
                                    completeLogin(user);
                                }
                            });
                        }

                        @Override
                        public void onFailed(final int errorCode, String errorMsg) {
                            Log.d("TSDK", "auto login code send failed. code:" + errorCode + "; msg:" + errorMsg);
                            ResourceUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs before the loginStarted check, so the account's token
                                    // is blanked and saved even when the result is otherwise
                                    // ignored.
                                    currentAccount.setToken("");
                                    AccountManager.getInstance().updateAccount(currentAccount);

                                    if (loginStarted) {
                                        Log.d("TSDK", "auto login failed. just ignored because change account clicked ");
                                        return;
                                    }

                                    ResourceUtils.showTip(activity, "R.string.yxt_auto_login_failed");
                                    if (callback != null) {
                                        // Code 5 or 1 yields needSwitch true, which is passed as
                                        // fillAccount: code 5 gives onLoginResult(true, false),
                                        // code 2 gives (false, false).
                                        boolean needSwitch = errorCode == 5 || errorCode == 1;
                                        callback.onLoginResult(needSwitch, false);
                                        callback = null;
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // Any exception while sending the request is reported the same way as a
                    // switch, (false, true).
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onLoginResult(false, true);
                        callback = null;
                    }
                }
            }
        });
    }

    /**
     * Passing and cancelling the real-name flow both continue the login the same way; the check
     * runs only when the global config enables it and the user is flagged.
     */
    private void completeLogin(UUser user) {
        // 如果启用了实名认证
        if (GlobalConfig.getInstance().isIDCardOpen() && user.isNeedRealName()) {
            IDCardManager.getInstance().start(activity, new IDCardListener() {
                @Override
                public void onIdCardPass(UUser user) {
                    LoginManager.getInstance().continueLogin();
                }

                @Override
                public void onIdCardCancel(UUser user) {
                    LoginManager.getInstance().continueLogin();
                }
            });
        } else {
            // 登录完成，继续下一步
            LoginManager.getInstance().continueLogin();
        }
    }

    /**
     * Builds the view, reads the account to display, then starts the delayed login; the
     * currentAccount read must come first because the failure branch writes to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back does not close it; the delayed task and the switch area are the
        // only ways out.
        this.setCancelable(false);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(ResourceUtils.getResourceID(activity, "R.layout.yxt_auto_login_dialog_view"));

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView tv_account_name = (TextView) ResourceUtils.getViewByWindow(window, "R.id.yxt_auto_login_username");

        currentAccount = AccountManager.getInstance().getLatestAccount();
        // Numeric login names are displayed through AsyncExecutor.mask; other names are displayed
        // as stored.
        if (currentAccount.hasNumericName()) {
            tv_account_name.setText(AsyncExecutor.mask(currentAccount.getLoginName()));
        } else {
            tv_account_name.setText(currentAccount.getLoginName());
        }

        LinearLayout layout = (LinearLayout) ResourceUtils.getViewByWindow(window, "R.id.yxt_login_switch");
        layout.setEnabled(true);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelled) {
                    Log.d("TSDK", "sdk auto login ignore switch account click. canceled now");
                    return;
                }

                // The dialog is dismissed even with no listener, but the flags are set and the
                // switch reported only when one is present.
                AutoLoginDialog.this.dismiss();
                if (callback != null) {
                    cancelled = true;
                    loginStarted = true;
                    callback.onLoginResult(false, true);
                    callback = null;
                }
            }
        });

        // Reset before each start so a newly created dialog accepts late login results.
        loginStarted = false;
        startAutoLogin();
        window.setWindowAnimations(ResourceUtils.getResourceID(activity, "R.style.yxt_anim_auto_login"));
    }
}
