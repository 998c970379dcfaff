/*
 * Starts the game and, for each agreement name, fires the ClickableSpan on that word in the
 * protocol line. It then checks the opened page's title and returns the URL its WebView last
 * loaded.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Game;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDialog2Test {

    /** Each name in the login page's protocol line opens its own agreement page from /user/agreement. */
    @Test
    public void protocolWordsOpenTheirPages() throws Exception {
        Game.start();
        assertEquals("http://127.0.0.1:18080/agreement/user", tapWord("用户协议"));
        // Closes the first agreement page before the second word is tapped.
        Game.run("tap yxt_btn_close");
        assertEquals("http://127.0.0.1:18080/agreement/privacy", tapWord("隐私政策"));
    }

    private static String tapWord(String word) throws Exception {
        TextView line = (TextView) Host.view("yxt_protocol_txt");
        // Takes the span under the word's first character; the [0] needs one span to cover it.
        int at = line.getText().toString().indexOf(word);
        ((Spanned) line.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(line);
        Host.settle();
        assertEquals(word, ((TextView) Host.view("yxt_protocol_title")).getText().toString());
        return shadowOf((WebView) Host.view("yxt_webview")).getLastLoadedUrl();
    }
}
