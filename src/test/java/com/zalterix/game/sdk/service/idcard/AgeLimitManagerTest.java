package com.zalterix.game.sdk.service.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zalterix.game.sdk.data.PayLimitInfo;
import com.zalterix.game.sdk.data.UOrder;
import com.zalterix.game.sdk.data.UUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;

import standin.StandInServer;
import start.Host;

/** Real name and age limits of the platform SDK, from the login screens to the pay check. */
@RunWith(RobolectricTestRunner.class)
public class AgeLimitManagerTest {
    private static final String ROLE = "\"role_id\":\"r1\",\"role_name\":\"hero\",\"sp_server_id\":\"s1\",\"server_name\":\"one\",\"level\":1,\"vip_grade\":0";

    static StandInServer loginToIdCard(String friday) throws Exception {
        StandInServer server = StandInServer.start();
        server.clock = Clock.fixed(Instant.parse(friday), ZoneId.systemDefault());
        Host.launch();
        for (String line : new String[]{"unity GameObject OnSDK", "tap yxt_confirm_ok", "call platform_sdk login {}",
                "tap yxt_protocol_check", "tap yxt_quick_login", "tap yxt_login_ok", "tap yxt_confirm_cancel"}) {
            Host.perform(line);
        }
        return server;
    }

    private static String tip() {
        return ((TextView) Host.view("yxt_rn_tip_content")).getText().toString();
    }

    @Test
    public void minorGetsTheRulesAndAPayAboveTheCapIsRefused() throws Exception {
        loginToIdCard("2026-12-18T20:10:00Z");
        Host.perform("type yxt_real_name 李四");
        Host.perform("type yxt_real_name_card 110101201406011234");
        Host.perform("tap yxt_real_name_ok");
        assertEquals("您是未成年人（8至15周岁），单次充值不超过50元，每月累计不超过200元。", tip());
        Host.perform("tap yxt_rn_ok");
        assertTrue(tip().startsWith("根据防沉迷规定"));
        Host.perform("tap yxt_rn_ok");
        Host.perform("call platform_sdk enterGame {" + ROLE + "}");
        Host.perform("call platform_sdk pay {\"product_id\":\"d600\",\"product_name\":\"d\",\"product_desc\":\"d\",\"order_title\":\"d\",\"price\":6000,\"point_rate\":\"10\"," + ROLE + "}");
        assertEquals("8至15周岁的用户单次充值不能超过50元。", tip());
        assertTrue(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1).contains("pay cancel"));
    }

    private static boolean canPay(int age, int price, long month) {
        AgeLimitManager m = new AgeLimitManager();
        m.activity = Robolectric.buildActivity(Activity.class).setup().get();
        m.user = new UUser();
        m.user.setAge(age);
        UOrder order = new UOrder();
        order.setPrice(price);
        PayLimitInfo info = new PayLimitInfo();
        info.setMonthTotalPay(month);
        return m.canPay(info, order);
    }

    @Test
    public void payCapsByAgeAndMonth() {
        assertFalse(canPay(7, 1, 0));
        assertTrue(canPay(8, 5000, 15000));
        assertFalse(canPay(8, 5001, 0));
        assertFalse(canPay(15, 5000, 15001));
        assertTrue(canPay(16, 10000, 30000));
        assertFalse(canPay(16, 10001, 0));
        assertFalse(canPay(17, 100, 39901));
        assertTrue(canPay(18, 100000, 1000000));
    }
}
