/*
 * Thin static wrappers over fastjson turn a response body into a JSONObject, a typed bean or a
 * typed list. The paged helpers pick the array named "list" and the "pager" object out of the
 * top-level JSON object. getPage takes the http layer's Response, while the other methods take the
 * body text directly, and nothing is kept between calls.
 */
package com.up366.mobile.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.StringUtils;
import com.up366.common.http.Response;

import java.util.List;

/**
 * Parses the data part of a server response. A paged list comes as {"list": [...], "pager":
 * {"currentPage", "pageSize", "totalCount"}}.
 */
public class ResponseUtil {

    public static JSONObject parseObject(String result) {
        return JSON.parseObject(result);
    }

    public static <T> T parseObject(String result, Class<T> clazz) {
        return JSON.parseObject(result, clazz);
    }

    public static <T> List<T> parseArray(String result, Class<T> clazz) {
        return JSON.parseArray(result, clazz);
    }

    /**
     * The array under the field name of the result object.
     */
    public static <T> List<T> parseArrayByName(String result, Class<T> clazz, String name) {
        // When the text parses to no object, null is returned instead of being dereferenced.
        JSONObject jsonObject = JSON.parseObject(result);
        return jsonObject == null ? null : JSON.parseArray(jsonObject.getString(name), clazz);
    }

    public static <T> List<T> parsePagerList(String result, Class<T> clazz) {
        return parseArrayByName(result, clazz, "list");
    }

    /**
     * The pager of a paged response, or null when the response has none.
     */
    public static Pager getPage(Response resp) {
        String result = resp == null ? null : resp.getResponse();
        // Guards against a missing body and against a body that is a JSON array or plain text,
        // which could not be read as an object. Leading whitespace is allowed, so "  {...}"
        // passes.
        if (StringUtils.isEmptyOrNull(result) || !result.trim().startsWith("{")) {
            return null;
        }
        // A body with no "pager" field makes getObject return null.
        return JSON.parseObject(result).getObject("pager", Pager.class);
    }

    public static class Pager {
        private int currentPage;
        private int pageSize;
        private int totalCount;

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getPageCount() {
            // This is ceiling division: totalCount 25 with pageSize 10 gives (25 + 9) / 10 = 3
            // pages. A pageSize of zero or less, as in a pager never filled in, gives 0 instead of
            // dividing by zero.
            return pageSize <= 0 ? 0 : (totalCount + pageSize - 1) / pageSize;
        }
    }
}
