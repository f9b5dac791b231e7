/*
 * Static logging facade that forwards every call, with tag, message and arguments, to one
 * installed delegate. Until setDelegete receives a non-null delegate, every call is dropped.
 */
package com.up366.qmui;

/**
 * 统一管理日志的输出(尤其是打印来源的TAG以及Log 开关)
 */
public class QMUILog {
    /**
     * Shared by all callers; each setDelegete call replaces it, and passing null turns logging
     * off.
     */
    private static QMUILogDelegate sDelegete = null;


    public static void setDelegete(QMUILogDelegate delegete) {
        sDelegete = delegete;
    }


    public static void e(String TAG, String info, Object... obj) {
        if (null != sDelegete) sDelegete.e(TAG, info, obj);
    }

    public static void w(String TAG, String info, Object... obj) {
        if (null != sDelegete) sDelegete.w(TAG, info, obj);
    }

    public static void i(String TAG, String info, Object... obj) {
        if (null != sDelegete) sDelegete.i(TAG, info, obj);
    }

    public static void d(String TAG, String info, Object... obj) {
        if (null != sDelegete) sDelegete.d(TAG, info, obj);
    }

    public static void printErrStackTrace(String TAG, Throwable tr, String format, final Object... obj) {
        if (null != sDelegete) sDelegete.printErrStackTrace(TAG, tr, format, obj);
    }


    /**
     * Implementations decide how info and obj combine and where output goes; the varargs are
     * passed through unchanged.
     */
    public interface QMUILogDelegate {
        void e(String TAG, String info, Object... obj);

        void w(String TAG, String info, Object... obj);

        void i(String TAG, String info, Object... obj);

        void d(String TAG, String info, Object... obj);

        void printErrStackTrace(String TAG, Throwable tr, String format, final Object... obj);
    }


}
