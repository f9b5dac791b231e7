// Stand-in for the Buka live SDK (tv.buka.sdk): the SDK's saved strings.
package tv.buka.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bukasdk", Context.MODE_PRIVATE);
    }

    public static boolean hasString(String key, Context context) {
        return prefs(context).contains(key);
    }

    public static String getStringForKey(String key, Context context) {
        return prefs(context).getString(key, null);
    }

    public static void setString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }
}
