/*
 * Shows the last-used account with one-tap login, plus ways to pick another saved account or to
 * use a different login. onCreateView binds the views, wires the three click targets and fills
 * them from AccountManager's latest account through updateView, which keeps currentAccount matched
 * to what is shown. doLogin sends the stored uid, account type, token and device id to
 * UserApi.autoLogin and reports back to the AutoLoginListener on the UI thread. Each path skips
 * the listener when it is null, so it should be set before the user taps.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.AsyncExecutor;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.store.AccountManager;
import com.zalterix.game.sdk.store.AccountManager.Account;
import com.zalterix.game.sdk.ui.activities.dialog.UserListDialog;
import com.zalterix.game.sdk.ui.base.BaseFragment;
import com.zalterix.game.sdk.ui.utils.TimeFormatter;
import com.zalterix.game.sdk.utils.DeviceUtils;

public class AutoLoginFragment extends BaseFragment {

    public TextView accountName;

    public TextView lastLoginTime;

    public ImageView accountIcon;

    public Button loginButton;

    public UserListDialog userListDialog;

    public Account currentAccount;

    public AutoLoginListener listener;

    /**
     * An account with a numeric name gets the phone icon and phone-number formatting. Other
     * accounts get the user icon and the plain name. A null account blanks both texts but leaves
     * the icon as it was.
     */
    public final void updateView(final Account currentAccount) {
        this.currentAccount = currentAccount;
        if (currentAccount != null) {
            if (currentAccount.hasNumericName()) {
                int iphone = ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_common_iphone");
                accountIcon.setImageResource(iphone);
                accountName.setText(AsyncExecutor.formatPhoneNumber(this.currentAccount.getLoginName()));
            } else {
                int user = ResourceUtils.getResourceID(hostActivity, "R.drawable.yxt_login_user");
                accountIcon.setImageResource(user);
                accountName.setText(this.currentAccount.getLoginName());
            }
            // The string resource is a format pattern that receives TimeFormatter's relative-time
            // text for the stored last-login time.
            lastLoginTime.setText(String.format(ResourceUtils.getString(hostActivity, "R.string.yxt_last_login_time"),
                    TimeFormatter.formatRelativeTime(hostActivity, this.currentAccount.getLastLoginTime())));
        } else {
            accountName.setText("");
            lastLoginTime.setText("");
        }
    }

    public void setListener(AutoLoginListener listener) {
        this.listener = listener;
    }

    public final void doLogin() {
        if (this.currentAccount == null) {
            Log.e("TSDK", "the lastAccount is null. can not login");
            return;
        }
        // Progress is shown before the request, and both result callbacks hide it on the UI
        // thread.
        this.showActivityProgress();
        UserApi.autoLogin(this.currentAccount.getUid(), this.currentAccount.getAccountType(),
                this.currentAccount.getToken(), DeviceUtils.getDeviceId(this.hostActivity),
                new ResultCallback<UUser>() {

                    @Override
                    public void onSuccess(final UUser user) {

                        ResourceUtils.runOnUIThread(new Runnable() {

                            @Override
                            public void run() {
                                AutoLoginFragment.this.hideProgress();
                                // currentAccount is read when the reply arrives, so it reflects
                                // any account change made while the request was pending.
                                user.setLoginName(currentAccount.getLoginName());
                                if (AutoLoginFragment.this.listener != null) {
                                    AutoLoginFragment.this.listener.onLoginSuccess(user);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int code, final String msg) {
                        Log.d("TSDK", "auto login code send failed. code:" + code + "; msg:" + msg);
                        ResourceUtils.runOnUIThread(new Runnable() {

                            @Override
                            public void run() {
                                AutoLoginFragment.this.hideProgress();
                                ResourceUtils.showTip(hostActivity, "R.string.yxt_auto_login_failed");
                                // Only codes 5 and 1 ask the listener for a full login with this
                                // account. Any other failure just shows the tip and leaves the
                                // view unchanged.
                                if ((code == 5 || code == 1) && AutoLoginFragment.this.listener != null) {
                                    AutoLoginFragment.this.listener.onLoginRequired(hostActivity, currentAccount);
                                }
                            }
                        });

                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutID = ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_auto_login_view");
        View view = inflater.inflate(layoutID, container, false);
        this.accountName = ResourceUtils.getViewByParent(view, "R.id.yxt_selected_account");
        this.lastLoginTime = ResourceUtils.getViewByParent(view, "R.id.yxt_last_time");
        this.accountIcon = ResourceUtils.getViewByParent(view, "R.id.yxt_quick_login_img");

        LinearLayout currentAccountView = ResourceUtils.getViewByParent(view, "R.id.btn_curr_account");
        TextView otherLogin = ResourceUtils.getViewByParent(view, "R.id.yxt_other_login");
        loginButton = ResourceUtils.getViewByParent(view, "R.id.yxt_login_ok");

        currentAccountView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list dialog is kept in a field so it can be closed once the last account is
                // gone.
                AutoLoginFragment.this.userListDialog = UserListDialog.show(hostActivity,
                        new UserListDialog.AccountActionListener() {

                            @Override
                            public void onAccountSelected(Account account) {
                                // Only a selection whose uid matches the shown account acts. The
                                // view then moves to the newest saved account, or, if none is
                                // left, the list closes and the listener gets onOtherLogin(false).
                                if (account.getUid().equals(currentAccount.getUid())) {
                                    currentAccount = AccountManager.getInstance().getLatestAccount();
                                    if (currentAccount == null) {
                                        if (userListDialog != null) {
                                            userListDialog.close();
                                        }
                                        if (listener != null) {
                                            listener.onOtherLogin(false);
                                        }

                                    } else {
                                        // updateView reads getLatestAccount again and sets
                                        // currentAccount itself.
                                        updateView(AccountManager.getInstance().getLatestAccount());
                                    }
                                }
                            }

                            @Override
                            public void onAccountRemoved(Account account) {
                                updateView(account);
                            }

                        });

            }
        });

        otherLogin.setClickable(true);

        otherLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOtherLogin(true);
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        // This is the first fill. With no saved account the texts stay empty, and doLogin then
        // only logs an error.
        updateView(AccountManager.getInstance().getLatestAccount());
        return view;
    }

    /**
     * onLoginRequired receives the host activity and the account whose auto login failed.
     * onOtherLogin gets true from the other-login link and false when no saved account is left.
     */
    public interface AutoLoginListener {

        void onLoginSuccess(UUser user);

        void onLoginRequired(Activity activity, Account account);

        void onOtherLogin(boolean toLoginView);
    }

}
