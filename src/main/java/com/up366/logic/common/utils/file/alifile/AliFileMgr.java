/*
 * Uploads local files to object storage using temporary security-token credentials, and builds the
 * matching download URLs. Before each upload, uploadFile calls isHasExpiration. When the
 * credentials are stale, it calls initSTSInfo, which fetches a token, rebuilds the shared client
 * through initWithSTS, and retries the upload from its callback. The static fields hold that
 * shared state: the client, the bucket, the readiness flag, the expiry time and the URL prefix. A
 * file's download URL is the getObjectKey key appended to the stored prefix.
 */
package com.up366.logic.common.utils.file.alifile;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.up366.common.digest.MD5;
import com.up366.common.global.GB;
import com.up366.common.http.DataCache;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.flipbook.logic.speech.urlmodel.UrlAliYunToken;
import com.up366.logic.homework.logic.markservice.util.StringUtil;

import java.io.File;

public class AliFileMgr {

    /**
     * Set to true only by initWithSTS, after the client exists.
     */
    private static boolean initOSSService = false;
    private static String bucketName = null;
    private static OSS ossClient = null;
    /**
     * NTP-based milliseconds; it is 0 until the first token fetch, so the first upload always
     * triggers a fetch.
     */
    private static long expirationTime = 0;

    /**
     * initWithSTS replaces this with a prefix built from the bucket and endpoint, and
     * getDownloadUrl reloads it from preferences.
     */
    public static String downUrlPre = "http://upload-bucket.oss.example/";

    public static void uploadFile(final String filePath, final AliFileOSSPrgoressCallBack userCallback) {
        final String objectKey = getObjectKey(filePath, null);
        uploadFile(filePath, objectKey, userCallback);
    }

    public static void uploadFile(final String filePath, final String objectKey, final AliFileOSSPrgoressCallBack userCallback) {
        // The upload is not started here. The token callback calls this method again, and that
        // call takes the else branch because expirationTime was just moved five minutes ahead. If
        // the token request fails, its code and info go to onFailure and no upload is tried.
        if (isHasExpiration()) {
            initSTSInfo(new CommonCallBack<String>() {
                @Override
                public void onResult(int code, String info) {
                    if (code == 0) {
                        uploadFile(filePath, objectKey, userCallback);
                    } else {
                        userCallback.onFailure(null, code, info);
                        Logger.error("获取 Ali STS失败!");
                    }
                }
            });
            // Blocks the calling thread for 1.5 seconds after starting the token request.
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            if (!initOSSService) {
                userCallback.onFailure(null, -703, "上传组件初始化失败");
                Logger.error("OSSService not init.");
                return;
            }
            if (StringUtil.isEmptyOrNull(bucketName)) {
                userCallback.onFailure(null, -704, "上传组件初始化失败");
                Logger.error("BucketName is empty or null");
                return;
            }

            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);

            // 异步上传时可以设置进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    if (userCallback != null) {
                        userCallback.onProgress(request, currentSize, totalSize);
                    }
                }
            });

            // Returns at once; the SDK reports the result later through these callbacks.
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    if (userCallback != null) {
                        userCallback.onSuccess(request);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    if (userCallback != null) {
                        userCallback.onFailure(request, -999, "网络异常");
                    }

                    Logger.error(request.getObjectKey(), clientExcepion != null ? clientExcepion : serviceException);
                }
            });
        }
    }

    /**
     * Keys look like yyyy/MM/dd/<digest of the file contents><extension>, dated now, so photo.jpg
     * gives the day's folders, the digest, then .jpg. A non-empty ext replaces the extension and
     * must carry its own dot. Because the date is in the key, a download URL matches an upload
     * only if it is computed on the same day with the same ext.
     */
    public synchronized static String getObjectKey(String filePath, String ext) {
        final String objectKey;
        if (StringUtil.isEmptyOrNull(ext)) {
            objectKey = TimeUtils.getCurrentDateTimeString("yyyy/MM/dd/") + MD5.MD5DigestFile(new File(filePath)) + getExtensionName(filePath);
        } else {
            objectKey = TimeUtils.getCurrentDateTimeString("yyyy/MM/dd/") + MD5.MD5DigestFile(new File(filePath)) + ext;
        }
        return objectKey;
    }

    /**
     * Recomputes the key from the file, so the file must still hold the same contents as when it
     * was uploaded.
     */
    public static String getDownloadUrlByFilePath(String filePath) {
        return getDownloadUrlByFilePath(filePath, null);
    }

    public static String getDownloadUrlByFilePath(String filePath, String ext) {
        return getDownloadUrl(getObjectKey(filePath, ext));
    }

    private static String getDownloadUrl(String objectId) {
        // The saved preference wins over the field, and the field is overwritten with what was
        // read.
        downUrlPre = PreferenceUtils.getString("downUrlPre", downUrlPre);
        return downUrlPre + objectId;
    }

    /**
     * Only the text after the last slash counts: a.v2/clip.tar.gz gives .gz, a.v2/readme gives an
     * empty string, and .profile gives .profile because split yields an empty first part.
     */
    private static String getExtensionName(String filename) {
        if ((StringUtil.isEmptyOrNull(filename))) {
            return "";
        }
        String[] s1 = filename.split("/");
        String[] s = s1[s1.length - 1].split("\\.");
        return (s.length == 1) ? "" : "." + s[s.length - 1];
    }

    private static void initWithSTS(final String tmpAkId, final String tmpAkSecret, final String securityToken, final String bucketname, final String endPoint) {
        bucketName = bucketname;
        downUrlPre = "http://" + bucketName + "." + endPoint + "/";

        DataCache.doIfNoCache("initWithSTS", new Runnable() {
            @Override
            public void run() {
                PreferenceUtils.putStringSync("downUrlPre", downUrlPre);
            }
        });

        // Each refresh builds a new client and provider; this provider always returns the values
        // captured in this call.
        OSSFederationCredentialProvider ossCredentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                String ak = tmpAkId;
                String sk = tmpAkSecret;
                String token = securityToken;
                String expiration = "3600";
                OSSFederationToken authToken = new OSSFederationToken(ak, sk, token, expiration);
                return authToken;
            }
        };
        // 配置信息
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        ossClient = new OSSClient(GB.getCallBack().getContext(), endPoint, ossCredentialProvider, conf);
        initOSSService = true;
    }

    /**
     * On success, initializes the client, marks the credentials fresh for five minutes and reports
     * 0; on error, passes the request's code and info to callBack.
     */
    public static void initSTSInfo(final CommonCallBack<String> callBack) {
        String url = "https://setup.example/client/aliyuntoken/getaliyuntoken";
        HttpMgrV10.getString(url, new RequestCommon<String>() {
            @Override
            public String hanleResponse(ErrInfo e, String response) {
                UrlAliYunToken o = JSON.parseObject(response, UrlAliYunToken.class);
                String tmpAkId = o.getTmpAkId();
                String tmpAkSecret = o.getTmpAkSecret();
                String securityToken = o.getSecurityToken();
                String bucketname = o.getBucketname();
                String endPoint = o.getDefaulthostid();
                initWithSTS(tmpAkId, tmpAkSecret, securityToken, bucketname, endPoint);
                // Set after initWithSTS so the credentials count as fresh only once the new client
                // exists. With the 30-second margin in isHasExpiration, a refresh comes 4.5
                // minutes after each fetch.
                expirationTime = TimeUtils.getCurrentTimeNtpInMillis() + 5 * 60 * 1000;
                callBack.onResult(0, null);
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                Logger.error("getAliYunToken error: " + error.getInfo());
                callBack.onResult(error.getCode(), error.getInfo());
            }
        });
    }

    /**
     * Example: a fetch at T gives expirationTime T+300000; at T+270001 the offset is 29999, under
     * 30000, so this returns true.
     */
    public static boolean isHasExpiration() {
        long expirationOffset = expirationTime - TimeUtils.getCurrentTimeNtpInMillis();
        if (expirationOffset < 30 * 1000) { // 剩余不足30秒视为过期
            return true;
        }
        return false;
    }

}
