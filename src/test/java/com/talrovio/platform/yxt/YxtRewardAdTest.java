package com.talrovio.platform.yxt;

import static org.junit.Assert.assertEquals;

import com.windmill.sdk.reward.WMRewardAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Game;
import start.Host;

/** otherFunction rewardLoad/rewardShow: the ad's listeners answer under the function's name with the caller's params. */
@RunWith(RobolectricTestRunner.class)
public class YxtRewardAdTest {

    private static String call(String func, String slot) throws Exception {
        Host.perform("call platform_sdk otherFunction {\"other_func_name\":\"" + func
                + "\",\"other_func_params\":\"{\\\"slot\\\":\\\"" + slot + "\\\"}\"}");
        return Game.result(func).getString("slot") + " " + Game.result(func).getIntValue("code") + " " + Game.result(func).getString("msg");
    }

    @Test
    public void rewardLoadAndShowAnswerThroughTheAdListeners() throws Exception {
        StandInServer.start().appConfig.put("toBidAppID", "tb1");
        StandInServer.start().appConfig.put("toBidAdID", "ad1");
        Host.launch();
        Game.login("player01");
        assertEquals("a 200 load success", call("rewardLoad", "a"));
        assertEquals("b 4 close", call("rewardShow", "b"));
        call("rewardLoad", "c");
        WMRewardAd.setTestWatchedToEnd(true);
        assertEquals("d 200 show success", call("rewardShow", "d"));
    }
}
