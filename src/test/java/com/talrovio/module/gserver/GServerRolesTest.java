/*
 * Exercises role storage on the phone through server_sdk calls and checks each answer against the
 * test server's count of /os/getGameRoles requests.
 */
package com.talrovio.module.gserver;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.StandInServer;
import start.Game;
import start.Host;

/**
 * server_sdk roles: createRole/updateRole keep roles on the phone (vip and level also as text);
 * queryGameRoles answers them while the last refresh is fresh, else asks the server and makes the
 * player's own rows follow its answer;
 * setUpdateInterval 0 refreshes after every cached answer. deleteRole answers whether a row went (a
 * missing server id: none); clearCache empties the store.
 */
@RunWith(RobolectricTestRunner.class)
public class GServerRolesTest {
    /**
     * Two roles of player u1 in op group 1; BOB has no extend, and his offline_time is later
     * replaced by updateRole.
     */
    private static final String ANN = "{\"server_id\":\"s1\",\"role_id\":\"r1\",\"uuid\":\"u1\",\"op_group\":\"1\",\"name\":\"Ann\","
            + "\"offline_time\":1700000000,\"vip\":2,\"level\":10,\"extend\":\"e1\"}";
    private static final String BOB = "{\"server_id\":\"s2\",\"role_id\":\"r2\",\"uuid\":\"u1\",\"op_group\":\"1\",\"name\":\"Bob\","
            + "\"offline_time\":1700000100000,\"vip\":0,\"level\":3}";

    /**
     * Runs queryGameRoles for one player, requires code 200 and parses the data text as a JSON
     * array.
     */
    private static JSONArray query(String uuid) throws Exception {
        Host.perform("call server_sdk queryGameRoles {\"uuid\":\"" + uuid + "\",\"op_group\":\"1\"}");
        assertEquals(200, Game.code("queryGameRoles"));
        return JSON.parseArray(Game.result("queryGameRoles").getString("data"));
    }

    @Test
    public void rolesComeFromTheStoreWhileFreshElseFromTheServerAndDeleteAnswersWhetherARowWent() throws Exception {
        StandInServer server = StandInServer.start();
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        // A role of another player, u2, with vip and level given as strings.
        Host.perform("call server_sdk createRole " + ANN.replace("u1", "u2").replace("\"vip\":2,\"level\":10", "\"vip\":\"2\",\"level\":\"10\""));
        Host.perform("call server_sdk createRole " + ANN);
        Host.perform("call server_sdk createRole " + BOB);
        // The first query goes to the server, whose empty answer removes both u1 rows, so none
        // come back.
        assertEquals("[]", query("u1").toJSONString());
        assertEquals(1, Collections.frequency(server.seen, "/os/getGameRoles"));
        JSONObject other = query("u2").getJSONObject(0);
        // u2's row comes from the store, with its text values read back as 10 and 2.
        assertEquals("Ann 10 2", String.join(" ", other.getString("name"), other.getString("level"), other.getString("vip")));

        Host.perform("call server_sdk createRole " + ANN);
        Host.perform("call server_sdk createRole " + BOB);
        Host.perform("call server_sdk updateRole " + BOB.replace("Bob", "Bobby").replace("1700000100000", "1700000200")
                .replace("\"level\":3", "\"level\":5"));
        JSONArray rows = query("u1");
        // Still one server request: the refresh made by the first query is fresh, so the stored
        // rows answer.
        assertEquals(1, Collections.frequency(server.seen, "/os/getGameRoles"));
        // The updated BOB comes first, with role_id sent as user_id, the new name, level and time,
        // and "" for the missing extend.
        assertEquals(JSON.parseObject("{\"op_group\":\"1\",\"server_id\":\"s2\",\"user_id\":\"r2\",\"uuid\":\"u1\",\"vip\":0,"
                + "\"level\":5,\"name\":\"Bobby\",\"offline_time\":1700000200,\"extend\":\"\"}"), rows.getJSONObject(0));
        assertEquals("e1 10 2 1700000000", String.join(" ", rows.getJSONObject(1).getString("extend"),
                rows.getJSONObject(1).getString("level"), rows.getJSONObject(1).getString("vip"),
                rows.getJSONObject(1).getString("offline_time")));

        Host.perform("call server_sdk setUpdateInterval {\"interval\":0}");
        // With interval 0 the two stored rows answer, then a refresh runs; the server's empty
        // answer clears them before the next query.
        assertEquals(2, query("u1").size());
        assertEquals(2, Collections.frequency(server.seen, "/os/getGameRoles"));
        assertEquals(0, query("u1").size());

        Host.perform("call server_sdk queryGameRoles {\"op_group\":\"1\"}");
        // Without a uuid the call fails with code -1.
        assertEquals("{\"msg\":\"Params Must!!! queryGameRoles uuid is empty\",\"code\":-1}",
                Game.result("queryGameRoles").toJSONString());

        Host.perform("call server_sdk createRole " + ANN);
        Host.perform("call server_sdk createRole " + BOB);
        Host.perform("call server_sdk deleteRole {\"role_id\":\"r1\"}");
        // Without server_id no row matches, so the delete fails although r1 is stored.
        assertEquals("{\"msg\":\"delete failed\",\"code\":-1}", Game.result("deleteRole").toJSONString());
        Host.perform("call server_sdk deleteRole {\"server_id\":\"s1\",\"role_id\":\"r1\"}");
        assertEquals("{\"msg\":\"delete success\",\"code\":200}", Game.result("deleteRole").toJSONString());
        Host.perform("call server_sdk clearCache {}");
        Host.perform("call server_sdk deleteRole {\"server_id\":\"s2\",\"role_id\":\"r2\"}");
        // After clearCache the store is empty, so deleting BOB finds no row.
        assertEquals(-1, Game.code("deleteRole"));
    }
}
