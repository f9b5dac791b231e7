/*
 * Keeps objects in a static string-keyed map for hand-off between callers: put stores a value, get
 * removes it so each stored value is returned once, and resetValue moves it into WeakRefUtil.
 */
package com.up366.mobile.common.utils;

import com.up366.common.log.Logger;
import com.up366.common.utils.WeakRefUtil;
import com.up366.logic.common.logic.log.UMeng;

import java.util.HashMap;
import java.util.Map;

public class ActivityRefUtil {

    private static Map<String,Object> map = new HashMap<String, Object>();

    public static void put(String key,Object obj){
        map.put(key, obj);
        Logger.debug("ActivityRefUtil put - " + key + "  " + obj);
    }

    public static <T> T get(String key){
        // Removing rather than reading means a second get on the same key returns null.
        Object value = map.remove(key);
        Logger.debug("ActivityRefUtil get - " + key + "  " + value);
        if(value == null){
            return null;
        }
        UMeng.newEvent("reset_status");
        return (T)value;
    }

    public static void resetValue(String key){
        WeakRefUtil.put(key, get(key));
    }

}
