// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the library's log.
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * The library's log, handed to the app's customLogger when one is set, else to android.util.Log.
 */
public class LogUtils {
    public static CustomLogger customLogger;

    public static void d(String content) {
        if (customLogger != null) {
            customLogger.d("xUtils", content);
        } else {
            Log.d("xUtils", content);
        }
    }

    public interface CustomLogger {
        void d(String tag, String content);

        void d(String tag, String content, Throwable tr);

        void e(String tag, String content);

        void e(String tag, String content, Throwable tr);

        void i(String tag, String content);

        void i(String tag, String content, Throwable tr);

        void v(String tag, String content);

        void v(String tag, String content, Throwable tr);

        void w(String tag, String content);

        void w(String tag, String content, Throwable tr);

        void w(String tag, Throwable tr);

        void wtf(String tag, String content);

        void wtf(String tag, String content, Throwable tr);

        void wtf(String tag, Throwable tr);
    }
}
