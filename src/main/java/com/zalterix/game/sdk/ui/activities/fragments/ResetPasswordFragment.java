/*
 * Runs the last step of password recovery. The user enters an SMS code and a new password, which
 * are checked locally and then sent to UserApi.resetPassword along with the stored account. The
 * account must be set through setAccount before OK is pressed, because resetPassword passes the
 * field as it stands. The asynchronous result is moved onto hostActivity's UI thread, where
 * progress is hidden. Success then shows a tip and calls onResetSuccess; failure toasts the server
 * message. The back control and success both reach the outside only through the optional
 * ResetPasswordListener.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.ui.base.BaseFragment;
import com.zalterix.game.sdk.ui.utils.ActivityHelper;
import com.zalterix.game.sdk.ui.widgets.ExtendEditText;

public class ResetPasswordFragment extends BaseFragment {

    /**
     * Optional. Both places that call it check for null first, so without a listener a successful
     * reset or a back press has no outward effect.
     */
    public ResetPasswordListener listener;

    public String account;

    public void setListener(ResetPasswordListener listener) {
        this.listener = listener;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Progress is shown before the request and hidden in both callback branches, so every outcome
     * clears it. Each branch posts its view work to the UI thread, so the callback's thread does
     * not matter.
     */
    public final void resetPassword(String code, String password) {

        showActivityProgress();

        UserApi.resetPassword(account, code, password, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.d("TSDK", "sdk reset password success");
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        ResourceUtils.showTip(hostActivity, "R.string.yxt_reset_password_suc");
                        if (listener != null) {
                            listener.onResetSuccess();
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, final String msg) {
                Log.e("TSDK", "sdk reset password failed. code:" + errorCode + ";msg:" + msg);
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
     * Tracks whether the new-password field is shown in plain text. It starts hidden and flips on
     * each switch tap; the icon is then chosen to match the new state.
     */
    public boolean passwordVisible = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_find_pwd_reset_view"), container, false);

        final ExtendEditText codeInput = (ExtendEditText) ResourceUtils.getViewByParent(view, "R.id.yxt_sms_code");
        final ExtendEditText passwordInput = (ExtendEditText) ResourceUtils.getViewByParent(view, "R.id.yxt_new_password");

        Button ok = (Button) ResourceUtils.getViewByParent(view, "R.id.yxt_reset_ok");
        LinearLayout back = (LinearLayout) ResourceUtils.getViewByParent(view, "R.id.yxt_btn_back");
        back.setClickable(true);

        LinearLayout passwordSwitch =  (LinearLayout) ResourceUtils.getViewByParent(view, "R.id.yxt_password_switch");
        passwordSwitch.setClickable(true);
        final ImageView passwordSwitchImg = (ImageView)ResourceUtils.getViewByParent(view, "R.id.yxt_password_switch_img");
        passwordSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;

                ActivityHelper.togglePasswordVisibility(passwordInput, passwordVisible);

                if (passwordVisible){
                    passwordSwitchImg.setImageResource(
                            ResourceUtils.getResourceID(v.getContext(), "R.drawable.yxt_password_show"));
                }else{
                    passwordSwitchImg.setImageResource(
                            ResourceUtils.getResourceID(v.getContext(), "R.drawable.yxt_password_hidden"));
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: empty code, then empty
                // password, then length.
                if (ActivityHelper.checkEmptyInput(hostActivity, codeInput, "R.string.yxt_code_empty")) {
                    return;
                }
                if (ActivityHelper.checkEmptyInput(hostActivity, passwordInput, "R.string.yxt_password_empty")) {
                    return;
                }
                // Accepts 6 to 20 characters inclusive. For example, 5 characters shows the length
                // error, 6 or 20 pass, and 21 fails again.
                if(!(passwordInput.getText().toString().length() >= 6 && passwordInput.getText().toString().length() <= 20)) {
                    Toast.makeText(hostActivity, ResourceUtils.getString(
                            hostActivity, "R.string.yxt_password_length_error"), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only when all three checks pass. The text is sent exactly as typed, with
                // no trimming.
                resetPassword(codeInput.getText().toString(), passwordInput.getText().toString());
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onResetPasswordBack();
                }
            }
        });

        return view;
    }

    public interface ResetPasswordListener {
        void onResetSuccess();
        void onResetPasswordBack();
    }
}
