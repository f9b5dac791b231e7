package com.up366.common.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands an object from one screen to the next by key without keeping it alive: get returns null
 * once nothing else holds it.
 */
public class WeakRefUtil {

    private static final Map<String, WeakReference<Object>> map = new HashMap<>();

    public static synchronized void put(String key, Object obj) {
        map.put(key, new WeakReference<>(obj));
    }

    public static synchronized Object get(String key) {
        WeakReference<Object> ref = map.get(key);
        return ref == null ? null : ref.get();
    }
}
