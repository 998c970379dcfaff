/*
 * An insertion-ordered map for parsed JSON whose static parse methods and JSON output delegate to
 * JsonUtils. Typed getters convert the stored value on each read. Numbers and booleans go through
 * fastjson's TypeUtils, and its runtime errors are rethrown as JSONException. A nested object or
 * array reuses the stored instance; otherwise the value is parsed, after first being serialized
 * unless it is already a string.
 */
package com.talrovio.android.framework.json;

import com.alibaba.fastjson.util.TypeUtils;
import com.talrovio.android.framework.JsonUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * JSON 对象：键值表，嵌套对象与数组为 JSONObject / JSONArray，toString() 为 JSON 文本
 */
public class JSONObject extends LinkedHashMap<String, Object> {

    public JSONObject() {
    }

    public static JSONObject parseObject(String text) {
        return JsonUtils.parseObject(text);
    }

    public static JSONArray parseArray(String text) {
        return JsonUtils.parseArray(text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JsonUtils.parseArray(text, clazz);
    }

    /**
     * Numbers give their string form, nested objects and arrays their JSON text.
     */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public Integer getInteger(String key) {
        try {
            return TypeUtils.castToInt(get(key));
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /**
     * A missing key or null value gives 0 instead of null; a value that cannot be cast still
     * throws JSONException from getInteger.
     */
    public int getIntValue(String key) {
        Integer value = getInteger(key);
        return value == null ? 0 : value;
    }

    public Boolean getBoolean(String key) {
        try {
            return TypeUtils.castToBoolean(get(key));
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        // For example, a stored Map is written as JSON text and parsed back into a new JSONObject,
        // while a stored String is parsed directly.
        return JsonUtils.parseObject(value instanceof String ? (String) value : JsonUtils.toJSONString(value));
    }

    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        return JsonUtils.parseArray(value instanceof String ? (String) value : JsonUtils.toJSONString(value));
    }

    public String toJSONString() {
        return JsonUtils.toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
