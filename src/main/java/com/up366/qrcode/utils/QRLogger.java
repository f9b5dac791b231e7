package com.up366.qrcode.utils;

import android.util.Log;

/**
 * 日志工具类：提供一个统一的日志接口，输出日志到上层。
 *
 */
public class QRLogger {
    private static IQRLogger logger;
    private static final String TAG = "QRLogger";

    /**
     * Passing null brings back the fallback to Android's own log.
     */
    public static void setLogger(IQRLogger logger) {
        QRLogger.logger = logger;
    }

    /**
     * 输出错误信息
     *
     * @param msg       错误信息
     * @param exception 异常
     */
    public static void error(String msg, Exception exception) {
        // With no logger registered, errors go to Android's log under the QRLogger tag instead of
        // being dropped.
        if (logger == null) {
            Log.e(TAG, msg, exception);
            return;
        }
        logger.error(msg, exception);
    }

    /**
     * 上层日志接口
     */
    public interface IQRLogger {
        /**
         * 输出错误信息
         *
         * @param msg       错误信息
         * @param exception 异常
         */
        void error(String msg, Exception exception);
    }
}
