/*
 * Base fragment that keeps a reference to its host activity from onAttach and sends
 * progress-dialog show and hide requests to the shared DialogManager. A FragmentCallback can be
 * stored for subclasses to trigger.
 */
package com.zalterix.game.sdk.ui.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zalterix.game.sdk.ui.utils.DialogManager;

/**
 * @Description 自定义Fragment基类
 */

public class BaseFragment extends Fragment {

    public FragmentCallback listener;
    public BaseFragmentActivity hostActivity;

    public void setListener(FragmentCallback listener) {
        this.listener = listener;
    }

    public void showActivityProgress() {
        DialogManager.showDialog(hostActivity);
    }

    public void hideProgress() {
        DialogManager.dismissDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to an activity that is
        // not a BaseFragmentActivity. showActivityProgress reads hostActivity, so it needs
        // onAttach to have run first.
        hostActivity = (BaseFragmentActivity) context;
    }

    public interface FragmentCallback {
        void onTriggered();
    }
}
