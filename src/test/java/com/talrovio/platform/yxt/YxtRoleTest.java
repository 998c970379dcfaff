/*
 * Runs the five role calls in order after a login, each with Game.ROLE's level rewritten to 3 plus
 * the call's index, and reads the form StandInServer recorded for /user/role/submit after each
 * call. The arrays calls and types are matched by index, so a new call needs its type at the same
 * position. After the loop, the uuid from PlatformData feeds a queryGameRoles call, and the first
 * role it returns must hold the level of the last stored call.
 */
package com.talrovio.platform.yxt;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrovio.onesdk.platform.internal.PlatformData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.StandInServer;
import start.Game;
import start.Host;

/**
 * createRole/enterGame/updateRole/levelUp/exitGame: the role they store goes to the server with its submit
 * type; server_sdk's queryGameRoles then brings it back from the server for the player's uuid.
 */
@RunWith(RobolectricTestRunner.class)
public class YxtRoleTest {

    @Test
    public void roleCallsSubmitTheRoleWithTheirTypesAndTheServerAnswersIt() throws Exception {
        Game.login("player01");
        String[] calls = {"createRole", "enterGame", "updateRole", "levelUp", "exitGame"};
        String[] types = {"1", "2", "3", "3", "4"};
        for (int i = 0; i < calls.length; i++) {
            Host.perform("call platform_sdk " + calls[i] + " " + Game.ROLE.replace("\"level\":3", "\"level\":" + (i + 3))
                    .replace("1700000000", "1700000000000"));
            Map<String, String> p = StandInServer.start().lastParams.get("/user/role/submit");
            assertEquals(types[i], p.get("type"));
            // For exitGame i is 4, so min gives 3 and the expected level is 6, the level levelUp
            // sent, not the 7 written into exitGame's own JSON.
            assertEquals(String.valueOf(Math.min(i, 3) + 3), p.get("roleLevel")); // exitGame sends the stored role
            assertEquals("s1", p.get("serverID"));
            assertEquals("Hero", p.get("roleName"));
        }

        String uuid = PlatformData.getInstance().getGameData().getUuid();
        Host.perform("call server_sdk queryGameRoles {\"uuid\":\"" + uuid + "\",\"op_group\":\"1\"}");
        JSONObject role = JSON.parseArray(Game.result("queryGameRoles").getString("data")).getJSONObject(0);
        assertEquals("s1 r1 Hero 6", String.join(" ", role.getString("server_id"), role.getString("user_id"),
                role.getString("name"), role.getString("level")));
    }
}
