/*
 * Sends ApiRequest posts to StandInServer through a helper that blocks until the callback answers,
 * turning success into "ok" and a failure into its code as text. The test first launches the host
 * and confirms the init dialog. It then checks the fields the server got for one post and the code
 * mapped for three other paths.
 */
package com.zalterix.game.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;
import start.Host;

/** ApiRequest signs its form and maps the reply's code: 0 success, 2 login required, else server error. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    /**
     * Takes params as alternating key and value; an odd count reads past the array's end.
     */
    private static String post(String path, String... kv) throws Exception {
        ApiRequest.ApiRequestBuilder b = new ApiRequest.ApiRequestBuilder(path);
        for (int i = 0; i < kv.length; i += 2) {
            b.addParam(kv[i], kv[i + 1]);
        }
        final BlockingQueue<String> out = new ArrayBlockingQueue<>(1);
        b.build().post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                out.add("ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                out.add(String.valueOf(code));
            }
        });
        // Waits up to ten seconds for the callback and returns null on timeout, which fails the
        // caller's assertion.
        String r = out.poll(10, TimeUnit.SECONDS);
        // Idles the main looper briefly so tasks the request posted there finish before the next
        // post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return r;
    }

    @Test
    public void postsSignedFormsAndMapsTheReplyCode() throws Exception {
        Host.launch();
        Host.perform("tap yxt_confirm_ok");
        StandInServer server = StandInServer.start();

        assertEquals("ok", post("/user/fastReg"));
        Map<String, String> sent = server.lastParams.get("/user/fastReg");
        assertEquals("10001", sent.get("appID"));
        assertNotNull(sent.get("timestamp"));
        assertEquals(32, sent.get("sign").length());

        assertEquals(String.valueOf(ApiRequest.STATE_LOGIN_REQUIRED), post("/user/autoLogin", "uid", "1", "token", "x"));
        assertEquals(String.valueOf(ApiRequest.CODE_SERVER_ERROR), post("/user/login", "username", "nobody", "password", "x"));
        // A path the server does not answer maps to the network error, kept apart from the reply
        // codes.
        assertEquals(String.valueOf(ApiRequest.CODE_NETWORK_ERROR), post("/user/nosuchpath"));
    }
}
