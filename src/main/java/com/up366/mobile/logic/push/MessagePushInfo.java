package com.up366.mobile.logic.push;

import com.alibaba.fastjson.JSONObject;

/**
 * One push message: its code (101 unread count changed, 102 system message) and its data.
 */
public class MessagePushInfo {
    private final int code;
    private final Object data;

    public MessagePushInfo(JSONObject json) {
        code = json == null ? 0 : json.getIntValue("code");
        data = json == null ? null : json.get("data");
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
