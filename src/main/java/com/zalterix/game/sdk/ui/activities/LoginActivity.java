/*
 * Runs the SDK login flow as a stack of fragments inside one activity, and is the listener for
 * each fragment type it creates. On every creation, onCreate gets one instance of each screen and
 * onAttachFragment wires its callbacks. On a fresh start it picks the first screen from the
 * loginType extra and the latest stored account. Callbacks then push or pop screens, or hand off
 * to FlashLoginActivity or FindPasswordActivity. Successful logins are saved through LoginManager
 * and may pass through phone binding and real-name screens before finishLogin closes the activity
 * and calls LoginManager.continueLogin.
 */
package com.zalterix.game.sdk.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.plugin.analytics.AnalyticsManager;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.store.AccountManager;
import com.zalterix.game.sdk.support.jiguang.JiguangManager;
import com.zalterix.game.sdk.ui.activities.dialog.RealNameTipDialog;
import com.zalterix.game.sdk.ui.activities.fragments.AutoLoginFragment;
import com.zalterix.game.sdk.ui.activities.fragments.LoginFragment;
import com.zalterix.game.sdk.ui.activities.fragments.PhoneBindFragment;
import com.zalterix.game.sdk.ui.activities.fragments.PhoneLoginFragment;
import com.zalterix.game.sdk.ui.activities.fragments.QuickLoginFragment;
import com.zalterix.game.sdk.ui.activities.fragments.RealNameFragment;
import com.zalterix.game.sdk.ui.activities.fragments.SMSCodeFragment;
import com.zalterix.game.sdk.ui.activities.fragments.UserRegisterFragment;
import com.zalterix.game.sdk.ui.base.BaseFragmentActivity;
import com.zalterix.game.sdk.ui.utils.ActivityHelper;
import com.zalterix.game.sdk.utils.DeviceUtils;

import java.util.List;

/**
 * One activity implements the listener interfaces of all eight screens, so every screen's
 * navigation and result decision is made here rather than in the fragments.
 */
public class LoginActivity extends BaseFragmentActivity
    implements AutoLoginFragment.AutoLoginListener,
        LoginFragment.LoginListener,
        QuickLoginFragment.QuickLoginListener,
        PhoneLoginFragment.LoginListener,
        SMSCodeFragment.SmsCodeListener,
        UserRegisterFragment.RegisterListener,
        PhoneBindFragment.PhoneBindListener,
        RealNameFragment.RealNameListener {

    /**
     * One instance per screen, kept so that callbacks can configure a screen (prefill, back
     * button) and push it again; onCreate reassigns all of them on each creation, so after a
     * restore they refer to the fragments in the current fragment manager.
     */
    public AutoLoginFragment autoLoginFragment;
    public SMSCodeFragment smsCodeFragment;
    public LoginFragment loginFragment;
    public QuickLoginFragment quickLoginFragment;
    public UserRegisterFragment userRegisterFragment;
    public PhoneLoginFragment phoneLoginFragment;
    public PhoneBindFragment phoneBindFragment;
    public RealNameFragment realNameFragment;

    /**
     * Read from intent extras in onCreate; they shape only the first screen and are not consulted
     * later.
     */
    public boolean showQuickLogin = false;
    public boolean fillAccount = false;
    public boolean isFromFlash = false;
    /**
     * The initial 1 is always overwritten in onCreate, where a missing extra gives 0, which takes
     * the account-based branch.
     */
    public int loginType = 1;

    /**
     * Common last step after login, registration, binding or closing: the real-name screen is
     * shown only when the after-login ID card option is on and the current user needs real-name;
     * otherwise the login ends at once.
     */
    public final void continueAfterLogin() {
        UUser user = LoginManager.getInstance().getCurrentUser();
        if (GlobalConfig.getInstance().isShowIDCardAfterLogin() && user.isNeedRealName()) {
            pushFragment(realNameFragment);
        } else {
            finishLogin();
        }
    }

    @Override
    public void switchToPhoneLogin() {
        openFlashLoginActivity();
    }

    @Override
    public void onLoginCloseClick() {
        finish();
    }

    /**
     * Runs for each attaching fragment, including ones the system restores after recreation, so
     * every screen reports to the live activity instance.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof AutoLoginFragment) {
            ((AutoLoginFragment) fragment).setListener(this);
        } else if (fragment instanceof LoginFragment) {
            ((LoginFragment) fragment).setListener(this);
        } else if (fragment instanceof PhoneLoginFragment) {
            ((PhoneLoginFragment) fragment).setListener(this);
        } else if (fragment instanceof SMSCodeFragment) {
            ((SMSCodeFragment) fragment).setListener(this);
        } else if (fragment instanceof UserRegisterFragment) {
            ((UserRegisterFragment) fragment).setListener(this);
        } else if (fragment instanceof PhoneBindFragment) {
            ((PhoneBindFragment) fragment).setListener(this);
        } else if (fragment instanceof RealNameFragment) {
            ((RealNameFragment) fragment).setListener(this);
        } else if (fragment instanceof QuickLoginFragment) {
            ((QuickLoginFragment) fragment).setListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TSDK", "LoginActivity onCreate");
        showQuickLogin = getIntent().getBooleanExtra("showQuickLogin", false);
        fillAccount = getIntent().getBooleanExtra("fillAccount", false);
        isFromFlash = getIntent().getBooleanExtra("isFromFlash", false);
        loginType = getIntent().getIntExtra("loginType", 0);
        // Fragments are obtained before the savedInstanceState check so the fields are valid after
        // a restore too.
        autoLoginFragment = findOrCreateFragment(AutoLoginFragment.class);
        phoneLoginFragment = findOrCreateFragment(PhoneLoginFragment.class);
        smsCodeFragment = findOrCreateFragment(SMSCodeFragment.class);
        loginFragment = findOrCreateFragment(LoginFragment.class);
        quickLoginFragment = findOrCreateFragment(QuickLoginFragment.class);
        userRegisterFragment = findOrCreateFragment(UserRegisterFragment.class);
        phoneBindFragment = findOrCreateFragment(PhoneBindFragment.class);
        realNameFragment = findOrCreateFragment(RealNameFragment.class);
        // After recreation the restored back stack already holds the screens, so the first screen
        // is pushed only on a fresh start.
        if (savedInstanceState != null) {
            return;
        }
        AccountManager.Account latest = AccountManager.getInstance().getLatestAccount();
        // loginType 1 shows phone login, 2 password login, 3 quick login; any other value falls to
        // the account-based choice below.
        if (loginType == 1) {
            if (fillAccount && latest != null) {
                if (!TextUtils.isEmpty(latest.getLoginName())) {
                    phoneLoginFragment.setPhoneNumber(latest.getLoginName());
                }
            }
            // When arriving from flash login, the back button is shown and pressing it closes the
            // screen.
            if (isFromFlash) {
                phoneLoginFragment.setHideBack(false);
                phoneLoginFragment.setCloseOnBack(true);
            }
            pushFragment(phoneLoginFragment);
        } else if (loginType == 2) {
            if (fillAccount && latest != null && !TextUtils.isEmpty(latest.getLoginName())) {
                loginFragment.setUsername(latest.getLoginName());
            }
            if (isFromFlash) {
                loginFragment.setBackButtonHidden(false);
                loginFragment.setPhoneMode(true);
            }
            pushFragment(loginFragment);
        } else if (loginType == 3) {
            if (isFromFlash) {
                quickLoginFragment.setPhoneLoginMode(true);
            }
            pushFragment(quickLoginFragment);
        } else if (latest == null || !showQuickLogin) {
            if (latest == null || latest.hasNumericName()) {
                if (fillAccount && latest != null) {
                    if (!TextUtils.isEmpty(latest.getLoginName())) {
                        phoneLoginFragment.setPhoneNumber(latest.getLoginName());
                    }
                }
                pushFragment(phoneLoginFragment);
            } else {
                // latest is non-null here because the outer condition already excluded a null
                // account on this path.
                if (fillAccount && !TextUtils.isEmpty(latest.getLoginName())) {
                    loginFragment.setUsername(latest.getLoginName());
                }
                loginFragment.setBackButtonHidden(true);
                pushFragment(loginFragment);
            }
        } else {
            pushFragment(autoLoginFragment);
        }
    }

    /**
     * Closes this activity first, then passes control to LoginManager so the rest of the login
     * proceeds outside it.
     */
    private void finishLogin() {
        finish();
        LoginManager.getInstance().continueLogin();
    }

    /**
     * Starts flash login with request code 8004 and closes this activity, so flash login takes its
     * place rather than stacking over it.
     */
    public void openFlashLoginActivity() {
        Intent intent = new Intent(this, FlashLoginActivity.class);
        ActivityHelper.startActivityForResult(this, intent, 8004);
        finish();
    }

    @Override
    public void onSubmit(String username, String password) {
        loginWithPhone(username, password);
    }

    public final void goToNextStep() {
        continueAfterLogin();
    }

    /**
     * Shows progress and sends phone, password and device id. Both callbacks switch to the UI
     * thread with runOnUiThread because they touch views and fragments, and each hides progress
     * first.
     */
    public final void loginWithPhone(String phone, String password) {
        showActivityProgress();
        UserApi.loginWithPhone(phone, password, DeviceUtils.getDeviceId((Context) this), new ResultCallback<UUser>() {
            @Override
            public void onSuccess(final UUser user) {
                Log.d("TSDK", "sdk phone login success");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // The returned user's login name is replaced with the phone typed here
                        // before the user is saved.
                        user.setLoginName(phone);
                        LoginManager.getInstance().saveUser(user);
                        AnalyticsManager.getInstance()
                                .dispatchRegister(user.getAccountType(), user, true);
                        // Same real-name decision as continueAfterLogin, reached through the
                        // static helpers because this runs inside an anonymous class.
                        if (GlobalConfig.getInstance().isShowIDCardAfterLogin()
                                && user.isNeedRealName()) {
                            showFragmentForPhoneBind(LoginActivity.this, realNameFragment);
                        } else {
                            finishLoginFlow(LoginActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, final String msg) {
                Log.e("TSDK", "sdk phone login failed. code:" + errorCode + ";msg:" + msg);
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                // On failure the screen stays open and shows the server's message
                                // so the user can retry.
                                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    /**
     * Closes this activity, then picks a tip from the current user's age. At 18 or over there is
     * no tip and the login continues. Ages 16–17, 8–15 and under 8 each load their own string,
     * using the activity LoginManager holds; for example age 12 gives the over-8 tip.
     */
    @Override
    public void onVerified(final boolean result) {
        finish();
        boolean hasMessage = false;
        UUser user = LoginManager.getInstance().getCurrentUser();
        int age = user.getAge();
        String message = "";
        if (age >= 18) {
            hasMessage = false;
        } else if (age >= 16) {
            message =
                    ResourceUtils.getString(
                            LoginManager.getInstance().getLoginActivityChecked(),
                            "R.string.yxt_rn_tip_over_16");
            hasMessage = true;
        } else if (age >= 8) {
            message =
                    ResourceUtils.getString(
                            LoginManager.getInstance().getLoginActivityChecked(),
                            "R.string.yxt_rn_tip_over_8");
            hasMessage = true;
        } else {
            message =
                    ResourceUtils.getString(
                            LoginManager.getInstance().getLoginActivityChecked(),
                            "R.string.yxt_rn_tip_below_8");
            hasMessage = true;
        }
        // The dialog gets !result. On confirm, a true result finishes the held activity and ends
        // the process with System.exit, and a false result continues the login.
        if (hasMessage) {
            RealNameTipDialog.show(
                    LoginManager.getInstance().getLoginActivityChecked(),
                    message,
                    !result,
                    new RealNameTipDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            if (result) {
                                LoginManager.getInstance().getLoginActivityChecked().finish();
                                System.exit(0);
                            } else {
                                LoginManager.getInstance().continueLogin();
                            }
                        }
                    });
        } else {
            LoginManager.getInstance().continueLogin();
        }
    }

    @Override
    public void onRegisterSuccess(UUser user) {
        LoginManager.getInstance().saveUser(user);
        // After registration the bind screen is shown whenever binding is enabled, without the
        // isNeedBind check that password and quick login apply.
        if (GlobalConfig.getInstance().isBindOpen()) {
            pushFragment(phoneBindFragment);
        } else {
            goToNextStep();
        }
    }

    @Override
    public void onCodeSent(String phone) {
        // The phone must be set before the push so the code screen knows which number the code
        // went to.
        smsCodeFragment.setPhone(phone);
        pushFragment(smsCodeFragment);
    }

    @Override
    public void onOtherLogin(boolean showBack) {
        // Clears any prefilled number, and shows the back button only when showBack is true.
        phoneLoginFragment.setHideBack(!showBack);
        phoneLoginFragment.setPhoneNumber("");
        pushFragment(phoneLoginFragment);
    }

    @Override
    public void onDyLoginSuccess() {
        // Takes no user argument; it reads the user already stored in LoginManager and applies the
        // real-name rule.
        UUser user = LoginManager.getInstance().getCurrentUser();
        if (GlobalConfig.getInstance().isShowIDCardAfterLogin() && user.isNeedRealName()) {
            pushFragment(realNameFragment);
        } else {
            finishLogin();
        }
    }

    @Override
    public void onWxLoginSuccess() {
        UUser user = LoginManager.getInstance().getCurrentUser();
        if (GlobalConfig.getInstance().isShowIDCardAfterLogin() && user.isNeedRealName()) {
            pushFragment(realNameFragment);
        } else {
            finishLogin();
        }
    }

    /**
     * onQuickLoginSuccess below behaves identically.
     */
    @Override
    public void onLoginSuccess(UUser user) {
        LoginManager.getInstance().saveUser(user);
        // Binding is offered only when the bind option is on and this user still needs binding;
        // otherwise continueAfterLogin decides on real-name.
        if (GlobalConfig.getInstance().isBindOpen() && user.isNeedBind()) {
            pushFragment(phoneBindFragment);
        } else {
            goToNextStep();
        }
    }

    @Override
    public void onQuickLoginSuccess(UUser user) {
        LoginManager.getInstance().saveUser(user);
        if (GlobalConfig.getInstance().isBindOpen() && user.isNeedBind()) {
            pushFragment(phoneBindFragment);
        } else {
            goToNextStep();
        }
    }

    @Override
    public void onForgetPasswordClick() {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        // Opens password recovery with request code 8002 and closes this activity.
        ActivityHelper.startActivityForResult(this, intent, 8002);
        finish();
    }

    @Override
    public void onRegisterClick() {
        pushFragment(userRegisterFragment);
    }

    @Override
    public void onPasswordLogin() {
        pushFragment(loginFragment);
    }

    @Override
    public void onPhoneLoginClick() {
        openFlashLoginActivity();
    }

    @Override
    public void onQuickLogin() {
        pushFragment(quickLoginFragment);
    }

    @Override
    public void onBack() {
        // Removes only the top screen, returning to whichever screen pushed it.
        fragmentManager.popBackStack();
    }

    @Override
    public void onClose() {
        // Closing this screen does not abandon the login; it goes on through continueAfterLogin.
        goToNextStep();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TSDK", "onResume called in LoginActivity");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("TSDK", "onStop called in LoginActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TSDK", "onDestroy called in LoginActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("TSDK", "onPause called in LoginActivity");
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results arrive at the activity, so they are passed to each attached fragment,
        // skipping null slots in the list.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onCloseLogin() {
        finish();
    }

    @Override
    public void onPhoneLogin() {
        openFlashLoginActivity();
    }

    @Override
    public void onLoginRequired(final Activity context, final AccountManager.Account account) {
        // Prefetch failure shows password login prefilled with the account name. On success, a
        // non-numeric name also goes to password login. A numeric name opens FlashLoginActivity
        // when getPrefetchResult is true, closing this one without a request code, and otherwise
        // shows phone login prefilled with that name.
        JiguangManager.getInstance()
                .prefetchPhoneWithCallback(
                        context,
                        new JiguangManager.PrefetchCallback() {
                            @Override
                            public void onPrefetchFailed() {
                                loginFragment.setBackButtonHidden(false);
                                loginFragment.setUsername(account.getLoginName());
                                showFragmentForRealName(LoginActivity.this, loginFragment);
                            }

                            @Override
                            public void onPrefetchSuccess() {
                                if (!account.hasNumericName()) {
                                    loginFragment.setBackButtonHidden(false);
                                    loginFragment.setUsername(account.getLoginName());
                                    showFragmentFromLogin(LoginActivity.this, loginFragment);
                                } else {
                                    if (JiguangManager.getInstance().getPrefetchResult()) {
                                        Intent intent =
                                                new Intent(
                                                        LoginActivity.this, FlashLoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        phoneLoginFragment.setHideBack(false);
                                        phoneLoginFragment.setPhoneNumber(account.getLoginName());
                                        showFragment(LoginActivity.this, phoneLoginFragment);
                                    }
                                }
                            }
                        });
    }

    @Override
    public void onBackToPrevious() {
        openFlashLoginActivity();
    }

    @Override
    public void onBackClick() {
        fragmentManager.popBackStack();
    }

    @Override
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onBound() {
        // Binding done; the login goes on to the real-name check.
        goToNextStep();
    }

    @Override
    public void onPhoneLoginBack() {
        fragmentManager.popBackStack();
    }

    @Override
    public void onRealNameCancel() {
        // Cancelling real-name still completes the login, since finishLogin calls continueLogin.
        finishLogin();
    }

    @Override
    public void onSmsCodeClose() {
        finish();
    }

    @Override
    public void onQuickLoginBack() {
        fragmentManager.popBackStack();
    }

    @Override
    public void onQuickLoginClose() {
        finish();
    }

    @Override
    public void onLoginBackClick() {
        fragmentManager.popBackStack();
    }

    /**
     * Static helpers that take the activity explicitly; the anonymous callbacks above call them
     * with LoginActivity.this, and each push helper simply calls pushFragment.
     */
    public static PhoneLoginFragment getPhoneLoginFragment(LoginActivity obj) {
        return obj.phoneLoginFragment;
    }

    public static void showFragment(LoginActivity obj, Fragment fragment) {
        obj.pushFragment(fragment);
    }

    public static LoginFragment getLoginFragment(LoginActivity obj) {
        return obj.loginFragment;
    }

    public static void showFragmentFromLogin(LoginActivity obj, Fragment fragment) {
        obj.pushFragment(fragment);
    }

    public static RealNameFragment getRealNameFragment(LoginActivity obj) {
        return obj.realNameFragment;
    }

    public static void showFragmentForRealName(LoginActivity obj, Fragment fragment) {
        obj.pushFragment(fragment);
    }

    /**
     * The entry point the phone login callback uses to reach the private finishLogin.
     */
    public static void finishLoginFlow(LoginActivity obj) {
        obj.finishLogin();
    }

    public static void showFragmentForPhoneBind(LoginActivity obj, Fragment fragment) {
        obj.pushFragment(fragment);
    }
}
