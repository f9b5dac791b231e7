/*
 * Base callback with empty onResult overloads, so subclasses override only the forms of result
 * their caller delivers.
 */
package com.up366.mobile.logic.callback;

import com.alibaba.fastjson.JSONObject;

public class CommonCallBack<T> {
    public void onResult(int err) {
    }

    /**
     * 返回code和T类型的结果
     *
     * @param code
     * @param result
     */
    public void onResult(int code, T result) {
    }

    public void onResult(int code, String msg, T t) {
    }

    public void onResult(JSONObject jsObj) {
    }

    public void onResult(String str) {
    }
}
