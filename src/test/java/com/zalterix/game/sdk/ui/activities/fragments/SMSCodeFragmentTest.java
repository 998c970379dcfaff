package com.zalterix.game.sdk.ui.activities.fragments;

import static com.zalterix.game.sdk.ui.activities.LoginFlow.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SMSCodeFragmentTest {

    @Test
    public void phoneLoginWithTheIssuedCode() throws Exception {
        start();
        run("tap yxt_protocol_check", "tap yxt_get_code");
        assertEquals("请输入手机号", toast());
        run("type yxt_phone_num 13900000002", "tap yxt_get_code", "tap yxt_sms_ok");
        assertEquals("请输入短信验证码", toast());
        run("type yxt_sms_code " + StandInServer.start().smsCode("13900000002"), "tap yxt_sms_ok");
        realName("110101199202021234");
        assertEquals(200, login());
    }
}
