package com.up366.mobile.common.http;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http 头域: name/value pairs, kept in the order they were added. A name added again replaces
 * its value.
 */
public class HttpHeaders {

	private final Map<String, String> headerPairs = new LinkedHashMap<String, String>();

	public void addHeader(String name, String value) {
		headerPairs.put(name, value);
	}

	public boolean containsHeader(String name) {
		return headerPairs.containsKey(name);
	}

	public Map<String, String> getHeaderPairs() {
		return headerPairs;
	}

	/**
	 * [{"name":"name1", "value":"value1"}, ...], as HttpTaskInfo stores it.
	 */
	public JSONArray toJsonArray() throws JSONException {
		JSONArray array = new JSONArray();
		for (String name : headerPairs.keySet()) {
			JSONObject item = new JSONObject();
			item.put("name", name);
			item.put("value", headerPairs.get(name));
			array.put(item);
		}
		return array;
	}

	public void fromJsonArray(JSONArray array) throws JSONException {
		headerPairs.clear();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			headerPairs.put(item.getString("name"), item.optString("value"));
		}
	}
}
