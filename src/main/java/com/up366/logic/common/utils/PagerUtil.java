package com.up366.logic.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Paged lists: a paged answer is {"pager":{...},"list":[...]}. parse hands back the list and keeps
 * the pager under the request's key, for the next page.
 */
public class PagerUtil {
    public static final String DEFAULT_PAGE_SIZE = "1000";

    private static final Map<String, JSONObject> pagers = new HashMap<>();

    /**
     * Asks for the first page, large enough to hold the whole list.
     */
    public static void defaultPage(Map<String, String> params) {
        params.put("pager.currentPage", "1");
        params.put("pager.pageSize", DEFAULT_PAGE_SIZE);
    }

    /**
     * An answer that is not a paged object (a plain array) is handed back as it is.
     */
    public static String parse(String response, String key) {
        Object data = JSON.parse(response);
        if (!(data instanceof JSONObject) || !((JSONObject) data).containsKey("list")) {
            return response;
        }
        JSONObject page = (JSONObject) data;
        synchronized (pagers) {
            pagers.put(key, page.getJSONObject("pager"));
        }
        return page.getString("list");
    }

    public static JSONObject getPager(String key) {
        synchronized (pagers) {
            return pagers.get(key);
        }
    }
}
