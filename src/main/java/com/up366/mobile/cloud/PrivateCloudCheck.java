/*
 * Probes a list of private cloud servers at the same time and reports one that answered as
 * healthy. startCheck clears two shared static lists, copies the input into the pending list and
 * posts one global task per server. Each task sends an asynchronous GET to that server's
 * health-status path through one shared client with 5-second connect, write and read timeouts.
 * Each reply or failure reaches one of two synchronized methods that drop the server from the
 * pending list. When the pending list becomes empty, the callback receives a random pick among the
 * healthy servers, or null. The lists and start time are static, so every call shares them.
 */
package com.up366.mobile.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.cloud.model.ServerInfo;
import com.up366.mobile.common.onlinelog.OpLog;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查服务列表是否可用
 * 小于5s 未反应，认为网络不可达
 */
public class PrivateCloudCheck {
    /**
     * Servers still waiting for an answer; the check ends when this list becomes empty.
     */
    static private List<ServerInfo> serverInfos = new LinkedList<>();
    /**
     * Servers whose reply carried result code 0; the final random pick is drawn from here.
     */
    static private List<ServerInfo> okServerInfos = new LinkedList<>();
    /**
     * Start time of the current check, used only for the elapsed time in the log.
     */
    static private long startCheckTime;
    /**
     * A server that sends nothing within 5 seconds ends in onFailure and is treated as
     * unreachable.
     */
    static private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    public static void startCheck(final List<ServerInfo> srcList, final CheckCallback callback) {
        startCheckTime = System.currentTimeMillis();
        Logger.info("PrivateCloudMgr check start");
        serverInfos.clear();
        okServerInfos.clear();
        // An empty list or a network type other than "WIFI" reports null at once and sends no
        // request; the lists were cleared just before, so no old results remain.
        if (srcList.isEmpty() || !TextUtils.equals(NetworkUtilsUp.getNetType(), "WIFI")) {
            callback.onReuslt(null);
            return;
        }
        // The whole list is filled before any task is posted, so it can only become empty after
        // every server has reported.
        serverInfos.addAll(srcList);
        for (final ServerInfo serverInfo : srcList) {
            TaskUtils.postGlobalTask(new Task() {
                @Override
                public void run() {
                    checkHttp(serverInfo, callback);
                }
            });
        }
    }

    private static void checkHttp(final ServerInfo serverInfo, final CheckCallback callback) {
        final Request request = new Request.Builder()
                .url("http://" + serverInfo.getServerIp() + ":" + serverInfo.getPort() + "/minicloud/health-status")
                .build();
        final long start = System.currentTimeMillis();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OpLog.record(PrivateCloudMgr.OPLOG_TAG, " checkhttp exception " + "serverId=" + serverInfo.getServerId() + " serverIp=" + serverInfo.getServerIp() + " time=" + (System.currentTimeMillis() - start));
                Logger.info("PrivateCloudCheck checkHttp " + serverInfo.getServerIp() + " error consumeTime=" + (System.currentTimeMillis() - start) + "ms");
                removeServerInfo(serverInfo, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status or a missing body counts as a failure; the response is closed
                // here because its body is not read on this path.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    Logger.info("PrivateCloudCheck checkHttp " + serverInfo.getServerIp() + " error consumeTime=" + (System.currentTimeMillis() - start) + "ms");
                    removeServerInfo(serverInfo, callback);
                    return;
                }

                // string() reads the whole body and closes it, so no separate close is needed
                // after this.
                String respResult = response.body().string();
                JSONObject jsonObject;
                try {
                    jsonObject = JSONObject.parseObject(respResult);
                } catch (JSONException e) {
                    Logger.error("PrivateCloudCheck checkHttp " + serverInfo.getServerIp() + " error consumeTime=" + (System.currentTimeMillis() - start) + "ms" + "  JSONException content=" + respResult);
                    removeServerInfo(serverInfo, callback);
                    return;
                }
                // A null parse result or a reply without a "result" object counts as a failure.
                if (jsonObject == null || jsonObject.getJSONObject("result") == null) {
                    removeServerInfo(serverInfo, callback);
                    return;
                }

                // getIntValue returns 0 when "code" is absent, so a result object without a code
                // is taken as healthy.
                int code = jsonObject.getJSONObject("result").getIntValue("code");
                // Codes 1 and 2 fail the server and also write an operation log entry; code 0
                // marks it healthy.
                if (code == 1 || code == 2) {
                    OpLog.record(PrivateCloudMgr.OPLOG_TAG, " checkhttp error " + "serverId=" + serverInfo.getServerId() + " serverIp=" + serverInfo.getServerIp() + " time=" + (System.currentTimeMillis() - start));
                    Logger.info("PrivateCloudCheck checkHttp " + serverInfo.getServerIp() + " error consumeTime=" + (System.currentTimeMillis() - start) + "ms");
                    removeServerInfo(serverInfo, callback);
                } else if (code == 0) {// (0：正常
                    Logger.info("PrivateCloudCheck checkHttp " + serverInfo.getServerIp() + " ok consumeTime=" + (System.currentTimeMillis() - start) + "ms");
                    addSuccessServerInfo(serverInfo, callback);
                }
            }
        });
    }

    /**
     * Replies arrive on network threads, so synchronized keeps removals and the empty check in
     * step; only the call that removes the last pending server fires the callback. Example: with A
     * healthy, B failed and C healthy, the call for whichever reply comes last sees the pending
     * list empty and okServerInfos holding A and C, and nextInt(2) picks one of them.
     */
    private static synchronized void removeServerInfo(ServerInfo serverInfo, final CheckCallback callback) {
        serverInfos.remove(serverInfo);
        if (serverInfos.size() == 0) {
            Logger.info("PrivateCloudCheck check over consumeTime=" + (System.currentTimeMillis() - startCheckTime) + "ms");
            if (okServerInfos.size() == 0) {
                callback.onReuslt(null);
            } else {
                Random random = new Random();
                callback.onReuslt(okServerInfos.get(random.nextInt(okServerInfos.size())));
            }
        }
    }

    /**
     * The server is added to the healthy list before the empty check, so a pick made here can
     * include it.
     */
    private static synchronized void addSuccessServerInfo(ServerInfo serverInfo, final CheckCallback callback) {
        serverInfos.remove(serverInfo);
        okServerInfos.add(serverInfo);
        if (serverInfos.size() == 0) {
            Logger.info("PrivateCloudCheck check over consumeTime=" + (System.currentTimeMillis() - startCheckTime));
            // 结果回调
            if (okServerInfos.size() == 0) {
                callback.onReuslt(null);
            } else {
                Random random = new Random();
                callback.onReuslt(okServerInfos.get(random.nextInt(okServerInfos.size())));
            }
        }
    }

    /**
     * Gets the chosen server or null, on the thread that delivered the last reply, or on the
     * caller's thread in the early return.
     */
    public interface CheckCallback {
        void onReuslt(ServerInfo serverInfo);
    }
}
