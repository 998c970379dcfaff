/*
 * Small string helpers: emptiness checks over varargs and map entries, turning HTML into text
 * whose links call back into the app, stack-trace formatting, and flattening a JSON object into a
 * one-level string map. The HTML path runs through getClickableHtml, which hands each link span to
 * setLinkClickable before removing it.
 */
package com.talrovio.onesdk.utils;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StringUtil {
    /**
     * 判断指定数组的字符串是否均不为空
     */
    public static boolean notEmpty(String... params) {
        // With no arguments the loop never runs and the result is true.
        for (int i = 0; i < params.length; i++) {
            if (TextUtils.isEmpty(params[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when none of the listed keys maps to a value with a non-empty string form; a
     * null map or no keys also give true. Values pass through toString(Object), so a null value
     * counts as empty.
     */
    public static boolean checkIsEmpty(Map<String,Object> map, String... strings) {
        if (map != null) {
            for (String key : strings) {
                if (map.containsKey(key) && !TextUtils.isEmpty(toString(map.get(key)))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Receives the URL of a tapped link.
     */
    public  interface   onLinkClickListener{
        void    linkClickListener(String info);
    }
    public static SpannableString getClickableHtml(String html, final   onLinkClickListener   linkClickListener) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableString clickableHtmlBuilder = new SpannableString(spannedHtml);
        // The end bound comes from the parsed HTML, which has the same length as its copy.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            setLinkClickable(clickableHtmlBuilder, urls[i],linkClickListener);
            // Removal comes after setLinkClickable because that method reads the span's start, end
            // and flags, which are gone once it is removed; otherwise the URLSpan would still
            // handle the click itself.
            clickableHtmlBuilder.removeSpan(urls[i]);
        }
        return clickableHtmlBuilder;
    }

    /**
     * The new span copies the old one's range and flags; the listener is called unguarded on
     * click, so it must not be null.
     */
    private static void setLinkClickable(SpannableString clickableHtmlBuilder, final URLSpan urlSpan,onLinkClickListener  linkClickListener) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                linkClickListener.linkClickListener(url);
                LogUtils.d("setLinkClickable url"+url);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour from the base class but drops the underline.
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }
    public static String toString(Object obj) {
        return null == obj ? "" : obj.toString();
    }
    /**
     * Lists only the frames, each followed by a newline; the exception type and message are not
     * included.
     */
    public static final String getStackMsg(Throwable ex) {
        StringBuffer buffer = new StringBuffer();
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            buffer.append(elements[i].toString() + "\n");
        }
        return buffer.toString();
    }

    /**
     * Nested objects are merged into one map, so inner keys share the top-level namespace, the
     * enclosing key is dropped and a duplicate key keeps the value written last. Example:
     * {"a":"1","b":{"c":2}} becomes a=1, c=2.
     */
    public static Map<String,String > jsonToMap(JSONObject jsonObject){

        Map<String, String> map = new HashMap<>();
        Set<Map.Entry<String, Object>> entries = jsonObject.entrySet();
        for (Map.Entry<String, Object> m : entries) {
            String key = m.getKey();
            Object value = m.getValue();
            if (value instanceof  String){
                map.put(key,value.toString());
            }else if (value instanceof JSONObject){
                map.putAll(jsonToMap((JSONObject) value));
            }else if (value instanceof JSONArray) {
                // Object elements are flattened one by one; at the first non-object element the
                // whole array's text is stored under the key and the scan stops, and an empty
                // array adds nothing.
                Iterator<Object> objectIterator = ((JSONArray) value).iterator();
                while (objectIterator.hasNext()) {
                    Object o = objectIterator.next();
                    if (o instanceof JSONObject){
                        map.putAll(jsonToMap((JSONObject) o));
                    }else{
                        map.put(key,value.toString());
                        break;
                    }
                }
            }
            else{
                // Numbers, booleans and other values are stored by their toString form.
                map.put(key,value.toString());
            }
        }
        return map;
    }


}
