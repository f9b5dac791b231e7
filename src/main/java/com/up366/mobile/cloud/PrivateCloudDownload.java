/*
 * Turns an ordinary download address into a request to a private cloud server and reports either a
 * final download address or a failure through a HandlerResult. The public downloadFile builds the
 * server's /minicloud/download URL with the original address encoded as a query parameter, marks
 * the key and calls the private overload. That overload sends the request with redirects turned
 * off so the status can be read directly. A 302 passes the Location header to onResult, status 909
 * is retried about once a second for up to 30 seconds, and other statuses end in onNotify. The key
 * marks are read by isPrivateDownloadKey and removed by removePrivateDownloadKey.
 */
package com.up366.mobile.cloud;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.download.PrivateCloudHandle;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.cloud.model.ServerInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 私有云，下载
 * .判断locationUrl 是否404
 */
public class PrivateCloudDownload {
    //是否使用私有云下载
    private static final Map<String, Boolean> usePrivateCloudDownloadKeyMap = new ConcurrentHashMap<>();

    public static void downloadFile(final String key, final String locationUrl, ServerInfo serverInfo, final PrivateCloudHandle.HandlerResult callback) {
        String realUrl = null;
        try {
            // The whole original address becomes one query value; for example a/b?x=1 is sent as
            // url=a%2Fb%3Fx%3D1.
            realUrl = PrivateCloudMgr.HTTP + serverInfo.getServerIp() + ":" + serverInfo.getPort() + "/minicloud/download?url=" + URLEncoder.encode(locationUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error("privateCloudDownload downloadFile url encoder error", e);
            callback.onNotify(5, -999, "未知异常！");
            e.printStackTrace();
        }
        // realUrl is null only when encoding threw.
        if (realUrl == null) {
            callback.onNotify(5, -101, "下载地址为空！");
            return;
        }
        // The mark is set before the request, so the key counts as a private cloud download even
        // if the request later fails, until removePrivateDownloadKey is called.
        usePrivateCloudDownloadKeyMap.put(key, true);
        // The start time is taken once and passed to every retry, so the 30-second limit counts
        // from the first attempt.
        downloadFile(locationUrl, realUrl, System.currentTimeMillis(), callback);
    }

    //url已被编码，不需要再次编码
    private static void downloadFile(final String locationUrl, final String realUrl, final long time, final PrivateCloudHandle.HandlerResult callback) {
        // A new client for each attempt; with redirects off, the 302 reaches onResponse and its
        // Location is handed on instead of followed. No read timeout is set here.
        final OkHttpClient httpClient = new OkHttpClient.Builder()
                .followRedirects(false)
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(realUrl)
                .build();
        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The message depends on whether the device is connected: if it is connected, the
                // failure is blamed on the server.
                if (NetworkUtilsUp.isConnected()) {
                    downloadFailEvent(-104, "你学校的服务器还没准备好", callback);
                    Logger.info("PrivateCloudDownload downloadFile onFailure");
                } else {
                    downloadFailEvent(-104, "网络异常！", callback);
                    Logger.info("PrivateCloudDownload downloadFile onFailure net error");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the status code and headers are used below, and they stay readable after
                // the response is closed.
                response.close();
                switch (response.code()) {
                    case 908:
                        downloadFailEvent(-104, "你学校的服务器还没准备好", callback);
                        break;
                    case 909:
                        // While less than 30000 ms have passed since the first attempt, each 909
                        // waits 1000 ms, sends a notice with 1 as the first argument and retries
                        // with the same start time. After that, the download fails with -104.
                        if (System.currentTimeMillis() - time <= 30 * 1000) {
                            Logger.info("PrivateCloudDownload wait private cloud..  url=" + realUrl + "  time=" + (System.currentTimeMillis() - time));
                            TaskUtils.postLazyTaskGlobal("private_cloud_download", 1000, () -> {
                                callback.onNotify(1, 0, "你学校的服务器正在准备资源\n请耐心等待");
                                downloadFile(locationUrl, realUrl, time, callback);
                            });
                        } else {
                            Logger.info("PrivateCloudDownload wait private cloud timeout");
                            downloadFailEvent(-104, "你学校的服务器还没准备好", callback);
                        }
                        break;
                    // 907 and 404 report -104 with a different message than the other failures.
                    case 907:
                    case 404:
                        Logger.info("PrivateCloudDownload onResponse code=" + response.code() + " url=" + locationUrl);
                        callback.onNotify(5, -104, "私有云服务器异常！");
                        break;
                    case 302:
                        // The Location header is passed on unchanged; if it is absent, onResult
                        // receives null.
                        String url = response.header("Location");
                        Logger.info("PrivateCloudDownload start download url=" + url);
                        callback.onResult(url);
                        break;
                    default:
                        // Any other status, 200 included, reports -999 with the code appended, for
                        // example "未知错误！500".
                        downloadFailEvent(-999, "未知错误！" + response.code(), callback);
                        break;
                }
            }
        });
    }

    /**
     * Every failure from this class uses 5 as the first onNotify argument.
     */
    private static void downloadFailEvent(int code, String msg, PrivateCloudHandle.HandlerResult callback) {
        callback.onNotify(5, code, msg);
    }

    public static void removePrivateDownloadKey(String key) {
        usePrivateCloudDownloadKeyMap.remove(key);
    }

    /**
     * Unknown keys give false; only true is ever stored, so a key counts exactly while it is
     * present.
     */
    public static boolean isPrivateDownloadKey(String key) {
        Boolean result = usePrivateCloudDownloadKeyMap.get(key);
        if (result == null) {
            return false;
        }
        return result;
    }
}
