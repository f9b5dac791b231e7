/*
 * Owns private cloud mode: the server list, health checks through PrivateCloudCheck, the chosen
 * server and status queries. startPrivateCloudModel, checkProxy, setCheckOverState,
 * notifyUiCloudNullOrError and checkResult post their work to one handler thread, so checkState,
 * serverInfo and the waiting callbacks change in a single order. startPrivateCloudModel resets
 * state and either copies a given config list or pulls one from the network. netDateCheck drops
 * entries with port 0 and starts checkProxy. The result comes back through setCheckOverState,
 * which posts a PrivateCloudCheckEvent and releases the CheckResultCallbacks queued by
 * checkResult.
 */
package com.up366.mobile.cloud;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.download.DownloadInfo;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.mobile.cloud.model.ServerInfo;
import com.up366.mobile.common.event.PrivateCloudCheckEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.Manager;
import com.up366.mobile.common.logic.model.AppConfigMiniCloud;
import com.up366.mobile.common.utils.ResponseUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 私有云管理功能
 */
public class PrivateCloudMgr {
    public static final String HTTP = "http://";
    public static final String OPLOG_TAG = "private_cloud";

    /**
     * no_check until a check is started, checking while PrivateCloudCheck runs, check_over once a
     * result arrives, including a null result.
     */
    private static final int no_check = 0;
    private static final int checking = 1;
    private static final int check_over = 2;

    /**
     * Runs on the "cloud_state" HandlerThread started in the constructor.
     */
    private Handler mHandler;
    private final Manager manager;

    /**
     * Latest server list, holding only entries with a nonzero port once netDateCheck has run.
     */
    private List<ServerInfo> servers = new ArrayList<>();
    /**
     * Server picked by the last check; null during a check, after a failure, or when the mode is
     * stopped.
     */
    private ServerInfo serverInfo;
    /**
     * Callers waiting for a check result; each is called once, then the list is cleared.
     */
    private List<CheckResultCallback> callbacks = new ArrayList<>();
    private int checkState = no_check;

    public PrivateCloudMgr(Manager manager) {
        this.manager = manager;
        HandlerThread handlerThread = new HandlerThread("cloud_state");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    public void startPrivateCloudModel(final List<AppConfigMiniCloud> miniClouds) {
        mHandler.post(() -> {
            // Resetting to no_check means a checkResult call after this starts or waits for a new
            // check instead of getting the old server.
            checkState = no_check;
            serverInfo = null;
            // Null pulls the list for the user's organization; otherwise each config's organ id,
            // server id, IP and port are copied into a new ServerInfo.
            if (miniClouds == null) {
                getAllServerAddress();
            } else {
                final List<ServerInfo> tempServers = new ArrayList<>();
                for (AppConfigMiniCloud miniCloud : miniClouds) {
                    ServerInfo info = new ServerInfo();
                    info.setOrganId(miniCloud.getOrganId());
                    info.setServerId(miniCloud.getServerId());
                    info.setServerIp(miniCloud.getServerIp());
                    info.setPort(miniCloud.getPort());
                    tempServers.add(info);
                }
                netDateCheck(tempServers);
            }
        });
    }

    /**
     * 停止私有云模式
     *
     * @param isClearUrl 是否清空服务器列表
     */
    public void stopPrivateCloudModel(final boolean isClearUrl) {
        mHandler.post(() -> {
            Logger.info("PrivateCloudMgr stopPrivateCloudModel");
            // If the list is not cleared, a later checkProxy can check the same servers again.
            if (isClearUrl) {
                servers.clear();
            }
            // Also sets check_over with no server and calls the waiting callbacks with null.
            notifyUiCloudNullOrError(PrivateCloudCheckEvent.STATE_NULL);
        });
    }

    /**
     * 拉取私有云，url 地址
     */
    private void getAllServerAddress() {
        final long startPull = System.currentTimeMillis();
        HttpUtilsUp.post(new RequestParams<List<ServerInfo>>("http://minicloud-api.example/minicloud/list") {
            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                params.put("organId", String.valueOf(Auth.getUserInfo().getOrganId()));
            }

            @Override
            public List<ServerInfo> handleResponse(Response resp, String result) {
                Logger.info("PrivateCloudMgr getAllServerAddress result=" + result);
                return ResponseUtil.parseArray(result, ServerInfo.class);
            }

            @Override
            public void onResponse(Response resp, List<ServerInfo> serverInfos) {
                super.onResponse(resp, serverInfos);
                if (resp.isError() || serverInfos == null) {
                    Logger.info("PrivateCloudMgr getAllServerAddress " + " minicloud/list pull null and check consumeTime=" + (System.currentTimeMillis() - startPull) + "ms");
                    notifyUiCloudNullOrError(PrivateCloudCheckEvent.STATE_NULL);
                } else {
                    Logger.info("PrivateCloudMgr getAllServerAddress " + " minicloud/list pull consumeTime=" + (System.currentTimeMillis() - startPull) + "ms");
                    netDateCheck(serverInfos);
                }
            }
        });
    }

    /**
     * Removes entries whose port is 0 from the given list itself, then replaces servers with what
     * is left; [A:8080, B:0] leaves servers as [A].
     */
    private void netDateCheck(List<ServerInfo> serverInfos) {
        Iterator<ServerInfo> infoIterator = serverInfos.iterator();
        while (infoIterator.hasNext()) {
            ServerInfo server = infoIterator.next();
            if (server.getPort() == 0) {
                infoIterator.remove();
            }
        }
        servers.clear();
        servers.addAll(serverInfos);
        if (servers.isEmpty()) {
            Logger.info("PrivateCloudMgr getAllServerAddress " + " minicloud/list null no check");
            notifyUiCloudNullOrError(PrivateCloudCheckEvent.STATE_NULL);
        } else {
            // checkProxy posts its own task, so the check starts after the current task ends.
            checkProxy();
        }
    }

    /**
     * 检查服务器是否可用
     */
    public void checkProxy() {
        mHandler.post(() -> {
            if (servers.isEmpty()) {
                Logger.info("PrivateCloudMgr checkProxy " + " minicloud/list null no check");
                notifyUiCloudNullOrError(PrivateCloudCheckEvent.STATE_NULL);
                return;
            } else if (checkState == checking) {
                return;
            }
            checkState = checking;
            // Cleared so getUsedServer returns null while the check runs.
            serverInfo = null;
            EventBusUtilsUp.post(new PrivateCloudCheckEvent().setState(PrivateCloudCheckEvent.STATE_CHECKING));
            // PrivateCloudCheck reports on network threads; setCheckOverState moves the result
            // back onto the handler thread. The lambda parameter hides the field of the same name.
            PrivateCloudCheck.startCheck(servers, serverInfo -> setCheckOverState(serverInfo));
        });
    }

    private void setCheckOverState(ServerInfo serverInfo) {
        mHandler.post(() -> {
            checkState = check_over;
            this.serverInfo = serverInfo;
            Logger.info("PrivateCloudMgr check over select server=" + this.serverInfo);
            // If the device left Wi-Fi during the check, the state becomes STATE_NULL even when a
            // server answered; notifyUiCloudNullOrError then clears serverInfo in a later task.
            if (!TextUtils.equals(NetworkUtilsUp.getNetType(), "WIFI")) {
                notifyUiCloudNullOrError(PrivateCloudCheckEvent.STATE_NULL);
            } else  if (this.serverInfo == null) {
                notifyUiCloudNullOrError(PrivateCloudCheckEvent.STATE_ERROR);
            } else {
                EventBusUtilsUp.post(new PrivateCloudCheckEvent().setState(PrivateCloudCheckEvent.STATE_OK).setIp(this.serverInfo.getServerIp()));
                // Callbacks run on the handler thread, so a slow callback delays every later state
                // change.
                for (CheckResultCallback callback : callbacks) {
                    callback.checkOver(this.serverInfo);
                }
                callbacks.clear();
            }
        });
    }

    /**
     * Reads the fields on the caller's thread. No servers or no Wi-Fi gives STATE_NULL before the
     * check state is looked at; then check_over gives OK or ERROR depending on the server,
     * checking gives CHECKING, and no_check gives NULL.
     */
    public PrivateCloudCheckEvent postPrivateCloudState() {
        if (servers.isEmpty() || !TextUtils.equals(NetworkUtilsUp.getNetType(), "WIFI")) {
            return new PrivateCloudCheckEvent().setState(PrivateCloudCheckEvent.STATE_NULL);
        }
        if (checkState == check_over) {// 有服务器，直接用
            if (this.serverInfo == null) {
                return new PrivateCloudCheckEvent().setState(PrivateCloudCheckEvent.STATE_ERROR);
            } else {
                return new PrivateCloudCheckEvent().setState(PrivateCloudCheckEvent.STATE_OK).setIp(this.serverInfo.getServerIp());
            }
        } else if (checkState == checking) { // 检查中
            return new PrivateCloudCheckEvent().setState(PrivateCloudCheckEvent.STATE_CHECKING);
        } else {
            return new PrivateCloudCheckEvent().setState(PrivateCloudCheckEvent.STATE_NULL);
        }
    }

    /**
     * 是否是私有云下载
     */
    public boolean isPrivateCloudState(DownloadInfo downloadInfo) {
        // True if the mode is OK or the key is marked by PrivateCloudDownload, so a download
        // started through a server still counts after the mode changes.
        boolean isPrivateCloud = false;
        if (downloadInfo != null) {
            isPrivateCloud = PrivateCloudDownload.isPrivateDownloadKey(downloadInfo.getKey());
        }
        return postPrivateCloudState().getState() == PrivateCloudCheckEvent.STATE_OK || isPrivateCloud;
    }

    /**
     * 从自己拉取的server 列表中，随机返回一个的ip，空返回null
     */
    public String getOnServer() {
        // Picks from the whole list without regard to health; with 3 servers nextInt(3) picks
        // index 0, 1 or 2.
        if (servers.size() > 0) {
            Random random = new Random();
            return servers.get(random.nextInt(servers.size())).getServerIp();
        }
        return null;
    }

    /**
     * 返回可用的server
     */
    public ServerInfo getUsedServer() {
        return serverInfo;
    }

    private void notifyUiCloudNullOrError(int code) {
        // Posted, so when called from a handler task it runs only after that task finishes.
        mHandler.post(() -> {
            checkState = check_over;
            serverInfo = null;
            Logger.info("PrivateCloudMgr check over server state=" + code);
            EventBusUtilsUp.post(new PrivateCloudCheckEvent().setState(code));
            for (CheckResultCallback callback : callbacks) {
                callback.checkOver(serverInfo);
            }
            callbacks.clear();
        });
    }

    public void checkResult(CheckResultCallback callback) {
        mHandler.post(() -> {
            // checkProxy only posts, so this callback is in the list before the check task can run
            // and finish.
            if (checkState == no_check) {
                checkProxy();
                callbacks.add(callback);
            } else if (checkState == checking) {
                callbacks.add(callback);
            } else {
                // After a check, the stored server is returned at once, and it may be null.
                callback.checkOver(serverInfo);
            }
        });

    }
}
