package com.zalterix.game.sdk.service.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Game;
import start.Host;

/**
 * Quick register: the fresh account fills the page; the storage permission granted in the system's dialog,
 * it is registered.
 * The real-name page after it: empty fields get their tips, an adult's card lets the player in, and the
 * online time is reported until logout.
 */
@RunWith(RobolectricTestRunner.class)
public class IDCardManagerTest {

    @Test
    public void quickRegisterThenAnAdultCardPassesPlaysAndReportsOnlineTime() throws Exception {
        StandInServer server = StandInServer.start();
        Game.start();
        Host.perform("tap yxt_quick_login");
        String name = ((TextView) Host.view("yxt_login_username")).getText().toString();
        Game.run("tap yxt_protocol_check", "tap yxt_login_ok", "tap yxt_confirm_ok", "grant");
        assertEquals(name, server.lastParams.get("/user/registerWithName").get("username"));

        Host.perform("tap yxt_real_name_ok");
        assertEquals("请输入真实姓名", Game.toast());
        Game.run("type yxt_real_name 张三", "tap yxt_real_name_ok");
        assertEquals("请输入身份证号", Game.toast());
        Game.run("type yxt_real_name_card " + Game.ADULT, "tap yxt_real_name_ok");
        assertEquals(200, Game.code("login"));
        assertTrue(server.seen.contains("/user/online/start"));
        Host.perform("call platform_sdk logout {}");
        assertTrue(server.seen.contains("/user/online/stop"));
    }
}
