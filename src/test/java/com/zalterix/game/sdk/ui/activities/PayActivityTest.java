/*
 * Logs in, enters the game and installs the Alipay package in the shadow package manager, then
 * places three orders through Game.order and Game.choose. The chosen list index decides the
 * payType the server sees at /user/pay/createOrder. Index 0 sends 1 and goes through the app, 3
 * sends 6 and opens WXH5Activity, and 1 opens AliPayH5Activity. Leaving an H5 page with back
 * triggers the order check.
 */
package com.zalterix.game.sdk.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalterix.game.sdk.service.pay.alipay.h5.AliPayH5Activity;
import com.zalterix.game.sdk.service.pay.alipay.h5.AliPayH5Manager;
import com.zalterix.game.sdk.service.pay.weixin.h5.WXH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import start.Game;
import start.Host;

/**
 * The pay page lists the server's methods, each ordered with its pay type; the Alipay app ends unpaid;
 * the H5 pages check the order on return: unpaid fails, paid reaches the game with the order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Test
    public void appChannelEndsUnpaidAndH5PagesCheckTheOrderOnReturn() throws Exception {
        StandInServer server = StandInServer.start();
        Game.login("payer1");
        Host.perform("call platform_sdk enterGame " + Game.ROLE);
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Installed before the first order, so the Alipay app is present when index 0 is chosen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);

        Game.order(600);
        assertEquals(4, ((ListView) Host.view("yxt_pay_list")).getCount());
        Game.choose(0);
        assertEquals("1", server.lastParams.get("/user/pay/createOrder").get("payType"));
        assertEquals(-2, Game.code("pay"));
        assertEquals("alipay failed with status:6001", Game.result("pay").getString("msg"));

        Game.order(600);
        Game.choose(3);
        assertEquals("6", server.lastParams.get("/user/pay/createOrder").get("payType"));
        assertTrue(Host.top() instanceof WXH5Activity);
        Host.perform("back");
        assertEquals(-2, Game.code("pay"));
        assertEquals("order check result: not success", Game.result("pay").getString("msg"));

        Game.order(3000);
        Game.choose(1);
        assertTrue(Host.top() instanceof AliPayH5Activity);
        // Marks the H5 manager's order paid before going back, so the check on return finds it
        // paid.
        server.markPaid(AliPayH5Manager.getInstance().orderId);
        Host.perform("back");
        assertEquals(200, Game.code("pay"));
        // order_id must equal the cpOrderID sent in the last createOrder, which is the 3000
        // order's.
        assertEquals(JSON.parseObject("{\"order_id\":\"" + server.lastParams.get("/user/pay/createOrder").get("cpOrderID")
                + "\",\"price\":3000,\"real_id\":\"gem3000\"}"), Game.result("pay").getJSONObject("data"));
    }
}
