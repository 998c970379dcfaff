package com.talrovio.module.tool;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.obrifen.GDKPlatform;
import com.talrovio.android.framework.common.util.DeviceUtil;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.os;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Host;

/** getClientIPInfo (async, to the game) and syncGetClientIPInfo (returned) bring the server's answer: the caller's IP. */
@RunWith(RobolectricTestRunner.class)
public class ToolsClientIpTest {

    @Test
    public void clientIpComesFromTheServer() throws Exception {
        StandInServer server = StandInServer.start();
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        Host.perform("call tool_sdk getClientIPInfo {}");
        String last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("getClientIPInfo", JSON.parseObject(last).getString("funcName"));
        assertEquals("127.0.0.1", JSON.parseObject(JSON.parseObject(last).getString("result")).getString("data"));
        assertEquals(EncryptUtils.MD5(DeviceUtil.getAndroidId(os.context())),
                server.lastParams.get("/os/getClientIpInfo").get("device_id"));

        assertEquals("{\"code\":200,\"data\":\"127.0.0.1\",\"msg\":\"success\"}",
                GDKPlatform.callString("tool_sdk", "syncGetClientIPInfo", null));
        assertEquals(GDKPlatform.callString("tool_sdk", "getDeviceId", null),
                server.lastParams.get("/os/getClientIpInfo").get("device_id"));
    }
}
