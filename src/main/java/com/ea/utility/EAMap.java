/*
 * Wraps a String-keyed HashMap with typed getters that return a fallback instead of throwing on
 * absent or mistyped values. The getters check containsKey before get, so getString can tell a key
 * mapped to null from an absent key.
 */
package com.ea.utility;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MAP 封装类
 * 
 */
public class EAMap implements Serializable {

	private static final long serialVersionUID = -5187288099311758986L;

	private Map<String, Object> _map = null;

	public EAMap() {
		_map = new HashMap<String, Object>();
	}

	/**
	 * Copies the entries into a new map, so later changes to rawMap are not seen; a null rawMap
	 * throws.
	 */
	public EAMap(Map<String, Object> rawMap) {
		_map = new HashMap<String, Object>();
		_map.putAll(rawMap);
	}

	public void putAll(Map<String, Object> maps) {
		_map.putAll(maps);
	}

	/**
	 * Returns "" for an absent key, null for a key mapped to null, and otherwise the value's
	 * toString.
	 */
	public String getString(String key) {
		String result = "";
		if (_map != null && _map.containsKey(key)) {
			Object obj = _map.get(key);
			if (obj == null) {
				result = null;
			} else {
				result = obj.toString();
			}
		}
		return result;
	}

	/**
	 * Checks only that the value is a List; the element type is unchecked, so a wrong T fails only
	 * when an element is used.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getArray(String key) {

		List<T> result = null;
		if (_map != null && _map.containsKey(key)) {
			Object obj = _map.get(key);
			if (obj != null && obj instanceof List) {
				result = (List<T>) obj;
			}
		}
		return result;
	}
	
	public EAMap getMap(String key) {

		EAMap result = null;
		if (_map != null && _map.containsKey(key)) {
			Object obj = _map.get(key);
			if (obj != null && obj instanceof EAMap) {
				result = (EAMap) obj;
			}
		}
		return result;
	}
	
	public void put(String key, Object value) {
		_map.put(key, value);
	}

	public boolean isEmpty() {
		return (_map == null || _map.size() <= 0) ? true : false;
	}

	/**
	 * Returns the live backing map, so changes made through it affect this EAMap.
	 */
	public Map<String, Object> entry() {
		return _map;
	}

	/**
	 * The collection is the map's live values view, cast unchecked to the requested element type.
	 */
	@SuppressWarnings("unchecked")
	public <T> Collection<T> getValues() {
		if (_map == null)
			return null;

		return (Collection<T>) _map.values();
	}

	public void remove(String key) {
		_map.remove(key);
	}
}
