package com.obrifen;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

/** Modules come from osdk_module_config.json and are called by name. */
@RunWith(RobolectricTestRunner.class)
public class OneSDKCallTest {

    private static JSONObject last() {
        JSONObject msg = JSON.parseObject(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
        msg.put("result", JSON.parseObject(msg.getString("result")));
        return msg;
    }

    @Test
    public void callsReachModulesByNameAndUnknownNamesGetTheirCodes() throws Exception {
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        assertEquals("com.cyvidor.dwqlba", GDKPlatform.callString("tool_sdk", "getPackageName", null));
        assertEquals("1", GDKPlatform.callString("config_sdk", "getOpId", null));

        Host.perform("call nosuch_sdk getValue {}");
        assertEquals("nosuch_sdk", last().getString("moduleName"));
        assertEquals(-1000, last().getJSONObject("result").getIntValue("code"));

        Host.perform("call config_sdk noSuchFunc {}");
        assertEquals("noSuchFunc", last().getString("funcName"));
        assertEquals(-1001, last().getJSONObject("result").getIntValue("code"));
    }
}
