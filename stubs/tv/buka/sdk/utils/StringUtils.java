// Stand-in for the Buka live SDK (tv.buka.sdk): string checks.
package tv.buka.sdk.utils;

public class StringUtils {
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
