package com.talrovio.onesdk.platform;

import static org.junit.Assert.assertTrue;

import com.talrovio.onesdk.view.web.view.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Game;
import start.Host;

/** openCustomerService with talrovio_customer "1": the web customer service on customer_domain with the game's query. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void customerServiceOpensTheWebPageWithTheGameAndRole() throws Exception {
        Host.launch();
        Game.login("player01");
        Host.perform("call platform_sdk enterGame " + Game.ROLE);
        Host.perform("call platform_sdk openCustomerService {}");
        assertTrue(Host.top() instanceof WebviewActivity);
        String url = Host.top().getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/customer?"));
        for (String q : new String[]{"game_id=1001", "op_id=1", "op_group_id=1", "role_id=r1", "role_name=Hero", "server_name=S1", "token="}) {
            assertTrue(url, url.contains(q));
        }
    }
}
