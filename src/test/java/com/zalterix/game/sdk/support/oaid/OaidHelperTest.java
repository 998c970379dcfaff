package com.zalterix.game.sdk.support.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import standin.StandInServer;
import start.Host;

/** After init is agreed the OAID fetch finds the device not supported: no device update, the plugins start once. */
@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {

    @Test
    public void unsupportedDeviceSendsNoUpdateAndStartsThePluginsOnce() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            Host.launch();
            Host.perform("unity GameObject OnSDK");
            Host.perform("tap yxt_confirm_ok");
        } finally {
            System.setOut(old);
        }
        OaidHelper helper = (OaidHelper) OaidManager.provider;
        assertTrue(helper.certInitialized);
        assertNull(helper.getOAID());
        assertFalse(StandInServer.start().seen.contains("/user/device/updateForAndroid"));
        assertEquals(2, out.toString().split("BDConvert init\n").length);
    }
}
