package com.talrovio.onesdk.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrifen.GDKActivity;
import com.talrovio.onesdk.config.ConfigHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

/** The splash configured in osdk_config shows its image at the start, then closes and the privacy dialog follows. */
@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {

    @Test
    public void configuredSplashShowsItsImageThenCloses() throws Exception {
        ConfigHandler.getInstance().setConfigInfo("splash", "[{\"splash_time\":2,\"splash_type\":1},{\"splash_time\":1,\"splash_type\":1}]");
        GDKActivity activity = Host.launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        SplashView splash = (SplashView) content.getChildAt(content.getChildCount() - 1);
        int id = activity.getResources().getIdentifier("iv_loading", "id", activity.getPackageName());
        assertNotNull(((ImageView) splash.findViewById(id)).getDrawable());

        for (int i = 0; i < 3; i++) {
            Host.settle();
        }
        assertEquals(null, splash.getParent());
        assertNotNull(Host.view("yxt_confirm_ok"));
    }
}
