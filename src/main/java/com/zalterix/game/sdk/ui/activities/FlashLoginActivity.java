/*
 * Runs the one-tap login entry. onCreate registers a login callback with JiguangManager and starts
 * its auth screen, and every outcome is routed from that callback. A successful one-tap,
 * DouYinHelper or WeChat login saves the user and dispatches a register event. It then pushes
 * RealNameFragment when the global config and the user both call for it; otherwise it leaves the
 * flow through continueLogin. Choosing another method opens LoginActivity with a numeric loginType
 * and finishes here, and failures go to LoginManager.onLoginError and also finish.
 * RealNameFragment's result comes back through onVerified or onRealNameCancel.
 */
package com.zalterix.game.sdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.plugin.analytics.AnalyticsManager;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.support.douyin.DouYinHelper;
import com.zalterix.game.sdk.support.jiguang.JiguangManager;
import com.zalterix.game.sdk.support.wx.WxLoginManager;
import com.zalterix.game.sdk.ui.activities.dialog.RealNameTipDialog;
import com.zalterix.game.sdk.ui.activities.fragments.RealNameFragment;
import com.zalterix.game.sdk.ui.base.BaseFragmentActivity;
import com.zalterix.game.sdk.ui.utils.ActivityHelper;

public class FlashLoginActivity extends BaseFragmentActivity implements RealNameFragment.RealNameListener {

    public RealNameFragment realNameFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained before the callback is built so any success branch can push it through
        // getRealNameFragment.
        realNameFragment = findOrCreateFragment(RealNameFragment.class);

        //只调起登录界面
        JiguangManager.LoginCallback loginCallback = new JiguangManager.LoginCallback() {
            @Override
            public void onLoginSuccess(UUser loginUser) {
                Log.e("", "onLoginSuccess");
                LoginManager.getInstance().saveUser(loginUser);
                AnalyticsManager.getInstance().dispatchRegister(loginUser.getAccountType(), loginUser, true);
                // Real-name entry is shown only when both isShowIDCardAfterLogin and the user's
                // isNeedRealName are true; otherwise the flow ends at once.
                if (GlobalConfig.getInstance().isShowIDCardAfterLogin() && loginUser.isNeedRealName()) {
                    showLoginFragment(FlashLoginActivity.this, getRealNameFragment(FlashLoginActivity.this));
                } else {
                    finishLogin(FlashLoginActivity.this);
                }

            }

            @Override
            public void onLoginFailed(int loginType, int code, String message) {
                Log.e("", "onLoginFailed");
                LoginManager.getInstance().onLoginError(2, code, message);
                finish();
            }

            @Override
            public void onAuthCancel() {
                Log.e("", "onGotoPsdLogin");
                // Each alternate-method branch maps to a loginType for LoginActivity: auth cancel
                // gives 2, other login gives 1, and quick login gives 3.
                startLoginWithType(2);
            }

            @Override
            public void onOtherLogin() {
                Log.e("", "onGotoPhoneLogin");
                startLoginWithType(1);
            }

            @Override
            public void onQuickLogin() {
                Log.e("", "onGotoQuickLogin");
                startLoginWithType(3);
            }

            @Override
            public void onDouyinLogin() {
                Log.e("", "");
                // The listener is installed on the shared DouYinHelper before authorize so the
                // result reaches this activity; Douyin failures are reported with login way 6.
                DouYinHelper.getInstance().setListener(new DouYinHelper.LoginListener() {
                    @Override
                    public void onLogin(UUser user) {
                        Log.e("", "onDyLoginSuccess");
                        LoginManager.getInstance().saveUser(user);
                        AnalyticsManager.getInstance().dispatchRegister(user.getAccountType(), user, true);
                        if (GlobalConfig.getInstance().isShowIDCardAfterLogin() && user.isNeedRealName()) {

                            showFragment(FlashLoginActivity.this, getRealNameFragment(FlashLoginActivity.this));
                        } else {
                            finishLogin(FlashLoginActivity.this);
                        }
                    }

                    @Override
                    public void onError(int loginWay, int errorCode, String msg) {
                        Log.e("", "onDyLoginFailed");
                        LoginManager.getInstance().onLoginError(6, errorCode, msg);
                        finish();
                    }
                });
                DouYinHelper.getInstance().authorize(FlashLoginActivity.this);

            }

            @Override
            public void onWechatLogin() {
                Log.e("", "");

                // Same order as Douyin: install the callback on the singleton manager, then send
                // the auth request. The response returns through SDKWXEntryActivity and
                // WxLoginManager.handleAuthResponse.
                WxLoginManager.getInstance().setCallback(new WxLoginManager.WxLoginCallback() {
                    @Override
                    public void onLoginSuccess(UUser loginUser) {
                        Log.e("", "onWxLoginSuccess");
                        LoginManager.getInstance().saveUser(loginUser);
                        AnalyticsManager.getInstance().dispatchRegister(loginUser.getAccountType(), loginUser, true);
                        if (GlobalConfig.getInstance().isShowIDCardAfterLogin() && loginUser.isNeedRealName()) {
                            showWxFragment(FlashLoginActivity.this, getRealNameFragment(FlashLoginActivity.this));
                        } else {
                            finishLogin(FlashLoginActivity.this);
                        }
                    }

                    @Override
                    public void onLoginFailed(int loginType, int code, String message) {
                        Log.e("", "onWxLoginFailed");
                        LoginManager.getInstance().onLoginError(2, code, message);
                        finish();
                    }
                });
                WxLoginManager.getInstance().sendAuthRequest();

            }
        };
        // The callback is set before auth starts so it is in place for any result.
        JiguangManager.getInstance().setLoginCallback(loginCallback);
        JiguangManager.getInstance().startLoginAuth(this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Connects RealNameFragment, including a restored one, to onVerified and onRealNameCancel.
        if (fragment instanceof RealNameFragment) {
            ((RealNameFragment) fragment).setListener(this);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so super's default back handling is never reached while this screen is
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Shared exit used by finishLogin and onRealNameCancel: this screen closes first, then
     * LoginManager continues.
     */
    public final void exitLoginFlow() {
        finish();
        //调用sdk主接口的监听器
        LoginManager.getInstance().continueLogin();
    }

    public static RealNameFragment getRealNameFragment(FlashLoginActivity activity) {
        return activity.realNameFragment;
    }

    /**
     * All three show helpers push the given fragment in the same way; they differ only in which
     * login path calls them.
     */
    public static void showWxFragment(FlashLoginActivity activity, Fragment realNameFragment) {
        activity.pushFragment(realNameFragment);
    }

    public static void showFragment(FlashLoginActivity activity, Fragment realNameFragment) {
        activity.pushFragment(realNameFragment);
    }

    public static void showLoginFragment(FlashLoginActivity activity, Fragment realNameFragment) {
        activity.pushFragment(realNameFragment);
    }

    public static void finishLogin(FlashLoginActivity activity) {
        activity.exitLoginFlow();
    }

    /**
     * Every alternate-method choice ends here: LoginActivity is started for result with request
     * code 8000, and this screen finishes.
     */
    public void startLoginWithType(int loginType) {
        //跳转到登录页面
        Intent intent = new Intent(this, LoginActivity.class);
        //快速登录
        intent.putExtra("showQuickLogin", true);
        //不强制填充
        intent.putExtra("fillAccount", false);

        //填充相应
        intent.putExtra("isFromFlash", true);
        intent.putExtra("loginType", loginType);

        ActivityHelper.startActivityForResult(this, intent, 8000);
        finish();
    }

    @Override
    public void onVerified(final boolean closeGame) {
        // Closes this screen before deciding, then branches on the current user's age; 18 or over
        // continues directly.
        finish();
        UUser currentUser = LoginManager.getInstance().getCurrentUser();
        //关闭实名弹窗之后再进行下一步处理
        //先判断是否已经成年
        if (currentUser.getAge() >= 18) {
            //直接让外部继续登陆
            LoginManager.getInstance().continueLogin();
        } else {
            // An age of 16 or 17 picks yxt_rn_tip_over_16, 8 to 15 picks yxt_rn_tip_over_8, and
            // below 8 picks yxt_rn_tip_below_8; for example, age 12 gets the over_8 tip.
            String tip;
            if (currentUser.getAge() >= 16) {
                tip = ResourceUtils.getString(LoginManager.getInstance().getLoginActivityChecked(), "R.string.yxt_rn_tip_over_16");
            } else if (currentUser.getAge() >= 8) {
                tip = ResourceUtils.getString(LoginManager.getInstance().getLoginActivityChecked(), "R.string.yxt_rn_tip_over_8");
            } else {
                tip = ResourceUtils.getString(LoginManager.getInstance().getLoginActivityChecked(), "R.string.yxt_rn_tip_below_8");
            }

            // The dialog is shown on LoginManager's checked login activity, with !closeGame as its
            // third argument. On confirm, a true closeGame finishes that activity and ends the
            // process with System.exit(0); otherwise login continues.
            RealNameTipDialog.show(LoginManager.getInstance().getLoginActivityChecked(), tip, !closeGame, new RealNameTipDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    if (closeGame) {
                        LoginManager.getInstance().getLoginActivityChecked().finish();
                        System.exit(0);
                    } else {
                        LoginManager.getInstance().continueLogin();
                    }
                }
            });
        }
    }

    @Override
    public void onRealNameCancel() {
        // Cancelling real-name entry still leaves the flow through continueLogin.
        exitLoginFlow();
    }
}
