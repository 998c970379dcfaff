package com.talrovio.platform.yxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalterix.game.sdk.support.floatingview2.FloatingViewManager;
import com.zalterix.game.sdk.ui.activities.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Game;
import start.Host;

/** open/close/forbidFloatWindow: the ball shows with a role, hides, opens the user center, stays hidden once forbidden. */
@RunWith(RobolectricTestRunner.class)
public class YxtFloatWindowTest {

    private static boolean ball() {
        View v = FloatingViewManager.getInstance().mainView;
        return v != null && v.isAttachedToWindow();
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    @Test
    public void theBallShowsHidesOpensTheUserCenterAndStaysForbidden() throws Exception {
        Host.launch();
        Game.login("player01");
        Host.perform("call platform_sdk enterGame " + Game.ROLE);
        Host.perform("call platform_sdk closeFloatWindow {}");
        assertEquals(false, ball());
        Host.perform("call platform_sdk openFloatWindow {\"position\":1}");
        assertTrue(ball());
        assertEquals("GDKActivity", Host.top().getClass().getSimpleName());

        View icon = FloatingViewManager.getInstance().iconView;
        touch(icon, MotionEvent.ACTION_DOWN);
        touch(icon, MotionEvent.ACTION_UP);
        Host.settle();
        assertTrue(Host.top() instanceof UserCenterActivity);
        Host.perform("back");

        Host.perform("call platform_sdk forbidFloatWindow {}");
        Host.perform("call platform_sdk openFloatWindow {\"position\":1}");
        assertEquals(false, ball());
    }
}
