/*
 * Groups upload items under one random batchId and keeps the batch's type, reference key, state,
 * retry and error history, and task counts and sizes. Items enter through addTask, addWav or
 * addFile, which stamp the batchId and add to taskCount and totalFileSize. getPercent and the size
 * getters then recompute totals from the items. copyFiles copies each file item into a per-user
 * uploadFiles folder and points the item at the copy. cleanFiles deletes whatever paths the items
 * hold, so calling it after copyFiles removes the copies, while calling it before deletes the
 * source files.
 */
package com.up366.mobile.common.logic.log.model;

import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.http.RequestParams;
import com.up366.common.log.Logger;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AppFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * rowId-----主键
 * batchId-----UUID，一组上传任务id,唯一
 * type------对应不同的上传任务
 */
public class BatchUploadLog {
    /**
     * Batch type codes stored in type; the constructor takes one of these, and the default of -1
     * marks no type.
     */
    public static final int BATCH_HOMEWORK = 0;//完成作业
    public static final int BATCH_TASK = 1;//完成任务
    public static final int BATCH_ACTIVITY = 2;//专题活动
    public static final int BATCH_ERRORNOTE = 3;//错题本
    public static final int BATCH_QUESTION_PUBLISH = 4;//提交试题
    public static final int BATCH_QUESTION_REPLAY = 5;//重做

    public static final int BATCH_UPLOAD_COMMON = 6;//通用的上传日志
    public static final int BATCH_FEEDBACK = 7;//用户反馈

    public static final int BATCH_UPLOAD_WRONG_WORDS = 8;//错词本

    public static final int BATCH_DAILY = 9;//每日一记

    public static final int BATCH_JS_UPLOAD = 10;//js传过来的文件上传

    public static final int BATCH_UPLOAD_USER_ORAL = 21;
    public static final int BATCH_USER_ORAL_FEEDBACK = 22;
    public static final int BATCH_PULL_LOG = 23;//上传日志

    /**
     * Same numbers as the BatchUploadItem states, but kept per batch.
     */
    public static final int STATE_WAIT = 0;//等待上传
    public static final int STATE_RUNNING = 1;//正在上传
    public static final int STATE_SUCCESS = 2;//上传成功
    public static final int STATE_FAILED = -1;//上传失败

    private Long rowId;
    private String batchId;
    private String refKey;
    private int type = -1;
    private int state = STATE_WAIT;
    private long addTime;//上传日志创建时间戳
    private long updateTime;//最后一次上传的时间戳
    private int tryCount;//重试上传的次数
    private int errCode;//最后一次上传失败的 code
    private String errInfo;//最后一次上传失败的 info
    private String errHistory;//上传失败历史 code:xx info:xxx，最新的在前
    /**
     * Only addTask raises it; initUploadFileSize and setTasks do not touch it.
     */
    private int taskCount;//上传任务总数
    /**
     * Set only by initUploadFileSize, as the count of items in STATE_SUCCESS, or from a stored
     * row.
     */
    private int uploadTaskCount;//已上传任务总数
    private long totalFileSize;//上传文件的总大小
    private long uploadFileSize;//已上传的文件大小
    /**
     * transient, so Java serialization leaves it out. The row constructor leaves it empty, and the
     * size getters then keep the stored totals.
     */
    private transient List<BatchUploadItem> tasks = new ArrayList<>();

    public BatchUploadLog() {
    }

    public BatchUploadLog(int type, String refKey) {
        // A random UUID per new batch, copied onto each item by addTask; the no-argument
        // constructor leaves it null, so items added then get a null batchId.
        this.batchId = UUID.randomUUID().toString();
        this.type = type;
        this.refKey = refKey;
    }

    /**
     * Rebuilds a batch from stored columns with an empty task list. Items must be attached through
     * setTasks or addTask, and addTask would add their sizes on top of the stored totals.
     */
    public BatchUploadLog(Long rowId, String batchId, String refKey, int type, int state, long addTime, long updateTime, int tryCount, int errCode, String errInfo, String errHistory, int taskCount, int uploadTaskCount, long totalFileSize, long uploadFileSize) {
        this.rowId = rowId;
        this.batchId = batchId;
        this.refKey = refKey;
        this.type = type;
        this.state = state;
        this.addTime = addTime;
        this.updateTime = updateTime;
        this.tryCount = tryCount;
        this.errCode = errCode;
        this.errInfo = errInfo;
        this.errHistory = errHistory;
        this.taskCount = taskCount;
        this.uploadTaskCount = uploadTaskCount;
        this.totalFileSize = totalFileSize;
        this.uploadFileSize = uploadFileSize;
    }

    public void addTask(RequestParams<?> request) {
        addTask(new BatchUploadItem(request));
    }

    /**
     * A null or empty objectId throws before any item is built, so the batch is unchanged; addFile
     * applies the same rule.
     */
    public void addWav(File wavFile, String objectId) {
        if (StringUtils.isEmptyOrNull(objectId)) {
            throw new IllegalStateException("objectId 不可为空");
        }
        addTask(new BatchUploadItem(wavFile, true, objectId));
    }

    public void addFile(File file, String objectId) {
        if (StringUtils.isEmptyOrNull(objectId)) {
            throw new IllegalStateException("objectId 不可为空");
        }
        addTask(new BatchUploadItem(file, false, objectId));
    }

    /**
     * Counts are incremented, not recomputed: taskCount and totalFileSize grow by one item on each
     * call, and uploadTaskCount is left for initUploadFileSize. The item's batchId is overwritten
     * with this batch's.
     */
    public void addTask(BatchUploadItem item) {
        item.setBatchId(batchId);
        tasks.add(item);
        taskCount++;
        totalFileSize += item.getSize();
    }

    /**
     * Totals are refreshed first, and a zero total returns 0 instead of dividing by zero. Example:
     * items of 3000 and 1000 with 1500 and 1000 uploaded give 2500 * 100 / 4000 = 62, truncated
     * from 62.5.
     */
    public int getPercent() {
        initUploadFileSize();
        if (this.totalFileSize == 0) {
            return 0;
        }
        return (int) (this.uploadFileSize * 100 / this.totalFileSize);
    }

    /**
     * Recomputes totals and the success count from the items. With no items it returns early, so
     * values from a stored row or from setters survive. taskCount is not recomputed.
     */
    public void initUploadFileSize() {
        if (tasks.size() == 0) {
            return;
        }
        long tmpTotalSize = 0;
        long tmpUploadSize = 0;
        int tmpUploadCount = 0;
        for (BatchUploadItem item : tasks) {
            tmpTotalSize += item.getSize();
            tmpUploadSize += item.getUploadSize();
            if (item.getState() == BatchUploadItem.STATE_SUCCESS) {
                tmpUploadCount++;
            }
        }
        this.totalFileSize = tmpTotalSize;
        this.uploadFileSize = tmpUploadSize;
        this.uploadTaskCount = tmpUploadCount;
    }

    public void copyFiles() {
        String stuRootPath = FileUtilsUp.join(AppFileUtils.getUserRootPath(), "uploadFiles");
        // The placeholder child name gives mkdirParentDir the uploadFiles folder as the parent to
        // create.
        String filename = FileUtilsUp.join(stuRootPath, "filename");
        FileUtilsUp.mkdirParentDir(filename);

        int i = 0;
        // Copies are named prefix plus a running index, such as <millis>_<hash>_0, _1. The index
        // grows before the source checks, so skipped files still use up a number.
        String prefix = System.currentTimeMillis() + "_" + tasks.hashCode() + "_";
        Logger.info("TAG - BatchUploadLog - copyFiles - prefix : " + prefix + " task size : " + tasks.size());
        for (BatchUploadItem task : tasks) {
            if (task.getType() == BatchUploadItem.STRING) {
                continue;
            }

            String srcPath = task.getPath();
            File srcFile = new File(srcPath);
            String targetPath = FileUtilsUp.join(stuRootPath, prefix + i++);
            File targetFile = new File(targetPath);
            // A missing or empty source is logged, reported through OpLog and skipped. That item
            // keeps its original path, so cleanFiles will later delete the original.
            if (!srcFile.exists()) {
                Logger.error("BatchUploadLog - copyFiles - error src.exists() == false");
                OpLog.report("BatchUploadLog-copyFiles-src-not-exists", "copy file error: " + task.toString());
                continue;
            }
            if (srcFile.length() == 0) {
                Logger.error("BatchUploadLog - copyFiles - error src.length() == 0");
                OpLog.report("BatchUploadLog-copyFiles-src-length-is-0", "copy file error: " + task.toString());
                continue;
            }

            FileUtilsUp.copyFileOrDir(srcFile, targetFile);
            // The path switches to the copy before the copy is checked. The checks below only log
            // and report, so a failed copy still leaves the item pointing at the target path.
            task.setPath(targetFile.getPath());
            Logger.info("TAG - BatchUploadLog - " + task.getPath());

            if (!targetFile.exists()) {
                Logger.error("BatchUploadLog - copyFiles - error target.exists() == false");
                OpLog.report("BatchUploadLog-copyFiles-not-exists", "copy file error: " + task.toString());

            } else if (targetFile.length() == 0) {
                Logger.error("BatchUploadLog - copyFiles - error target.length() == 0");
                OpLog.report("BatchUploadLog-copyFiles-length-is-0", "copy file error: " + task.toString());

            }
        }
    }

    /**
     * Deletes the current path of each file item, which is the copy only for items that copyFiles
     * handled; STRING items and unknown types are left alone.
     */
    public void cleanFiles() {
        Logger.info("TAG - BatchUploadLog - cleanFiles - tasks.size : " + tasks.size());
        for (BatchUploadItem task : tasks) {
            if (task.getType() == BatchUploadItem.STRING) {
                continue;
            }
            if (task.getType() == BatchUploadItem.FILE_RECORD) {
                String path = task.getPath();
                String mp3Path = path + ".mp3";
                FileUtilsUp.deleteDirOrFile(path);
                FileUtilsUp.deleteDirOrFile(mp3Path);
            }
            if (task.getType() == BatchUploadItem.FILE_OTHERS) {
                FileUtilsUp.deleteDirOrFile(task.getPath());
            }
        }
        Logger.info("TAG - BatchUploadLog - cleanFiles - success.");
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getRefKey() {
        return refKey;
    }

    public void setRefKey(String refKey) {
        this.refKey = refKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public String getErrHistory() {
        return errHistory;
    }

    public void setErrHistory(String errHistory) {
        this.errHistory = errHistory;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getUploadTaskCount() {
        return uploadTaskCount;
    }

    public void setUploadTaskCount(int uploadTaskCount) {
        this.uploadTaskCount = uploadTaskCount;
    }

    /**
     * Both size getters recompute from the items first, so when items are present the values set
     * through the setters are overwritten on the next read.
     */
    public long getTotalFileSize() {
        initUploadFileSize();
        return totalFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public long getUploadFileSize() {
        initUploadFileSize();
        return uploadFileSize;
    }

    public void setUploadFileSize(long uploadFileSize) {
        this.uploadFileSize = uploadFileSize;
    }

    /**
     * Returns the live list: items added through it skip batchId stamping and taskCount, though
     * the size getters will pick up their sizes.
     */
    public List<BatchUploadItem> getTasks() {
        return tasks;
    }

    /**
     * Replaces the list without updating taskCount or stamping batchId on the items.
     */
    public void setTasks(List<BatchUploadItem> tasks) {
        this.tasks = tasks;
    }

    @Override
    public String toString() {
        return "BatchUploadLog{" +
                "batchId='" + batchId + '\'' +
                ", refKey='" + refKey + '\'' +
                ", type=" + type +
                ", state=" + state +
                ", addTime=" + addTime +
                ", updateTime=" + updateTime +
                ", tryCount=" + tryCount +
                ", errCode=" + errCode +
                ", errInfo='" + errInfo + '\'' +
                ", errHistory='" + errHistory + '\'' +
                ", taskCount=" + taskCount +
                ", uploadTaskCount=" + uploadTaskCount +
                ", totalFileSize=" + totalFileSize +
                ", uploadFileSize=" + uploadFileSize +
                ", tasks=" + tasks +
                '}';
    }

    /**
     * Returns only file items in STATE_WAIT; getWaitUploadTasks below also returns waiting STRING
     * items. Each returns a new list holding the same item objects, so state changes on them show
     * in this batch.
     */
    public List<BatchUploadItem> getWaitUploadFileTasks() {
        List<BatchUploadItem> ret = new ArrayList<>();
        for (BatchUploadItem task : tasks) {
            if (task.getType() == BatchUploadItem.STRING) {
                continue;
            }
            if (task.getState() == BatchUploadItem.STATE_WAIT) {
                ret.add(task);
            }
        }
        return ret;
    }

    /**
     * Returns items of any type in STATE_RUNNING.
     */
    public List<BatchUploadItem> getUploadingTasks() {
        List<BatchUploadItem> ret = new ArrayList<>();
        for (BatchUploadItem task : tasks) {
            if (task.getState() == BatchUploadItem.STATE_RUNNING) {
                ret.add(task);
            }
        }
        return ret;
    }

    public List<BatchUploadItem> getWaitUploadTasks() {
        List<BatchUploadItem> ret = new ArrayList<>();
        for (BatchUploadItem task : tasks) {
            if (task.getState() == BatchUploadItem.STATE_WAIT) {
                ret.add(task);
            }
        }
        return ret;
    }

    public void addTryCount() {
        this.tryCount += 1;
    }

    /**
     * Prepends the current errCode and errInfo, so set those first. Each call adds an entry even
     * if nothing changed, and a null history is joined as the text null.
     */
    public void updateHistory() {
        errHistory = ("code:" + errCode + " info:" + errInfo + "\n" + errHistory);
    }
}
