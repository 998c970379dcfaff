package start;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;
import com.zalterix.game.sdk.support.floatingview2.FloatingViewManager;

import org.robolectric.shadows.ShadowToast;

/** What the game and the player do in the tests (the start, a login on the screens, an order) and what the game gets. */
public class Game {
    public static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"sp_server_id\":\"s1\","
            + "\"server_name\":\"S1\",\"server_id\":1,\"level\":3,\"role_create_time\":1700000000}";
    /** An adult's ID card number. */
    public static final String ADULT = "110101199001011234";

    public static void run(String... lines) throws Exception {
        for (String line : lines) {
            Host.perform(line);
        }
    }

    /** Launches, agrees to the privacy and calls login: the first login page shows; the game's messages so far are dropped. */
    public static void start() throws Exception {
        Host.launch();
        run("unity GameObject OnSDK", "tap yxt_confirm_ok", "call platform_sdk login {}");
        UnityPlayer.messages.clear();
    }

    /** From the first login page: registers by name and lands on the next page. */
    public static void register(String name, String password) throws Exception {
        run("tap yxt_password_login", "tap yxt_login_register");
        fill(name, password);
    }

    /** Fills the register page and sends it. */
    public static void fill(String name, String password) throws Exception {
        run("type yxt_register_username " + name, "type yxt_register_password " + password,
                "tap yxt_protocol_check", "tap yxt_register_ok");
    }

    public static void realName(String idCard) throws Exception {
        run("type yxt_real_name 张三", "type yxt_real_name_card " + idCard, "tap yxt_real_name_ok");
    }

    /** The start, then registers name and passes the real-name page as an adult: the game has its login. */
    public static void login(String name) throws Exception {
        start();
        register(name, "secret123");
        realName(ADULT);
    }

    /** The game orders a product for price cents; the player opens the pay page's method list. */
    public static void order(int price) throws Exception {
        run("call platform_sdk pay {\"price\":" + price + ",\"product_id\":\"gem" + price + "\",\"product_name\":\"gems\","
                + "\"product_desc\":\"gems\",\"order_title\":\"gems\",\"point_rate\":\"10\"}", "tap yxt_pay_method_switch");
    }

    /** Pays with the method in row ROW of the list. */
    public static void choose(int row) throws Exception {
        run("tap yxt_pay_list " + row, "tap yxt_pay_ok");
    }

    /** The result of the last callback named func, or null. */
    public static JSONObject result(String func) {
        for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
            JSONObject m = JSON.parseObject(UnityPlayer.messages.get(i));
            if (func.equals(m.getString("funcName"))) {
                return JSON.parseObject(m.getString("result"));
            }
        }
        return null;
    }

    /** The code of the last callback named func, 0 when none came. */
    public static int code(String func) {
        JSONObject r = result(func);
        return r == null ? 0 : r.getIntValue("code");
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether the floating ball is on the screen. */
    public static boolean ball() {
        View v = FloatingViewManager.getInstance().mainView;
        return v != null && v.isAttachedToWindow();
    }
}
