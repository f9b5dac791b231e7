/*
 * Wraps two private SharedPreferences files behind static getters and setters keyed by string, one
 * file for settings and one for longer texts. Each call looks its file up again through the
 * application context that GB returns, so the class keeps no state of its own. Plain put methods
 * queue the write with apply() and return at once. The Sync variants use commit(), which blocks
 * the calling thread until the write is done.
 */
package com.up366.mobile.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.up366.common.global.GB;

/**
 * The app's settings store. Values go to "up366_preferences"; longer texts (auth and user info)
 * to "up366_text". The put methods write in the background, the *Sync ones before returning.
 */
public class PreferenceUtils {

    /**
     * The store is fetched again on every call rather than held in a field. The platform keeps one
     * instance per file name, so each lookup returns the same store.
     */
    private static SharedPreferences prefs() {
        return GB.get().getApplicationContext().getSharedPreferences("up366_preferences", Context.MODE_PRIVATE);
    }

    private static SharedPreferences texts() {
        return GB.get().getApplicationContext().getSharedPreferences("up366_text", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * commit() returns whether the write succeeded, but that result is dropped here. This method
     * still waits until the value is on disk before it returns.
     */
    public static void putBooleanSync(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putLongSync(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    /**
     * The text file is separate from the main store, so a key used here never clashes with the
     * same key in prefs().
     */
    public static String getText(String key, String defValue) {
        return texts().getString(key, defValue);
    }

    public static void putText(String key, String value) {
        texts().edit().putString(key, value).apply();
    }
}
