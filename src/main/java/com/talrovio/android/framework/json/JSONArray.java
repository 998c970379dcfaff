/*
 * An ArrayList of parsed values whose JSON text comes from JsonUtils; getString gives null for a
 * null element and otherwise the element's toString.
 */
package com.talrovio.android.framework.json;

import com.talrovio.android.framework.JsonUtils;

import java.util.ArrayList;

/**
 * JSON 数组：元素为 JSONObject / JSONArray / 基本值，toString() 为 JSON 文本
 */
public class JSONArray extends ArrayList<Object> {

    public JSONArray() {
    }

    public String getString(int index) {
        Object value = get(index);
        return value == null ? null : value.toString();
    }

    @Override
    public String toString() {
        return JsonUtils.toJSONString(this);
    }
}
