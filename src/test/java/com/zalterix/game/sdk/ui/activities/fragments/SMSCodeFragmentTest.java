/*
 * Starts the game and taps get code with no phone and OK with no code to get each toast. It then
 * logs in with the code StandInServer issued for the typed phone, passes real name and expects
 * login code 200.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Game;

@RunWith(RobolectricTestRunner.class)
public class SMSCodeFragmentTest {

    @Test
    public void phoneLoginWithTheIssuedCode() throws Exception {
        Game.start();
        Game.run("tap yxt_protocol_check", "tap yxt_get_code");
        assertEquals("请输入手机号", Game.toast());
        Game.run("type yxt_phone_num 13900000002", "tap yxt_get_code", "tap yxt_sms_ok");
        assertEquals("请输入短信验证码", Game.toast());
        Game.run("type yxt_sms_code " + StandInServer.start().smsCode("13900000002"), "tap yxt_sms_ok");
        Game.realName("110101199202021234");
        assertEquals(200, Game.code("login"));
    }
}
