package com.talrovio.onesdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;

import com.talrovio.onesdk.openapi.OneSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Host;

/**
 * The exit confirms (their confirm ends the process, so the test stops at them): refusing the privacy asks
 * whether to leave, and cancelling that leaves the privacy up; exit and the game's BACK ask on the activity
 * the game set last with resetActivity (a finishing one is ignored).
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformExitTest {
    private static final String ASK = "确定要退出游戏吗？";

    @Test
    public void refusalExitAndBackShowTheExitConfirm() throws Exception {
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_cancel");
        assertTrue(Host.screen("/dev/null").contains("[yxt_confirm_content] 确定要退出吗？"));
        Host.perform("tap yxt_confirm_cancel");
        assertEquals(1, Host.dialogs().size());
        Host.perform("tap yxt_confirm_ok");

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Activity gone = Robolectric.buildActivity(Activity.class).setup().get();
        gone.finish();
        OneSDK.resetActivity(other);
        OneSDK.resetActivity(gone);
        Host.perform("call platform_sdk exit {}");
        assertSame(other, ((ContextWrapper) Host.dialogs().get(0).getContext()).getBaseContext());
        assertTrue(Host.screen("/dev/null").contains(ASK));
        Host.perform("tap yxt_confirm_cancel");
        assertEquals(0, Host.dialogs().size());
        Host.perform("back");
        assertTrue(Host.screen("/dev/null").contains(ASK));
    }
}
