/*
 * Manages engine log files under one static directory. addLogParams appends log-open and log-level
 * params that point at a new timestamped file. getLogFile later finds that path again by scanning
 * a session's params for the log-open key, and cleanLog deletes the file it finds. closeLog asks
 * the engine through JNI to close the log, and listLogs collects every prefixed file in the
 * directory. If setLogDir was never called with a non-empty path, no log params are added and
 * getLogFile finds nothing.
 */
package com.up366.asecengine.englishengine;

import com.up366.asecengine.jni.AsesJni;
import com.up366.asecengine.model.KeyValue;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AsesLogHelper {

    private static final String LOG_PREFIX = "ases_log_";
    private static String logDir;

    public static void setLogDir(String logDir) {
        AsesLogHelper.logDir = logDir;
    }

    static void addLogParams(List<KeyValue> params) {
        if (StringUtils.isEmptyOrNull(logDir)) {
            return;
        }
        // For example, logDir joined with ases_log_1700000000000.log; the millisecond suffix gives
        // each session its own file.
        String logFile = FileUtilsUp.join(logDir, LOG_PREFIX + System.currentTimeMillis() + ".log");
        // The parent directory is created here because the engine only receives the path.
        FileUtilsUp.mkdirParentDir(logFile);
        Logger.info("TAG - AsesLogHelper - engine.log - " + logFile);
        params.add(new KeyValue("log-open", logFile));
        params.add(new KeyValue("log-level", "2"));
    }

    static void closeLog(AsesJni asesJni, String sessionId) {
        // A nonzero result is only logged; the session continues.
        int result = asesJni.LsxAsesSessionSetParam(sessionId, "log-close", "1");
        if (result != 0) {
            Logger.error("TAG - AsesLogHelper - closeLog - sessionId = ["+sessionId+"]  result:" + result);
        }
    }

    public static void cleanLog(AsecSession session) {
        // Only the file named in the session's log-open param is removed, and only if it still
        // exists.
        String logFile = getLogFile(session);
        Logger.info("TAG - AsesLogHelper - cleanLog - " + logFile);
        FileUtilsUp.deleteDirOrFile(logFile);
    }

    public static String getLogFile(AsecSession session) {
        if (session == null) {
            return null;
        }
        String logFile = null;
        List<KeyValue> params = session.getSessionParams();
        // Stops at the first log-open entry, so if that file is gone the result is null even when
        // later entries exist.
        for (KeyValue kv : params) {
            if ("log-open".equals(kv.key)) {
                if (FileUtilsUp.isFileExists(kv.value)) {
                    logFile = kv.value;
                }
                break;
            }
        }
        return logFile;
    }

    public static List<String> listLogs() {
        List<String> logs = new ArrayList<>();
        // A missing directory gives an empty list instead of an error.
        if (!FileUtilsUp.isFileExists(logDir)) {
            return logs;
        }
        File file = new File(logDir);
        String[] list = file.list();
        // File.list returns null when the path is not a directory or cannot be read.
        if (list == null) {
            return logs;
        }
        for (String name : list) {
            if (name.startsWith(LOG_PREFIX)) {
                logs.add(FileUtilsUp.join(logDir, name));
            }
        }
        return logs;
    }
}
