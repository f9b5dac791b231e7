/*
 * Collects diagnostic text per type string and writes it as action-log records of category
 * "OTHER". record() only buffers timestamped lines for a type. report() and reportImmediate()
 * append a final message and optional stack trace, drain that type's buffer into one record, and
 * reportImmediate also triggers a send. Every read or write of the HashMap and the blacklist
 * happens inside tasks on one serial executor, so they are never touched concurrently. Records
 * whose type or body match a regex blacklist are dropped; the list is cached in preferences and
 * refreshed from a remote filter list.
 */
package com.up366.mobile.common.onlinelog;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.helper.DownloadStringHelper;
import com.up366.mobile.common.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class OpLog {
    /**
     * Eager singleton; creating it at class load also starts the filter download.
     */
    private static OpLog instance = new OpLog();

    /**
     * Text buffered by record() per type; report() turns it into a record and removes the entry.
     */
    private Map<String, StringBuilder> map = new HashMap<>();
    private List<Pattern> blackList = new ArrayList<>();
    private TaskExecutor executor = TaskUtils.createSerialExecutor("OpLog");

    /**
     * The cached blacklist is built first, so filtering works before the download returns. On
     * success the downloaded text replaces the cache and the list is rebuilt; on failure the
     * cached list stays and the failure is reported.
     */
    private OpLog() {
        buildBlackList();
        String url = "http://log-bucket.example/logfilters";
        new DownloadStringHelper().load(url, (code, info) -> {
            if (code == 0) {
                PreferenceUtils.putText("black-list", info);
                buildBlackList();
            } else {
                report("url-logfilters-loaderror", url);
            }
        });
    }

    /**
     * Each non-empty line of the stored text becomes one trimmed regex. An invalid pattern throws;
     * the catch reports it and clears the stored text so the next rebuild starts empty. Patterns
     * compiled before the bad line stay in the list.
     */
    private void buildBlackList() {
        executor.post(() -> {
            // Reaches the error report only if reading the preference itself throws.
            String listStr = "-";
            try {
                listStr = PreferenceUtils.getText("black-list", "");
                blackList.clear();
                Logger.info("TAG - OpLog - buildBlackList - " + blackList.size() + "\n" + listStr);
                String[] split = listStr.split("\n");
                for (String s : split) {
                    if (!StringUtils.isEmptyOrNull(s)) {
                        blackList.add(Pattern.compile(s.trim()));
                    }
                }
            } catch (Exception e) {
                report("buildBlackList-error", listStr, e);
                PreferenceUtils.putText("black-list", "");
            }
        });
    }

    /**
     * Appends "time:message" plus a newline using NTP time; nothing is written until report() is
     * called for the same type.
     */
    public static void record(String type, String message) {
        instance.executor.post(() -> {
            StringBuilder stringBuilder = getOldValue(type);
            String timeStr = TimeUtils.formatTime(TimeUtils.getCurrentNtpTimeInMillisecond(), "yyyy-MM-dd HH:mm:ss.SSS");
            stringBuilder.append(timeStr);
            stringBuilder.append(":");
            stringBuilder.append(message);
            stringBuilder.append("\n");
            if (stringBuilder.length() > 1024 * 500) { // 大于500K
                // Cuts from the front, so the newest lines are kept; for example, a length of
                // 512,050 falls to 409,650.
                stringBuilder.delete(0, 1024 * 100);
            }
        });
    }

    /**
     * Creates and stores an empty builder on first use of a type.
     */
    private static StringBuilder getOldValue(String type) {
        StringBuilder stringBuilder = instance.map.get(type);
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
            instance.map.put(type, stringBuilder);
        }
        return stringBuilder;
    }

    public static void report(String type, String message) {
        report(type, message, null);
    }

    public static void report(String type, String message, Throwable t) {
        report(type, message, t, null);
    }

    /**
     * The record body is any text record() buffered for this type, then message, then the stack
     * trace. Removing the entry means the next record() starts a fresh buffer.
     */
    public static void report(String type, String message, Throwable t, JSONObject extData) {
        instance.executor.post(() -> {
            StringBuilder oldValue = getOldValue(type);
            oldValue.append(message).append("\n");
            if (t != null) {
                oldValue.append(Log.getStackTraceString(t));
            }
            String string = oldValue.toString();
            instance.map.remove(type);
            instance.addLogRecord(type, string, extData);
        });
    }

    public static void reportImmediate(String type, String message) {
        reportImmediate(type, message, null);
    }

    /**
     * Same as report() without extra data, followed by ActionLogTool.sendLogToServer() on the
     * executor thread right after the write.
     */
    public static void reportImmediate(String type, String message, Throwable t) {
        instance.executor.post(() -> {
            StringBuilder oldValue = getOldValue(type);
            oldValue.append(message).append("\n");
            if (t != null) oldValue.append(Log.getStackTraceString(t));
            String string = oldValue.toString();
            instance.map.remove(type);
            instance.addLogRecord(type, string, null);
            ActionLogTool.sendLogToServer();
        });
    }

    /**
     * find() matches a pattern anywhere in the text, not only the whole string.
     */
    private boolean blockLog(String type) {
        for (Pattern pattern : blackList) {
            if (pattern.matcher(type).find()) {
                return true;
            }
        }
        return false;
    }

    private void addLogRecord(String type, String message, JSONObject ext) {
        instance.writeOneLog(type, message, ext);
        Log.d("OpLog", "addLogRecord: " + type + " - " + message);
    }

    private void writeOneLog(String type, String string, JSONObject extDataObj) {
        try {
            // The body and the type are both tested; a match on either drops the record with only
            // a warning.
            if (blockLog(string) || blockLog(type)) {
                Logger.warn("TAG - OpLog - BLOCK - " + string);
                return;
            }
            JSONObject jsObj = new JSONObject();
            JSONObject extData = new JSONObject();
            extData.put("body", string);
            // Copied after "body", so an extra "body" key replaces the text.
            if (extDataObj != null) {
                for (Map.Entry<String, Object> next : extDataObj.entrySet()) {
                    extData.put(next.getKey(), next.getValue());
                }
            }
            jsObj.put("extData", extData);
            ActionLogRecord.record("OTHER", type, jsObj);
        } catch (Exception e) {
            Logger.error("TAG - OpLog - writeOneLog - ", e);
        }
    }

}
