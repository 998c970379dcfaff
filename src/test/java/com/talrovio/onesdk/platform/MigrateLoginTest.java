package com.talrovio.onesdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrovio.onesdk.view.web.view.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.StandInServer;
import start.Game;
import start.Host;

/** Migrate mode (config reply with url): web login, its loginSuccess bridge, login verify, the certify dialog; the next login goes through love-sdk verifyEx. */
@RunWith(RobolectricTestRunner.class)
public class MigrateLoginTest {

    @Test
    public void webLoginThenLoveSdkVerifyReachTheGame() throws Exception {
        StandInServer server = StandInServer.start();
        server.oneSdkConfig.put("url", "http://127.0.0.1:18080/love/login?app_id=5&app_key=k5");
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        Host.perform("call platform_sdk login {}");
        assertTrue(Host.top() instanceof WebviewActivity);
        assertEquals("http://127.0.0.1:18080/love/login?app_id=5&app_key=k5", Host.top().getIntent().getStringExtra("url"));

        Host.perform("js H5SDK loginSuccess {\"token\":\"t1\",\"user_name\":\"lover\",\"sign\":\"s1\",\"user_id\":\"u1\"}");
        Host.perform("js H5SDK closeH5View");
        certify();
        assertEquals(200, Game.result("login").getIntValue("code"));
        assertEquals("u1", server.lastParams.get("/os/loginVerify").get("user_id"));

        com.unity3d.player.UnityPlayer.messages.clear();
        Host.perform("call platform_sdk login {}");
        Map<String, String> verifyEx = server.lastParams.get("/love/verifyEx");
        assertEquals("t1 lover 5", verifyEx.get("token") + " " + verifyEx.get("user_name") + " " + verifyEx.get("app_id"));
        certify();
        assertEquals(200, Game.result("login").getIntValue("code"));
        assertEquals("lovelover", server.lastParams.get("/os/loginVerify").get("user_id"));
    }

    /** The certify dialog of a user not real-named yet, filled in as an adult. */
    private static void certify() throws Exception {
        assertEquals(null, Game.result("login"));
        Host.perform("type 请输入真实姓名 张三");
        Host.perform("type 请输入身份证号码 110101199001011234");
        Host.perform("tap 提交认证");
    }
}
