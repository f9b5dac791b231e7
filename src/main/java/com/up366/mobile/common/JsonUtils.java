/*
 * Converts a string map to a JSON array of objects with "key" and "value" fields, and back again.
 * On a JSON error, toJsonArray logs it and returns null, while fromJsonArray logs it and returns
 * the entries read so far.
 */
package com.up366.mobile.common;

import com.up366.common.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONArray toJsonArray(Map<String,String> stringPair){
        JSONArray array;
        try {
            array = new JSONArray();
            for(String key : stringPair.keySet()){
                JSONObject item = new JSONObject();
                item.put("key",key);
                item.put("value",stringPair.get(key));
                array.put(item);
            }
        }catch (JSONException e){
            Logger.error("toJsonArray(Map<String,String>)",e);
            array = null;
        }
        return array;
    }

    public static Map<String,String> fromJsonArray(JSONArray array){
        Map<String,String> pair = new HashMap<String,String>();
        try{
            int arraySize = array.length();
            for(int i=0; i<arraySize; i++){
                JSONObject item = array.getJSONObject(i);
                // A missing "value" becomes "novalue". A missing "key" ends the loop early, and a
                // repeated key keeps its last value.
                pair.put(item.getString("key"),item.has("value") ? item.getString("value") : "novalue");
            }
        }catch (JSONException e){
            Logger.error("fromJsonArray(JSONArray)",e);
        }
        return pair;
    }
}
