package com.up366.mobile.logic.http.storage;

import com.up366.mobile.logic.http.HttpMultiPartPostTaskInfo;

import java.util.List;

public interface IHttpStorageMgr {
    /**
     * add one multi part post task to database; the method returns at once and the task
     * is sent in the background when the network is connected.
     * @param taskInfo the multi part post information
     * @param displayInfo the information need to be displayed in UI
     */
    void addMultiPartPost(final HttpMultiPartPostTaskInfo taskInfo, final HttpStorageTaskDisplayInfo displayInfo);

    /**
     * try to send all pending tasks
     */
    void trySendPendingTasks();

    public interface QueryHttpStorageTaskFuture {
        void onTaskList(List<HttpStorageTaskInfo> list);
    }

    /**
     * query the list of recent tasks.
     * @param future the query result when task was done.
     */
    void queryRecentTaskList(final QueryHttpStorageTaskFuture future);
}
