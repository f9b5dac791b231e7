package com.up366.common.file;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.ResumableTaskOption;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.up366.common.digest.MD5;
import com.up366.common.exception.NetException;
import com.up366.common.global.GB;
import com.up366.common.task.TaskUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Uploads files to the app's file storage (an OSS bucket) with the app's key: initServerUrl names
 * the storage's host, initBucket the key, its secret and the default bucket. A file is stored
 * under the MD5 of its content and its extension.
 */
public class FileUplaodMgr {
    private static String serverUrl;
    private static String defaultBucket;

    public static void initServerUrl(String url) {
        serverUrl = url;
    }

    public static void initBucket(final String appKey, final String secretKey, String bucketId) {
        defaultBucket = bucketId;
        OSSService service = OSSServiceProvider.getService();
        service.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);
        service.setGlobalDefaultTokenGenerator((method, md5, type, date, ossHeaders, resource) ->
                OSSToolKit.generateToken(appKey, secretKey,
                        method + "\n" + md5 + "\n" + type + "\n" + date + "\n" + ossHeaders + resource));
    }

    public static void uploadFile(String bucketId, File file, final FileUploadRequestFaceBack request) {
        String bucket = bucketId == null || bucketId.isEmpty() ? defaultBucket : bucketId;
        // The storage's host, as the app maps the server's hosts.
        String host = GB.get().getServerUrl(serverUrl).replaceFirst("^https?://", "").replaceFirst("/.*$", "");
        String name = file.getName();
        final String objectId = MD5.md5(file) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        final String downloadUrl = "https://" + host + "/" + bucket + "/" + objectId;
        OSSService service = OSSServiceProvider.getService();
        service.setGlobalDefaultHostId(host);
        OSSFile ossFile = service.getOssFile(service.getOssBucket(bucket), objectId);
        try {
            ossFile.setUploadFilePath(file.getAbsolutePath(), "application/octet-stream");
        } catch (FileNotFoundException e) {
            TaskUtils.postMainTask(() -> request.onFailure(new NetException(e), "文件不存在"));
            return;
        }
        ossFile.ResumableUploadInBackground(new ResumableTaskOption(), new SaveCallback() {
            @Override
            public void onSuccess(String objectKey) {
                TaskUtils.postMainTask(() -> request.onSuccess(new StorageObject(objectId, downloadUrl)));
            }

            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {
            }

            @Override
            public void onFailure(String objectKey, OSSException ossException) {
                TaskUtils.postMainTask(() -> request.onFailure(new NetException(ossException), "文件上传失败"));
            }
        });
    }
}
