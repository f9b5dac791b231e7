/*
 * Keeps a queue of HTTP tasks in t_task so they can be stored and retried. Each row holds the task
 * and its display info as JSON, plus a status, a creation time and a finish time. Writes go
 * through SQLiteExecuteTask and reads through SQLiteQueryTask, and both report back through the
 * future given to them. A new task starts at status 1. The pending query picks the oldest row
 * below status 3. Status updates stop changing a row once it reaches 3.
 */
package com.up366.mobile.logic.storage;

import android.database.Cursor;

import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.db.SQLiteExecuteTask;
import com.up366.mobile.common.db.SQLiteExecuteTaskFuture;
import com.up366.mobile.common.db.SQLiteQueryTask;
import com.up366.mobile.common.db.SQLiteQueryTaskFuture;
import com.up366.mobile.common.db.SQLiteRowMapper;
import com.up366.mobile.common.db.SQLiteRowUtils;
import com.up366.mobile.common.db.SQLiteTemplate;
import com.up366.mobile.common.db.SQLiteWrapper;
import com.up366.mobile.common.http.HttpTaskInfo;
import com.up366.common.log.Logger;
import com.up366.mobile.logic.http.storage.HttpStorageTaskDisplayInfo;
import com.up366.mobile.logic.http.storage.HttpStorageTaskInfo;

import java.util.List;

public class TaskStorage implements ITaskStorage {

    private final SQLiteWrapper wrapper;

    public TaskStorage(SQLiteWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Inserts a new row and never updates an existing one. The task and display objects are stored
     * as JSON strings that taskRowMapper parses back.
     */
    @Override
    public void savePostTask(final HttpStorageTaskInfo taskInfo, final SQLiteExecuteTaskFuture future) {
        wrapper.runTask(new SQLiteExecuteTask(future) {
            @Override
            public void doRun(SQLiteTemplate template) {

                // Whole seconds since the epoch; createTime is later used to order tasks, oldest
                // first, in getOnePendingTask.
                int nowInSeconds = TimeUtils.getCurrentTimeInSeconds();
                String sql = " insert into t_task(taskId, taskInfo, displayInfo, taskType, status, createTime, " +
                        "finishTime) "
                        + " values(?, ?, ?, ?, ?, ?, ?) ";

                Logger.debug("taskInfo:" + taskInfo.getTaskInfo().toJsonString());
                // taskType and status both start at 1 and finishTime at 0, so a fresh task counts
                // as pending for getOnePendingTask until its status reaches 3 or more.
                template.execute(sql,
                        new Object[]{
                                taskInfo.getTaskId(),
                                taskInfo.getTaskInfo().toJsonString(),
                                taskInfo.getDisplayInfo().toJsonString(),
                                1,
                                1,
                                nowInSeconds,
                                0
                        }
                );
            }
        });
    }

    /**
     * Hands the future a list of zero or one task: the earliest-created row with status below 3,
     * or an empty list when none is pending.
     */
    @Override
    public void getOnePendingTask(final SQLiteQueryTaskFuture<HttpStorageTaskInfo> future) {
        wrapper.runTask(new SQLiteQueryTask<HttpStorageTaskInfo>(future) {
            @Override
            public List<HttpStorageTaskInfo> doRun(SQLiteTemplate template) {
                // 取最早创建的一个状态小于 3 的任务
                List<HttpStorageTaskInfo> list = template.query("select * from t_task where status < ? order by createTime asc limit 1", new String[]{String.valueOf(3)}, taskRowMapper);
                return list;
            }
        });
    }

    /**
     * Changes a task's status and stamps finishTime with the current time on each accepted change,
     * whatever the new status is.
     */
    @Override
    public void updateTaskStatus(final String taskId, final int status, SQLiteExecuteTaskFuture future) {
        wrapper.runTask(new SQLiteExecuteTask(future) {
            @Override
            public void doRun(SQLiteTemplate template) {
                Integer originalStatus = template.queryForInt("select status from t_task where taskId = ?", new String[]{taskId});
                // No row for this taskId: the method only logs, and nothing is written.
                if (originalStatus == null) {
                    Logger.error("failed to find task info for taskId:" + taskId
                            + " when trying to update status to " + status);
                }
                // 状态为 3 的任务不再改变状态
                else if (originalStatus == 3) {
                    Logger.error("give up to update status from " + originalStatus + " to " + status + " for taskId:" + taskId);
                } else {
                    // Example: a task moved 1 to 2 and then 2 to 3 keeps the time of the second
                    // change as its finishTime. Any later call is refused by the branch above.
                    template.execute("update t_task set status = ?, finishTime = ? where taskId = ?", new String[]{String.valueOf(status), String.valueOf(TimeUtils.getCurrentTimeInSeconds()), taskId});
                    Logger.info("task " + taskId + " status was update from " + originalStatus + " to " + status);
                }
            }
        });
    }

    @Override
    public void getRecentTaskList(SQLiteQueryTaskFuture<HttpStorageTaskInfo> future) {
        wrapper.runTask(new SQLiteQueryTask<HttpStorageTaskInfo>(future) {
            @Override
            public List<HttpStorageTaskInfo> doRun(SQLiteTemplate template) {
                // The 30 newest tasks of any status, returned in ascending createTime order.
                List<HttpStorageTaskInfo> list = template.query("select * from (select * from t_task order by createTime desc limit 30) order by createTime asc", null, taskRowMapper);
                return list;
            }
        });
    }

    /**
     * Turns a t_task row back into an HttpStorageTaskInfo by parsing both JSON columns and then
     * copying the id, status and both time columns. The stored taskType is not read.
     */
    private SQLiteRowMapper<HttpStorageTaskInfo> taskRowMapper = new SQLiteRowMapper<HttpStorageTaskInfo>() {
        @Override
        public HttpStorageTaskInfo mapRow(Cursor cursor, int rowNum) {
            String taskInfoJson = SQLiteRowUtils.getString(cursor, "taskInfo", "");
            HttpTaskInfo taskInfo = HttpTaskInfo.fromJsonString(taskInfoJson);

            String displayInfoJson = SQLiteRowUtils.getString(cursor, "displayInfo", "");
            HttpStorageTaskDisplayInfo displayInfo = HttpStorageTaskDisplayInfo.fromJsonString(displayInfoJson);

            HttpStorageTaskInfo storageTaskInfo = new HttpStorageTaskInfo(taskInfo, displayInfo);

            storageTaskInfo.setTaskId(SQLiteRowUtils.getString(cursor, "taskId", ""));
            storageTaskInfo.setStatus(SQLiteRowUtils.getInt(cursor, "status", 0));
            storageTaskInfo.setCreateTime(SQLiteRowUtils.getInt(cursor, "createTime", 0));
            storageTaskInfo.setFinishTime(SQLiteRowUtils.getInt(cursor, "finishTime", 0));
            return storageTaskInfo;
        }
    };
}
