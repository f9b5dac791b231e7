/*
 * Uploads, appends and inspects objects on Alibaba Cloud OSS per business key (biz), such as
 * BIZ_UP366 or BIZ_VIDEO. Every public call first asks getClientHolder for a Holder: a cached
 * OSSClient, bucket and endpoint kept 30 minutes, rebuilt from Auth's token map when absent or
 * expired. uploadFile then goes to OSS, or through PrivateCloudUpload when the private cloud
 * manager reports a server. Results come back with negative codes: -10000 for no network, -999 or
 * -998 for a failed request while connected, -404 for a missing object.
 */
package com.up366.mobile.common.utils.alifile;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.AppendObjectRequest;
import com.alibaba.sdk.android.oss.model.AppendObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.digest.MD5;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.mobile.cloud.PrivateCloudUpload;
import com.up366.mobile.cloud.model.ServerInfo;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.AppConfigOssBucketInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AliFileMgrV2 {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms; used both as the cached holder's lifetime and as the age at
     * which a fetched token is refreshed.
     */
    private static final long EXPIRATION_TIME = 30 * 60 * 1000;
    private static final AliFileMgrV2 instance = new AliFileMgrV2();
    public static final String BIZ_UP366 = "up366";
    public static final String BIZ_VIDEO = "video-uncheck";

    /**
     * Holders keyed by biz; a new holder built for a biz replaces the old entry.
     */
    private Map<String, Holder> holderMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * The holder is resolved before a route is chosen because both routes need it: OSS uses its
     * client, the private cloud its endPoint, and the request built here carries its bucket name
     * with fileMapInfo's object id and local path.
     */
    public static void uploadFile(FileMapInfo fileMapInfo, IOSSCallback cb) {
        instance.getClientHolder(fileMapInfo.getBiz(), (code, info, holder) -> {
            if (code != 0) {
                cb.onFailure(code, info);
                return;
            }

            PutObjectRequest request = new PutObjectRequest(holder.bucketName, fileMapInfo.getObjectId(), fileMapInfo.getPath());

            // A null ServerInfo selects the OSS upload; any other value routes the same request
            // through the private cloud.
            Auth.cur().getPrivateCloudMgr().checkResult(serverInfo -> {
                if (serverInfo == null) {
                    uploadByOss(holder, request, cb);
                } else {
                    Logger.info("TAG - AliFileMgrV2 - uploadFile - uploadByPrivateCloud : " + serverInfo);
                    uploadByPrivateCloud(holder, request, serverInfo, cb);
                }
            });
        });
    }

    /**
     * Forwards each PrivateCloudUpload callback to the caller's IOSSCallback, codes and messages
     * unchanged.
     */
    private static void uploadByPrivateCloud(Holder holder, PutObjectRequest request, ServerInfo serverInfo, IOSSCallback cb) {
        PrivateCloudUpload.uploadFile(holder.endPoint, request, serverInfo, new PrivateCloudUpload.IPrivateCloudUploadCallback() {
            @Override
            public void onSuccess() {
                cb.onSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                cb.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                cb.onProgress(currentSize, totalSize);
            }
        });
    }

    /**
     * Progress is reported through the request's callback. Failures are mapped by connectivity at
     * failure time, -999 when the network is up and -10000 when it is not, with the same message;
     * the exception logged is the client one when present, else the service one.
     */
    private static void uploadByOss(Holder holder, PutObjectRequest request, IOSSCallback cb) {
        request.setProgressCallback((request1, currentSize, totalSize) -> {
            cb.onProgress(currentSize, totalSize);
        });

        holder.ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                cb.onSuccess();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (NetworkUtilsUp.isConnected()) {
                    cb.onFailure(-999, "访问服务器失败，请检查网络(OSS)。");
                    Logger.error(request.getObjectKey(), clientException == null ? serviceException : clientException);
                } else {
                    cb.onFailure(-10000, "访问服务器失败，请检查网络(OSS)。");
                    Logger.error("网络异常：" + request.getObjectKey());
                }
            }
        });
    }

    /**
     * Appends data at the object's current end: a HEAD reads x-oss-next-append-position, and -404
     * means the object does not exist yet, so the append starts at 0. A missing header makes
     * requireNonNull throw, and that or a non-numeric value becomes -500 with the exception
     * message; any other HEAD failure is passed on unchanged.
     */
    public static void appendFile(String biz, byte[] data, String objectKey, IOSSCallback callback) {
        AliFileMgrV2.headObject(biz, objectKey, (code, info, headObject) -> {
            if (code == 0 || code == -404) {
                try {
                    long position = 0;
                    if (code != -404) {
                        String nextPosString = Objects.requireNonNull(headObject.getMetadata().getRawMetadata().get("x-oss-next-append-position")).toString();
                        position = Long.parseLong(nextPosString);
                    }
                    AliFileMgrV2.appendFile(biz, position, data, objectKey, callback);
                } catch (Exception e) {
                    callback.onFailure(-500, e.getMessage());
                    Logger.error("TAG - AliFileMgrV2 - appendFile - ", e);
                }
            } else {
                callback.onFailure(code, info);
            }
        });
    }

    /**
     * The next position from the result is only logged, not passed to the callback, so a following
     * append should go through the overload above, which reads it again with a HEAD.
     */
    public static void appendFile(String biz, long position, byte[] data, String objectKey, IOSSCallback callback) {
        instance.getClientHolder(biz, (code, info, holder) -> {
            if (code != 0) {
                callback.onFailure(code, info);
                return;
            }

            ObjectMetadata meta = new ObjectMetadata();
            meta.setContentType("text/plain");
            AppendObjectRequest appendObjectRequest = new AppendObjectRequest(holder.bucketName, objectKey, data, meta);
            // 指定该Object被追加的位置。第一次追加的位置是0，后续追加的位置是上次追加后的 x-oss-next-append-position。
            appendObjectRequest.setPosition(position);
            appendObjectRequest.setProgressCallback((request, currentSize, totalSize) -> {
                callback.onProgress(currentSize, totalSize);
            });
            holder.ossClient.asyncAppendObject(appendObjectRequest, new OSSCompletedCallback<AppendObjectRequest, AppendObjectResult>() {
                @Override
                public void onSuccess(AppendObjectRequest request, AppendObjectResult result) {
                    long nextPosition = result.getNextPosition();
                    Logger.info("TAG - AliFileMgrV2 - onSuccess - nextPosition : " + nextPosition);
                    callback.onSuccess();
                }

                @Override
                public void onFailure(AppendObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // Same mapping as uploadByOss, except that only the service exception is
                    // logged.
                    if (NetworkUtilsUp.isConnected()) {
                        callback.onFailure(-999, "访问服务器失败，请检查网络(OSS)。");
                        Logger.error(request.getObjectKey(), serviceException);
                    } else {
                        callback.onFailure(-10000, "访问服务器失败，请检查网络(OSS)。");
                        Logger.error("网络异常：" + request.getObjectKey());
                    }
                }
            });
        });
    }

    /**
     * Reports 0 with the result on success. On failure while connected, a service 404 gives -404
     * and a warning and any other error gives -998; with no network, -10000. A failed holder
     * lookup passes its own code through with a null result.
     */
    public static void headObject(String biz, String objectKey, ICallbackCodeInfoObj<HeadObjectResult> callback) {
        instance.getClientHolder(biz, (code, info, holder) -> {
            if (code != 0) {
                callback.onResult(code, info, null);
                return;
            }

            HeadObjectRequest headObject = new HeadObjectRequest(holder.bucketName, objectKey);
            holder.ossClient.asyncHeadObject(headObject, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
                @Override
                public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
                    callback.onResult(0, null, result);
                }

                @Override
                public void onFailure(HeadObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (NetworkUtilsUp.isConnected()) {
                        if (serviceException != null && serviceException.getStatusCode() == 404) {
                            callback.onResult(-404, "不存在指定的对象(OSS)。", null);
                            Logger.warn(request.getObjectKey(), clientException == null ? serviceException : clientException);
                        } else {
                            callback.onResult(-998, "访问服务器失败，请检查网络(OSS)。", null);
                            Logger.error(request.getObjectKey(), clientException == null ? serviceException : clientException);
                        }
                    } else {
                        callback.onResult(-10000, "访问服务器失败，请检查网络(OSS)。", null);
                        Logger.error("网络异常：" + request.getObjectKey());
                    }
                }
            });
        });
    }

    /**
     * A cached holder is served while its expirationTime is later than the NTP-based time now, so
     * one created at T is reused until T + 1,800,000 ms; after that, a new holder is built.
     */
    private void getClientHolder(String biz, ICallbackCodeInfoObj<Holder> cb) {
        Holder holder = holderMap.get(biz);
        // 有holder，并且可用
        if (holder != null && holder.expirationTime > TimeUtils.getCurrentNtpTimeInMillisecond()) {
            cb.onResult(0, null, holder);
            return;
        }

        initOSSClientHolder(biz, cb);
    }

    /**
     * fetchAliTokenMap's code is not checked; a null map or a missing biz entry is handled like an
     * expired token.
     */
    private void initOSSClientHolder(String biz, ICallbackCodeInfoObj<Holder> cb) {
        // 获取OSS上传凭证
        Auth.cur().config().fetchAliTokenMap((code, result) -> {
            AppConfigOssBucketInfo uploadInfo = null;
            if (result != null) {
                uploadInfo = result.get(biz);
            }

            // A token is stale once its currentTime plus 30 minutes is no longer in the future:
            // stamped at 1,000,000 ms, it is refreshed from 2,800,000 ms on.
            boolean uploadInfoExpired = uploadInfo == null || uploadInfo.getCurrentTime() + EXPIRATION_TIME <= TimeUtils.getCurrentNtpTimeInMillisecond();
            if (uploadInfoExpired) {
                // After a refresh, a response error passes its code and info through, and a biz
                // still absent from the new map gives -1.
                Auth.cur().config().refreshAliTokenMap((resp, res) -> {
                    if (resp.isError()) {
                        cb.onResult(resp.getCode(), resp.getInfo(), null);
                    } else {
                        if (res != null && res.get(biz) != null) {
                            cb.onResult(0, null, createOSSClientHolder(biz, res.get(biz)));
                        } else {
                            cb.onResult(-1, "not found biz : " + biz, null);
                        }
                    }
                });
            } else {
                cb.onResult(0, null, createOSSClientHolder(biz, uploadInfo));
            }
        });
    }

    private Holder createOSSClientHolder(String biz, AppConfigOssBucketInfo token) {
        Holder holder = new Holder();
        // The holder's lifetime counts from its creation, not from the token's currentTime.
        holder.expirationTime = TimeUtils.getCurrentNtpTimeInMillisecond() + EXPIRATION_TIME;
        holder.bucketName = token.getBucketname();
        holder.endPoint = token.getDefaulthostid();
        // The provider returns the same token fields each time it is asked, with the fixed
        // expiration argument 3600.
        OSSFederationCredentialProvider ossCredentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return new OSSFederationToken(token.getTmpAkId(), token.getTmpAkSecret(), token.getSecurityToken(), String.valueOf(3600));
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(10); // 最大并发请求数10个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // The client gets an https URL built from the host, while holder.endPoint keeps the bare
        // host for the private cloud path.
        String endpoint = "https://" + token.getDefaulthostid();
        holder.ossClient = new OSSClient(GB.get().getApplicationContext(), endpoint, ossCredentialProvider, conf);
        // Every holder built here becomes the cached one for biz, including holders built right
        // after a refresh.
        holderMap.put(biz, holder);
        return holder;
    }

    /**
     * Per-biz client bundle; the fields are written only in createOSSClientHolder and only read
     * elsewhere.
     */
    static class Holder {
        OSSClient ossClient;
        long expirationTime;
        String bucketName;
        String endPoint;
    }

    /**
     * The key is the first 5 characters of MD5.md5(file), 'i', the current NTP date path
     * yyyy/MM/dd/, 'u', the user id, 't', the full MD5, 's', the file length in bytes, then ext,
     * or the extension of targetFile when ext is null or empty. Equal content uploaded by the same
     * user on the same day with the same extension therefore gets the same key.
     */
    public static String getObjectKey(String targetFile, String ext) {
        File file = new File(targetFile);

        String path = TimeUtils.formatTime(TimeUtils.getCurrentNtpTimeInMillisecond(), "yyyy/MM/dd/");
        String md5 = MD5.md5(file);
        return md5.substring(0, 5) + 'i'
                + path + 'u'
                + Auth.UID() + 't'
                + md5 + 's'
                + file.length()
                + (StringUtils.isEmptyOrNull(ext) ? getExtensionName(targetFile) : ext);
    }

    /**
     * Returns the text after the last dot of the last slash-separated segment, dot included:
     * dir/file.mp3 gives .mp3, dir/file gives empty, .hidden gives .hidden. String.split drops
     * trailing empty strings, so file. gives empty and dir/a.b/ gives .b.
     */
    public static String getExtensionName(String filename) {
        if (StringUtils.isEmptyOrNull(filename)) {
            return "";
        }
        String[] split = filename.split("/");
        filename = split[split.length - 1];

        split = filename.split("\\.");
        if (split.length != 1) {
            return "." + split[split.length - 1];
        }
        return "";
    }
}
