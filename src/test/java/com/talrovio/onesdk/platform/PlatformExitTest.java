package com.talrovio.onesdk.platform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

/** exit and the game's BACK: the YXT exit confirm (its confirm ends the process, so the test stops at it). */
@RunWith(RobolectricTestRunner.class)
public class PlatformExitTest {

    @Test
    public void exitAndBackShowTheExitConfirm() throws Exception {
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        Host.perform("call platform_sdk exit {}");
        assertEquals("确定要退出游戏吗？", Host.screen("/dev/null").split("\n")[1].split("] ")[1]);
        Host.perform("tap yxt_confirm_cancel");
        assertEquals(0, Host.dialogs().size());
        Host.perform("back");
        assertEquals(1, Host.dialogs().size());
        Host.view("yxt_confirm_ok");
    }
}
