/*
 * Configures a two-stage splash of 60 units per stage, so it cannot end by itself during the test,
 * launches the host, and takes the last child of the content view as the splash. openSplash must
 * keep it up with no dialog shown. dismissSplash(1) then fades it to alpha 0 and detaches it,
 * after which the privacy confirm is visible.
 */
package com.talrovio.onesdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.obrifen.GDKActivity;
import com.talrovio.onesdk.config.ConfigHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

/** The game's openSplash keeps a configured splash waiting; dismissSplash(1) fades it out, then the privacy dialog follows. */
@RunWith(RobolectricTestRunner.class)
public class OneSDKSplashTest {

    @Test
    public void dismissSplashFadesTheSplashThenStartUpGoesOn() throws Exception {
        ConfigHandler.getInstance().setConfigInfo("splash", "[{\"splash_time\":60,\"splash_type\":1},{\"splash_time\":60,\"splash_type\":1}]");
        GDKActivity activity = Host.launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is added on top of the content frame, so it is the last child.
        View splash = content.getChildAt(content.getChildCount() - 1);
        OneSDK.openSplash(activity);
        Host.settle();
        assertEquals(0, Host.dialogs().size());

        OneSDK.dismissSplash(1);
        Host.settle();
        assertEquals(0f, splash.getAlpha(), 0);
        assertNull(splash.getParent());
        assertTrue(Host.view("yxt_confirm_ok").isShown());
    }
}
