/*
 * Holds an exercise type and its data parsed from a JSON string. init can replace both in place,
 * which DictHelper.launchXotEngine does when it reuses the current view.
 */
package com.up366.mobile.book.dict.js;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class DictDataHolder {
    public String exerciseType;
    public JSONObject exerciseData;

    public DictDataHolder(String exerciseType, String exerciseData) {
        init(exerciseType, exerciseData);
    }

    public void init(String exerciseType, String exerciseData) {
        this.exerciseType = exerciseType;
        this.exerciseData = JSON.parseObject(exerciseData);
    }
}
