package com.talrovio.module.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.alibaba.fastjson.JSON;
import com.obrifen.GDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Locale;

import standin.StandInServer;
import start.Game;
import start.Host;

/**
 * tool_sdk device queries answer from the phone: locale, build, memory tiers, battery, Wi-Fi level, meta-data;
 * getClientIPInfo (async, to the game) and syncGetClientIPInfo (returned) bring the server's answer: the caller's IP.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsQueryTest {
    /**
     * Returns a tool_sdk string answer; json is passed as the call's argument and is null for the
     * queries that take none.
     */
    private static String s(String func, String json) {
        return GDKPlatform.callString("tool_sdk", func, json);
    }

    /**
     * Returns a tool_sdk int answer; these queries take no argument, so null is passed.
     */
    private static int i(String func) {
        return GDKPlatform.callInt("tool_sdk", func, null);
    }

    @Test
    public void deviceQueriesAnswerFromThePhoneAndTheClientIpFromTheServer() throws Exception {
        StandInServer server = StandInServer.start();
        Host.launch();
        // The OnSDK message followed by the confirm tap gets past the dialog that startup shows,
        // so the queries below run on a started host.
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        Application app = RuntimeEnvironment.getApplication();
        Locale.setDefault(Locale.CHINA);
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("X1");
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // Sizes are MiB shifted into bytes. 5800 MiB total is expected back as 6, and 3539 MiB
        // available (3539 / 1024 ≈ 3.456) as "3.45", so both answers are in GiB.
        mem.totalMem = 5800L << 20;
        mem.availMem = 3539L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-60);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        assertEquals("CN zh zh_CN Acme X1", String.join(" ", s("getCountry", null), s("getLanguage", null),
                s("getLanguageCode", null), s("getPhoneBrand", null), s("getPhoneModel", null)));
        assertEquals(6, i("getMemorySize"));
        assertEquals("3.45", s("getAvailableMemorySize", null));
        assertEquals(57, i("getBatteryQuantity"));
        // With no Wi-Fi permission granted the level is -1; after ACCESS_WIFI_STATE is granted,
        // the RSSI of -60 set above gives level 3.
        assertEquals(-1, i("getNetworkSignalLevel"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        assertEquals(3, i("getNetworkSignalLevel"));
        assertEquals("WIFI", s("getNetWorkType", null));
        // getProjectInfo takes the key as JSON and answers the configured value, here the channel
        // id 1001.
        assertEquals("1001", s("getProjectInfo", "{\"key\":\"YXT_CHANNEL_ID\"}"));
        assertEquals("0,0,0,0", s("getSafeAreaInsets", null));
        // getCollectionData is a JSON object whose device_id must match what getDeviceId returns.
        assertEquals(s("getDeviceId", null), JSON.parseObject(s("getCollectionData", null)).getString("device_id"));

        // The async query answers the game, read back with Game.result; the sync variant returns
        // the whole server envelope with code, data and msg.
        Host.perform("call tool_sdk getClientIPInfo {}");
        assertEquals("127.0.0.1", Game.result("getClientIPInfo").getString("data"));
        assertEquals("{\"code\":200,\"data\":\"127.0.0.1\",\"msg\":\"success\"}", s("syncGetClientIPInfo", null));
        // The server must have received the same device id as a parameter on /os/getClientIpInfo.
        assertEquals(s("getDeviceId", null), server.lastParams.get("/os/getClientIpInfo").get("device_id"));
    }
}
