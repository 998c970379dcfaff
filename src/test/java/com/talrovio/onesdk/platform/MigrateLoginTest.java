package com.talrovio.onesdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.talrovio.onesdk.view.web.view.WebviewActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Map;

import standin.StandInServer;
import start.Game;
import start.Host;

/**
 * Migrate mode (config reply with url): web login, its loginSuccess bridge, login verify, the certify
 * dialog; the next login goes through love-sdk verifyEx. OneSDK's anti-addiction then holds a minor:
 * the heartbeat warns and counts on, and a pay above the cap is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrateLoginTest {
    /**
     * Role fields shared by enterGame and pay; each caller splices them inside its own braces.
     */
    private static final String ROLE = "\"role_id\":\"r1\",\"role_name\":\"hero\",\"sp_server_id\":\"s1\",\"server_name\":\"one\",\"level\":1,\"vip_grade\":0";

    @Test
    public void webLoginThenLoveSdkVerifyReachTheGameAndAMinorIsHeldToTheRules() throws Exception {
        StandInServer server = StandInServer.start();
        // A fixed instant keeps the server's anti-addiction answers independent of when the test
        // runs; the heartbeat step later moves it one hour on.
        server.clock = Clock.fixed(Instant.parse("2026-12-18T20:10:00Z"), ZoneId.systemDefault());
        server.oneSdkConfig.put("url", "http://127.0.0.1:18080/love/login?app_id=5&app_key=k5");
        Host.launch();
        Game.run("unity GameObject OnSDK", "tap yxt_confirm_ok", "call platform_sdk login {}");
        assertTrue(Host.top() instanceof WebviewActivity);
        assertEquals("http://127.0.0.1:18080/love/login?app_id=5&app_key=k5", Host.top().getIntent().getStringExtra("url"));

        // Returns the JSON the web page would pass to loginSuccess, including the token that the
        // second login sends to verifyEx.
        JSONObject web = server.loveLogin("lover", "secret1");
        Game.run("js H5SDK loginSuccess " + web.toJSONString(), "js H5SDK closeH5View");
        assertTrue(server.seen.contains("/aas/queryRealName"));
        // Submitting with empty fields must give the name tip before certify fills them in.
        Host.perform("tap 提交认证");
        assertEquals("请输入真实姓名", Game.toast());
        // The card makes this user a minor under 16, which the heartbeat warning and the pay
        // refusal below rely on.
        certify("110101201406011234");
        assertEquals(200, Game.code("login"));
        // The web user name lover reaches loginVerify as the user id lovelover.
        assertEquals("lovelover", server.lastParams.get("/os/loginVerify").get("user_id"));

        // Clearing the game messages and the recorded verify ensures the next login's code and
        // params come only from the second login.
        UnityPlayer.messages.clear();
        server.lastParams.remove("/os/loginVerify");
        Host.perform("call platform_sdk login {}");
        Map<String, String> verifyEx = server.lastParams.get("/love/verifyEx");
        // verifyEx gets the stored web token, the user name and app_id 5, taken from the config
        // url.
        assertEquals(web.getString("token") + " lover 5", verifyEx.get("token") + " " + verifyEx.get("user_name") + " " + verifyEx.get("app_id"));
        assertEquals(200, Game.code("login"));
        assertEquals("lovelover", server.lastParams.get("/os/loginVerify").get("user_id"));

        Host.perform("call platform_sdk enterGame {" + ROLE + "}");
        // enterGame sends the first heartbeat with seq 0, and the screen shows the minor's
        // remaining-time warning.
        assertEquals("0", server.lastParams.get("/aas/heartBeat").get("seq"));
        assertTrue(Host.screen("/dev/null").contains("未成年人本时段还可游戏"));
        // Moving the server clock an hour and the main looper five minutes lets the next heartbeat
        // run, which must carry seq 1.
        server.clock = Clock.offset(server.clock, Duration.ofHours(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Host.settle();
        assertEquals("1", server.lastParams.get("/aas/heartBeat").get("seq"));

        Host.perform("call platform_sdk pay {\"product_id\":\"d600\",\"product_name\":\"d\",\"product_desc\":\"d\",\"order_title\":\"d\",\"price\":6000,\"point_rate\":\"10\"," + ROLE + "}");
        // A price of 6000 is over the cap in the message, so the game gets -1 without a pay
        // screen.
        assertEquals(-1, Game.code("pay"));
        assertEquals("未满16周岁的用户单次充值不能超过50元", Game.result("pay").getString("msg"));
    }

    /** The certify dialog of a user not real-named yet, filled in with the card. */
    private static void certify(String idCard) throws Exception {
        // Login has no result yet because the certify dialog holds it until submission succeeds.
        assertNull(Game.result("login"));
        Game.run("type 请输入真实姓名 王五", "type 请输入身份证号码 " + idCard, "tap 提交认证");
    }
}
