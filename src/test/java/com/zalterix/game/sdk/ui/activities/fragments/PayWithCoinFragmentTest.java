/*
 * Turns coinSupport on, logs in, enters the game and orders 600. The coin page shows a balance of
 * 0 with the coin switch disabled, and the method at index 1 creates an order with payType 7 and
 * coinCount 0.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Game;
import start.Host;

/** With coins on, the coin page loads the methods and shows the user's coin balance (none). */
@RunWith(RobolectricTestRunner.class)
public class PayWithCoinFragmentTest {

    @Test
    public void coinPageShowsTheBalanceAndOrders() throws Exception {
        StandInServer server = StandInServer.start();
        server.appConfig.put("coinSupport", 1);
        Game.login("payer3");
        Host.perform("call platform_sdk enterGame " + Game.ROLE);
        Game.order(600);
        assertEquals("剩余金币：0", ((TextView) Host.view("yxt_coin_left")).getText().toString());
        assertFalse(Host.view("yxt_coin_cost_switch").isEnabled());
        Game.choose(1);
        assertEquals("7", server.lastParams.get("/user/pay/createOrder").get("payType"));
        // coinCount stays 0, matching the zero balance and the disabled switch.
        assertEquals("0", server.lastParams.get("/user/pay/createOrder").get("coinCount"));
    }
}
