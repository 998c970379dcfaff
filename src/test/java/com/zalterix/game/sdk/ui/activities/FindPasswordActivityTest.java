package com.zalterix.game.sdk.ui.activities;

import static com.zalterix.game.sdk.ui.activities.LoginFlow.*;
import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    /** With binding on, a new account binds a phone; that phone's code later resets its password. */
    @Test
    public void bindPhoneThenResetThePasswordByIt() throws Exception {
        StandInServer server = StandInServer.start();
        server.appConfig.put("bindState", 1);
        start();
        register("alice01", "secret1");
        run("tap yxt_bind_ok");
        assertEquals("请输入手机号", toast());
        run("type yxt_phone_num 13800000001", "tap yxt_sms_send");
        run("type yxt_sms_code " + server.smsCode("13800000001"), "tap yxt_bind_ok");
        realName("110101199001011234");
        assertEquals(200, login());

        run("call platform_sdk logout {}", "call platform_sdk login {}", "tap yxt_other_login",
                "tap yxt_password_login", "tap yxt_login_forget_password", "tap yxt_find_by_phone",
                "type yxt_phone_num 13800000001", "tap yxt_phone_ok", "tap yxt_reset_ok");
        assertEquals("请输入验证码", toast());
        run("type yxt_sms_code " + server.smsCode("13800000001"), "type yxt_new_password newpass2",
                "tap yxt_reset_ok");
        UnityPlayer.messages.clear();
        run("type yxt_login_password newpass2", "tap yxt_login_ok");
        assertEquals(200, login());
    }
}
