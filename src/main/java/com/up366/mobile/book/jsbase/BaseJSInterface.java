/*
 * Reads named fields from the JSON argument strings that page JavaScript passes in, and wraps each
 * call's outcome in one JSON envelope. The runInTryCatch overloads run the work. On success they
 * put its result, or 0 when the work returns nothing, under data with result code 0. Any Exception
 * becomes result code -2 carrying the exception's message. getUT is the one bridge method declared
 * here, and it uses that same path to return a computed ut value.
 */
package com.up366.mobile.book.jsbase;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.book.jsinterface.IRunnableResult;

public class BaseJSInterface {

    /**
     * Each getter parses the whole string again. With fastjson a missing key gives null here, 0
     * from getParamInt and false from getParamBoolean.
     */
    protected String getParam(String json, String name) {
        JSONObject jsonObject = JSON.parseObject(json);
        return jsonObject.getString(name);
    }
    protected int getParamInt(String json, String name) {
        JSONObject jsonObject = JSON.parseObject(json);
        return jsonObject.getIntValue(name);
    }
    protected boolean getParamBoolean(String json, String name) {
        JSONObject jsonObject = JSON.parseObject(json);
        return jsonObject.getBooleanValue(name);
    }

    /**
     * For example, a retResult of {ut: x} yields an object whose result is {code 0, msg success}
     * and whose data is {ut: x}.
     */
    protected String buildResultSuccess(Object retResult) {
        JSONObject jsonObject = new JSONObject();
        JSONObject result = new JSONObject();
        result.put("code", 0);
        result.put("msg", "success");
        jsonObject.put("result", result);
        jsonObject.put("data", retResult);
        return jsonObject.toJSONString();
    }

    /**
     * Error envelopes have no data key, so callers must check result.code before reading data.
     */
    protected String buildResultError(int code, String message) {
        JSONObject jsonObject = new JSONObject();
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", message);
        jsonObject.put("result", result);
        return jsonObject.toJSONString();
    }

    protected String runInTryCatch(Runnable runnable) {
        try {
            runnable.run();
            return buildResultSuccess(0);

        } catch (Exception e) {
            Logger.error("TAG - BaseJSInterface - runInTryCatch - Error", e);
            return buildResultError(-2, e.getMessage());
        }
    }

    protected String runInTryCatch(IRunnableResult runnable) {
        try {
            return buildResultSuccess(runnable.run());

        } catch (Exception e) {
            Logger.error("TAG - BaseJSInterface - runInTryCatch with result - Error", e);
            return buildResultError(-2, e.getMessage());
        }
    }

    @JavascriptInterface
    public String getUT(String json) {
        Logger.info("TAG - BaseJSInterface - getUT - json = [" + json + "]");
        // The lambda returns a value, so it binds to the IRunnableResult overload. A failure while
        // parsing or computing comes back as code -2.
        return runInTryCatch(() -> {

            String data = getParam(json, "data");
            String salt = getParam(json, "salt");

            JSONObject object = new JSONObject();
            object.put("ut", StringUtils.getUtV2(data, salt));
            return object;
        });
    }

}
