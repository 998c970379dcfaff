/*
 * Collects static and singleton helpers: width-weighted string measuring, map and URL parameter
 * handling, sorted parameter joining, app label lookup, immersive screen flags, click debouncing
 * and a shared-preferences read. The static methods keep no state. The instance methods reached
 * through getInstance share one object, whose mLastTime holds the last accepted click and whose
 * expired value is only stored and read back.
 */
package com.talrovio.onesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *常用工具类
 */
public class CommonUtils {

    public static CommonUtils mCommonUtils;
    /**
     * Time of the last click isFastClick accepted; it starts at 0.
     */
    private long mLastTime = 0;
    private volatile int expired;

    public static CommonUtils getInstance() {

        if (mCommonUtils == null) {
            synchronized (CommonUtils.class) {
                if (mCommonUtils == null) {
                    mCommonUtils = new CommonUtils();
                }
            }
        }
        return mCommonUtils;
    }

    /**
     * Gives chars 32..122 (space through 'z') a width of 1 and any other char a width of 2.
     * Returns the index of the last char that still fits in len, or text.length() when the whole
     * string fits; e.g. "abcd" with len 2 overflows at i=2 and returns 1, and "a" with len 0
     * returns -1.
     */
    public static int getLengthPos(String text, int len) {
        int textLen = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 32 && c <= 122) {
                textLen++;
            } else {
                textLen += 2;
            }
            if (textLen > len) {
                return i - 1;
            }
        }
        return text.length();
    }

    // 如果content键不存在，或其中的值为null或者空字符串，返回默认值，否则返回其对应值。
    public static Object getOrDefault(Map<String, Object> content, String key, Object defaultValue) {
        Object realValue = null;
        if (null != content && content.containsKey(key)) {
            realValue = content.get(key);
            // Emptiness is tested on toString(), so any value whose string form is empty also
            // falls back to the default.
            if (null == realValue || TextUtils.isEmpty(realValue.toString())) {
                realValue = defaultValue;
            }
        } else {
            realValue = defaultValue;
        }
        return realValue;
    }

    /***
     * 计算字符串的长度 中文占两个，其余占一个
     */
    public static int getTextLength(String str) {

        // Uses the same weights as getLengthPos, so every char outside 32..122 counts 2, including
        // '{', '~' and tab as well as CJK; e.g. "a中" gives 3.
        int textLen = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= 32 && c <= 122) {
                ++textLen;
            } else {
                textLen += 2;
            }
        }
        return textLen;
    }

    /**
     * Only the text between the first and second '?' is parsed, and nothing is URL-decoded. Pairs
     * are kept only when splitting on '=' gives exactly two parts, so "a=b=c" and "a=" are dropped
     * and a repeated key keeps its last value; e.g. "x?a=1&b=2&c" gives {a=1, b=2}.
     */
    public static Map<String, String> paramWithUrlString(String url) {

        Map<String, String> param = new HashMap<String, String>();

        String[] parts = url.split("[?]");
        if (parts != null && parts.length > 1) {
            String query = parts[1];

            if (query != null) {
                String[] pairs = query.split("[&]");

                for (String pair : pairs) {
                    String[] param_kv = pair.split("[=]");
                    if (param_kv != null && param_kv.length == 2) {
                        param.put(param_kv[0], param_kv[1]);
                    }
                }
            }
        }
        return param;
    }

    /**
     * Joins entries as key=value with '&' in ascending key order, skipping null values and the
     * empty string and trimming the rest; e.g. {b=" 2 ", a=1, c=""} gives "a=1&b=2". Keys must be
     * Strings, because they are copied into a String array.
     */
    public String assembleParams(Map params) {
        Set paramsSet = params.keySet();

        String paramsArray[] = (String[]) paramsSet.toArray(new String[paramsSet.size()]);
        Arrays.sort(paramsArray);
        StringBuilder sb = new StringBuilder();
        for (String key : paramsArray) {
            Object obj  = params.get(key);
            if(obj == null || obj.equals("")){
                continue;
            }
            String value = obj.toString().trim();
            sb.append(key).append("=")
                    .append(value)
                    .append("&");
        }
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        String str = sb.toString();
        return str;
    }

    /**
     * Returns the application label, or null when the lookup throws, or an empty string if no
     * package info comes back.
     */
    public String getAppName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return versionName;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    /**
     * Sets immersive flags that hide the navigation bar while content is laid out behind it, and
     * makes the navigation bar translucent.
     */
    public void hideBottomUIMenu(Activity activity) {
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        decorView.setSystemUiVisibility(flag);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * A click less than 500 ms after the last accepted one returns true without moving that mark,
     * so the window is measured from the last accepted click; e.g. with a click accepted at 1000,
     * 1400 is fast and 1600 is accepted.
     */
    public boolean isFastClick(long nowTime) {
        if ((nowTime - this.mLastTime) < 500L) {
            return true;
        }
        this.mLastTime = nowTime;
        return false;
    }

    /**
     * Reads key from the named private preferences file, returning false when the key is absent.
     */
    public boolean getBooleanSpValue(Context context, String name, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Returns false when the key is absent or maps to null; an empty string still counts as
     * present.
     */
    public boolean isContains(Map<String, Object> dataMap, String key) {
        if (!dataMap.containsKey(key) || dataMap.get(key) == null) {
            return false;
        } else {
            return true;
        }
    }

    public interface CommonCallBack {
        public Object callBack(Object object);
    }
}
