package com.talrovio.onesdk.openapi;

import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.obrifen.GDKActivity;
import com.talrovio.onesdk.config.ConfigHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

/** The game's closeSplash ends a configured splash at once, and the privacy dialog follows. */
@RunWith(RobolectricTestRunner.class)
public class OneSDKCloseSplashTest {

    @Test
    public void closeSplashEndsTheSplashAtOnce() throws Exception {
        ConfigHandler.getInstance().setConfigInfo("splash", "[{\"splash_time\":60,\"splash_type\":1}]");
        GDKActivity activity = Host.launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View splash = content.getChildAt(content.getChildCount() - 1);
        OneSDK.closeSplash();
        Host.settle();
        assertNull(splash.getParent());
        Host.view("yxt_confirm_ok");
    }
}
