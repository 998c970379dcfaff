package com.zalterix.game.sdk.ui.base;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * @Description 无界面Fragment，代Activity发起startActivityForResult，并把结果和生命周期交给ListenerDispatcher分发
 */

public class BaseDispatchFragment extends Fragment {

    /**
     * Adds one dispatch fragment to the activity under its canonical class name. The commit is not
     * executed at once, so the first page pushed in onCreate still finds an empty fragment list.
     */
    public static void attach(BaseFragmentActivity activity) {
        if (activity.findDispatchFragment() == null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(new BaseDispatchFragment(), BaseDispatchFragment.class.getCanonicalName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Starts through the dispatch fragment once it is added, else through the activity itself.
     */
    public static void startForResult(BaseFragmentActivity activity, Intent intent, int requestCode) {
        Fragment fragment = activity.findDispatchFragment();
        if (fragment != null && fragment.isAdded()) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private ListenerDispatcher dispatcher() {
        return ((BaseFragmentActivity) getActivity()).getLifecycleDispatcher();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatcher().dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatcher().dispatchStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatcher().dispatchHide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatcher().dispatchDestroy();
    }
}
