/*
 * Fetches a URL on a background task and delivers the result on the main thread through
 * ICallbackCodeInfo: one load returns the body as a string, the static one saves it to a file.
 * Both follow 302 redirects by starting a new load with the Location header. Codes are 0 for
 * success, -1 for an exception, -2 for any other status, and -3 when a redirect points back to the
 * same URL.
 */
package com.up366.mobile.book.helper;

import com.alibaba.fastjson.util.IOUtils;
import com.up366.common.FileUtilsUp;
import com.up366.common.callback.ICallbackCodeInfo;
import com.up366.common.digest.MD5;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.onlinelog.OpLog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadStringHelper {
    /**
     * Reads the whole body into memory and decodes it with the platform default charset. A body
     * above 100 KiB is rejected by throwing, which lands in the catch and reports -1 with a null
     * message.
     */
    public void load(String url_, ICallbackCodeInfo callback) {
        TaskUtils.postGlobalTask(() -> {
            HttpURLConnection conn = null;
            InputStream is = null;
            ByteArrayOutputStream bos = null;
            try {
                URL url = new URL(url_);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(3000);
                int responseCode = conn.getResponseCode();
                if (responseCode == 200) {
                    is = conn.getInputStream();
                    bos = new ByteArrayOutputStream();
                    byte[] b = new byte[1024];
                    int len;
                    while ((len = is.read(b)) != -1) {
                        bos.write(b, 0, len);
                        // The size is checked after each 1024-byte chunk, so up to one chunk
                        // beyond the limit is buffered before the report.
                        if (bos.size() > 100 * 1024) {
                            OpLog.report("Illegal-Download-String-Length", "Content-Length:" + conn.getHeaderField("Content-Length"));
                            throw new IllegalStateException();
                        }
                    }
                    ByteArrayOutputStream finalBos = bos;
                    TaskUtils.postMainTask(() -> callback.onResult(0, new String(finalBos.toByteArray())));
                } else if (responseCode == 302) {
                    String location = conn.getHeaderField("Location");
                    if (url_.equals(location)) {
                        TaskUtils.postMainTask(() -> callback.onResult(-3, "responseCode:" + responseCode + " url:" + url_));
                    } else {
                        // The redirect runs as a separate background task, while this task's
                        // finally still closes its own connection.
                        load(location, callback);
                    }
                } else {
                    TaskUtils.postMainTask(() -> callback.onResult(-2, "responseCode:" + responseCode));
                }
            } catch (Exception e) {
                TaskUtils.postMainTask(() -> callback.onResult(-1, null));
            } finally {
                IOUtils.close(bos);
                IOUtils.close(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    /**
     * Downloads into a temporary file in the HTTP cache, named by the MD5 of destPath so loads to
     * different targets use different files. It then copies that file to destPath and passes
     * destPath to the callback, so destPath is written only after the whole body has arrived.
     */
    public static void load(String url_, String destPath, ICallbackCodeInfo callback) {
        TaskUtils.postGlobalTask(() -> {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            FileUtilsUp.mkdirParentDir(destPath);
            String tmpFile = FileUtilsUp.join(GB.get().getHttpCacheDir(), "net", MD5.md5(destPath));
            FileUtilsUp.mkdirParentDir(tmpFile);
            try {
                URL url = new URL(url_);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(3000);
                int responseCode = conn.getResponseCode();
                if (responseCode == 200) {
                    is = conn.getInputStream();
                    // Removes any temp file left by an earlier run for the same destPath before
                    // writing.
                    FileUtilsUp.deleteDirOrFile(tmpFile);
                    fos = new FileOutputStream(tmpFile);
                    byte[] b = new byte[1024 * 4];
                    int len;
                    while ((len = is.read(b)) != -1) {
                        fos.write(b, 0, len);
                    }
                    fos.flush();
                    FileUtilsUp.copyFileOrDir(tmpFile, destPath);
                    Logger.info("TAG - 2019/2/20 - DownloadStringHelper - load - ok! " + destPath);
                    TaskUtils.postMainTask(() -> callback.onResult(0, destPath));
                } else if (responseCode == 302) {
                    String location = conn.getHeaderField("Location");
                    if (url_.equals(location)) {
                        TaskUtils.postMainTask(() -> callback.onResult(-3, "responseCode:" + responseCode + " url:" + url_));
                    } else {
                        load(location, destPath, callback);
                    }
                } else {
                    TaskUtils.postMainTask(() -> callback.onResult(-2, "responseCode:" + responseCode));
                }
            } catch (Exception e) {
                // Unlike the string variant, the exception message is passed to the callback.
                Logger.error("TAG - 2018/7/14 - DownloadStringHelper - load - " + e.getMessage(), e);
                TaskUtils.postMainTask(() -> callback.onResult(-1, e.getMessage()));
            } finally {
                IOUtils.close(fos);
                IOUtils.close(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }
}
