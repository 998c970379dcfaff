/*
 * With bindState 1, registering leads to a bind page: an empty phone is refused, then a phone with
 * the code the server issued is bound. After real name and login, the test logs out and walks to
 * the phone reset page. There a reset without a code is refused, and a fresh code with a new
 * password resets it.
 */
package com.zalterix.game.sdk.ui.activities;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Game;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    /** With binding on, a new account binds a phone; that phone's code later resets its password. */
    @Test
    public void bindPhoneThenResetThePasswordByIt() throws Exception {
        StandInServer server = StandInServer.start();
        server.appConfig.put("bindState", 1);
        Game.start();
        Game.register("alice01", "secret1");
        Game.run("tap yxt_bind_ok");
        assertEquals("请输入手机号", Game.toast());
        Game.run("type yxt_phone_num 13800000001", "tap yxt_sms_send");
        Game.run("type yxt_sms_code " + server.smsCode("13800000001"), "tap yxt_bind_ok");
        Game.realName(Game.ADULT);
        assertEquals(200, Game.code("login"));

        Game.run("call platform_sdk logout {}", "call platform_sdk login {}", "tap yxt_other_login",
                "tap yxt_password_login", "tap yxt_login_forget_password", "tap yxt_find_by_phone",
                "type yxt_phone_num 13800000001", "tap yxt_phone_ok", "tap yxt_reset_ok");
        assertEquals("请输入验证码", Game.toast());
        Game.run("type yxt_sms_code " + server.smsCode("13800000001"), "type yxt_new_password newpass2",
                "tap yxt_reset_ok");
        // Clears the earlier login's 200 so the check below comes only from the new-password
        // login.
        UnityPlayer.messages.clear();
        Game.run("type yxt_login_password newpass2", "tap yxt_login_ok");
        assertEquals(200, Game.code("login"));
    }
}
