package com.zalterix.game.sdk.service.pay;

import static com.zalterix.game.sdk.ui.activities.PayActivityTest.choose;
import static com.zalterix.game.sdk.ui.activities.PayActivityTest.login;
import static com.zalterix.game.sdk.ui.activities.PayActivityTest.order;
import static com.zalterix.game.sdk.ui.activities.PayActivityTest.payResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalterix.game.sdk.service.pay.alipay.h5.AliPayH5Activity;
import com.zalterix.game.sdk.service.pay.alipay.h5.AliPayH5Manager;
import com.zalterix.game.sdk.service.pay.weixin.h5.WXH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Host;

/** The H5 pages check the order on return: unpaid fails, paid reaches the game with the order. */
@RunWith(RobolectricTestRunner.class)
public class H5PayTest {

    @Test
    public void h5PagesCheckTheOrderOnReturn() throws Exception {
        StandInServer server = login("payer2");
        order(600);
        choose(3);
        assertTrue(Host.top() instanceof WXH5Activity);
        Host.perform("back");
        assertEquals("{\"code\":-2,\"msg\":\"order check result: not success\"}", payResult());

        order(3000);
        choose(1);
        assertTrue(Host.top() instanceof AliPayH5Activity);
        server.markPaid(AliPayH5Manager.getInstance().orderId);
        Host.perform("back");
        JSONObject paid = JSON.parseObject(payResult());
        assertEquals(200, paid.getIntValue("code"));
        assertEquals(JSON.parseObject("{\"order_id\":\"" + server.lastParams.get("/user/pay/createOrder").get("cpOrderID")
                + "\",\"price\":3000,\"real_id\":\"gem3000\"}"), paid.getJSONObject("data"));
    }
}
