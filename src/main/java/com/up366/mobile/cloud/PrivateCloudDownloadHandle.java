/*
 * Decides for each download whether it goes through a private cloud server. handle waits for
 * PrivateCloudMgr's check result: with no server it returns the original address at once,
 * otherwise it posts a global task that asks PrivateCloudDownload for the redirected address.
 * onDownloadStateChange removes the key's private cloud mark three seconds after state 4, 5 or 6.
 * On state 5 it also restarts private cloud mode with a new pull of the server list.
 */
package com.up366.mobile.cloud;

import com.up366.common.download.PrivateCloudHandle;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.cloud.model.ServerInfo;
import com.up366.mobile.common.logic.Auth;

/**
 * 私有云下载处理
 */
public class PrivateCloudDownloadHandle extends PrivateCloudHandle {
    @Override
    public void handle(final String key, final String downloadUrl, final HandlerResult callback) {
        Auth.cur().getPrivateCloudMgr().checkResult(new CheckResultCallback() {
            @Override
            public void checkOver(ServerInfo serverInfo) {
                Logger.info("PrivateCloudDownloadHandle serverInfo = " + serverInfo);
                // Null means no usable server, so the download uses the original address.
                if (serverInfo == null) {
                    Logger.info(" PrivateCloudDownloadHandle handle url=" + downloadUrl);
                    callback.onResult(downloadUrl);
                } else {
                    // 准备下载，重定向
                    TaskUtils.postGlobalTask(new Task() {
                        @Override
                        public void run() {
                            PrivateCloudDownload.downloadFile(key, downloadUrl, serverInfo, callback);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDownloadStateChange(final String key, int state) {
        if (state == 5 || state == 4 || state == 6) {
            // The delay keeps isPrivateDownloadKey true for three seconds after the state change.
            TaskUtils.postMainTaskDelay(3 * 1000, new Task() {
                @Override
                public void run() {
                    PrivateCloudDownload.removePrivateDownloadKey(key);
                }
            });
        }
        if (state == 5) {// 失败恢复
            TaskUtils.postGlobalTask(new Task() {
                @Override
                public void run() {
                    // Passing null makes startPrivateCloudModel pull the server list from the
                    // network.
                    Auth.cur().getPrivateCloudMgr().startPrivateCloudModel(null);
                }
            });
        }
    }
}
