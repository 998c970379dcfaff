package com.zalterix.game.sdk.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import start.Game;
import start.Host;

/** The pay page lists the server's methods; app channels end unpaid; BACK cancels. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /** Starts, registers NAME, enters the game with a role. */
    public static StandInServer login(String name) throws Exception {
        StandInServer server = StandInServer.start();
        Host.launch();
        Game.login(name);
        Host.perform("call platform_sdk enterGame {\"role_id\":\"r1\",\"role_name\":\"hero\",\"level\":1,\"sp_server_id\":\"s1\",\"server_name\":\"one\"}");
        return server;
    }

    /** Orders a product and opens the method list. */
    public static void order(int price) throws Exception {
        Host.perform("call platform_sdk pay {\"price\":" + price + ",\"product_id\":\"gem" + price
                + "\",\"product_name\":\"gems\",\"product_desc\":\"gems\",\"order_title\":\"gems\",\"point_rate\":\"10\"}");
        Host.perform("tap yxt_pay_method_switch");
    }

    /** Pays with the method in row ROW of the list. */
    public static void choose(int row) throws Exception {
        Host.perform("tap yxt_pay_list " + row);
        Host.perform("tap yxt_pay_ok");
    }

    /** The result of the game's last pay callback. */
    public static String payResult() {
        for (int i = UnityPlayer.messages.size() - 1; ; i--) {
            if (UnityPlayer.messages.get(i).contains("\"funcName\":\"pay\"")) {
                return JSON.parseObject(UnityPlayer.messages.get(i)).getString("result");
            }
        }
    }

    @Test
    public void appChannelsEndUnpaidAndBackCancels() throws Exception {
        StandInServer server = login("payer1");
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);

        order(600);
        assertEquals(4, ((ListView) Host.view("yxt_pay_list")).getCount());
        choose(0);
        assertEquals("1", server.lastParams.get("/user/pay/createOrder").get("payType"));
        assertEquals("{\"code\":-2,\"msg\":\"alipay failed with status:6001\"}", payResult());

        order(3000);
        choose(2);
        assertEquals("3", server.lastParams.get("/user/pay/createOrder").get("payType"));
        Host.perform("back");
        assertEquals("{\"code\":-4,\"msg\":\"pay cancel\"}", payResult());
    }
}
