package com.up366.logic.common.utils;

import android.content.Context;

import com.up366.common.global.GB;

/**
 * The app's settings store (com.up366.mobile.common.utils.PreferenceUtils) under the name this
 * layer's callers use, with the two writes that must be on disk before returning.
 */
public class PreferenceUtils extends com.up366.mobile.common.utils.PreferenceUtils {

    public static void putStringSync(String key, String value) {
        GB.get().getApplicationContext().getSharedPreferences("up366_preferences", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    public static void putTextSync(String key, String value) {
        GB.get().getApplicationContext().getSharedPreferences("up366_text", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }
}
