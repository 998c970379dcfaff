package com.zalterix.game.sdk.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.UUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saved accounts outlive the AccountManager that saved them; resources resolve by "R.type.name". */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void savedAccountsAreKeptAcrossInstances() throws Exception {
        UUser user = new UUser();
        user.buildFromJSON(new JSONObject("{\"uid\":\"7\",\"name\":\"alice\",\"loginName\":\"alice\",\"token\":\"t1\"}"));
        new AccountManager().saveAccount(user);
        new AccountManager().saveAccount(user);

        AccountManager later = new AccountManager();
        assertEquals(1, later.getAccountCount());
        assertEquals("alice", later.getLatestAccount().getLoginName());
        assertEquals(2, later.getLatestAccount().getLoginCount());
    }

    @Test
    public void resourceNamesResolveInTheAppPackage() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        assertEquals("", ResourceUtils.getString(c, ""));
        assertTrue(ResourceUtils.getString(c, "R.string.yxt_protocol_tip").contains("《用户协议》"));
        assertEquals(0, ResourceUtils.getResourceID(c, "R.string.no_such_name"));
    }
}
