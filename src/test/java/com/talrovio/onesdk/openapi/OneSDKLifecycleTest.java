package com.talrovio.onesdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obrifen.GDKActivity;
import com.zalterix.game.sdk.support.floatingview2.FloatingViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Game;
import start.Host;

/** GDKActivity's pause and resume reach the platform SDK through OneSDK.lifecycle: the ball hides under another page and comes back. */
@RunWith(RobolectricTestRunner.class)
public class OneSDKLifecycleTest {

    private static boolean ball() {
        View v = FloatingViewManager.getInstance().mainView;
        return v != null && v.isAttachedToWindow();
    }

    @Test
    public void pauseHidesTheBallAndResumeShowsIt() throws Exception {
        Host.launch();
        Game.login("player01");
        Host.perform("call platform_sdk enterGame " + Game.ROLE);
        assertTrue(ball());
        Host.perform("call platform_sdk openCustomerService {}");
        assertEquals(false, ball());
        Host.perform("back");
        Host.perform("back");
        assertTrue(Host.top() instanceof GDKActivity);
        assertTrue(ball());
    }
}
