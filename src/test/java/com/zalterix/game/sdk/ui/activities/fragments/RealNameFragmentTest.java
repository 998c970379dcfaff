package com.zalterix.game.sdk.ui.activities.fragments;

import static com.zalterix.game.sdk.ui.activities.LoginFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class RealNameFragmentTest {

    /** A 17-year-old gets the 16-17 tip and only the way out; the game gets no login. */
    @Test
    public void aMinorGetsTheAgeTipAndNoLogin() throws Exception {
        start();
        register("teen0001", "secret1");
        realName("110101" + LocalDate.now().minusYears(17).minusDays(1).toString().replace("-", "") + "1234");
        String shown = Host.screen("/dev/null");
        assertTrue(shown.contains("16至17周岁"));
        assertTrue(shown.contains("[yxt_rn_ok] 退出游戏"));
        assertEquals(0, login());
    }
}
