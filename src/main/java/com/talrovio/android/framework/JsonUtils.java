package com.talrovio.android.framework;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONException;
import com.talrovio.android.framework.json.JSONObject;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * JSON 解析、对象绑定与序列化（由 fastjson 完成），解析出的对象与数组为本包的 JSONObject / JSONArray
 */
public class JsonUtils {

    private static final ParserConfig CONFIG = new ParserConfig();

    static {
        // Bean fields typed Object (or an unbound T), JSONObject or JSONArray receive this
        // package's tree types.
        ObjectDeserializer tree = new ObjectDeserializer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
                if (type != Object.class && type != JSONObject.class && type != JSONArray.class
                        && !(type instanceof TypeVariable) && !(type instanceof WildcardType)) {
                    // A generic field bound to a concrete type, e.g. data of RespDTO<Bean>.
                    return parser.parseObject(type, fieldName);
                }
                Object value = toTree(parser.parse(fieldName));
                if (type == JSONObject.class && value instanceof String) {
                    return (T) parseObject((String) value);
                }
                return (T) value;
            }

            @Override
            public int getFastMatchToken() {
                return 0;
            }
        };
        CONFIG.putDeserializer(Object.class, tree);
        CONFIG.putDeserializer(JSONObject.class, tree);
        CONFIG.putDeserializer(JSONArray.class, tree);
    }

    /**
     * Copies a parsed fastjson tree into JSONObject / JSONArray; other values stay as they are.
     */
    static Object toTree(Object value) {
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.add(toTree(item));
            }
            return array;
        }
        return value;
    }

    /**
     * null or empty text gives null.
     */
    public static Object parse(String text) {
        try {
            return toTree(JSON.parse(text));
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static JSONObject parseObject(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("not a JSON object: " + text);
    }

    public static JSONArray parseArray(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("not a JSON array: " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parseObject(text, (Type) clazz);
    }

    /**
     * Binds to a class or a parameterized type such as RespDTO&lt;Bean&gt;.
     */
    public static <T> T parseObject(String text, Type type) {
        try {
            return JSON.parseObject(text, type, CONFIG);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        try {
            return JSON.parseArray(text, clazz, CONFIG);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static String toJSONString(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }
}
