/*
 * Static entry points that run HTTP GET, POST and multipart POST requests on the global task
 * executor. Each public method picks a request strategy (an HttpTask) and pairs it with a task
 * info that supplies the URL, headers and parameters. addTask then builds a fresh client per
 * request, executes it and passes the result or the failure to the response handler on the
 * executor thread. Stored multipart uploads skip this path and go to the storage service instead.
 */
package com.up366.mobile.logic.http;

import com.up366.mobile.Up366Application;
import com.up366.mobile.common.http.HttpGetTask;
import com.up366.mobile.common.http.HttpHeaders;
import com.up366.mobile.common.http.HttpParameters;
import com.up366.mobile.common.http.HttpPostTask;
import com.up366.mobile.common.http.HttpTask;
import com.up366.mobile.common.http.HttpTaskInfo;
import com.up366.mobile.common.http.HttpTaskResponseHandler;
import com.up366.common.log.Logger;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.http.storage.HttpStorageTaskDisplayInfo;
import com.up366.mobile.logic.http.storage.IHttpStorageMgr;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpMgr {
    /**
     * Both timeouts are in milliseconds: 20 seconds to connect and 60 seconds of socket
     * inactivity.
     */
    private static final int CONNECT_TIMEOUT = 20000;
    private static final int SOCKET_TIMEOUT = 60000;

    public static void get(final String url, HttpTaskResponseHandler response) {
        // The empty service name does not matter here, because getUrl is overridden to return the
        // given URL.
        HttpGetTaskInfo taskInfo = new HttpGetTaskInfo("") {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public void initParameters(HttpParameters p) {
                // 无参数
            }
        };
        HttpMgr.get(taskInfo, response);
    }

    /**
     * Requests the resource from a byte offset onward. For example, a range of 1024 sends the
     * header RANGE: bytes=1024-.
     */
    public static void get(final String url, final long range, HttpTaskResponseHandler response) {
        HttpGetTaskInfo taskInfo = new HttpGetTaskInfo("") {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public void initParameters(HttpParameters p) {
                // 无参数
            }

            @Override
            public void initHeaders(HttpHeaders headers) {
                headers.addHeader("RANGE", "bytes=" + range + "-");
            }
        };
        HttpMgr.get(taskInfo, response);
    }

    public static void get(HttpGetTaskInfo taskInfo, HttpTaskResponseHandler responseHandler) {
        addTask(taskInfo, new HttpGetTask(), responseHandler);
    }

    public static void post(HttpPostTaskInfo taskInfo, HttpTaskResponseHandler responseHandler) {
        addTask(taskInfo, new HttpPostTask(), responseHandler);
    }

    /**
     * Uses the application context, and the one-argument constructor leaves the debug log file
     * off.
     */
    public static void normalMultiPartPost(HttpMultiPartPostTaskInfo taskInfo, HttpTaskResponseHandler responseHandler) {
        HttpTask task = new HttpMgrMultiPartPostTask(Up366Application.getGlobalContext());
        addTask(taskInfo, task, responseHandler);
    }

    /**
     * Nothing is sent here; the request is handed to the IHttpStorageMgr service together with its
     * display info.
     */
    public static void storeMultiPartPost(HttpMultiPartPostTaskInfo taskInfo, HttpStorageTaskDisplayInfo storeInfo) {
        IHttpStorageMgr service = ServiceMgr.getService(IHttpStorageMgr.class);
        service.addMultiPartPost(taskInfo, storeInfo);
    }

    /**
     * Runs asynchronously, so callers get results only through responseHandler, which may be null.
     * Each task gets its own DefaultHttpClient, so no connections are shared between requests.
     */
    private static void addTask(final HttpTaskInfo taskInfo,
                                final HttpTask task,
                                final HttpTaskResponseHandler responseHandler) {
        TaskUtils.getGlobalExecutor().post(new Task() {
            @Override
            public void run() throws Exception {
                HttpClient httpClient = null;
                HttpResponse response = null;

                try {
                    httpClient = new DefaultHttpClient();
                    HttpParams p = httpClient.getParams();
                    HttpConnectionParams.setConnectionTimeout(p,
                            CONNECT_TIMEOUT);
                    HttpConnectionParams.setSoTimeout(p, SOCKET_TIMEOUT);
                    Logger.debug("GET :" + taskInfo.getUrl());
                    Logger.debug("taskInfo:" + taskInfo.toJsonString());
                    response = task.execute(httpClient, taskInfo);
                    if (responseHandler != null) {
                        // If the handler itself throws, the catch below also reports that
                        // exception to onErrorInThreadPool, together with the response it was
                        // handling.
                        responseHandler.onResponseInThreadPool(response);
                    }
                } catch (Exception e) {
                    Logger.error("execute [" + taskInfo.getUrl() + "]", e);
                    if (responseHandler != null) {
                        // The response is still null when execute failed before returning.
                        responseHandler.onErrorInThreadPool(e, response);
                    }
                } finally {
                    if (httpClient != null) {
                        // Shutting down the connection manager releases the client's connections
                        // on success and on failure alike.
                        httpClient.getConnectionManager().shutdown();
                    }
                }
            }
        });
    }

}
