package com.talrovio.module.gserver;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Game;
import start.Host;

/** server_sdk deleteRole answers whether a row went (a missing id: none); clearCache empties the store; queryLastLogin tells the game nothing. */
@RunWith(RobolectricTestRunner.class)
public class GServerDeleteTest {

    @Test
    public void deleteRoleAnswersWhetherARowWent() throws Exception {
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        Host.perform("call server_sdk createRole {\"server_id\":\"s1\",\"role_id\":\"r1\",\"uuid\":\"u1\",\"op_group\":\"1\"}");
        Host.perform("call server_sdk createRole {\"server_id\":\"s2\",\"role_id\":\"r2\",\"uuid\":\"u1\",\"op_group\":\"1\"}");

        Host.perform("call server_sdk deleteRole {\"role_id\":\"r1\"}");
        assertEquals("{\"msg\":\"delete failed\",\"code\":-1}", Game.result("deleteRole").toJSONString());
        Host.perform("call server_sdk deleteRole {\"server_id\":\"s1\",\"role_id\":\"r1\"}");
        assertEquals("{\"msg\":\"delete success\",\"code\":200}", Game.result("deleteRole").toJSONString());
        Host.perform("call server_sdk deleteRole {\"server_id\":\"s1\",\"role_id\":\"r1\"}");
        assertEquals("{\"msg\":\"delete failed\",\"code\":-1}", Game.result("deleteRole").toJSONString());

        int seen = UnityPlayer.messages.size();
        Host.perform("call server_sdk queryLastLogin {\"uuid\":\"u1\"}");
        Host.perform("call server_sdk clearCache {}");
        assertEquals(seen, UnityPlayer.messages.size());
        Host.perform("call server_sdk deleteRole {\"server_id\":\"s2\",\"role_id\":\"r2\"}");
        assertEquals(-1, Game.result("deleteRole").getIntValue("code"));
    }
}
