// Stand-in for the program's servers (OneSDK, anti-addiction, tools, gserver, love-sdk and the
// platform SDK's user service), which are sign-in and billing services that can't be had here.
// A JDK HttpServer on 127.0.0.1 that answers from what it was sent and keeps what it was told in
// memory. Signatures are not checked; login tokens are, against what it handed out. SMS codes are
// written to its own log; no SMS goes out. Coin balances are what an input line or test sets, less
// the coins of each order. Orders stay unpaid unless a test's own call marks one paid.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * start binds one HttpServer per JVM and sends every request to handle, which reads the query and
 * body into a flat string map, records the path and parameters for tests, and lets route choose a
 * reply by path. route answers /user/ paths by their full path and every other path by its last
 * segment alone, wraps results in the code/msg/data envelope that yxt and os build, and returns
 * null for unknown paths, which handle turns into a 404. Accounts, SMS codes, orders, role
 * reports, love-sdk logins and real-name ages live in concurrent maps shared by all request
 * threads, and the uid and order counters change only under the server's lock. Tests drive it
 * through the public maps and clock and through markPaid, order, smsCode, loveLogin and ageOf.
 */
public class StandInServer {
    /**
     * Read once when the class loads, so standin.port must be set before the class is first used;
     * Integer.getInteger falls back to 18080 when the property is missing or not a number.
     */
    public static final int PORT = Integer.getInteger("standin.port", 18080);
    /**
     * The single server start hands out, guarded by start being synchronized; it stays null until
     * a bind has succeeded.
     */
    private static StandInServer running;

    /** Paths in the order they were asked for. */
    public final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    /** The last parameters sent to each path. */
    public final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    /** Settings a test may change: device-init config values, notices by position, version. */
    public final Map<String, Object> appConfig = new ConcurrentHashMap<>();
    /**
     * Keyed by the posType string that /user/message looks up; a position with no entry is
     * answered with code 1.
     */
    public final Map<String, JSONObject> notices = new ConcurrentHashMap<>();
    /**
     * Laid over the pp_v and expired defaults in /getConfig, so a test can override those two as
     * well as add keys.
     */
    public final Map<String, Object> oneSdkConfig = new ConcurrentHashMap<>();
    /** More games by appID, as the platform SDK's user center lists them (appID, name, iconPath, downloadUrl). */
    public final Map<String, JSONObject> moreGames = new ConcurrentHashMap<>();
    /** Coin balance by uid (1 coin pays 10 cents); an order's coins come off it. */
    public final Map<String, Object> coins = new ConcurrentHashMap<>();

    /**
     * Keyed by login name; third-party and silent logins use "path:credential" as the name, so
     * their accounts never collide with typed names.
     */
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /**
     * Latest code per phone; a new request replaces the old code and codes are never removed, so
     * one code can be used again.
     */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /**
     * Only /user/pay/createOrder stores orders here; the OneSDK /createOrder ids are not kept.
     */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /**
     * Each /user/role/submit appends one report under its uid; /getGameRoles reads them back.
     */
    private final Map<String, JSONArray> roles = new ConcurrentHashMap<>();
    /** Migrate mode: the user_id each love-sdk sign (web login, /verifyEx) was handed out for. */
    private final Map<String, String> loveSigns = new ConcurrentHashMap<>();
    /** Migrate mode: love-sdk passwords, and the token the web login last gave, by user name. */
    private final Map<String, String> lovePasswords = new ConcurrentHashMap<>();
    /**
     * One token per user name; a new web login replaces it, so an older token no longer passes
     * /verifyEx.
     */
    private final Map<String, String> loveTokens = new ConcurrentHashMap<>();
    /** Anti-addiction: age by aas user id, from set real name. */
    private final Map<String, Integer> aasAges = new ConcurrentHashMap<>();
    /** The age-limit clock; -Dstandin.now=2026-12-18T20:10 (local time) or a test sets another. */
    public volatile Clock clock = System.getProperty("standin.now") == null ? Clock.systemDefaultZone()
            : Clock.fixed(LocalDateTime.parse(System.getProperty("standin.now")).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
    /**
     * Unseeded, so fast-registration names, passwords and SMS codes differ on every run.
     */
    private final Random random = new Random();
    /** The address the request being answered came from. */
    private final ThreadLocal<String> remote = new ThreadLocal<>();
    /**
     * The first account gets uid 10001; newUser increments it under the server's lock.
     */
    private int nextUid = 10001;
    /**
     * Shared by both order paths, so their numbers interleave, e.g. Y1, OS2, Y3.
     */
    private int nextOrder = 1;
    private HttpServer server;

    /**
     * Later calls return the first server; when the bind fails the exception leaves running null,
     * so a later call tries again.
     */
    public static synchronized StandInServer start() {
        if (running == null) {
            StandInServer s = new StandInServer();
            try {
                // Bound to loopback only; a backlog of 0 asks the JDK for its default queue
                // length.
                s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server: port " + PORT, e);
            }
            // A single context at the root sends every path to handle; route alone decides what
            // exists.
            s.server.createContext("/", s::handle);
            // A cached pool answers requests on many threads at once, which is why the shared
            // state uses concurrent maps and locked counters.
            s.server.setExecutor(Executors.newCachedThreadPool());
            s.server.start();
            running = s;
        }
        return running;
    }

    private StandInServer() {
        // These five switches all start on (1); a test can change any of them through appConfig.
        for (String k : new String[]{"showFloatingView", "onlineReportState", "rnState", "rnLoginState", "rnPayState"}) {
            appConfig.put(k, 1);
        }
        appConfig.put("loginType", "normal");
        appConfig.put("rnLimitState", 1);
        appConfig.put("onlineReportIntervalMinutes", 5);
        appConfig.put("floatingOpacity", 100);
        appConfig.put("userCenterURL", "http://127.0.0.1:" + PORT + "/center/");
        // -Dstandin.config.NAME=NUMBER sets a number in that config, e.g. standin.config.bindState=1.
        for (String k : System.getProperties().stringPropertyNames()) {
            if (k.startsWith("standin.config.")) {
                // substring(15) drops the 15-character prefix "standin.config.", leaving the
                // config key.
                appConfig.put(k.substring(15), Integer.getInteger(k));
            }
        }
    }

    /** A test's own call: marks an order paid. */
    public void markPaid(String orderId) {
        // Status 3 is what /user/center/coin/status reports and what /user/ageLimit counts as
        // paid; an unknown id is ignored.
        JSONObject order = orders.get(orderId);
        if (order != null) {
            order.put("status", 3);
        }
    }

    /**
     * Returns the stored object itself, so a caller sees later status changes and its own edits
     * reach the server's state.
     */
    public JSONObject order(String orderId) {
        return orders.get(orderId);
    }

    /**
     * null until /user/smsCode has been called for that phone.
     */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void handle(HttpExchange ex) {
        // The path excludes the query string, so /h5pay?orderID=Y1 routes as /h5pay.
        String path = ex.getRequestURI().getPath();
        try {
            // Parsed first because it consumes the request body; a malformed JSON body throws here
            // and is answered with 500.
            Map<String, String> p = params(ex);
            seen.add(path);
            lastParams.put(path, p);
            remote.set(ex.getRemoteAddress().getAddress().getHostAddress());
            log(ex.getRequestMethod() + " " + path + " " + p);
            Object reply = route(path, p);
            // A String reply goes out as it is; anything else, including a null reply, is
            // serialized as JSON.
            byte[] body = (reply instanceof String ? (String) reply : JSON.toJSONString(reply))
                    .getBytes(StandardCharsets.UTF_8);
            // A string starting with "{" (an already-built JSON object) is labelled JSON; any
            // other string is labelled HTML.
            ex.getResponseHeaders().set("Content-Type", reply instanceof String && !((String) reply).startsWith("{")
                    ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            // A null reply from route means an unknown path and is sent as 404.
            ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            // Any failure while routing, such as Integer.parseInt on a missing amount, ends as a
            // 500 with no body (-1).
            log("error " + path + " " + e);
            try {
                // Headers may already be out when the write failed, so a second failure here is
                // dropped.
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            // Closed on every path so the connection is always released.
            ex.close();
        }
    }

    private static void log(String s) {
        System.out.println("[stand-in] " + s);
    }

    /**
     * Query parameters come first and body parameters after, so a body key replaces a query key of
     * the same name.
     */
    private static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        String body = buf.toString(StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                // Nested values are flattened back to JSON text, e.g.
                // {"age":20,"tags":[1],"x":null} gives "20", "[1]" and "".
                p.put(e.getKey(), e.getValue() == null ? "" : e.getValue() instanceof String
                        ? (String) e.getValue() : JSON.toJSONString(e.getValue()));
            }
        } else {
            form(body, p);
        }
        return p;
    }

    /**
     * A pair with no '=' maps to an empty string, a repeated key keeps its last value, and
     * URLDecoder turns '+' into a space: "a=1&b&a=2" gives a=2, b="".
     */
    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- replies --------------------------------------------------------------------------

    /** Platform SDK envelope: code 0 is success. */
    private static JSONObject yxt(int code, String msg, Object data) {
        // An ordered JSONObject keeps code, msg, data in that order; data is left out instead of
        // being sent as null.
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    private static JSONObject ok(Object data) {
        return yxt(0, "success", data);
    }

    /** OneSDK, anti-addiction, tools and gserver envelope: code 200 is success. */
    private static JSONObject os(int code, String msg, Object data) {
        // The same shape as yxt; only the codes callers pass differ (200 for success).
        return yxt(code, msg, data);
    }

    private static JSONObject obj(Object... kv) {
        // Arguments alternate key and value, keys must be Strings, and insertion order is kept.
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Age in whole years on the stand-in's clock from an 18-digit ID card number's birth date; -1 when it has none. */
    public int ageOf(String idCard) {
        try {
            // Characters 7 to 14 of the number are the birth date as yyyyMMdd; e.g.
            // "110101200801010011" is born 2008-01-01, 18 on 2026-12-18. Strings too short or with
            // an invalid date fall to -1.
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(birth, LocalDate.now(clock)).getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Minors play on Friday, Saturday and Sunday from 20:00 to 21:00: seconds left now, else 0. */
    private long minorSecsLeft() {
        // Day-of-week values run Monday 1 to Sunday 7, so >= 5 is Friday to Sunday; on a Friday at
        // 20:10 this gives 3000 seconds, and at 21:00 or later it gives 0.
        LocalDateTime now = LocalDateTime.now(clock);
        return now.getDayOfWeek().getValue() >= 5 && now.getHour() == 20
                ? Duration.between(now, now.withHour(21).withMinute(0).withSecond(0).withNano(0)).getSeconds() : 0;
    }

    private static int level(int age) {
        // E.g. -1 gives 0, 7 gives 1, 15 gives 2, 17 gives 3 and 18 gives 4.
        return age < 0 ? 0 : age < 8 ? 1 : age < 16 ? 2 : age < 18 ? 3 : 4;
    }

    private JSONObject realName(String user) {
        // A user with no set real name has age -1, reported as age 0, is_real_name false and level
        // 0.
        int age = aasAges.getOrDefault(String.valueOf(user), -1);
        return obj("age", Math.max(age, 0), "is_real_name", age >= 0, "level", level(age),
                "login_must_real_name", true, "pay_must_real_name", true);
    }

    /**
     * Synchronized so two registrations never get the same uid; a second user with the same name
     * replaces the first in users.
     */
    private synchronized JSONObject newUser(String name, String password) {
        JSONObject u = obj("uid", String.valueOf(nextUid++), "name", name, "loginName", name,
                "newAccount", 1, "needBind", 0, "needRealName", 1, "accountType", 1,
                "token", UUID.randomUUID().toString(), "age", 0);
        u.put("password", password);
        users.put(name, u);
        return u;
    }

    private JSONObject byUid(String uid) {
        // A linear scan over every account; null when no uid matches.
        for (JSONObject u : users.values()) {
            if (u.getString("uid").equals(uid)) {
                return u;
            }
        }
        return null;
    }

    /** The UUser the client reads, with a fresh token; the password stays here. */
    private static JSONObject login(JSONObject u, boolean fresh) {
        // The stored token changes on every login, so the previous token stops passing
        // /user/autoLogin and loginVerify.
        u.put("token", UUID.randomUUID().toString());
        JSONObject out = new JSONObject(true);
        // The reply is a copy, so removing password and phone here leaves them on the stored
        // account.
        out.putAll(u);
        out.remove("password");
        out.remove("phone");
        out.put("newAccount", fresh ? 1 : 0);
        return out;
    }

    private boolean smsOk(Map<String, String> p) {
        // Compares against the latest code sent to phoneNum; a request without a code fails.
        String code = smsCodes.get(String.valueOf(p.get("phoneNum")));
        return code != null && code.equals(p.get("code"));
    }

    private static String b64(String s) {
        return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The JSON inside a loginVerify token (PlatformHttp.generateToken: Base64 of
     * "Base64(JSON)&configId&channel&seconds&2&device"); null when it is not one.
     */
    private static JSONObject tokenJson(String token) {
        try {
            // Both layers must decode: the outer Base64, the part before the first '&', then that
            // part as Base64 JSON; any step failing gives null.
            String outer = new String(java.util.Base64.getDecoder().decode(token), StandardCharsets.UTF_8);
            String inner = outer.substring(0, outer.indexOf('&'));
            return JSON.parseObject(new String(java.util.Base64.getDecoder().decode(inner), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the token is the one this stand-in handed out for that user id. */
    private boolean issued(String userId, JSONObject t) {
        // Platform tokens must be the account's current token, so one from before a later login
        // fails; love-sdk signs are never removed and stay valid for their user id.
        if (t == null) {
            return false;
        }
        if (t.containsKey("uid")) {
            // The platform login: the account's current token.
            JSONObject u = byUid(userId);
            return u != null && userId.equals(t.getString("uid")) && u.getString("token").equals(t.getString("token"));
        }
        // Migrate mode: a sign the web login or /verifyEx gave, with its own user id only.
        return userId.equals(t.getString("user_id")) && userId.equals(loveSigns.get(String.valueOf(t.getString("token"))));
    }

    /**
     * The love-sdk web login: an account is made at its first login, then its password must match.
     * Hands out what the page gives H5SDK.loginSuccess (token, user_name, sign, user_id); null when refused.
     */
    public JSONObject loveLogin(String user, String password) {
        // computeIfAbsent stores the password at the first login, so the first login sets it and
        // later ones must match; e.g. loveLogin("u1","pw") gives user_id "loveu1", then
        // loveLogin("u1","x") gives null.
        if (user == null || user.isEmpty() || password == null || password.isEmpty()
                || !password.equals(lovePasswords.computeIfAbsent(user, k -> password))) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        String sign = UUID.randomUUID().toString();
        loveTokens.put(user, token);
        loveSigns.put(sign, "love" + user);
        return obj("token", token, "user_name", user, "sign", sign, "user_id", "love" + user);
    }

    /** A whole number (a parameter or a coin balance); 0 when missing or not a number. */
    private static long number(Object value) {
        // Up to 18 digits always fits a long; "12.5", "" and a missing value ("null") give 0, as
        // do 19 digits.
        String v = String.valueOf(value);
        return v.matches("-?\\d{1,18}") ? Long.parseLong(v) : 0;
    }

    private Object route(String path, Map<String, String> p) {
        String name = p.get("username");
        // These are the pages this server hands out itself (agreement, pay, user center URLs),
        // matched by path prefix.
        if (path.matches("/(agreement|h5pay|center|customer).*")) {
            return "<html><body><h3>" + path + "</h3></body></html>";
        }
        // /user/ paths match whole; any other path matches on its last segment, so
        // /a/b/loginVerify and /loginVerify both reach "/loginVerify", and "/" reaches default.
        switch (path.startsWith("/user/") ? path : path.substring(path.lastIndexOf('/'))) {
            // ---- platform SDK: device, config, notices ----
            case "/user/device/init": {
                // A copy taken per request, so a test's later change to appConfig shows in the
                // next device init.
                JSONObject cfg = new JSONObject(true);
                cfg.putAll(appConfig);
                return ok(cfg);
            }
            case "/user/device/updateForAndroid":
                return ok("update device success");
            case "/user/message": {
                JSONObject notice = notices.get(String.valueOf(p.get("posType")));
                return notice == null ? yxt(1, "no message", null) : ok(notice);
            }
            case "/user/kefu":
                return ok(obj("kefuQQ", "10000", "kefuWX", "kefu_wx", "kefuPhone", "400-000-0000"));
            case "/user/center/moreGames":
                // ConcurrentHashMap gives no fixed order, so the games may come back in any order.
                return moreGames.isEmpty() ? yxt(1, "no more games", null) : ok(new JSONArray(new ArrayList<Object>(moreGames.values())));
            // ---- platform SDK: accounts ----
            case "/user/fastReg": {
                String fresh;
                do {
                    // Draws six-digit names until one is unused; the name is only proposed, not
                    // registered, until /user/registerWithName.
                    fresh = "yxt" + (100000 + random.nextInt(900000));
                } while (users.containsKey(fresh));
                return ok(obj("username", fresh, "password", String.valueOf(100000 + random.nextInt(900000))));
            }
            case "/user/registerWithName":
                if (name == null || users.containsKey(name)) {
                    return yxt(1, "用户名已存在", null);
                }
                // The account is named by username and uses the password as sent, which may be
                // absent.
                return ok(login(newUser(name, p.get("password")), true));
            case "/user/registerWithPhone": {
                if (!smsOk(p)) {
                    return yxt(1, "验证码错误", null);
                }
                // The phone number becomes the login name as well as the bound phone.
                JSONObject u = newUser(p.get("phoneNum"), p.get("password"));
                u.put("phone", p.get("phoneNum"));
                return ok(login(u, true));
            }
            case "/user/login": {
                JSONObject u = name == null ? null : users.get(name);
                if (u == null || !String.valueOf(u.get("password")).equals(p.get("password"))) {
                    return yxt(1, "用户名或密码错误", null);
                }
                return ok(login(u, false));
            }
            case "/user/smsCode": {
                // A four-digit code from 1000 to 9999 that replaces any earlier code for that
                // phone and is logged, not sent.
                String code = String.valueOf(1000 + random.nextInt(9000));
                smsCodes.put(String.valueOf(p.get("phoneNum")), code);
                log("sms " + p.get("phoneNum") + " " + code);
                return ok(null);
            }
            case "/user/loginWithPhone": {
                if (!smsOk(p)) {
                    return yxt(1, "验证码错误", null);
                }
                String phone = p.get("phoneNum");
                // An account already bound to this phone logs in; otherwise a new account named by
                // the phone is made with no password.
                for (JSONObject u : users.values()) {
                    if (phone.equals(u.getString("phone"))) {
                        return ok(login(u, false));
                    }
                }
                JSONObject u = newUser(phone, null);
                u.put("phone", phone);
                return ok(login(u, true));
            }
            case "/user/autoLogin": {
                JSONObject u = byUid(String.valueOf(p.get("uid")));
                // Both uid and token must match; since each login rotates the token, only the
                // newest token works, and code 2 marks an expired login.
                if (u == null || !u.getString("token").equals(p.get("token"))) {
                    return yxt(2, "登录已过期，请重新登录", null);
                }
                return ok(login(u, false));
            }
            case "/user/silentLogin":
            case "/user/wxLogin":
            case "/user/dyLogin":
            case "/user/oneKeyLogin": {
                // silentLogin is keyed by deviceID; the others by loginToken, else code; e.g. wx
                // code "abc" maps to account "/user/wxLogin:abc", so the same credential on
                // another path makes another account.
                String given = path.equals("/user/silentLogin") ? p.get("deviceID")
                        : p.containsKey("loginToken") ? p.get("loginToken") : p.get("code");
                if (!path.equals("/user/silentLogin") && (given == null || given.isEmpty())) {
                    return yxt(1, "登录凭证缺失", null);
                }
                String key = path + ":" + given;
                JSONObject u = users.get(key);
                // An unknown key makes a new account and reports newAccount 1; a repeat returns
                // the same account with newAccount 0.
                return ok(login(u == null ? newUser(key, null) : u, u == null));
            }
            case "/user/resetPassword":
                for (JSONObject u : users.values()) {
                    // The phone must belong to an account and the SMS code must match; otherwise
                    // code 1.
                    if (String.valueOf(p.get("phoneNum")).equals(u.getString("phone")) && smsOk(p)) {
                        u.put("password", p.get("password"));
                        return ok(null);
                    }
                }
                return yxt(1, "验证码错误", null);
            case "/user/bind": {
                JSONObject u = byUid(String.valueOf(p.get("uid")));
                if (u == null || !smsOk(p)) {
                    return yxt(1, "验证码错误", null);
                }
                u.put("phone", p.get("phoneNum"));
                // Binding a phone clears needBind, which autoLogin and login then report.
                u.put("needBind", 0);
                return ok(null);
            }
            case "/user/idCardVerify": {
                JSONObject u = byUid(String.valueOf(p.get("uid")));
                int age = ageOf(String.valueOf(p.get("idCard")));
                if (u == null || age < 0 || String.valueOf(p.get("name")).trim().isEmpty()) {
                    return yxt(1, "身份信息有误", null);
                }
                // The age kept on the account is what /user/ageLimit reads; limitState is 1 for a
                // minor outside the Friday-to-Sunday 20:00 hour.
                u.put("age", age);
                u.put("needRealName", 0);
                return ok(obj("limitState", age < 18 && minorSecsLeft() <= 0 ? 1 : 0));
            }
            // ---- platform SDK: online time ----
            case "/user/online/start":
            case "/user/online/update":
            case "/user/online/stop":
            case "/user/online/query":
                // Nothing is timed: sessionID is echoed or made fresh, and currTimeStamp is in
                // seconds.
                return ok(obj("sessionID", p.containsKey("sessionID") ? p.get("sessionID")
                                : "s" + System.nanoTime(), "uid", p.get("uid"),
                        "currTimeStamp", System.currentTimeMillis() / 1000));
            case "/user/agreement": {
                // These URLs point back at this server, whose /agreement prefix rule answers them
                // with a page.
                String base = "http://127.0.0.1:" + PORT + "/agreement/";
                return ok(obj("userProtocolUrl", base + "user", "privacyUrl", base + "privacy",
                        "permissionUrl", base + "permission"));
            }
            case "/user/role/submit":
                // Every request parameter is copied into one report; /getGameRoles later reads
                // serverID, roleID, roleName, roleLevel, vip and lastLevelUpTime from it.
                roles.computeIfAbsent(String.valueOf(p.get("uid")), k -> new JSONArray()).add(new JSONObject(new HashMap<String, Object>(p)));
                return ok(null);
            case "/user/ageLimit": {
                JSONObject u = byUid(String.valueOf(p.get("uid")));
                // An unknown uid counts as age 0, so it is treated as a minor.
                int age = u == null ? 0 : u.getIntValue("age");
                long month = 0;
                // Orders carry their month as yyyy-MM on the same clock, e.g. "2026-12".
                String thisMonth = LocalDate.now(clock).toString().substring(0, 7);
                for (JSONObject o : orders.values()) {
                    if (o.getString("uid").equals(p.get("uid")) && o.getIntValue("status") == 3
                            && thisMonth.equals(o.getString("month"))) {
                        // Only paid orders (status 3) count; e.g. paid prices 600 and 1200 this
                        // month give monthTotalPay 1800.
                        month += o.getLongValue("price");
                    }
                }
                return ok(obj("limitState", age < 18 && minorSecsLeft() <= 0 ? 1 : 0, "limitLeftTimeSecs", age < 18 ? minorSecsLeft() : 0,
                        "holiday", 0, "monthTotalPay", month));
            }
            case "/user/pay/methods": {
                // goodsId is the channel number a client sends back as payType in createOrder.
                JSONArray goods = new JSONArray();
                goods.add(obj("goodsId", 1, "name", "alipay", "desc", "支付宝"));
                goods.add(obj("goodsId", 7, "name", "alipay", "desc", "支付宝网页"));
                goods.add(obj("goodsId", 3, "name", "wx", "desc", "微信"));
                goods.add(obj("goodsId", 6, "name", "wx", "desc", "微信网页"));
                return ok(obj("goodsList", goods, "coin", number(coins.get(String.valueOf(p.get("uid"))))));
            }
            case "/user/pay/createOrder": {
                String uid = String.valueOf(p.get("uid"));
                long coinCount = number(p.get("coinCount"));
                // What is left to pay, e.g. price 1000 and coinCost 300 leave 700.
                long left = number(p.get("price")) - number(p.get("coinCost"));
                String id;
                // Check and deduction happen under one lock so two orders cannot spend the same
                // coins; e.g. with 50 coins, an order of 30 leaves 20 and a second of 30 is
                // refused.
                synchronized (this) {
                    long balance = number(coins.get(uid));
                    if (coinCount > balance) {
                        return yxt(1, "平台币不足，剩余" + balance + "个", null);
                    }
                    if (coinCount > 0) {
                        coins.put(uid, balance - coinCount);
                    }
                    id = "Y" + (nextOrder++);
                }
                // Coins that cover the whole price leave no channel to pay: status 0, which the pay
                // page (CommonPayFragment.pay) starts no channel for.
                int channel = coinCount > 0 && left <= 0 ? 0 : Integer.parseInt(String.valueOf(p.getOrDefault("payType", "1")));
                String page = "http://127.0.0.1:" + PORT + "/h5pay?orderID=" + id;
                // What each channel's client reads: 7 the H5 form, 6 the H5 URLs, 3 WeChat's pay request.
                String token = channel == 7 ? "<html><body><form action='" + page + "' method='post'><input type='submit' value='pay'></form></body></html>"
                        : channel == 6 ? obj("webUrl", page, "referUrl", "127.0.0.1:" + PORT, "redirectUrl", page + "&done=1").toJSONString()
                        : channel == 3 ? obj("appId", "wx_standin", "partnerId", "1", "prepayId", id, "packageValue", "Sign=WXPay",
                        "nonceStr", id, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", id).toJSONString()
                        : channel == 0 ? "" : "order_id=" + id + "&total=" + left;
                // Every order starts at status 0 whatever its channel; the price is kept as the
                // string sent.
                orders.put(id, obj("orderID", id, "uid", p.get("uid"), "price", p.get("price"), "status", 0,
                        "month", LocalDate.now(clock).toString().substring(0, 7)));
                // The status field here carries the chosen channel, not the payment state.
                return ok(obj("orderID", id, "payToken", token, "status", channel));
            }
            case "/user/center/coin/status": {
                // Reports status 0 until markPaid sets 3; an unknown id gets code 1.
                JSONObject order = orders.get(String.valueOf(p.get("orderID")));
                return order == null ? yxt(1, "订单不存在", null)
                        : ok(obj("orderID", p.get("orderID"), "platformOrderID", "P" + p.get("orderID"),
                        "status", order.get("status")));
            }
            // ---- OneSDK (os_url) and love-sdk ----
            case "/getConfig": {
                JSONObject cfg = obj("pp_v", 1, "expired", 0);
                cfg.putAll(oneSdkConfig);
                return os(200, "success", cfg);
            }
            case "/getAasSwitch":
                return os(200, "success", obj("open_login_real_name", true, "open_login_addiction", true,
                        "open_pay_real_name", true, "open_pay_addiction", true));
            case "/loginVerify": {
                String uid = String.valueOf(p.get("user_id"));
                // A token that fails issued, or is not a loginVerify token at all, is refused.
                if (!issued(uid, tokenJson(String.valueOf(p.get("token"))))) {
                    // -101: the client reads it as a login that is no longer valid (and logs out).
                    return os(-101, "登录验证失败，请重新登录", null);
                }
                // The uuid "os" + uid is what /getGameRoles turns back into a uid; user_token is
                // new on every verify.
                JSONObject ticket = obj("user_id", uid, "sdk_uuid", uid, "uuid", "os" + uid,
                        "aas_token", "aas" + uid, "user_token", UUID.randomUUID().toString(),
                        "custom_data", b64(JSON.toJSONString(obj("is_guest", 0))));
                return os(200, "success", obj("osdk_ticket", b64(ticket.toJSONString())));
            }
            case "/createOrder": {
                String id;
                synchronized (this) {
                    // These ids are not stored, so /user/center/coin/status does not know them.
                    id = "OS" + (nextOrder++);
                }
                return os(200, "success", obj("order_id", id, "real_pid", p.get("product_id"),
                        "amount", Integer.parseInt(String.valueOf(p.getOrDefault("amount", "0"))), "resp_extra", ""));
            }
            case "/login": {
                // The love-sdk web login that the migrate url's page posts to.
                JSONObject login = loveLogin(p.get("user_name"), p.get("password"));
                return login == null ? os(1, "用户名或密码错误", null) : os(200, "success", login);
            }
            case "/verifyEx": {
                // Only the token the web login last gave that user name.
                if (p.get("user_name") == null || !String.valueOf(p.get("token")).equals(loveTokens.get(p.get("user_name")))) {
                    return os(1, "登录已失效", null);
                }
                String sign = UUID.randomUUID().toString();
                loveSigns.put(sign, "love" + p.get("user_name"));
                return os(200, "success", obj("sign", sign, "user_id",
                        "love" + p.get("user_name"), "user_name", p.get("user_name"), "type", 1));
            }
            // ---- platform calls ----
            //
            //
            // ---- login screens ----
            //
            //
            // ---- pay ----
            //
            //
            // ---- anti-addiction and age limits ----
            // Levels: 0 not real-named, 1 under 8, 2 under 16, 3 under 18, 4 adult. Caps in cents.
            case "/getRealNameLevel":
                // A missing or non-numeric age makes parseInt throw, answered with 500; e.g. age
                // 12 gives level 2.
                return os(200, "success", obj("level", level(Integer.parseInt(String.valueOf(p.get("age"))))));
            case "/queryRealName":
                return os(200, "success", realName(p.get("user_id")));
            case "/setRealName": {
                // A later call replaces the stored age for that user id.
                int age = ageOf(String.valueOf(p.get("id_card")));
                if (age < 0 || String.valueOf(p.get("name")).trim().isEmpty()) {
                    return os(400, "身份信息有误", null);
                }
                aasAges.put(String.valueOf(p.get("user_id")), age);
                return os(200, "success", realName(p.get("user_id")));
            }
            case "/canPay": {
                // Amounts are in cents: level 2 may pay up to 5000 and level 3 up to 10000 at
                // once, so level 3 with 12000 gives can_pay false; level 1 and level 0 are always
                // refused, level 4 never.
                int lv = level(aasAges.getOrDefault(String.valueOf(p.get("user_id")), -1)), amount = Integer.parseInt(String.valueOf(p.get("amount")));
                String info = lv == 0 ? "请先完成实名认证" : lv == 1 ? "未满8周岁的用户不能充值"
                        : lv == 2 && amount > 5000 ? "未满16周岁的用户单次充值不能超过50元"
                        : lv == 3 && amount > 10000 ? "未满18周岁的用户单次充值不能超过100元" : "";
                return os(200, "success", obj("can_pay", info.isEmpty(), "info", info));
            }
            case "/heartBeat": {
                int lv = level(aasAges.getOrDefault(String.valueOf(p.get("user_id")), -1));
                long left = minorSecsLeft();
                // Type 0 for adults, 4 when not real-named, 2 for a minor outside the play hour
                // and 1 inside it; at Friday 20:10 a minor gets type 1 with 50 minutes left.
                int type = lv == 4 ? 0 : lv == 0 ? 4 : left <= 0 ? 2 : 1;
                String content = type == 4 ? "根据国家规定，游戏用户需要进行实名认证" : type == 2 ? "未成年人仅可在周五、周六、周日20时至21时游戏"
                        : type == 1 ? "未成年人本时段还可游戏" + (left / 60) + "分钟" : "";
                // seq is the request's seq plus one, starting from 0 when none is sent.
                return os(200, "success", obj("seq", Long.parseLong(String.valueOf(p.getOrDefault("seq", "0"))) + 1,
                        "type", type, "title", "防沉迷提示", "content", content));
            }
            //
            // ---- tool_sdk and server_sdk ----
            case "/getClientIpInfo":
                return os(200, "success", remote.get());
            case "/getGameRoles": {
                // Roles this server was told about: the role reports (/user/role/submit) of the uid whose
                // uuid loginVerify gave ("os" + uid), the last report of each server and role id.
                String uuid = String.valueOf(p.get("uuid"));
                // A uuid without the "os" prefix, or a uid with no reports, gives an empty role
                // list.
                JSONArray reports = uuid.startsWith("os") ? roles.get(uuid.substring(2)) : null;
                Map<String, JSONObject> known = new LinkedHashMap<>();
                for (Object o : reports == null ? new JSONArray() : reports) {
                    JSONObject r = (JSONObject) o;
                    String level = r.getString("roleLevel"), vip = r.getString("vip");
                    // A later report for the same server and role id replaces the earlier one
                    // while keeping its first position; non-numeric level or vip becomes 0.
                    known.put(r.getString("serverID") + "/" + r.getString("roleID"), obj("server_id", r.get("serverID"),
                            "user_id", r.get("roleID"), "uuid", uuid, "name", r.get("roleName"),
                            "level", level != null && level.matches("\\d{1,9}") ? Integer.valueOf(level) : 0,
                            "vip", vip != null && vip.matches("\\d{1,9}") ? Integer.valueOf(vip) : 0,
                            "offline_time", r.getLongValue("lastLevelUpTime"), "extend", ""));
                }
                return os(200, "success", obj("roles", new ArrayList<>(known.values())));
            }
            // ---- plugins, notices, user center ----
            //
            //
            default:
                // handle answers a null reply with 404.
                return null;
        }
    }
}
