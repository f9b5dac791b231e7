/*
 * Saves media to the gallery through V7LocalMediaHelper and reports the resulting code back to
 * page script as the EVT_SAVE_TO_GALLERYPRO event, with a {"code": ...} payload sent through
 * registerHelper.
 */
package com.up366.mobile.book.helper;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public class LocalMediaHelper {
    private final V7LocalMediaHelper localMediaHelper;
    private final V6RegisterHelper registerHelper;

    public LocalMediaHelper(Activity context, V6RegisterHelper registerHelper) {
        this.registerHelper = registerHelper;
        this.localMediaHelper = new V7LocalMediaHelper(context);
    }

    public void saveToGallery(String params) {
        localMediaHelper.saveToGallery(params, code -> {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            registerHelper.callJsEvent("EVT_SAVE_TO_GALLERYPRO", "(%s)", jsonObject.toJSONString());
        });

    }
}
