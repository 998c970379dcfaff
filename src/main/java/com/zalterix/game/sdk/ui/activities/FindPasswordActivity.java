/*
 * Hosts the password-recovery steps as fragments in one activity. The select screen leads to phone
 * entry, and a sent SMS code leads to the reset screen with the phone number as its account. A
 * successful reset or a close request opens LoginActivity for result with request code 8000, then
 * finishes this activity. Back requests from the phone and reset screens pop the fragment back
 * stack. The other option opens a KefuDialog, which then receives this activity's onActivityResult
 * calls.
 */
package com.zalterix.game.sdk.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalterix.game.sdk.ui.activities.dialog.KefuDialog;
import com.zalterix.game.sdk.ui.activities.fragments.FindPasswordSelectFragment;
import com.zalterix.game.sdk.ui.activities.fragments.PhoneNumInputFragment;
import com.zalterix.game.sdk.ui.activities.fragments.ResetPasswordFragment;
import com.zalterix.game.sdk.ui.activities.fragments.UserHelpFragment;
import com.zalterix.game.sdk.ui.base.BaseFragmentActivity;
import com.zalterix.game.sdk.ui.utils.ActivityHelper;

public class FindPasswordActivity extends BaseFragmentActivity implements FindPasswordSelectFragment.FindPasswordSelectListener,
        PhoneNumInputFragment.PhoneNumInputListener, ResetPasswordFragment.ResetPasswordListener, UserHelpFragment.UserHelpListener {

    public FindPasswordSelectFragment selectFragment;
    public PhoneNumInputFragment phoneInputFragment;

    public ResetPasswordFragment resetPasswordFragment;
    public UserHelpFragment userHelpFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four fragments are obtained up front so the listener callbacks below can push them
        // later without creating them.
        selectFragment = findOrCreateFragment(FindPasswordSelectFragment.class);
        phoneInputFragment = findOrCreateFragment(PhoneNumInputFragment.class);
        resetPasswordFragment = findOrCreateFragment(ResetPasswordFragment.class);
        userHelpFragment = findOrCreateFragment(UserHelpFragment.class);

        // Only a fresh start pushes the first screen; after recreation, the restored back stack is
        // left as it is.
        if (savedInstanceState == null) {
            pushFragment(selectFragment);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // authDialog stays null until onOtherSelected runs, so results arriving before that are
        // not forwarded.
        if (authDialog != null) {
            authDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Runs for every attached fragment, including ones restored after recreation, so each one
        // gets this activity as its listener.
        if (fragment instanceof FindPasswordSelectFragment) {
            ((FindPasswordSelectFragment) fragment).setSelectListener(this);
        } else if (fragment instanceof PhoneNumInputFragment) {
            ((PhoneNumInputFragment) fragment).setListener(this);
        } else if (fragment instanceof ResetPasswordFragment) {
            ((ResetPasswordFragment) fragment).setListener(this);
        } else if (fragment instanceof UserHelpFragment) {
            ((UserHelpFragment) fragment).setListener(this);
        }
    }

    public void backFromPhoneInput() {
        fragmentManager.popBackStack();

    }

    @Override
    public void onPhoneSelected() {
        pushFragment(phoneInputFragment);

    }

    @Override
    public void onBack() {
        fragmentManager.popBackStack();
    }

    @Override
    public void onResetSuccess() {
        //重置成功后，直接登录
        Intent intent = new Intent(this, LoginActivity.class);
        ActivityHelper.startActivityForResult(this, intent, 8000);
        finish();
    }


    @Override
    public void onSmsCodeSent(String phoneNum) {
        // The number whose SMS code was sent becomes the reset screen's account before that screen
        // is shown.
        resetPasswordFragment.setAccount(phoneNum);
        pushFragment(resetPasswordFragment);
    }

    @Override
    public void onCloseRequested() {
        //跳转到快速登录页面
        Intent intent = new Intent(this, LoginActivity.class);
        //快速登录
        intent.putExtra("showQuickLogin", true);
        //不强制填充
        intent.putExtra("fillAccount", false);
        ActivityHelper.startActivityForResult(this, intent, 8000);
        finish();
    }

    @Override
    public void onResetPasswordBack() {
        fragmentManager.popBackStack();
    }


    public KefuDialog authDialog;

    @Override
    public void onOtherSelected(Activity activity) {
        // Stored in authDialog so later onActivityResult calls reach it; its close handler does
        // nothing.
        authDialog = new KefuDialog(activity, null, "", new KefuDialog.CloseListener() {
            @Override
            public void onClose() {

            }
        });

    }


}
