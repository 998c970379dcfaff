package com.talrovio.platform.yxt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.StandInServer;
import start.Game;
import start.Host;

/** createRole/enterGame/updateRole/levelUp/exitGame: the role they store goes to the server with its submit type. */
@RunWith(RobolectricTestRunner.class)
public class YxtRoleTest {

    @Test
    public void roleCallsSubmitTheRoleWithTheirTypes() throws Exception {
        Host.launch();
        Game.login("player01");
        String[] calls = {"createRole", "enterGame", "updateRole", "levelUp", "exitGame"};
        String[] types = {"1", "2", "3", "3", "4"};
        for (int i = 0; i < calls.length; i++) {
            Host.perform("call platform_sdk " + calls[i] + " " + Game.ROLE.replace("\"level\":3", "\"level\":" + (i + 3)));
            Map<String, String> p = StandInServer.start().lastParams.get("/user/role/submit");
            assertEquals(types[i], p.get("type"));
            assertEquals(String.valueOf(Math.min(i, 3) + 3), p.get("roleLevel")); // exitGame sends the stored role
            assertEquals("s1", p.get("serverID"));
            assertEquals("Hero", p.get("roleName"));
        }
    }
}
