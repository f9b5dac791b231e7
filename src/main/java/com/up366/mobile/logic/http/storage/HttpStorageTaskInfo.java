/*
 * One stored upload task: an id, the wrapped HttpTaskInfo, its display info, a status and two int
 * times. The status takes one of the constants below, from NOT_STARTED (1) through DOING (2) to
 * DONE (3).
 */
package com.up366.mobile.logic.http.storage;

import com.up366.mobile.common.http.HttpTaskInfo;

import java.util.UUID;

public class HttpStorageTaskInfo {
    /**
     * Every new instance gets a fresh random UUID, which setTaskId can replace.
     */
    private String taskId = UUID.randomUUID().toString();
    private HttpTaskInfo taskInfo;
    private HttpStorageTaskDisplayInfo displayInfo;

    /**
     * Defaults to 0, which matches none of the TASK_STATUS constants until it is set.
     */
    private int status;
    private int createTime;
    private int finishTime;

    public HttpStorageTaskInfo(HttpTaskInfo taskInfo, HttpStorageTaskDisplayInfo displayInfo) {
        this.taskInfo = taskInfo;
        this.displayInfo = displayInfo;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public HttpTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(HttpTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public HttpStorageTaskDisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(HttpStorageTaskDisplayInfo displayInfo) {
        this.displayInfo = displayInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    /** waiting to be executed */
    public static final int TASK_STATUS_NOT_STARTED = 1;

    /** task is running */
    public static final int TASK_STATUS_DOING = 2;

    /** task is finished */
    public static final int TASK_STATUS_DONE = 3;

    /** income type is upload task */
    public static final int TASK_TYPE_UPLOAD = 1;
}
