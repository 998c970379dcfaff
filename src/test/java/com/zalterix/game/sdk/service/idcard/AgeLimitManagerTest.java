/*
 * Two tests. The first drives screens under a fixed server clock: a register, and a real-name card
 * that the tips mark as a minor's. Then come an enterGame and a 6000 pay refused with -4, and
 * finally the clock moves two hours before a fresh login. The second test builds AgeLimitManager
 * directly and calls canPay with one age, price and month total per row.
 */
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
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;

import standin.StandInServer;
import start.Game;
import start.Host;

/** Real name and age limits of the platform SDK, from the login screens to the pay check. */
@RunWith(RobolectricTestRunner.class)
public class AgeLimitManagerTest {
    /**
     * Role fields without braces, spliced into both the enterGame and the pay JSON so the pay
     * carries the same role.
     */
    private static final String ROLE = "\"role_id\":\"r1\",\"role_name\":\"hero\",\"sp_server_id\":\"s1\",\"server_name\":\"one\",\"level\":1,\"vip_grade\":0";

    private static String tip() {
        return ((TextView) Host.view("yxt_rn_tip_content")).getText().toString();
    }

    /** In the minors' hour a minor gets the rules, plays, and a pay above the cap is refused; out of it only the way out is left. */
    @Test
    public void minorGetsTheRulesAPayAboveTheCapIsRefusedAndOutOfHoursNoLogin() throws Exception {
        StandInServer server = StandInServer.start();
        server.clock = Clock.fixed(Instant.parse("2026-12-18T20:10:00Z"), ZoneId.systemDefault());
        Game.start();
        Game.register("minor01", "secret1");
        Game.realName("110101201406011234");
        assertEquals("您是未成年人（8至15周岁），单次充值不超过50元，每月累计不超过200元。", tip());
        Host.perform("tap yxt_rn_ok");
        assertTrue(tip().startsWith("根据防沉迷规定"));
        Game.run("tap yxt_rn_ok", "call platform_sdk enterGame {" + ROLE + "}",
                "call platform_sdk pay {\"product_id\":\"d600\",\"product_name\":\"d\",\"product_desc\":\"d\",\"order_title\":\"d\",\"price\":6000,\"point_rate\":\"10\"," + ROLE + "}");
        assertEquals("8至15周岁的用户单次充值不能超过50元。", tip());
        assertEquals(-4, Game.code("pay"));

        // Clock.offset keeps the fixed instant and adds two hours to it.
        server.clock = Clock.offset(server.clock, Duration.ofHours(2));
        Game.run("tap yxt_rn_ok", "call platform_sdk logout {}", "call platform_sdk login {}");
        // Drops the messages sent to the game so far, so the login code read below comes from this
        // tap.
        UnityPlayer.messages.clear();
        Host.perform("tap yxt_login_ok");
        assertTrue(Host.screen("/dev/null").contains("[yxt_rn_ok] 退出游戏"));
        assertEquals(0, Game.code("login"));
    }

    /**
     * Each call builds a fresh manager with a set-up activity and a user of the given age, so the
     * rows share no state.
     */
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

    /** The pay caps one row a branch (8-15 above the single cap: the test above). */
    @Test
    public void payCapsByAgeAndMonth() {
        assertFalse(canPay(7, 1, 0));
        assertFalse(canPay(15, 5000, 15001));
        assertFalse(canPay(16, 10001, 0));
        // At age 17, 100 on a month of 39901 gives 40001 and is refused, while the next row's
        // 10000 on 30000 gives 40000 and passes.
        assertFalse(canPay(17, 100, 39901));
        assertTrue(canPay(17, 10000, 30000));
    }
}
