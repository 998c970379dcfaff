/*
 * Registers one more-games entry on the server, logs in and enters the game, then reads the
 * manager singleton's view and layout fields directly. Whether the ball shows after each
 * float-window call is read through Game.ball.
 */
package com.zalterix.game.sdk.support.floatingview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Game;
import start.Host;

/**
 * After login and enterGame the ball and the more-games ball show; the ball drags and snaps to the edge;
 * closeFloatWindow hides it, openFloatWindow shows it again, and after forbidFloatWindow it stays hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingViewManagerTest {

    @Test
    public void ballShowsSnapsHidesAndStaysForbidden() throws Exception {
        // The icon and download URLs point at the local server's address.
        JSONObject game = JSONObject.parseObject("{\"appID\":2001,\"name\":\"G\",\"iconPath\":\"http://127.0.0.1:18080/i.png\",\"downloadUrl\":\"http://127.0.0.1:18080/dl\"}");
        StandInServer.start().moreGames.put("2001", game);
        Game.login("player01");
        Host.perform("call platform_sdk enterGame " + Game.ROLE);
        FloatingViewManager balls = FloatingViewManager.getInstance();
        assertTrue(balls.mainView.isAttachedToWindow() && balls.moreView.isAttachedToWindow());

        // Drags the icon to x 100; after settling, x is 0, the left edge it snapped to.
        Host.perform("touch yxt_sdk_floating_icon 100 30");
        Host.settle();
        assertEquals(0, balls.layoutParams.x);

        Host.perform("call platform_sdk closeFloatWindow {}");
        assertFalse(Game.ball());
        Host.perform("call platform_sdk openFloatWindow {\"position\":1}");
        assertTrue(Game.ball());
        Host.perform("call platform_sdk forbidFloatWindow {}");
        // Because of the forbid call, this open, the same call that showed the ball above, now
        // leaves it hidden.
        Host.perform("call platform_sdk openFloatWindow {\"position\":1}");
        assertFalse(Game.ball());
    }
}
