package com.talrovio.onesdk.openapi;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Host;

/** resetActivity: later platform calls show on the given activity; a finishing one is ignored. */
@RunWith(RobolectricTestRunner.class)
public class OneSDKResetActivityTest {

    @Test
    public void platformCallsUseTheResetActivity() throws Exception {
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Activity gone = Robolectric.buildActivity(Activity.class).setup().get();
        gone.finish();
        OneSDK.resetActivity(other);
        OneSDK.resetActivity(gone);
        Host.perform("call platform_sdk exit {}");
        assertSame(other, ((ContextWrapper) Host.dialogs().get(0).getContext()).getBaseContext());
    }
}
