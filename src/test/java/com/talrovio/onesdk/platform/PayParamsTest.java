package com.talrovio.onesdk.platform;

import static com.zalterix.game.sdk.ui.activities.PayActivityTest.payResult;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

/** A bad order is refused with -5 before any server is asked. */
@RunWith(RobolectricTestRunner.class)
public class PayParamsTest {

    @Test
    public void badOrdersGetMinusFive() throws Exception {
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        Host.perform("call platform_sdk pay {\"price\":600,\"product_name\":\"g\",\"product_desc\":\"g\",\"order_title\":\"g\",\"point_rate\":\"1\"}");
        assertEquals("{\"code\":-5,\"msg\":\"product_id is empty\"}", payResult());
        Host.perform("call platform_sdk pay {\"price\":0,\"product_id\":\"g\",\"product_name\":\"g\",\"product_desc\":\"g\",\"order_title\":\"g\",\"point_rate\":\"1\"}");
        assertEquals("{\"code\":-5,\"msg\":\"price is 0 !!!\"}", payResult());
    }
}
