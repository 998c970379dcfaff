/*
 * Sets the Douyin app id and client key on the server, starts the game, and taps the protocol
 * check and the Douyin login button. It then sets up the entry activity and hands onResp a
 * response carrying an auth code, the way the Douyin SDK returns one.
 */
package com.zalterix.game.sdk.support.douyin;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Game;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class SDKDouYinEntryActivityTest {

    /** Douyin hands back an auth code: /user/dyLogin turns it into an account and the game gets its login. */
    @Test
    public void douyinCodeLogsIn() throws Exception {
        StandInServer server = StandInServer.start();
        server.appConfig.put("dyAppId", "dy0001");
        server.appConfig.put("dyClientKey", "key0001");
        Game.start();
        Game.run("tap yxt_protocol_check", "tap yxt_dy_login");
        Authorization.Response resp = new Authorization.Response();
        resp.authCode = "dycode1";
        Robolectric.buildActivity(SDKDouYinEntryActivity.class).setup().get().onResp(resp);
        // Lets the work started by onResp finish before the server's params are read.
        Host.settle();
        assertEquals("dycode1", server.lastParams.get("/user/dyLogin").get("code"));
        Game.realName(Game.ADULT);
        assertEquals(200, Game.code("login"));
    }
}
