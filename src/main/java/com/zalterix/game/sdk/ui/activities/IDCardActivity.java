/*
 * Shows RealNameFragment as a standalone real-name screen and reports the outcome to
 * IDCardManager. A verification calls notifyPass and a cancel calls notifyCancel, each after this
 * activity finishes. The closeGame flag from the fragment is not used here.
 */
package com.zalterix.game.sdk.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalterix.game.sdk.service.idcard.IDCardManager;
import com.zalterix.game.sdk.ui.activities.fragments.RealNameFragment;
import com.zalterix.game.sdk.ui.base.BaseFragmentActivity;

/**
 * 实名认证页面
 */
public class IDCardActivity extends BaseFragmentActivity implements RealNameFragment.RealNameListener {

    public RealNameFragment realNameFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realNameFragment = findOrCreateFragment(RealNameFragment.class);
        // Pushed only on a fresh start; a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            pushFragment(realNameFragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Also runs for a restored fragment, so its listener points at this activity instance.
        if (fragment instanceof RealNameFragment) {
            ((RealNameFragment) fragment).setListener(this);
        }
    }

    @Override
    public void onVerified(boolean closeGame) {
        finish();
        IDCardManager.getInstance().notifyPass();
    }

    @Override
    public void onRealNameCancel() {
        finish();
        IDCardManager.getInstance().notifyCancel();
    }
}
