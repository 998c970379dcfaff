/*
 * String-keyed settings map that stores each value as text and parses it back on typed reads. When
 * a key is missing or holds null, the typed getters return null, or 0 in the case of getInt. The
 * numeric getters return the same for text that fails to parse, after printing the stack trace.
 * The map can be built from another map, exported to a JSONObject, or listed as key=value lines.
 */
package com.zalterix.game.sdk.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UParams {
    /**
     * A HashMap, so the order of entries in toJSONOBject and toString is not fixed.
     */
    private Map<String, String> configs;

    public UParams() {
        configs = new HashMap<String, String>();
    }

    /**
     * Copies each entry through put(String, String), so values are kept as given; a null map
     * leaves this one empty.
     */
    public UParams(Map<String, String> params) {
        this();
        if (params != null) {
            for (String key : params.keySet()) {
                put(key, params.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * Boolean.parseBoolean never throws. Only "true" in any letter case gives TRUE, and other text
     * such as "1" or "yes" gives FALSE. Null comes only from a missing or null value.
     */
    public Boolean getBoolean(String key) {
        if (getString(key) == null)
            return null;
        try {
            return Boolean.parseBoolean(getString(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Text outside the byte range, such as "200", fails parseByte and yields null.
     */
    public Byte getByte(String key) {
        if (getString(key) == null)
            return null;
        try {
            return Byte.parseByte(getString(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Double getDouble(String key) {
        if (getString(key) == null)
            return null;
        try {
            return Double.parseDouble(getString(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Float getFloat(String key) {
        if (getString(key) == null)
            return null;
        try {
            return Float.parseFloat(getString(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 rather than null, so a stored "0", a missing key and bad text such as "12a" all
     * give 0.
     */
    public int getInt(String key) {
        if (getString(key) == null)
            return 0;
        try {
            return Integer.parseInt(getString(key));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Long getLong(String key) {
        if (getString(key) == null)
            return null;
        try {
            return Long.parseLong(getString(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Short getShort(String key) {
        if (getString(key) == null)
            return null;
        try {
            return Short.parseShort(getString(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value.
     */
    public String getString(String key) {
        if (!configs.containsKey(key))
            return null;
        return configs.get(key);
    }

    /**
     * The numeric puts store the text from string concatenation; e.g. put("k", 1.5f) stores "1.5",
     * and getFloat("k") reads back 1.5.
     */
    public void put(String key, byte value) {
        configs.put(key, value + "");
    }

    public void put(String key, double value) {
        configs.put(key, value + "");
    }

    public void put(String key, float value) {
        configs.put(key, value + "");
    }

    public void put(String key, int value) {
        configs.put(key, value + "");
    }

    public void put(String key, long value) {
        configs.put(key, value + "");
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    public void put(String key, short value) {
        configs.put(key, value + "");
    }

    /**
     * Stores "true" or "false", which getBoolean parses back to the same value.
     */
    public void put(String key, boolean value) {
        configs.put(key, String.valueOf(value));
    }

    /**
     * Each value goes in as a JSON string, so a stored int 5 becomes "5", not 5. A null value
     * makes JSONObject.put leave the key out.
     */
    public JSONObject toJSONOBject() throws JSONException {
        JSONObject object = new JSONObject();
        for (String key : configs.keySet())
            object.put(key, configs.get(key));
        return object;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // One key=value line per entry, each ending in a newline; an empty map gives an empty
        // string.
        for (String key : configs.keySet())
            builder.append(key).append("=").append(configs.get(key)).append("\n");
        return builder.toString();
    }
}
