/*
 * Registers a new account by name on the YXT screens, where empty fields first give the
 * account-and-password tip. After the adult real-name step, the game's login result must carry an
 * osdk_ticket. loginVerify must receive the transfer params as Base64 JSON and the server user id,
 * and the stored notice appears after login. Logout then reports 200, clears the platform uuid and
 * leaves LoginManager logged out.
 */
package com.talrovio.platform.yxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.zalterix.game.sdk.service.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;
import java.util.Map;

import standin.StandInServer;
import start.Game;
import start.Host;

/**
 * login: register by name on the YXT screens (empty fields get their tip), real name, the server's login
 * verify (with the transfer params), the game's login and the notice placed after login; logout: the game
 * gets logout 200 and the platform data is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class YxtLoginTest {

    @Test
    public void registerOnTheScreensLogsInWithTheTicketAndLogoutClearsIt() throws Exception {
        StandInServer server = StandInServer.start();
        JSONObject notice = new JSONObject();
        notice.put("title", "Welcome");
        notice.put("content", "<p>Maintenance at 3am</p>");
        // The notice stored under "2" is the one whose title the test expects on screen after
        // login.
        server.notices.put("2", notice);
        Game.start();
        // The transfer params are set before login and reach loginVerify Base64-encoded, as the
        // same JSON text.
        Game.run("call platform_sdk setLoginTransferParams {\"from\":\"ad\"}",
                "tap yxt_password_login", "tap yxt_login_register", "tap yxt_register_ok");
        assertEquals("请输入账号和密码", Game.toast());
        Game.fill("player01", "secret123");
        assertEquals("player01", server.lastParams.get("/user/registerWithName").get("username"));
        // Right after registering, the login code is 0; the real-name step completes login with
        // 200.
        assertEquals(0, Game.code("login"));
        Game.realName(Game.ADULT);

        JSONObject login = Game.result("login");
        assertEquals(200, login.getIntValue("code"));
        assertNotNull(login.getJSONObject("data").getString("osdk_ticket"));
        Map<String, String> verify = server.lastParams.get("/os/loginVerify");
        assertEquals("{\"from\":\"ad\"}", new String(Base64.getDecoder().decode(verify.get("data"))));
        assertEquals("10001", verify.get("user_id"));
        assertEquals("Welcome", ((TextView) Host.view("yxt_notice_title")).getText().toString());
        // Server user id 10001 becomes the game data uuid os10001.
        assertEquals("os10001", PlatformData.getInstance().getGameData().getUuid());

        Host.perform("call platform_sdk logout {}");
        assertEquals(200, Game.code("logout"));
        assertNull(PlatformData.getInstance().getGameData().getUuid());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }
}
