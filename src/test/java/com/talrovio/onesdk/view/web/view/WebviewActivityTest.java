/*
 * Exercises the web login page of migrate mode through its WebView shadow and private fields read
 * by reflection. The test checks the empty title bar, the error view and reload, and the H5SDK
 * bridge's page and browser links. Closing the page without logging in reports login -4. After a
 * bridge login, logout shows migrate_content in CommonDialog; its link opens a chooser, and
 * confirming reports logout 200 and empties the stored token.
 */
package com.talrovio.onesdk.view.web.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obrifen.GDKActivity;
import com.talrovio.onesdk.view.web.forjs.JSWebObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import start.Game;
import start.Host;

/** Migrate mode's web login page: title bar, reload after a failed load, the H5SDK bridge, close; its logout asks in CommonInfoDialog. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    /**
     * Runs pending main-looper tasks, then takes the browser intent wrapped inside the chooser the
     * app last started; each call consumes one started activity.
     */
    private static Intent chooser() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void webLoginPageReloadsOpensClosesAndLogoutAsks() throws Exception {
        StandInServer server = StandInServer.start();
        String login = "http://127.0.0.1:18080/love/login";
        server.oneSdkConfig.put("url", login);
        // The escaped quotes end up as plain quotes in the HTML that the dialog loads, as the
        // later data assertion shows.
        server.oneSdkConfig.put("migrate_content", "Leave? <a href=\\\"http://127.0.0.1:18080/terms\\\">terms</a>");
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        Host.perform("call platform_sdk login {}");
        CustomerWebView page = ReflectionHelpers.getField(Host.top(), "mCustomerWebView");
        WebView web = page.getWebView();
        assertEquals(login, shadowOf(web).getLastLoadedUrl());
        TextView title = ReflectionHelpers.getField(page, "mTitleView");
        // The page ignores the web page's title, so the title bar stays empty after
        // onReceivedTitle.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Login");
        assertEquals("", title.getText().toString());

        // Error -2 on the page url shows the error view. The reload tap reloads exactly once, and
        // onPageFinished brings the web view back and hides the error.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", login);
        View error = ReflectionHelpers.getField(page, "mErrorPage");
        assertEquals(View.VISIBLE, error.getVisibility());
        Host.perform("tap 重新加载");
        shadowOf(web).getWebViewClient().onPageFinished(web, login);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertTrue(web.getVisibility() == View.VISIBLE && error.getVisibility() != View.VISIBLE);

        JSWebObject js = (JSWebObject) shadowOf(web).getJavascriptInterface("H5SDK");
        // goOpenH5 loads the first array element into the same web view, while goBroswer sends its
        // url to a chooser instead.
        js.goOpenH5(new String[]{"http://127.0.0.1:18080/love/register"});
        Host.settle();
        assertEquals("http://127.0.0.1:18080/love/register", shadowOf(web).getLastLoadedUrl());
        js.goBroswer(new String[]{"http://127.0.0.1:18080/dl"});
        assertEquals("http://127.0.0.1:18080/dl", chooser().getDataString());
        ((ViewGroup) title.getParent()).getChildAt(0).performClick(); // the close button
        // Closing the page without a login reports -4 for login and returns to the game activity.
        Host.settle();
        assertEquals(-4, Game.code("login"));
        assertTrue(Host.top() instanceof GDKActivity);

        Host.perform("call platform_sdk login {}");
        web = ((CustomerWebView) ReflectionHelpers.getField(Host.top(), "mCustomerWebView")).getWebView();
        js = (JSWebObject) shadowOf(web).getJavascriptInterface("H5SDK");
        // A web login result passed to loginSuccess logs the user in, and closeH5View leaves the
        // page so that logout can run from the game.
        js.loginSuccess(new String[]{StandInServer.start().loveLogin("lover", "secret1").toJSONString()});
        js.closeH5View();
        Host.settle();
        Host.perform("call platform_sdk logout {}");
        // CommonDialog's web view must hold migrate_content as loaded data. Overriding its link
        // opens a chooser, and confirming logs out with 200 and empties the saved token.
        WebView content = ReflectionHelpers.getField(Host.top().getFragmentManager().findFragmentByTag("CommonDialog"), "mWebView");
        assertEquals("Leave? <a href=\"http://127.0.0.1:18080/terms\">terms</a>", shadowOf(content).getLastLoadDataWithBaseURL().data);
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "http://127.0.0.1:18080/terms");
        assertEquals("http://127.0.0.1:18080/terms", chooser().getDataString());
        Host.perform("tap 确定");
        assertEquals(200, Game.code("logout"));
        assertEquals("", Host.top().getSharedPreferences("loveUserInfo", 0).getString("token", ""));
    }
}
