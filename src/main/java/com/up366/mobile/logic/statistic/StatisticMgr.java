/*
 * Records usage-statistic events as rows in a local SQLite database and uploads them one at a time
 * in the background. logAppEnterInto builds a request carrying the event's POST parameters, stores
 * it as a StatisticTaskInfo row, and on Wi-Fi starts an upload. trySendPendingTasks waits 3
 * seconds, then runOnePendingTask posts a scan to a serial executor, which sends the oldest
 * unfinished row with fewer than 80 tries. Success marks the row done and chains to the next row;
 * failure bumps its try count and reschedules. The alreadyHasOneRunningTask flag is shared by the
 * executor task and the HTTP callbacks, and keeps one upload in flight; an empty queue triggers a
 * purge of old rows.
 */
package com.up366.mobile.logic.statistic;

import android.net.ConnectivityManager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.up366.common.http.DataCache;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.DeviceUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.Up366Application;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;

import java.util.List;
import java.util.Map;

public class StatisticMgr {

    public static final int LOG_OPEN_APP = 81;

    public static final int LOG_QUESTION = 91;// 题目答卷详情
    public static final int LOG_BIG_RADIO = 92;// 大喇叭
    public static final int LOG_SPOT_SPEAK = 93;
    public static final int LOG_LOGOUT = 94;

    public static final int LOG_LOGIN_MANUALLY = 95;// 手动登录
    public static final int LOG_LOGIN_AUTO = 96;// 自动登录
    public static final int LOG_REGISTER = 97;//注册
    public static final int LOG_MESSGE_OPEN = 98;
    public static final int LOG_MESSGE_CLOSE = 99;

    public static final int LOG_SELECT_COURSE = 101;//购选课程点击量
    public static final int LOG_WATCH_COURSE = 102;//查看详情课程点击量
    public static final int LOG_COURSE_DETAIL = 103;//立即学习课程点击量
    public static final int LOG_BUY_BOOK = 104;//购买图书点击量
    public static final int LOG_BUY_BOOK_SUCCESS = 105;//购买图书成功量
    public static final int LOG_BUY_COURSE = 106;//购买课程点击量
    public static final int LOG_BUY_COURSE_SUCCESS = 107;//购买课程成功量
    public static final int LOG_RECHARGE = 108;//充值点击量
    public static final int LOG_RECHARGE_SUCCESS = 109;//充值成功量

    /**
     * Age limit in seconds, 3 * 24 * 60 * 60 = 259200, compared against finishtime values from the
     * same seconds clock.
     */
    private static final int kCleanInterval = 3 * 24 * 60 * 60; // 3 days

    private static final String kDatabaseName = "up366_stat.db";

    /**
     * Every save, update, query and delete calls this to get a DbUtils for the statistics database
     * file.
     */
    private static DbUtils getStatDbUtils() {
        return DbUtils.create(Up366Application.getGlobalContext(), kDatabaseName);
    }

    private static final String APP = "3";

    private final static StatisticMgr gStatisticMgr = new StatisticMgr();

    /**
     * Serial executor, so two queue scans never run at the same time.
     */
    private final static TaskExecutor executor = TaskUtils.createSerialExecutor("statistic");

    /**
     * Set once a row has been picked and cleared in either HTTP callback; while it is true, new
     * scans do nothing and the callbacks drive the chain.
     */
    private boolean alreadyHasOneRunningTask = false;

    public static StatisticMgr getInstance() {
        return gStatisticMgr;
    }

    private StatisticMgr() {}

    /**
     * The event is written to the database before any network attempt, so it waits in the queue
     * while offline and is sent by a later trySendPendingTasks call.
     */
    public void logAppEnterInto(final int modelType, final String ext) {
        final String macAddress = DeviceUtils.getMac(Up366Application.getGlobalContext());
        RequestCommon<String> reCommon = new RequestCommon<String>() {
            @Override
            public void initPostParams(Map<String, String> params) {
                IAuthMgr authMgr = ContextMgr.getService(IAuthMgr.class);
                params.put("student_uuid", authMgr.getStudentInfo().getStudentUuid());

                String username = authMgr.getAuthInfo().getUserName();
                if (StringUtils.isEmptyOrNull(username))
                    username = "no_login_user";
                params.put("username", username);
                // A null or empty MAC is sent as an empty string, so the key is always present.
                params.put("mac", StringUtils.isEmptyOrNull(macAddress) ? "" : macAddress);
                params.put("enterType", String.valueOf(modelType));
                params.put("addTime", String.valueOf(TimeUtils.getCurrentTimeInSeconds()));

                // 1：pc 2:pad 3:phone 4.touch
                params.put("type", APP);
                params.put("versionNo", "" + PackageUtils.getVersionCode(Up366Application.getGlobalContext()));
                params.put("ext", ext);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                DataCache.addCacheFlag(getUrl("enterMobileLogV10"), 3);
                return null;
            }
        };

        // The constructor turns the request into requestString once, and only that string and the
        // endpoint name reach the database.
        StatisticTaskInfo taskInfo = new StatisticTaskInfo(reCommon, "enterMobileLogV10");
        // This timestamp is the enqueue time: getTaskFromDb orders by it so the oldest event is
        // sent first, and cleanOldTasks ages done rows by it.
        taskInfo.setFinishTime(TimeUtils.getCurrentTimeInSeconds());
        try {
            getStatDbUtils().save(taskInfo);
        } catch (DbException e) {
            // If the save fails, the error is logged and this event is not queued.
            Logger.error("static db error" + e.getMessage(), e);
        }

        // An immediate upload starts only on Wi-Fi; on other networks the row waits for a later
        // trySendPendingTasks call.
        if (NetworkStatus.getType() == ConnectivityManager.TYPE_WIFI) {
            trySendPendingTasks();
        }
    }

    /**
     * Posts a main-thread task delayed 3000 ms that checks connectivity; when offline it does
     * nothing and schedules no retry of its own.
     */
    public void trySendPendingTasks() {
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() {
                if (NetworkStatus.isConnected()) {
                    runOnePendingTask();
                }
            }
        }, 3000);
    }

    /**
     * Each scan picks at most the single oldest pending row; the next scan comes from that row's
     * HTTP callback.
     */
    private void runOnePendingTask() {

        Logger.debug("SSSSS - StatisticMgr : runOnePendingTask()");
        executor.post(new Task() {
            @Override
            public void run() throws Exception {

                // A scan that finds an upload already in flight is dropped, because that upload's
                // callback will start the next scan.
                if (!alreadyHasOneRunningTask && NetworkStatus.isConnected()) {
                    alreadyHasOneRunningTask = true;
                    List<StatisticTaskInfo> sInfos = getTaskFromDb();
                    // An empty list, or null after a DB error, releases the flag and runs the
                    // purge, which ends the chain.
                    if (sInfos != null && sInfos.size() > 0) {
                        runStatisticTask(sInfos.get(0));
                    } else {
                        alreadyHasOneRunningTask = false;
                        cleanOldTasks();
                    }

                }

            }
        });
    }

    /**
     * Rebuilds the request from the stored string and posts it to the stored endpoint. Both
     * callbacks must clear the flag before chaining, or runOnePendingTask's guard would block
     * every later upload.
     */
    private void runStatisticTask(final StatisticTaskInfo taskInfo) {

        Logger.debug("SSSSS - StatisticMgr : runStatisticTask() taskInfo:");

        RequestCommon<String> requestCommon = new RequestCommon<String>(taskInfo.getRequestString()) {
            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                alreadyHasOneRunningTask = false;
                // Worked case: trycount starts at 1 and each failure adds 1, so after 79 failures
                // it reaches 80 and getTaskFromDb no longer selects the row.
                addTryCount(taskInfo);
                // Retries go through the 3-second delay, so a failing endpoint is retried about
                // every 3 seconds while connected.
                trySendPendingTasks();
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                updateStatus(taskInfo, StatisticTaskInfo.STATUS_DONE);
                alreadyHasOneRunningTask = false;
                // After a success the next row is sent at once, with no delay.
                runOnePendingTask();
                return null;
            }

        };

        HttpMgrV10.postString(taskInfo.getConfigUrl(), requestCommon);
    }

    /**
     * Updates the object first, then writes only its status column to the row whose taskId
     * matches.
     */
    private void updateStatus(StatisticTaskInfo taskInfo, int status) {
        taskInfo.setStatus(status);

        WhereBuilder whereBuilder = WhereBuilder.b("taskId", "=", taskInfo.getTaskId());
        try {
            getStatDbUtils().update(taskInfo, whereBuilder, "status");
        } catch (DbException e) {
            Logger.error("db error when update task" + e.getMessage(), e);
        }
    }

    /**
     * Increments in memory, then persists only the trycount column of the matching row.
     */
    private void addTryCount(StatisticTaskInfo taskInfo) {
        try {
            taskInfo.setTrycount(taskInfo.getTrycount() + 1);

            WhereBuilder whereBuilder = WhereBuilder.b("taskId", "=", taskInfo.getTaskId());
            getStatDbUtils().update(taskInfo, whereBuilder, "trycount");
        } catch (DbException e) {
            Logger.error("update db error" + e.getMessage(), e);
        }
    }

    /**
     * Returns at most one row: status below STATUS_DONE, fewer than 80 tries, oldest finishtime
     * first. It returns null on a DB error.
     */
    private List<StatisticTaskInfo> getTaskFromDb() {
        Selector selector = Selector.from(StatisticTaskInfo.class);
        WhereBuilder wBuilder = WhereBuilder.b("status", "<", StatisticTaskInfo.STATUS_DONE);
        wBuilder.and("trycount", "<", "80");
        selector.where(wBuilder);
        selector.orderBy("finishtime");
        selector.limit(1);

        List<StatisticTaskInfo> list = null;

        try {
            list = getStatDbUtils().findAll(selector);
        } catch (DbException e) {
            Logger.error("getTaskFromDb error: " + e.getMessage(), e);
        }

        return list;
    }

    /**
     * Deletes done rows enqueued more than three days ago, plus rows with at least 80 tries.
     * Worked case: with a clock value of 1000000, before is 1000000 - 259200 = 740800.
     */
    private void cleanOldTasks() {
        int before = TimeUtils.getCurrentTimeInSeconds() - kCleanInterval;
        WhereBuilder wBuilder = WhereBuilder.b("status", "=", StatisticTaskInfo.STATUS_DONE);
        wBuilder.and("finishtime", "<", before);
        wBuilder.or("trycount", ">=", "80");
        try {
            getStatDbUtils().delete(StatisticTaskInfo.class, wBuilder);
        } catch (DbException e) {
            Logger.error("delete static db data error " + e.getMessage(), e);
        }

    }
}
