/*
 * Contract for a queue of HttpStorageTaskInfo records: save a post task, fetch one pending task or
 * the recent ones, and set a task's status by id. Each operation reports through a future.
 */
package com.up366.mobile.logic.storage;

import com.up366.mobile.common.db.SQLiteExecuteTaskFuture;
import com.up366.mobile.common.db.SQLiteQueryTaskFuture;
import com.up366.mobile.logic.http.storage.HttpStorageTaskInfo;

public interface ITaskStorage {
    void getOnePendingTask(SQLiteQueryTaskFuture<HttpStorageTaskInfo> future);

    void updateTaskStatus(String id, int status, SQLiteExecuteTaskFuture future);

    void getRecentTaskList(SQLiteQueryTaskFuture<HttpStorageTaskInfo> future);

    void savePostTask(HttpStorageTaskInfo taskInfo, SQLiteExecuteTaskFuture future);
}
