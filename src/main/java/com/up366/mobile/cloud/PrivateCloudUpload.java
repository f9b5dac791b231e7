/*
 * Uploads the file described by an OSS PutObjectRequest to a private cloud server's
 * /minicloud/upload endpoint as a multipart POST through xUtils. The endpoint, bucket name, object
 * key and the file itself go as body parts. Success and upload progress are passed to the optional
 * IPrivateCloudUploadCallback. On any error, private cloud mode is restarted, and the caller gets
 * -999 if the device is still connected or -10000 if it is not.
 */
package com.up366.mobile.cloud;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.log.Logger;
import com.up366.mobile.cloud.model.ServerInfo;
import com.up366.mobile.common.logic.Auth;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PrivateCloudUpload {

    public static void uploadFile(String endPoint, final PutObjectRequest put, ServerInfo serverInfo, final IPrivateCloudUploadCallback userCallback) {

        final RequestParams requestParams = new RequestParams(PrivateCloudMgr.HTTP + serverInfo.getServerIp() + ":" + serverInfo.getPort() + "/minicloud/upload");
        requestParams.setMultipart(true);
        requestParams.setCacheMaxAge(0);//保证每次上传不走缓存
        requestParams.addBodyParameter("endpoint", endPoint);
        requestParams.addBodyParameter("bucketName", put.getBucketName());
        requestParams.addBodyParameter("objectName", put.getObjectKey());
        // The file is taken from the request's upload path.
        requestParams.addBodyParameter("fileData", new File(put.getUploadFilePath()));

        x.http().post(requestParams, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Logger.info("PrivateCloudUpload success file=" + put.getUploadFilePath());
                if (userCallback != null) {
                    userCallback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Logger.error(" privateCloudUpload net ok other error", throwable);
                // The restart pulls a new server list and runs even when userCallback is null.
                Auth.cur().getPrivateCloudMgr().startPrivateCloudModel(null);
                if (userCallback != null) {
                    if (NetworkUtilsUp.isConnected()) {
                        userCallback.onFailure(-999, "访问服务器失败，请检查网络(OSS)。");
                        Logger.error(put.getObjectKey() + " privateCloudUpload net ok other error", throwable);
                    } else {
                        userCallback.onFailure(-10000, "访问服务器失败，请检查网络(OSS)。");
                        Logger.error("网络异常：" + put.getObjectKey());
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long progress, boolean isDownloading) {
                // xUtils reports progress for both directions; only upload progress, where
                // isDownloading is false, is passed on, as (progress, total) for
                // onProgress(byteCount, totalSize).
                if (!isDownloading) {
                    if (userCallback != null) {
                        userCallback.onProgress(progress, total);
                    }
                }
            }
        });
    }

    /**
     * Each call through this interface is guarded by a null check, so callers may pass null.
     */
    public interface IPrivateCloudUploadCallback {
        public void onSuccess();

        public void onProgress(long byteCount, long totalSize);

        public void onFailure(int code, String msg);
    }
}
