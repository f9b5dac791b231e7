/*
 * Groups the upload items of one operation under a random guid, a type code and a caller-supplied
 * refKey, and tracks progress as task and size totals. The add methods append an item and raise
 * taskCount and totalFileSize together. overTaskCount and overFileSize change only through their
 * setters and feed getPercent. The object round-trips through fastjson from a CommonLog's info
 * text, and fromSimple skips the item list. copyFiles points file items at copies under an
 * uploadFiles directory, and cleanFiles deletes only those copies.
 */
package com.up366.logic.common.logic.log.model;

import com.alibaba.fastjson.JSON;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.FileUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.common.utils.file.alifile.AliFileMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BatchUploadLog {
    /**
     * Values for type. The field stays -1 when the no-arg constructor is used and nothing sets it.
     */
    public static final int BATCH_HOMEWORK = 0;
    public static final int BATCH_TASK = 1;
    public static final int BATCH_ACTIVITY = 2;
    public static final int BATCH_ERRORNOTE = 3;
    public static final int BATCH_QUESTION_PUBLISH = 4;
    public static final int BATCH_QUESTION_REPLAY = 5;
    public static final int BATCH_UPLOAD_COMMON = 6;

    public static final int BATCH_FEEDBACK = 7;


    private String guid;
    private int type = -1;
    private String refKey;

    private int taskCount;
    private int overTaskCount;
    private long totalFileSize;
    private long overFileSize;

    /**
     * Starts empty so the add methods work on a new object. setTasks swaps the list without
     * touching taskCount or totalFileSize.
     */
    private List<BatchUploadItem> tasks = new ArrayList<>();

    /**
     * Parses the full stored JSON, building every task item as well.
     */
    public static BatchUploadLog from(CommonLog log) {
        return JSON.parseObject(log.getInfo(), BatchUploadLog.class);
    }

    public static BatchUploadLog fromSimple(CommonLog log) {
        // The greedy pattern runs from "tasks":[ to the last ] on that line, so
        // {"guid":"g","tasks":[{"a":1}],"type":0} becomes {"guid":"g","tasks":[],"type":0}. The
        // counters and ids survive, but no items are built.
        String info = log.getInfo().replaceFirst("\\\"tasks\\\":\\[.*\\]", "\"tasks\":[]");
        return JSON.parseObject(info, BatchUploadLog.class);
    }

    public BatchUploadLog() {
    }

    /**
     * Each new batch gets a random UUID as its guid; the no-arg constructor leaves guid null for
     * fastjson to fill.
     */
    public BatchUploadLog(int type, String refKey) {
        this.guid = UUID.randomUUID().toString();
        this.type = type;
        this.refKey = refKey;
    }

    public void addTask(RequestCommon<String> item) {
        BatchUploadItem uploadItem = new BatchUploadItem(item);
        this.tasks.add(uploadItem);
        taskCount++;
        totalFileSize += uploadItem.getSize();
    }

    public void addWav(File wavFile, String recordId) {
        BatchUploadItem uploadItem = new BatchUploadItem(wavFile, true, recordId);
        this.tasks.add(uploadItem);
        taskCount++;
        totalFileSize += uploadItem.getSize();
    }

    public void addFile(File file) {
        // Derives the object id from the file path through AliFileMgr.getObjectKey, passing null
        // as the second argument.
        String objectId = AliFileMgr.getObjectKey(file.getPath(), null);
        addFile(file, objectId);
    }
    public void addFile(File file, String objectId) {
        BatchUploadItem uploadItem = new BatchUploadItem(file, false, objectId);
        this.tasks.add(uploadItem);
        taskCount++;
        totalFileSize += uploadItem.getSize();
    }
    /**
     * Integer percent of weight done: an overFileSize of 350 out of a totalFileSize of 1000 gives
     * 35. The 100L keeps the product in long, and a zero total returns 0 instead of dividing by
     * zero.
     */
    public int getPercent() {
        return totalFileSize == 0 ? 0 : (int) (overFileSize * 100L / totalFileSize);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRefKey() {
        return refKey;
    }

    public void setRefKey(String refKey) {
        this.refKey = refKey;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getOverTaskCount() {
        return overTaskCount;
    }

    public void setOverTaskCount(int overTaskCount) {
        this.overTaskCount = overTaskCount;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public long getOverFileSize() {
        return overFileSize;
    }

    public void setOverFileSize(long overFileSize) {
        this.overFileSize = overFileSize;
    }

    public List<BatchUploadItem> getTasks() {
        return tasks;
    }

    public void setTasks(List<BatchUploadItem> tasks) {
        this.tasks = tasks;
    }

    public void copyFiles() {
        // Copies go to uploadFiles/ under the student root path; cleanFiles looks for that
        // directory name before deleting anything.
        String path = FileHelper.getStuRootPath();
        path += "uploadFiles/";
        FileUtils.mkdirs(path);
        for (BatchUploadItem item : tasks) {
            if (item.getType() != BatchUploadItem.STRING) {
                File file = new File(item.getPath());
                // Prefixing the current millis and a random fraction keeps two source files with
                // the same name from landing on the same copy path.
                File file2 = new File(path + System.currentTimeMillis() + Math.random() + file.getName());
                try {
                    FileUtils.nioTransferCopy(file, file2);
                } catch (Exception e) {
                    // Without its copy the item keeps its own path and is uploaded from there;
                    // cleanFiles leaves that file alone.
                    Logger.error("BatchUploadLog copy failed: " + e.getMessage(), e);
                    continue;
                }
                // The path is repointed only after the copy succeeds, so the upload and cleanFiles
                // then work on the copy.
                item.setPath(file2.getPath());
                Logger.info("TAG - 2017/12/20 - BatchUploadLog - " + item.getPath());
            }
        }
    }

    public void cleanFiles() {
        for (BatchUploadItem item : tasks) {
            // STRING items have no path, and paths outside /uploadFiles/ are left in place, so
            // only files copyFiles has rewritten get deleted.
            if (item.getType() != BatchUploadItem.STRING && item.getPath().contains("/uploadFiles/")) {
                if (item.getType() == BatchUploadItem.FILE_RECORD) {
                    //录音文件同时删除mp3文件
                    String mp3 = item.getPath().replace(".wav", ".mp3");
                    // The mp3 path comes from replacing every ".wav" in the whole path, not only
                    // the extension.
                    FileUtils.deleteFile(item.getPath());
                    FileUtils.deleteFile(mp3);
                }
                if (item.getType() == BatchUploadItem.FILE_OTHERS) {
                    FileUtils.deleteFile(item.getPath());
                }

                // Logged for every item that passed the uploadFiles check, whether or not a delete
                // branch ran.
                Logger.info("TAG - 2017/12/20 - BatchUploadLog - delete " + item.getPath());
            }
        }
    }
}
