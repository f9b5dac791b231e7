/*
 * Queues multipart uploads in task storage and sends them one at a time. Adding a task saves it
 * and then starts a run. A run needs no other run active and a connected network; it fetches one
 * pending task, marks it doing, posts it, saves the result status and broadcasts a notification.
 * After a success it starts the next run; after a failure it stops until another add or
 * trySendPendingTasks. alreadyHasOneRunningTask is read and written only inside tasks posted to
 * the executor from createSerialExecutor.
 */
package com.up366.mobile.logic.http.storage;

import android.content.Intent;

import com.up366.mobile.Up366Application;
import com.up366.common.utils.NetworkStatus;
import com.up366.mobile.common.db.SQLiteExecuteTaskFuture;
import com.up366.mobile.common.db.SQLiteQueryTaskFuture;
import com.up366.mobile.common.http.HttpTask;
import com.up366.mobile.common.http.HttpUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskExecutor;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.ServiceFactory;
import com.up366.mobile.logic.http.HttpMgrMultiPartPostTask;
import com.up366.mobile.logic.http.HttpMultiPartPostTaskInfo;
import com.up366.mobile.logic.storage.IStorageMgr;
import com.up366.mobile.logic.storage.ITaskStorage;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpStorageMgr extends BaseMgr implements IHttpStorageMgr {

    /**
     * Timeouts in milliseconds: 20 s to connect and 60 s waiting on the socket.
     */
    private static final int CONNECT_TIMEOUT = 20000;
    private static final int SOCKET_TIMEOUT = 60000;
    private static final TaskExecutor executor = TaskUtils.createSerialExecutor("HttpStorageTask");

    /**
     * True from the moment a pending task is requested until its final status is saved, or until
     * the query finds nothing.
     */
    private boolean alreadyHasOneRunningTask = false;

    public HttpStorageMgr(ServiceFactory serviceFactory) {
        super(serviceFactory);
    }

    @Override
    public void addMultiPartPost(HttpMultiPartPostTaskInfo taskInfo, HttpStorageTaskDisplayInfo displayInfo) {
        HttpStorageTaskInfo storageTaskInfo = new HttpStorageTaskInfo(taskInfo, displayInfo);

        Logger.debug("taskInfo:" + taskInfo.toJsonString());

        IStorageMgr storageMgr = getServiceFactory().getService(IStorageMgr.class);
        ITaskStorage taskStorage = storageMgr.getTaskStorage();

        // The run starts only after the save finishes, so the pending-task query can see the new
        // row.
        taskStorage.savePostTask(storageTaskInfo, new SQLiteExecuteTaskFuture() {
            @Override
            public void onFinished() {
                runOnePendingTask();
            }
        });
    }

    private void runOnePendingTask() {
        Logger.info("begin run one pending task");
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                // A second request while one task is active is dropped, not queued. The active
                // chain picks up the remaining tasks after a success.
                if (alreadyHasOneRunningTask) {
                    Logger.info("there is already one task running...");
                } else {
                    // When offline the flag stays false and storage is not queried.
                    if (!NetworkStatus.getInstance().isConnected()) {
                        Logger.info("network status is " + NetworkStatus.getInstance().isConnected() + ", no need to run task");
                    } else {
                        // Set before the asynchronous query. Every later path clears it: the
                        // empty-list branch or the callback after the status save.
                        alreadyHasOneRunningTask = true;

                        IStorageMgr storageMgr = getServiceFactory().getService(IStorageMgr.class);
                        ITaskStorage taskStorage = storageMgr.getTaskStorage();
                        taskStorage.getOnePendingTask(new SQLiteQueryTaskFuture<HttpStorageTaskInfo>() {
                            @Override
                            public void onFinished(List<HttpStorageTaskInfo> list) {
                                // The storage callback re-posts onto the executor, so the flag is
                                // only touched there.
                                postStorageTaskList(list);
                            }
                        });
                    }
                }
            }
        });
    }

    private void postStorageTaskList(final List<HttpStorageTaskInfo> list) {
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                // Only the first task in the list is run.
                if (list != null && list.size() > 0) {
                    updateTaskStatusToDoing(list.get(0));
                } else {
                    Logger.info("there is no task need to run, exiting");
                    alreadyHasOneRunningTask = false;
                }
            }
        });
    }

    private void updateTaskStatusToDoing(final HttpStorageTaskInfo taskInfo) {
        IStorageMgr storageMgr = getServiceFactory().getService(IStorageMgr.class);
        final ITaskStorage taskStorage = storageMgr.getTaskStorage();
        // The network call is posted only after the doing status has been saved.
        taskStorage.updateTaskStatus(taskInfo.getTaskId(), HttpStorageTaskInfo.TASK_STATUS_DOING, new SQLiteExecuteTaskFuture() {
            @Override
            public void onFinished() {
                Logger.info("task " + taskInfo.getTaskId() + " status was changed to doing");

                executor.post(new Task() {
                    @Override
                    public void run() throws Exception {
                        runStorageTask(taskStorage, taskInfo);
                    }
                });
            }

        });
    }

    @Override
    public void trySendPendingTasks() {
        Logger.info("trying to send pending tasks, current network connecting status:"
                + NetworkStatus.getInstance().isConnected());
        // Waits 3000 ms, then checks the connection again at run time before starting a run.
        TaskUtils.getMainExecutor().postDelayed(new Task() {
            @Override
            public void run() throws Exception {
                if (NetworkStatus.getInstance().isConnected()) {
                    runOnePendingTask();
                }
            }
        }, 3000L);
    }

    private void runStorageTask(final ITaskStorage taskStorage, final HttpStorageTaskInfo taskInfo) {
        Logger.info("task: " + taskInfo.getTaskId() + " begin to run");

        // The status stays NOT_STARTED unless the response is OK and its body is read. A failure
        // or exception therefore returns the task to waiting, with an empty response string.
        int taskStatus = HttpStorageTaskInfo.TASK_STATUS_NOT_STARTED;
        String responseContent = "";

        HttpClient client = null;

        HttpTask task = new HttpMgrMultiPartPostTask(Up366Application.getGlobalContext());
        try {
            client = new DefaultHttpClient();
            HttpParams httpParams = client.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

            HttpResponse response = task.execute(client, taskInfo.getTaskInfo());
            if (HttpUtils.isResponseOk(response)) {
                responseContent = EntityUtils.toString(response.getEntity(), "UTF-8");
                taskStatus = HttpStorageTaskInfo.TASK_STATUS_DONE;
            }
        } catch (Exception e) {
            Logger.error("execute [" + taskInfo.getTaskInfo().getUrl() + "]", e);
        } finally {
            // Each run uses a new client, and it is shut down even when execute throws.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        final Intent intent = new Intent();
        intent.putExtra(HttpStorageNotifications.HttpStoragePostTaskStatusKey, taskStatus);
        intent.putExtra(HttpStorageNotifications.HttpStoragePostTaskInfoJsonKey, taskInfo.getTaskInfo().toJsonString());
        intent.putExtra(HttpStorageNotifications.HttpStoragePostResponseKey, responseContent);

        final boolean succeeded = taskStatus == HttpStorageTaskInfo.TASK_STATUS_DONE;
        // The notification is posted only after the status is saved, so listeners that query
        // storage see the new status.
        taskStorage.updateTaskStatus(taskInfo.getTaskId(), taskStatus, new SQLiteExecuteTaskFuture() {
            @Override
            public void onFinished() {
                NotificationCenter.post(HttpStorageNotifications.HttpStoragePostNotification, intent);

                executor.post(new Task() {
                    @Override
                    public void run() throws Exception {
                        // Cleared before the next run, which would otherwise see it true and exit
                        // at once.
                        alreadyHasOneRunningTask = false;
                        if (succeeded) {
                            runOnePendingTask();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void queryRecentTaskList(final QueryHttpStorageTaskFuture future) {
        IStorageMgr storageMgr = getServiceFactory().getService(IStorageMgr.class);
        ITaskStorage taskStorage = storageMgr.getTaskStorage();

        taskStorage.getRecentTaskList(new SQLiteQueryTaskFuture<HttpStorageTaskInfo>() {
            @Override
            public void onFinished(final List<HttpStorageTaskInfo> list) {
                // The list is handed to the future on the main executor. A null future is skipped.
                TaskUtils.getMainExecutor().post(new Task() {
                    @Override
                    public void run() throws Exception {
                        if (future != null) {
                            future.onTaskList(list);
                        }
                    }
                });
            }
        });
    }
}
