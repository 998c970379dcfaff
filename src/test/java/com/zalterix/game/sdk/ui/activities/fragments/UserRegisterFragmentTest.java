package com.zalterix.game.sdk.ui.activities.fragments;

import static com.zalterix.game.sdk.ui.activities.LoginFlow.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterFragmentTest {

    @Test
    public void registerByNameThenRealNameEndsInLogin() throws Exception {
        start();
        run("tap yxt_password_login", "tap yxt_login_register", "tap yxt_register_ok");
        assertEquals("请输入账号和密码", toast());
        fill("alice01", "secret1");
        assertEquals("alice01", StandInServer.start().lastParams.get("/user/registerWithName").get("username"));
        run("tap yxt_real_name_ok");
        assertEquals("请输入真实姓名", toast());
        assertEquals(0, login());
        realName("110101199001011234");
        assertEquals(200, login());
    }
}
