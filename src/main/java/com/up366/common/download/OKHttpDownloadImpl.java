/*
 * Downloads one DownloadInfo into its temp file over a single shared OkHttpClient, resuming from
 * whatever the temp file already holds. start() first passes the key and URL through the
 * PrivateCloudHandle, which must be set beforehand. downloadImpl then sends a ranged GET
 * asynchronously, and handleResponse writes the body at the right offset. Outcomes reach the
 * listener as onStateChange(state, current, total, errCode, msg): 1 for progress, 2 for
 * completion, 3 with "cancel", and -1 or 0 for errors and mapped private-cloud states.
 * requestStop() only sets a volatile flag that each stage checks before doing more work, so a stop
 * takes effect at the next check.
 */
package com.up366.common.download;

import android.os.SystemClock;

import com.up366.common.FileUtilsUp;
import com.up366.common.IOUtils;
import com.up366.common.global.GB;
import com.up366.common.http.OkHttpDns;
import com.up366.common.http.RequestParams;
import com.up366.common.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OKHttpDownloadImpl {

    /**
     * Shared by every instance and created once, lazily, by buildHttpClient, so all downloads
     * reuse one client configuration.
     */
    private static OkHttpClient httpClient;

    private IDownloadStateChangeListener listener;
    private final DownloadInfo info;
    private PrivateCloudHandle privateCloudHandle;
    /**
     * Set by requestStop() on any thread and read on OkHttp callback threads, hence volatile;
     * nothing here resets it, so a stopped instance stays stopped.
     */
    private volatile boolean requestStop;

    public OKHttpDownloadImpl(DownloadInfo info) {
        this.info = info;
        buildHttpClient();
    }

    /**
     * Builds the client only while the static field is still null, with 30s connect and read and
     * 40s write timeouts; the HTTP DNS resolver is attached only if the config flag is on when the
     * client is first built.
     */
    private synchronized void buildHttpClient() {
        // 默认30秒超时
        if (null == httpClient) {
            OkHttpClient.Builder build = new OkHttpClient.Builder()
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(40, TimeUnit.SECONDS);

            if (GB.get().getConfig().getBooleanValue("HTTP_DNS_SWITCH")) {
                build.dns(OkHttpDns.getInstance());
            }

            httpClient = build.build();
        }
    }

    /**
     * Returns this so setCallback can be chained; the listener must be set before start, because
     * every path calls it directly.
     */
    public OKHttpDownloadImpl setCallback(IDownloadStateChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A stop requested before starting is reported as cancel at once; otherwise privateCloudHandle
     * must already be set, since its handle() supplies the URL that is actually fetched.
     */
    public void start() {
        if (requestStop) {
            listener.onStateChange(3, 0, 100, 0, "cancel");
            return;
        }
        privateCloudHandle.handle(info.getKey(), info.getDownloadUrl(),
                new PrivateCloudHandle.HandlerResult() {
                    @Override
                    public void onResult(String url) {
                        // The url passed here may differ from info.getDownloadUrl(); only this
                        // resolved url is requested.
                        downloadImpl(info, url);
                    }

                    @Override
                    public void onNotify(int state, int errCode, String msg) {
                        // map private cloud state to download state; 4 means nothing to report
                        int newState;
                        // For example, onNotify(5, -7, "x") reports onStateChange(-1, 0, fileSize,
                        // -7, "x"), while onNotify(1, …) reports state 0; any other state is
                        // logged and also sent as a remote log.
                        switch (state) {
                            case 1: {
                                newState = 0;
                                break;
                            }
                            case 5: {
                                newState = -1;
                                break;
                            }
                            default:
                                newState = 4;
                                Logger.warn("TAG - OKHttpDownloadImpl - onNotify - uncheck privateCloudHandle state : " +
                                        state);
                                GB.get().sendLog("base-uncheck-private-cloud-state",
                                        "state:" + state);
                        }
                        if (newState != 4) {
                            listener.onStateChange(newState, 0, info.getFileSize(),
                                    errCode, msg);
                        }
                    }
                });
    }

    private void downloadImpl(DownloadInfo info, String url) {
        String key = info.getKey();
        String fileTempPath = info.getFileTempPath();
        long total = info.getFileSize();
        long tmpFileLength = 0;
        try {
            // An existing temp file is taken as a partial download, and its length becomes the
            // resume offset; otherwise an empty file is created, together with its parent
            // directories, so the RandomAccessFile opened later has a target.
            if (FileUtilsUp.isFileExists(fileTempPath)) {
                tmpFileLength = new File(fileTempPath).length();
            } else {
                FileUtilsUp.mkdirParentDir(fileTempPath);
                boolean createNewFile = new File(fileTempPath).createNewFile();
                Logger.info("TAG - OKHttpDownloadImpl - downloadImpl - createNewFile : " + createNewFile);
            }
            // When the temp file already holds at least fileSize bytes, nothing is fetched: a
            // progress report and a completion report are sent back to back, with current equal to
            // total. With a total of 0 this path is always taken.
            if (tmpFileLength >= total) {
                Logger.info("TAG - OKHttpDownloadImpl - downloadImpl - tmpFileLength == totalFileLength");
                listener.onStateChange(1, total, total, 0, null);
                listener.onStateChange(2, total, total, 0, null);
                return;
            }
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .addHeader("Connection", "close");
            // Requests everything from the resume offset onward; for example, a 1,000-byte temp
            // file gives "bytes=1000-".
            builder.addHeader("RANGE", "bytes=" + tmpFileLength + "-");
            builder.addHeader("User-Agent", RequestParams.getUserAgent());
            Request request = builder.build();
            // Effectively final copy of the offset, so the anonymous callback can capture it.
            final long finalTmpFileLength = tmpFileLength;
            if (requestStop) {
                listener.onStateChange(3, 0, total, 0, "cancel");
                return;
            }
            // enqueue returns at once, and onFailure or onResponse runs later on an OkHttp worker
            // thread.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure that follows a stop request is reported as cancel, not as error
                    // -104.
                    if (OKHttpDownloadImpl.this.requestStop) {
                        listener.onStateChange(3, 0, total, 0, "cancel");
                        return;
                    }
                    Logger.error("TAG - OKHttpDownloadImpl - onFailure - " + url, e);
                    listener.onStateChange(-1, 0, total,
                            -104, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // A 200 means the server ignored the range and sent the whole file, so writing
                    // restarts at offset 0; any other success code keeps the resume offset.
                    // Example: with offset 1000, a 206 writes from byte 1000 and a 200 writes from
                    // byte 0.
                    if (response.isSuccessful()) {
                        handleResponse(response, key, total, fileTempPath,
                                response.code() == 200 ? 0 : finalTmpFileLength, url);
                    } else {
                        Logger.error("TAG - OKHttpDownloadImpl - onResponse - " + response.toString());
                        // This path never reads the body, so the response is closed here to
                        // release it.
                        response.close();
                        listener.onStateChange(-1, 0, total,
                                -104, response.toString());
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures from creating the temp file, building the request or enqueueing;
            // these become error -105 unless a stop was requested.
            if (requestStop) {
                listener.onStateChange(3, 0, total, 0, "cancel");
                return;
            }
            Logger.error("TAG - OKHttpDownloadImpl - onResponse - " + url, e);
            listener.onStateChange(-1, 0, total,
                    -105, e.getMessage());
        }
    }

    /**
     * Streams the body into the temp file from finalTmpFileLength onward, reports progress against
     * total, and reports completion when the stream ends.
     */
    private void handleResponse(Response response, String key, long total, String fileTempPath,
                                long finalTmpFileLength, String url) {
        if (requestStop) {
            response.close();
            listener.onStateChange(3, 0, total, 0, "cancel");
            return;
        }
        byte[] buf = new byte[4096];
        InputStream is = null;
        RandomAccessFile os = null;
        try {
            ResponseBody body = response.body();
            if (body == null) {
                Logger.error("TAG - OKHttpDownloadImpl - onResponse - response.body() == null");
                listener.onStateChange(-1, 0, total,
                        -106, "DownloadInfo.ERR_NET_NO_BODY");
                return;
            }
            // Mode "rwd" writes file content to the device synchronously on each write; seek
            // places the write position at the offset, so bytes before it are kept.
            os = new RandomAccessFile(fileTempPath, "rwd");
            os.seek(finalTmpFileLength);
            is = body.byteStream();
            // sum counts every byte now in the file, so progress after a resume includes the part
            // downloaded earlier.
            long sum = finalTmpFileLength;
            int len;
            int downloadPercent = -1;
            long updateTime = -1;
            while ((len = is.read(buf)) != -1) {
                // A stop is noticed between reads; the return still runs the finally block, which
                // closes both streams.
                if (requestStop) {
                    listener.onStateChange(3, 0, total, 0, "cancel");
                    return;
                }
                os.write(buf, 0, len);
                sum += len;
                // The multiplication is done in long before the cast; for example, sum 512,000 of
                // total 1,024,000 gives 50. Because updateTime starts at -1, the first chunk
                // passes the time check.
                int percent = (int) (sum * 100 / total);
                long diff = SystemClock.uptimeMillis() - updateTime;

                // report when the percent changes, at most every 345ms
                if (percent != downloadPercent && diff > 345) {
                    updateTime = SystemClock.uptimeMillis();
                    downloadPercent = percent;

                    listener.onStateChange(1, sum, total, 0, null);
                }
            }
            // Reached only when the stream ends normally; sum is passed as the current byte count.
            listener.onStateChange(2, sum, total, 0, null);
        } catch (Exception e) {
            if (requestStop) {
                listener.onStateChange(3, 0, total, 0, "cancel");
                return;
            }
            Logger.error("TAG - OKHttpDownloadImpl - onResponse - " + url, e);
            listener.onStateChange(-1, 0, total,
                    -105, e.getMessage());
        } finally {
            IOUtils.close(is);
            IOUtils.close(os);
        }
    }

    /**
     * Does not cancel an in-flight OkHttp call; it only sets the flag checked by start,
     * downloadImpl, the callbacks and the read loop.
     */
    public void requestStop() {
        this.requestStop = true;
        Logger.info("TAG - OKHttpDownloadImpl - stop - " + info.getDownloadUrl());
    }

    /**
     * Must be called before start(), which uses the handle unconditionally.
     */
    public void setPrivateCloudHandle(PrivateCloudHandle handle) {
        privateCloudHandle = handle;
    }
}
