package com.zalterix.game.sdk.service.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import start.Host;

/** The real-name page after login: empty fields get their tips, an adult's card lets the player in. */
@RunWith(RobolectricTestRunner.class)
public class IDCardManagerTest {

    @Test
    public void adultCardPassesPlaysAndReportsOnlineTime() throws Exception {
        StandInServer server = AgeLimitManagerTest.loginToIdCard("2026-12-18T20:10:00Z");
        Host.perform("tap yxt_real_name_ok");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        Host.perform("type yxt_real_name 张三");
        Host.perform("tap yxt_real_name_ok");
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        Host.perform("type yxt_real_name_card 110101199001011234");
        Host.perform("tap yxt_real_name_ok");
        assertTrue(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1).contains("login success"));
        assertTrue(server.seen.contains("/user/online/start"));
        Host.perform("call platform_sdk logout {}");
        assertTrue(server.seen.contains("/user/online/stop"));
    }

}
