// Stand-in for MMKV (com.tencent:mmkv), whose native library can't load in the JVM: each MMKV id is kept in the SharedPreferences file of that name.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context context;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (context == null) {
            throw new IllegalStateException("MMKV.initialize() has not been called");
        }
        return new MMKV(context.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public MMKV putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }
}
