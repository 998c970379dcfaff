/*
 * Hosts a stack of fragments in one container that fills the window. onCreate inflates the
 * container layout by resource name, records its view id and attaches a BaseDispatchFragment.
 * Fragments are found or created by their canonical class name and pushed through ActivityHelper,
 * which adds them to containerId. A lazily created ListenerDispatcher holds lifecycle listeners,
 * and progress dialogs go through DialogManager.
 */
package com.zalterix.game.sdk.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.ui.utils.ActivityHelper;
import com.zalterix.game.sdk.ui.utils.DialogManager;

/**
 * @Description 自定义FragmentActivity
 */

public class BaseFragmentActivity extends FragmentActivity {

    public FrameLayout containerLayout;
    /**
     * Resolved in onCreate; until then it holds the int default 0.
     */
    public int containerId;
    public FragmentManager fragmentManager;
    public ListenerDispatcher lifecycleDispatcher;


    public int getContainerId() {
        return containerId;
    }

    /**
     * The tag is BaseDispatchFragment's canonical class name; returns null when no fragment with
     * that tag is in the manager.
     */
    public Fragment findDispatchFragment() {
        return getSupportFragmentManager().findFragmentByTag(BaseDispatchFragment.class.getCanonicalName());
    }

    public ListenerDispatcher getLifecycleDispatcher() {
        // Created on first access; later calls return the same dispatcher, so listeners added
        // through it are kept.
        if (lifecycleDispatcher == null) {
            lifecycleDispatcher = new ListenerDispatcher();
        }
        return lifecycleDispatcher;
    }

    public void hideProgress() {
        DialogManager.dismissDialog();
    }


    public void showActivityProgress() {
        DialogManager.showDialog(this);
    }

    /**
     * Uses the canonical class name as the tag, the same tag ActivityHelper.addFragment gives a
     * pushed fragment. A fragment pushed earlier is therefore found again rather than recreated.
     */
    public <T extends Fragment> T findOrCreateFragment(Class<T> clazz) {
        return ActivityHelper.findOrCreateFragment(clazz, this, clazz.getCanonicalName());
    }

    public void pushFragment(Fragment fragment) {
        ActivityHelper.addFragment(this, fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TSDK", "onActivityResult called in activity. requestCode:" + requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the container id are looked up by name at runtime through ResourceUtils.
        // The window is then stretched to match its parent in both dimensions.
        setContentView(ResourceUtils.getResourceID(this, "R.layout.yxt_layout_base_fragment_container"));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerId = ResourceUtils.getResourceID(this, "R.id.yxt_base_container");
        containerLayout = findViewById(containerId);

        fragmentManager = getSupportFragmentManager();

        // Runs after containerId and fragmentManager are set.
        BaseDispatchFragment.attach(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key-down events are reported as consumed, so default handling never sees
        // them. All other keys fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true; // 返回键、home键都不起作用
        }
        return super.onKeyDown(keyCode, event);
    }

}
