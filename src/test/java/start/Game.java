package start;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;

/** What the game does and gets in the platform tests: start and login on the screens, callback results. */
public class Game {
    public static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"sp_server_id\":\"s1\","
            + "\"server_name\":\"S1\",\"server_id\":1,\"level\":3,\"role_create_time\":1700000000}";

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

    /** After Host.launch(): agrees to the privacy, registers name on the login screen, passes the real-name check. */
    public static void login(String name) throws Exception {
        for (String line : new String[]{"unity GameObject OnSDK", "tap yxt_confirm_ok", "call platform_sdk login {}",
                "tap yxt_protocol_check", "tap yxt_password_login", "tap yxt_login_register",
                "type yxt_register_username " + name, "type yxt_register_password secret123", "tap yxt_register_ok",
                "type yxt_real_name 张三", "type yxt_real_name_card 110101199001011234", "tap yxt_real_name_ok"}) {
            Host.perform(line);
        }
    }
}
