// Stand-in for the old Aliyun OSS SDK API (not in the served oss-android-sdk 2.9.21): one object of a bucket. A transfer runs in the background over HTTPS to
// https://<host>/<bucket>/<key>, signed as the service says (STS token or the account's key), is
// tried again up to the option's retry count, and ends in the callback.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.ResumableTaskOption;
import com.alibaba.sdk.android.oss.util.OSSToolKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OSSFile {
    private final OSSService service;
    private final OSSBucket bucket;
    private final String objectKey;
    private String uploadFilePath;
    private String mimeType;

    public OSSFile(OSSService service, OSSBucket bucket, String objectKey) {
        this.service = service;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public void setUploadFilePath(String filePath, String mimeType) throws FileNotFoundException {
        if (!new File(filePath).isFile()) {
            throw new FileNotFoundException(filePath);
        }
        this.uploadFilePath = filePath;
        this.mimeType = mimeType;
    }

    /**
     * The SDK's resumable upload sends the file in parts and can pick up after the last finished
     * part. This stub instead sends the whole file in one PUT, starts over on each retry, never
     * reads the option's thread count, and calls onProgress only once, after the upload succeeds.
     */
    public void ResumableUploadInBackground(final ResumableTaskOption option, final SaveCallback callback) {
        new Thread(() -> {
            Exception error = null;
            for (int i = 0; i <= option.getAutoRetryTime(); i++) {
                try {
                    int size = (int) new File(uploadFilePath).length();
                    HttpURLConnection conn = open("PUT", mimeType);
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(size);
                    try (InputStream in = new FileInputStream(uploadFilePath); OutputStream out = conn.getOutputStream()) {
                        copy(in, out);
                    }
                    check(conn);
                    callback.onProgress(objectKey, size, size);
                    callback.onSuccess(objectKey);
                    return;
                } catch (Exception e) {
                    error = e;
                }
            }
            callback.onFailure(objectKey, new OSSException("upload " + objectKey + " failed", error));
        }, "oss-upload").start();
    }

    /**
     * The SDK resumes a download from the bytes already saved. This stub instead sends one whole
     * GET, rewrites the file from the start on each retry, and gives one progress call at the end.
     */
    public void ResumableDownloadToInBackground(final String filePath, final ResumableTaskOption option,
                                                final GetFileCallback callback) {
        new Thread(() -> {
            Exception error = null;
            for (int i = 0; i <= option.getAutoRetryTime(); i++) {
                try {
                    HttpURLConnection conn = open("GET", "");
                    check(conn);
                    File file = new File(filePath);
                    file.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        copy(in, out);
                    }
                    callback.onProgress(objectKey, (int) file.length(), (int) file.length());
                    callback.onSuccess(objectKey, filePath);
                    return;
                } catch (Exception e) {
                    error = e;
                }
            }
            callback.onFailure(objectKey, new OSSException("download " + objectKey + " failed", error));
        }, "oss-download").start();
    }

    /** A request for the object, dated and signed. */
    private HttpURLConnection open(String method, String type) throws IOException {
        String resource = "/" + bucket.getBucketName() + "/" + objectKey;
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date(service.currentTimeMillis()));
        HttpURLConnection conn = (HttpURLConnection) new URL("https://" + service.getGlobalDefaultHostId() + resource).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(service.getClientConfiguration().getConnectTimeout());
        conn.setReadTimeout(service.getClientConfiguration().getSocketTimeout());
        conn.setRequestProperty("Date", date);
        if (!type.isEmpty()) {
            conn.setRequestProperty("Content-Type", type);
        }
        String authorization;
        if (service.getAuthenticationType() == AuthenticationType.FEDERATION_TOKEN) {
            OSSFederationToken token = service.getStsTokenGetter().getFederationToken();
            String ossHeaders = "x-oss-security-token:" + token.getSecurityToken() + "\n";
            conn.setRequestProperty("x-oss-security-token", token.getSecurityToken());
            authorization = OSSToolKit.generateToken(token.getTempAk(), token.getTempSk(),
                    method + "\n\n" + type + "\n" + date + "\n" + ossHeaders + resource);
        } else {
            authorization = service.getTokenGenerator().generateToken(method, "", type, date, "", resource);
        }
        conn.setRequestProperty("Authorization", authorization);
        return conn;
    }

    private static void check(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
