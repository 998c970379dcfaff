package com.talrovio.onesdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.request.ReqGetAasSwitch;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSAasSwitchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;
import start.Host;

/** A request class goes to the configured servers; a dead first server is retried on the next. */
@RunWith(RobolectricTestRunner.class)
public class OSHttpManagerTest {

    @Test
    public void fieldsBecomeParametersAndTheRetryMovesToTheNextServer() throws Exception {
        StandInServer server = StandInServer.start();
        ConfigHandler.getInstance().setConfigInfo("server_url",
                "[\"http://127.0.0.1:9/os\",\"http://127.0.0.1:" + StandInServer.PORT + "/os\"]");
        // Both callbacks write to the same reference, so the loop below stops on either outcome,
        // and an error fails the code assertion instead of hanging.
        final AtomicReference<RespDTO<OSAasSwitchBean>> reply = new AtomicReference<>();
        OSHttpManager.getInstance().sendGet(new ReqGetAasSwitch(), new HttpBackListener<RespDTO<OSAasSwitchBean>>() {
            @Override
            public void onResult(RespDTO<OSAasSwitchBean> result) {
                reply.set(result);
            }

            @Override
            public void onError(RespDTO respDTO) {
                reply.set(respDTO);
            }

            @Override
            public void onFinish() {
            }
        });
        // At most five settle rounds give the first attempt and its retry time to finish; if none
        // arrives, reply stays null and the assertion throws.
        for (int i = 0; i < 5 && reply.get() == null; i++) {
            Host.settle();
        }
        assertEquals(200, reply.get().getCode());
        assertTrue(reply.get().data.isOpen_login_real_name());
        assertEquals("1", server.lastParams.get("/os/getAasSwitch").get("osdk_conf_id"));
    }
}
