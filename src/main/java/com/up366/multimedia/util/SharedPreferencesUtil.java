/*
 * Reads and writes boolean flags in one private SharedPreferences file of the given name.
 */
package com.up366.multimedia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the private preferences file of the given name.
 */
public class SharedPreferencesUtil {

    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory value at once and writes it to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }
}
