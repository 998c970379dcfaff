/*
 * Logs in with the role name Red Fox and installs the Alipay package, then calls the user center's
 * JsBridge methods straight from Java. The host's link command sets the page's URL: at another
 * host, closeFloatView leaves the center open. Back at the center URL, the calls change age,
 * auto-login, pages, pay and the ball. switchAccount and onPasswordChanged each log out, so
 * loginAgain restores a login and the ball before the next open.
 */
package com.zalterix.game.sdk.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.obrifen.GDKActivity;
import com.unity3d.player.UnityPlayer;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.store.AutoLoginStore;
import com.zalterix.game.sdk.support.floatingview2.FloatingViewManager;
import com.zalterix.game.sdk.ui.activities.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Game;
import start.Host;

/** The ball opens the user center on the player's page; its "platform" bridge, called as its script would, does what UserCenterDialog says. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterHelperTest {
    /**
     * Set by each open and read by later URL checks, so it holds the latest center's WebView.
     */
    private static WebView web;

    /** Taps the ball; the user center's page starts (the host gives its client the page start, as a phone does). */
    private static UserCenterHelper.JsBridge open() throws Exception {
        Host.perform("touch yxt_sdk_floating_icon");
        web = ((UserCenterActivity) Host.top()).userCenterDialog.webView;
        return (UserCenterHelper.JsBridge) shadowOf(web).getJavascriptInterface("platform");
    }

    /**
     * Also clears the game's messages so the next logout check reads a new code.
     */
    private static void loggedOut(String how) {
        assertTrue(how, Host.top() instanceof GDKActivity);
        assertEquals(how, 200, Game.code("logout"));
        UnityPlayer.messages.clear();
    }

    private static void loginAgain() throws Exception {
        Host.perform("call platform_sdk login {}");
        Host.perform("tap yxt_login_ok");
        // enterGame brings the ball back, which the next open touches.
        Host.perform("call platform_sdk enterGame " + Game.ROLE);
    }

    @Test
    public void bridgeCallsActOnlyFromTheUserCenterPage() throws Exception {
        Game.login("player01");
        Host.perform("call platform_sdk enterGame " + Game.ROLE.replace("Hero", "Red Fox"));
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);

        UserCenterHelper.JsBridge page = open();
        String center = shadowOf(web).getLastLoadedUrl();
        // The role name's space arrives as a plus sign in the query, from the Red Fox name set
        // above.
        assertTrue(center, center.startsWith("http://127.0.0.1:18080/center?enterType=usercenter") && center.contains("&loginName=player01&deviceID=")
                && center.endsWith("&roleID=r1&channelName=S1&roleName=Red+Fox&serverID=s1"));
        // Moves the page to another host; the close call made there leaves UserCenterActivity on
        // top.
        Host.perform("link http://other.example/center");
        page.closeFloatView();
        Host.settle();
        assertTrue(Host.top() instanceof UserCenterActivity);

        Host.perform("link " + center);
        page.onIDCardVerifySuccess("110101201406011234");
        assertTrue(LoginManager.getInstance().getCurrentUser().getAge() < 18);
        page.switchAutoLogin("0");
        assertFalse(AutoLoginStore.getInstance().isAutoLogin());
        page.showWebView("{\"title\":\"Help\",\"url\":\"http://127.0.0.1:18080/help\"}");
        Host.settle();
        assertEquals("http://127.0.0.1:18080/help", shadowOf((WebView) Host.view("yxt_webview")).getLastLoadedUrl());
        Host.perform("tap yxt_btn_close");
        // The pay flag is set only around this call and turned off again before the asserts.
        PayTask.setTestPaid(true);
        page.pay("{\"payType\":1,\"orderID\":\"o1\",\"payData\":\"order-info\"}");
        Host.settle();
        PayTask.setTestPaid(false);
        assertEquals("支付成功", Game.toast());
        // After a paid result the bridge loads a JavaScript URL calling onPlatformPaySuccess on
        // the page.
        assertEquals("javascript:onPlatformPaySuccess();", shadowOf(web).getLastLoadedUrl());
        page.closeFloatView();
        Host.settle();
        assertTrue(Host.top() instanceof GDKActivity);

        open().switchAccount();
        Host.settle();
        loggedOut("switch account");
        loginAgain();
        open().onPasswordChanged();
        Host.settle();
        loggedOut("password changed");
        loginAgain();
        open().switchFloatView("0");
        Host.settle();
        assertTrue(Host.top() instanceof GDKActivity);
        // switchFloatView("0") leaves mainView null, and the openFloatWindow call after it does
        // not create a new one.
        assertNull(FloatingViewManager.getInstance().mainView);
        Host.perform("call platform_sdk openFloatWindow {}");
        assertNull(FloatingViewManager.getInstance().mainView);
    }
}
