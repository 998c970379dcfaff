package com.talrovio.onesdk.platform.internal.data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a flat key/value map plus named groups of key/value maps. The flat map may point at the
 * group created most recently.
 */
public class BaseData {

	// 最多传递一个关键字 Map
	protected Map<String, String> map = null;
	// 多关键字（数组）传递 KeyValue 队列
	protected Map<String, Map<String, String>> mapArray = null;

	/**
	 * 创建单个关键字符数据
	 */
	protected final void createMap() {
		if (map == null) {
			map = new HashMap<String, String>();
		}
	}

	/**
	 * 创建多个关键字符数据(数组)
	 * 
	 * @param pram
	 *            关键字字符
	 */
	protected final void createMapArray(String pram) {
		if (mapArray == null) {
			mapArray = new HashMap<String, Map<String, String>>();
		}

		// A null group name only makes sure mapArray exists; getMaps relies on this.
		if (pram == null) {
			return;
		}

		if (!mapArray.containsKey(pram)) {
			// A new group also becomes the flat map, so later two-argument getData/setData calls
			// read and write that group.
			map = new HashMap<String, String>();
			mapArray.put(pram, map);
		}
	}

	/**
	 * 获取某字段/或字段内的值
	 * 
	 * @param keyValue
	 *            字段名
	 * @param defValue
	 *            默认值
	 * @return 字段/或字段内的值
	 */
	public final String getData(String keyValue, String defValue) {
		this.createMap();
		String temp = null;

		try {
			temp = map.get(keyValue);
		} catch (Exception e) {
			temp = null;
		}

		// An empty string counts as missing, so defValue is returned for it too.
		return ((temp != null && !temp.equals("")) ? temp : defValue);
	}

	/**
	 * 获取某字段/或字段内的值
	 * 
	 * @param pram
	 *            字段
	 * @param keyValue
	 *            字段名
	 * @param defValue
	 *            默认值
	 * @return 字段/或字段内的值
	 */
	public final String getData(String pram, String keyValue, String defValue) {
		this.createMapArray(pram);
		String temp = null;

		try {
			if (mapArray.get(pram) != null) {
				temp = mapArray.get(pram).get(keyValue);
			}
		} catch (Exception e) {
			temp = null;
		}

		return (!TextUtils.isEmpty(temp) ? temp : defValue);
	}

	/**
	 * 获取字典
	 * 
	 * @return 字典
	 */
	public final Map<String, String> getMap() {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		return map;
	}

	/**
	 * 获取字段内的字典
	 * 
	 * @param pram
	 *            字段
	 * @return 字段内的字典
	 */
	public final Map<String, String> getMap(String pram) {
		this.createMapArray(pram);
		Map<String, String> temp = null;

		try {
			temp = mapArray.get(pram);
		} catch (Exception e) {
			temp = null;
		}

		return temp;
	}

	/**
	 * 获取整体字典
	 * 
	 * @return 字典
	 */
	public final Map<String, Map<String, String>> getMaps() {
		this.createMapArray(null);
		return mapArray;
	}

	/**
	 * 设置某个字段内的值
	 * 
	 * @param keyValue
	 *            字段名
	 * @param value
	 *            字段值
	 */
	public final void setData(String keyValue, String value) {
		this.createMap();
		// Null values are never stored; an existing entry keeps its old value.
		if (value != null) {
			map.put(keyValue, value);
		}
	}

	/**
	 * 设置某个字段内的值
	 * 
	 * @param pram
	 *            字段
	 * @param keyValue
	 *            字段名
	 * @param value
	 *            字段值
	 */
	public final void setData(String pram, String keyValue, String value) {
		this.createMapArray(pram);
		if (value != null) {
			Map<String, String> temp = mapArray.get(pram);
			if (temp != null) {
				temp.put(keyValue, value);
				mapArray.put(pram, temp);
			}
		}
	}

	/**
	 * 设置字典
	 * 
	 * @param map
	 *            字典
	 */
	public final void setMap(Map<String, String> map) {
		if (map == null) {
			map = new HashMap<String, String>();
		}

		// Merges into the current flat map instead of replacing it; null values are skipped.
		for (String key : map.keySet()) {
			setData(key, map.get(key));
		}
	}

	/**
	 * 设置某个字段内的多个字典值
	 * 
	 * @param map
	 *            子字典
	 * @param pram
	 *            字段
	 */
	public final void setMap(Map<String, String> map, String pram) {
		this.createMapArray(pram);

		if (map != null && pram != null) {
			// Replaces the whole group with the caller's map object, so later setData calls on
			// this group write into that object.
			mapArray.put(pram, map);
		}
	}
}
