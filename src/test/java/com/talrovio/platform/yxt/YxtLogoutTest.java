package com.talrovio.platform.yxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.talrovio.onesdk.platform.internal.PlatformData;
import com.zalterix.game.sdk.service.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Game;
import start.Host;

/** logout: YXT logs out, the game gets logout 200 and the platform data is cleared. */
@RunWith(RobolectricTestRunner.class)
public class YxtLogoutTest {

    @Test
    public void logoutReachesTheGameAndClearsThePlatformData() throws Exception {
        Host.launch();
        Game.login("player01");
        assertEquals("10001", PlatformData.getInstance().getGameData().getUuid().substring(2));

        Host.perform("call platform_sdk logout {}");
        assertEquals(200, Game.result("logout").getIntValue("code"));
        assertNull(PlatformData.getInstance().getGameData().getUuid());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }
}
