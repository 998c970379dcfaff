/*
 * Logs in, enters the game, then sends orders with, in turn, an empty product_id, price 0 and
 * point_rate "0". Each bad order gets -5 with a message naming the field, and none of them reaches
 * /os/createOrder. A valid order is created with its amount and product id and opens PayActivity.
 * BACK there leaves payOrderId with code 200 and an id starting with OS, while pay gets -4 "pay
 * cancel".
 */
package com.talrovio.platform.yxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zalterix.game.sdk.ui.activities.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.StandInServer;
import start.Game;
import start.Host;

/** pay: a bad order is refused (-5) before any server is asked; a good one gets the server order (payOrderId), the YXT pay screen, and BACK cancels (-4). */
@RunWith(RobolectricTestRunner.class)
public class YxtPayTest {

    @Test
    public void payChecksOrdersOpensThePayScreenAndReportsCancel() throws Exception {
        Game.login("player01");
        Host.perform("call platform_sdk enterGame " + Game.ROLE);
        Host.perform("call platform_sdk pay {\"price\":600}");
        assertEquals(-5, Game.code("pay"));
        assertEquals("product_id is empty", Game.result("pay").getString("msg"));
        Host.settle();
        Host.perform("call platform_sdk pay {\"price\":0,\"product_id\":\"d60\",\"product_name\":\"60\",\"product_desc\":\"60\","
                + "\"order_title\":\"60\",\"point_rate\":\"10\"}");
        assertEquals("price is 0 !!!", Game.result("pay").getString("msg"));
        Host.settle();
        Host.perform("call platform_sdk pay {\"price\":600,\"product_id\":\"d60\",\"product_name\":\"60\",\"product_desc\":\"60\","
                + "\"order_title\":\"60\",\"point_rate\":\"0\"}");
        assertEquals("point_rate is empty or 0", Game.result("pay").getString("msg"));
        // The three bad orders were refused before any order request reached the server.
        assertNull(StandInServer.start().lastParams.get("/os/createOrder"));
        Host.settle();
        Host.perform("call platform_sdk pay {\"price\":600,\"product_id\":\"d60\",\"product_name\":\"60\",\"product_desc\":\"60\","
                + "\"order_title\":\"60\",\"point_rate\":\"10\"}");
        // The valid order is recorded on the server with amount and product_id as the game sent
        // them.
        Map<String, String> order = StandInServer.start().lastParams.get("/os/createOrder");
        assertEquals("600", order.get("amount"));
        assertEquals("d60", order.get("product_id"));
        assertTrue(Host.top() instanceof PayActivity);

        // BACK on the pay screen cancels the payment, yet the server order id was already reported
        // through payOrderId.
        Host.perform("back");
        JSONObject orderId = Game.result("payOrderId");
        assertEquals(200, orderId.getIntValue("code"));
        assertTrue(orderId.getString("data").startsWith("OS"));
        assertEquals(-4, Game.code("pay"));
        assertEquals("pay cancel", Game.result("pay").getString("msg"));
    }
}
