/*
 * Holds one queued statistic upload, stored by xUtils as a row of table t_task keyed by a random
 * UUID string. The request object is not stored; only its serialized parameters and endpoint name
 * are kept, and StatisticMgr resends from those. StatisticMgr filters, orders and deletes rows by
 * status, trycount and finishtime.
 */
package com.up366.mobile.logic.statistic;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.up366.common.httpV10.request.RequestCommon;

import java.util.UUID;

@Table(name = "t_task")
public class StatisticTaskInfo {

    @Column(column = "status")
    private int status = STATUS_NOT_STARTED;

    @Column(column = "trycount")
    private int trycount = 1;

    @Transient
    private RequestCommon<String> requestCommon;

    @Column(column = "configurl")
    private String configUrl;

    public static final int STATUS_NOT_STARTED = 1;
    public static final int STATUS_DONE = 2;

    @Id
    @NoAutoIncrement
    private String taskId = UUID.randomUUID().toString();;

    @Column(column = "finishtime")
    private int finishTime = 0;
    @Column(column = "requeststring")
    private String requestString;

    /**
     * xUtils needs this no-argument constructor to create objects for rows read from the database.
     */
    public StatisticTaskInfo() {

    }

    public StatisticTaskInfo(RequestCommon<String> requestCommon, String configurl) {
        this.requestCommon = requestCommon;
        this.configUrl = configurl;
        // Computed once here; a later setRequestCommon does not refresh requestString.
        requestString = requestCommon.paramsToJson(configUrl);
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public String getRequestString() {
        return requestString;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public RequestCommon<String> getRequestCommon() {
        return requestCommon;
    }

    public void setRequestString(String requestString) {
        this.requestString = requestString;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTrycount() {
        return trycount;
    }

    public void setTrycount(int trycount) {
        this.trycount = trycount;
    }

    public void setRequestCommon(RequestCommon<String> requestCommon) {
        this.requestCommon = requestCommon;
    }

    @Override
    public String toString() {
        return "StatisticTaskInfo [status=" + status + ", trycount=" + trycount + ", taskId=" + taskId + ", finishTime=" + finishTime + ", configUrl=" + configUrl + ", requestString=" + requestString
                + ", requestCommon=" + requestCommon + "]";
    }

}
