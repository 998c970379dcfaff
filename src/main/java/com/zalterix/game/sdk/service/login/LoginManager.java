/*
 * Runs the SDK login as a shared singleton and keeps the logged-in state. login stores the
 * activity and listener, then either logs in silently with the device Android ID or opens the
 * interactive flow. The interactive flow picks the auto-login dialog, FlashLoginActivity or
 * LoginActivity depending on the stored account and the phone prefetch. A silent login may first
 * require ID card verification. continueLogin then runs the age check, and finishLogin marks the
 * user logged in, notifies the listener and starts online tracking, analytics and notices.
 */
package com.zalterix.game.sdk.service.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.MoreGamesApi;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.data.ProductList;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.plugin.analytics.AnalyticsManager;
import com.zalterix.game.sdk.service.SdkManager;
import com.zalterix.game.sdk.service.idcard.AgeLimitManager;
import com.zalterix.game.sdk.service.idcard.IDCardListener;
import com.zalterix.game.sdk.service.idcard.IDCardManager;
import com.zalterix.game.sdk.service.notice.NoticeManager;
import com.zalterix.game.sdk.store.AccountManager;
import com.zalterix.game.sdk.store.AutoLoginStore;
import com.zalterix.game.sdk.support.floatingview2.FloatingViewManager;
import com.zalterix.game.sdk.support.jiguang.JiguangManager;
import com.zalterix.game.sdk.ui.activities.FlashLoginActivity;
import com.zalterix.game.sdk.ui.activities.LoginActivity;
import com.zalterix.game.sdk.ui.activities.UserCenterActivity;
import com.zalterix.game.sdk.ui.activities.dialog.AutoLoginDialog;
import com.zalterix.game.sdk.ui.activities.dialog.FloatingMoreDialog;
import com.zalterix.game.sdk.utils.DeviceUtils;
import com.zalterix.game.sdk.utils.ProductPreloader;

public class LoginManager {

    //上下文保护
    public Activity activity;
    /**
     * Set by silent login or saveUser and cleared by logout; continueLogin and finishLogin read
     * it.
     */
    public UUser user;
    /**
     * Set only by finishLogin and cleared by logout.
     */
    public boolean loggedIn;
    public ILoginListener loginListener;
    public FloatingMoreDialog gameMenuDialog;
    /**
     * Starts true. logout sets it false, which makes startLoginFlow skip the auto-login dialog on
     * the next login, and finishLogin sets it true again.
     */
    public boolean loginEnabled = true;

    public static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Stops online tracking through OnlineManager without logging the user out.
     */
    public void releaseIdCardCheck() {
        OnlineManager.getInstance().stopGame();
    }

    public void pause(Activity activity) {
    }

    public void resume(Activity activity) {

    }

    public void hideFloatingView(Activity activity) {
        FloatingViewManager.getInstance().hideFloatView();
    }

    public void showFloatingView(Activity activity) {
        showFloatingViewFor(activity);
    }

    public boolean isLoggedIn() {
        // Both the flag and a user are needed, so a user stored by silent login who has not yet
        // passed the age check does not count as logged in.
        return loggedIn && user != null;
    }


    public UUser getCurrentUser() {
        return user;
    }

    /**
     * Keeps the user in memory and persists the account through AccountManager, but does not set
     * loggedIn.
     */
    public void saveUser(UUser user) {
        this.user = user;
        AccountManager.getInstance().saveAccount(user);
    }

    public void enterUserCenter(Activity activity) {
        // Returns silently unless the user is logged in and the game data submission switch is on.
        if (!isLoggedIn()) {
            return;
        }
        if (!GlobalConfig.getInstance().isSubmitGameData()) {
            return;
        }
        Intent intent = new Intent(activity, UserCenterActivity.class);
        activity.startActivity(intent);
    }

    public void logout() {
        // Dropping the listener means onLoginError and finishLogin, which check for null, no
        // longer report to the old listener.
        this.loginListener = null;
        this.user = null;
        loggedIn = false;
        loginEnabled = false;
        // The now-false loginEnabled is handed to SdkManager as its store flag.
        SdkManager.getInstance().setStoreFlag(loginEnabled);
        AnalyticsManager.getInstance().dispatchLogout();
        FloatingViewManager.getInstance().hideFloatView();
        OnlineManager.getInstance().stopGame();
        GlobalConfig.getInstance().setURoleData(null);
    }

    public void login(final Activity activity, ILoginListener callback) {
        this.activity = activity;
        this.loginListener = callback;
        AnalyticsManager.getInstance().dispatchLoginBegin();

        if (GlobalConfig.getInstance().isSilentLogin()) {
            silentLogin(activity);
        } else {
            startLoginFlow();
        }
    }

    /**
     * The server result is stored in user before the UI work is posted, and every outcome is
     * handled on the UI thread.
     */
    private void silentLogin(final Activity activity) {
        String androidId = DeviceUtils.getAndroidId(activity);
        UserApi.silentLogin(androidId, new ResultCallback<UUser>() {

            @SuppressWarnings("Convert2Lambda")
            @Override
            public void onSuccess(UUser data) {
                user = data;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Users who need real-name verification go through IDCardActivity first;
                        // cancelling there ends the login as an error with type 3 and code -1.
                        if (user.isNeedRealName()) {
                            IDCardManager.getInstance().start(activity, new IDCardListener() {
                                @Override
                                public void onIdCardCancel(UUser user) {
                                    onLoginError(3, -1, "idCard verify canceled");
                                }

                                @Override
                                public void onIdCardPass(UUser user) {
                                    continueLogin();
                                }
                            });
                        } else {
                            continueLogin();
                        }
                    }
                });
            }

            @SuppressWarnings("Convert2Lambda")
            @Override
            public void onFailed(final int stateCode, final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoginError(3, stateCode, msg);
                    }
                });
            }
        });
    }

    /**
     * The auto-login dialog needs a latest saved account with a non-empty token, the auto-login
     * setting on and loginEnabled true. If any condition is missing, the flow goes to the phone
     * prefetch path instead.
     */
    public final void startLoginFlow() {
        AccountManager.Account account = AccountManager.getInstance().getLatestAccount();
        boolean show = AutoLoginStore.getInstance().isAutoLogin();

        if (account != null && !TextUtils.isEmpty(account.getToken()) && show && loginEnabled) {
            showAutoLoginDialog(account);
        } else {
            fetchPhoneForQuickLogin();
        }
    }

    private void showAutoLoginDialog(AccountManager.Account account) {
        AutoLoginDialog dialog = new AutoLoginDialog(activity, account);
        // Whatever the user chooses, a phone prefetch follows, and QuickLoginChoiceHandler picks
        // the next screen from its outcome and the two choices.
        dialog.setCallback((fillAccount, quickLogin) -> JiguangManager.getInstance().prefetchPhoneWithCallback(activity, new QuickLoginChoiceHandler(this, quickLogin, fillAccount)));
        dialog.show();
    }

    /**
     * Opens FlashLoginActivity only when the prefetch succeeded with a usable result; otherwise it
     * opens LoginActivity with flags built from the dialog choice.
     */
    private static class QuickLoginChoiceHandler implements JiguangManager.PrefetchCallback {
        private final boolean quickLogin;
        private final boolean fillAccount;
        private final LoginManager manager;

        QuickLoginChoiceHandler(LoginManager manager, boolean quickLogin, boolean fillAccount) {
            this.manager = manager;
            this.quickLogin = quickLogin;
            this.fillAccount = fillAccount;
        }

        @Override
        public void onPrefetchFailed() {
            Intent intent = new Intent(manager.activity, LoginActivity.class);
            // showQuickLogin is false only when fillAccount is true and quickLogin is false, so
            // fillAccount false always shows quick login.
            intent.putExtra("showQuickLogin", quickLogin || !fillAccount);
            intent.putExtra("fillAccount", fillAccount);
            manager.activity.startActivity(intent);
        }

        @Override
        public void onPrefetchSuccess() {
            if (JiguangManager.getInstance().getPrefetchResult()) {
                Intent intent = new Intent(manager.activity, FlashLoginActivity.class);
                manager.activity.startActivity(intent);
            } else {
                Intent intent = new Intent(manager.activity, LoginActivity.class);
                intent.putExtra("showQuickLogin", quickLogin || !fillAccount);
                intent.putExtra("fillAccount", fillAccount);
                manager.activity.startActivity(intent);
            }
        }
    }

    /**
     * Throws a RuntimeException instead of returning a null or destroyed activity, so callers get
     * a context they can still start screens from.
     */
    public Activity getLoginActivityChecked() {
        if (activity == null) {
            throw new RuntimeException("curr login context is null");
        }
        if (activity.isDestroyed()) {
            throw new RuntimeException("curr login context is destroyed");

        }
        return activity;
    }

    /**
     * Unlike the auto-login path, LoginActivity here always opens with quick login shown and no
     * account filled.
     */
    private void fetchPhoneForQuickLogin() {
        JiguangManager.getInstance().prefetchPhoneWithCallback(activity, new JiguangManager.PrefetchCallback() {
            @Override
            public void onPrefetchFailed() {
                //we can't use quick login. just show normal login layout
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("showQuickLogin", true);
                intent.putExtra("fillAccount", false);
                activity.startActivity(intent);
            }

            @Override
            public void onPrefetchSuccess() {
                // A successful prefetch callback can still carry a negative result, and that case
                // falls back to LoginActivity.
                if (JiguangManager.getInstance().getPrefetchResult()) {
                    // 预取号成功，展示闪验界面
                    Intent intent = new Intent(activity, FlashLoginActivity.class);
                    activity.startActivity(intent);
                } else {
                    //we can't use quick login. just show normal/ previous login layout
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("showQuickLogin", true);
                    intent.putExtra("fillAccount", false);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * The listener always receives code 1; loginType and the original code appear only in the log.
     */
    public void onLoginError(int loginType, int code, String msg) {
        Log.e("TSDK", "sdk login failed. login type:" + loginType + ";error msg:" + msg + ";code:" + code);
        if (loginListener != null) {
            loginListener.onLoginFailed(1, msg);
        }
    }

    /**
     * Returns without notifying the listener when user is null. finishLogin runs only when
     * checkAgeLimit reports true, and a refusal leaves the listener uncalled.
     */
    public void continueLogin() {
        Log.d("TSDK", "sdk login success. ");
        if (this.user == null) {
            // may not happen here.
            Log.e("TSDK", "onLoginSuccess failed. curr login User is null");
            return;
        }
        AgeLimitManager.getInstance().checkAgeLimit(activity, user, new AgeLimitManager.AgeCheckCallback() {
            @Override
            public void onResult(boolean can) {
                if (!can) {
                    Log.d("TSDK", "curr can not enter game. because of age limit.");
                    return;
                }
                finishLogin();
            }
        });
    }

    /**
     * loggedIn is set before the listener is notified, so isLoggedIn is already true inside
     * onLoginSuccess. Online tracking, the login event and the notice check follow.
     */
    public final void finishLogin() {
        loggedIn = true;
        loginEnabled = true;
        if (loginListener != null) {
            loginListener.onLoginSuccess(user);
        }
        OnlineManager.getInstance().startGame(activity, user);
        AnalyticsManager.getInstance().dispatchLogin(user.getAccountType(), this.user, true);
        NoticeManager.getInstance().checkAndShowNotice(activity, 2);
    }

    public void dismissFloatingView() {
        FloatingViewManager.getInstance().hideFloatView();
    }

    public void showFloatingViewFor(Activity activity) {
        // Returns early for a missing or finishing activity, for no user, or when the floating
        // view is switched off in GlobalConfig.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (user == null) {
            return;
        }
        if (!GlobalConfig.getInstance().isShowFloatingView()) {
            Log.d("TSDK", "floating view is hide for curr game. if you want to show, you can switch it in the management console.");
            return;
        }

        // The more-games query runs asynchronously, so the user-center checks below run at once.
        // The user's hide setting therefore does not stop the more-games view created in this
        // callback.
        MoreGamesApi.queryMoreGames(getInstance().getCurrentUser().getUid(), getInstance().getCurrentUser().getAccountType(), new ResultCallback<ProductList>() {
            @Override
            public void onSuccess(ProductList productList) {
                // The more-games view is created on the UI thread only when there are items, but
                // every item's subtitle is still preloaded and the click listener is still set.
                if (!productList.getItems().isEmpty()) {
                    activity.runOnUiThread(() -> FloatingViewManager.getInstance().createMoreFloatView(activity));
                }
                for (int i = 0; i < productList.getItems().size(); i++) {
                    ProductPreloader.preload(activity, productList.getItems().get(i).getSubtitle());
                }
                FloatingViewManager.getInstance().setMoreClickListener(() -> {
                    Log.d("TSDK", "more floating view on clicked....");
                    // The null check stops a second dialog from opening while one is shown; the
                    // dismiss listener clears the field so the next click can open a new one.
                    if (gameMenuDialog == null) {
                        gameMenuDialog = new FloatingMoreDialog(activity, productList);
                        gameMenuDialog.setDismissListener(() -> {
                            Log.d("TSDK", "more game view closed....");
                            gameMenuDialog = null;
                        });
                        gameMenuDialog.show();
                    } else {
                        Log.d("TSDK", "more game view already exists....");
                    }
                });
            }

            @Override
            public void onFailed(int netCode, String error) {
                Log.d("TSDK", "query more game error: " + error);
            }
        });

        // A user who hid the floating view in the user center gets no user-center float.
        if (user.isHideFloatingView()) {
            Log.d("TSDK", "floating view is hide from user center. don't show floating view.");
            return;
        }
        // Needs the same login and game data conditions as enterUserCenter; a click on the float
        // opens UserCenterActivity.
        if (isLoggedIn() && GlobalConfig.getInstance().isSubmitGameData()) {
            FloatingViewManager.getInstance().showFloatView(activity);
            FloatingViewManager.getInstance().setClickListener(new FloatingViewManager.OnFloatClickListener() {
                @Override
                public void onFloatClick() {
                    Log.d("TSDK", "floating view on clicked....");
                    Intent intent = new Intent(activity, UserCenterActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
