/*
 * Keeps a local SQLite log of statistic upload tasks in one table, t_task, with every read and
 * write queued through an SQLiteWrapper. logTask inserts a row with status 1 and finishTime 0.
 * updateTaskStatus later sets the status, result and finish time, unless the row is already at
 * status 2. getOnePendingTask hands back at most one row below status 2. cleanOldTasks deletes
 * status-2 rows that finished more than three days ago.
 */
package com.up366.mobile.logic.statistic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.db.SQLiteExecuteTask;
import com.up366.mobile.common.db.SQLiteExecuteTaskFuture;
import com.up366.mobile.common.db.SQLiteHelperListener;
import com.up366.mobile.common.db.SQLiteQueryTask;
import com.up366.mobile.common.db.SQLiteQueryTaskFuture;
import com.up366.mobile.common.db.SQLiteRowMapper;
import com.up366.mobile.common.db.SQLiteRowUtils;
import com.up366.mobile.common.db.SQLiteTask;
import com.up366.mobile.common.db.SQLiteTemplate;
import com.up366.mobile.common.db.SQLiteWrapper;
import com.up366.mobile.common.http.HttpTaskInfo;
import com.up366.common.log.Logger;

import java.util.List;

public class StatisticStorage {
    private final static String kDatabaseName = "up366_statistic.db";
    private final static int kDatabaseVersion = 1;
    /**
     * 3 days × 24 hours × 3600 seconds = 259200 seconds, compared against unix times in seconds.
     */
    private final static int kCleanInterval = 259200; // 3days

    private final SQLiteWrapper sqlite;
    /**
     * Only onCreate does work. Upgrade and open hooks are empty, so raising kDatabaseVersion alone
     * changes no schema.
     */
    private final SQLiteHelperListener sqLiteHelperListener = new SQLiteHelperListener() {
        @Override
        public void onCreate(SQLiteDatabase database) {
            try {
                // A failure here is only logged; the database still opens, and later tasks would
                // then run against a missing table.
                createTablesV1(database);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
        @Override
        public void onOpen(SQLiteDatabase db) {
        }
    };

    public StatisticStorage(Context context) {
        sqlite = new SQLiteWrapper(context, kDatabaseName, kDatabaseVersion, sqLiteHelperListener);
    }

    private void createTablesV1(final SQLiteDatabase database) {
        // taskId : task id, it's the reference of statistic data
        // taskInfo : json of the task's HttpTaskInfo
        // createTime : unix time
        // finishTime : unix time
        // result : result text
        // status : 1:new created 2:finished

        // 任务
        {
            database.execSQL(
                    "create table if not exists t_task(taskId text primary key, taskInfo text, status int, result text, createTime int, finishTime int)" );
        }
    }

    public void logTask(final StatisticTaskInfo task, SQLiteExecuteTaskFuture future) {
        sqlite.runTask(new SQLiteExecuteTask(future) {
            @Override
            public void doRun(SQLiteTemplate template) {
                // createTime is stored in seconds, and finishTime starts at 0 to mean not yet
                // finished.
                int now = TimeUtils.getCurrentTimeInSeconds();

                // taskId is the primary key, so logging the same task id twice makes SQLite reject
                // the second insert.
                String sql = " insert into t_task(taskId, taskInfo, status, result, createTime, finishTime) "
                        + " values(?, ?, ?, ?, ?, ?) ";
                Logger.debug("[statistic] taskInfo:..............");
                template.execute(sql, new Object[]{task.getTaskId(),
                        task.getHttpTaskInfo().toJsonString(),
                        Integer.valueOf(1), "", Integer.valueOf(now), Integer.valueOf(0)});
            }
        });
    }

    public void updateTaskStatus(final String taskId, final int status, final String result, SQLiteExecuteTaskFuture future) {
        sqlite.runTask(new SQLiteExecuteTask(future) {
            @Override
            public void doRun(SQLiteTemplate template) {
                // A null result means no row has this taskId.
                Integer originalStatus = template.queryForInt("select status from t_task where taskId = ?", new String[]{taskId});
                if (originalStatus == null) {
                    Logger.error("[statistic] failed to find task info for taskId:" + taskId + " when trying to update status to " + status);
                } else if (originalStatus.intValue() == 2) {
                    Logger.error("[statistic] give up to update status from " + originalStatus + " to " + status + " for taskId:" + taskId);
                } else {
                    String sql = "update t_task set status = ?, result = ?, finishTime = ? where taskId = ?";
                    // Values are bound as strings; the int columns' integer affinity stores status
                    // and finishTime as numbers.
                    template.execute(sql, new String[]{String.valueOf(status), result, String.valueOf(TimeUtils.getCurrentTimeInSeconds()), taskId});
                    Logger.info("[statistic] task " + taskId + " status was update from " + originalStatus + " to " + status);
                }
            }
        });
    }

    public void cleanOldTasks() {
        // Runs without a future, so callers get no completion or error signal.
        sqlite.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                // With the clock at 1000000 seconds, before is 740800, and finished rows with an
                // earlier finishTime are deleted; unfinished rows are never removed.
                int before = TimeUtils.getCurrentTimeInSeconds() - kCleanInterval;
                String sql = "delete from t_task where status = ? and finishTime < ?";
                template.execute(sql, new String[]{String.valueOf(2), String.valueOf(before)});
            }
        });
    }

    private SQLiteRowMapper<StatisticTaskInfo> taskRowMapper = new SQLiteRowMapper<StatisticTaskInfo>() {
        @Override
        public StatisticTaskInfo mapRow(Cursor cursor, int rowNum) {
            // A missing taskInfo column yields an empty string, which is still passed to
            // HttpTaskInfo.fromJsonString.
            String taskInfoJson = SQLiteRowUtils.getString(cursor, "taskInfo", "");
            HttpTaskInfo httpTaskInfo = HttpTaskInfo.fromJsonString(taskInfoJson);
            StatisticTaskInfo task = new StatisticTaskInfo(httpTaskInfo);
            task.setTaskId(SQLiteRowUtils.getString(cursor, "taskId", ""));
            task.setFinishTime(SQLiteRowUtils.getInt(cursor, "finishTime", 0));
            return task;
        }
    };

    public void getOnePendingTask(SQLiteQueryTaskFuture<StatisticTaskInfo> future) {
        sqlite.runTask(new SQLiteQueryTask<StatisticTaskInfo>(future) {
            @Override
            public List<StatisticTaskInfo> doRun(SQLiteTemplate template) {
                // "status < 2" takes new rows and any other non-final status. Ordering by
                // finishTime puts rows still at 0 first, and "limit 1" makes the list hold zero or
                // one task.
                List<StatisticTaskInfo> result = template.query("select * from t_task where status < ? order by finishTime asc limit 1",
                        new String[] { String.valueOf(2) }, taskRowMapper);
                return result;
            }
        });
    }

}
