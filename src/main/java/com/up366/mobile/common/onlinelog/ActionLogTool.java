/*
 * Buffers action log entries on disk and uploads them in batches. append queues each entry on a
 * serial executor, which writes it length-prefixed into a t_ file; once that file passes 409600
 * bytes, or when sendLogToServer is called, renameAndSendLog gathers every t_ and b_ file into a
 * memory batch plus the buffer files b_1 and b_2. The batch is sent with a fetched token, gzipped
 * when large. After a successful upload, b_1 is deleted and the rebuild runs again so that b_2's
 * overflow is sent next. The file stream, file names and the round counter are touched only on the
 * serial executor, so network callbacks post back to it.
 */
package com.up366.mobile.common.onlinelog;

import android.os.SystemClock;

import com.alibaba.fastjson.util.IOUtils;
import com.up366.common.FileUtilsUp;
import com.up366.common.TimeUtils;
import com.up366.common.ZipStringUtils;
import com.up366.common.callback.ICallbackResponse;
import com.up366.common.digest.Hex;
import com.up366.common.global.GB;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.logic.Auth;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * Single instance created when the class loads; its constructor reads the application context, so
 * that context must already be available.
 */
public class ActionLogTool {
    private static final ActionLogTool instance = new ActionLogTool();

    /**
     * Runs all writes and batch rebuilds one at a time, so fos, logFile and uploadRound need no
     * locks.
     */
    private final TaskExecutor executor;
    private final String logDir;

    /**
     * Open stream to the current t_ file; null after a rebuild, so the next write starts a new
     * file.
     */
    private OutputStream fos;
    private File logFile;

    /**
     * Updated only after a successful token fetch for an upload; an empty batch leaves it
     * unchanged.
     */
    private long lastUploadTime = SystemClock.uptimeMillis(); //从系统启动到现在，不包含深度睡眠

    // Counts buffer rebuilds; read and written only on the serial executor.
    private int uploadRound;

    private ActionLogTool() {
        executor = TaskUtils.createSerialExecutor("append-log-tool");
        logDir = FileUtilsUp.join(
                GB.get().getApplicationContext().getCacheDir().getAbsolutePath(),
                "action-logs");
    }

    /**
     * Returns at once; the write happens later on the serial executor, in call order.
     */
    public static void append(final String logEntry) {
        instance.executor.post(() -> instance.writeToFile(logEntry));
    }

    /**
     * Only starts an upload when more than 300000 ms (5 minutes) have passed since the last one.
     */
    public static void sendLogToServerOnPause() {
        if (SystemClock.uptimeMillis() - instance.lastUploadTime > 300000) { //超过5分钟，上传日志
            TaskUtils.postGlobalTask(() -> sendLogToServer());
        }
    }

    private void writeToFile(final String logEntry) {
        try {
            OutputStream os = getOutputStream();
            byte[] bytes = logEntry.getBytes();
            // Each record is a 4-byte length header followed by the entry bytes; renameAndSendLog
            // reads this same layout back.
            os.write(Hex.intToByteArray(bytes.length));
            os.write(bytes);

            // Above 409600 bytes (400 KiB) a rebuild is scheduled as a named lazy task, and the
            // rebuild itself is then posted back to this executor.
            if (FileUtilsUp.isFileExists(logFile)) {
                if (logFile.length() > 409600) {
                    TaskUtils.postLazyTaskGlobal("event-logs-lazy", () -> renameAndSendLog());
                }
            }
        } catch (Exception ex) {
            Logger.info("TAG - ActionLogTool - writeToFile - ", ex);
        }
    }

    /**
     * Opens the t_ file lazily in append mode; its name carries the current NTP time in
     * milliseconds, so new files sort after older ones.
     */
    private OutputStream getOutputStream() throws FileNotFoundException {
        if (fos != null) {
            return fos;
        }

        // Every later write goes to this file until a rebuild clears fos and logFile.
        logFile = new File(FileUtilsUp.join(logDir, "t_" + TimeUtils.getCurrentNtpTimeInMillisecond()));
        FileUtilsUp.mkdirParentDir(logFile);

        fos = new FileOutputStream(logFile, true);

        return fos;
    }

    /**
     * Rebuilds the upload batch; queued on the executor, so it never runs at the same time as a
     * write.
     */
    private void renameAndSendLog() {
        executor.post(() -> {
            String[] list;
            // Each rebuild increments the round, which marks upload callbacks from earlier rounds
            // as stale.
            uploadRound++;

            //关闭当前输出流
            IOUtils.close(fos);
            // Closing and clearing the stream lets the current t_ file be read and deleted below,
            // and new entries go to a fresh file.
            logFile = null;
            fos = null;

            if (FileUtilsUp.isFileExists(logDir) == false) {
                return;
            }

            // The listing is taken before the temp files are created, and a missing or unreadable
            // directory ends the rebuild.
            list = new File(logDir).list();
            if (list == null) {
                return;
            }
            // Sorted by name, b_1 and b_2 come before the t_ files, and the t_ files follow in
            // time order, so older data fills the batch first.
            Arrays.sort(list);

            // In-memory batch: records joined with commas, later wrapped in brackets to form a
            // JSON array.
            ByteArrayOutputStream bufferOutputStream = new ByteArrayOutputStream();

            //临时输出流
            File bufferFile_1_tmp = new File(FileUtilsUp.join(logDir, "b_1_tmp"));
            // Records in the sent batch go to b_1 and any overflow to b_2; both are written as
            // temp files first and renamed only after all input has been read.
            File bufferFile_2_tmp = new File(FileUtilsUp.join(logDir, "b_2_tmp"));
            File bufferFile_1 = new File(FileUtilsUp.join(logDir, "b_1"));
            File bufferFile_2 = new File(FileUtilsUp.join(logDir, "b_2"));

            FileOutputStream tmpOutStream = null;
            try {
                // Stale temp files are removed so each rebuild starts with empty buffers.
                FileUtilsUp.deleteDirOrFile(bufferFile_1_tmp);
                FileUtilsUp.deleteDirOrFile(bufferFile_2_tmp);

                bufferFile_1_tmp.createNewFile();
                bufferFile_2_tmp.createNewFile();

                tmpOutStream = new FileOutputStream(bufferFile_1_tmp);
            } catch (IOException ex) {
                Logger.error("TAG - ActionLogTool - renameAndSendLog - ", ex);
            }

            // Without a temp stream the rebuild stops before reading, so no source file is
            // deleted.
            if (tmpOutStream == null) {
                return;
            }

            boolean isWriteBuffer2 = false;
            for (String item : list) {
                // Only log and buffer files are read; anything else in the directory is left in
                // place.
                if (item.startsWith("t_") || item.startsWith("b_")) {
                    String path = FileUtilsUp.join(logDir, item);
                    Logger.info("TAG - ActionLogTool - renameAndSendLog - " + item);
                    FileInputStream fis = null;
                    byte[] buffer;
                    byte[] sizeBuffer = new byte[4];
                    int len = 0;
                    int size = 0;
                    try {
                        fis = new FileInputStream(path);
                        // Reads one length-prefixed record per pass until the end of the file or a
                        // short read.
                        for (; ; ) {
                            len = fis.read(sizeBuffer);
                            if (len <= 0) {
                                Logger.info("TAG - ActionLogTool - renameAndSendLog - len < 0");
                                break;
                            }
                            // A header that does not match the bytes that follow ends this file;
                            // the finally block still deletes it, so the rest of that file is
                            // lost.
                            size = Hex.byteArrayToInt(sizeBuffer, 0);
                            buffer = new byte[size];
                            len = fis.read(buffer);
                            if (len != size) {
                                Logger.error("TAG - ActionLogTool - renameAndSendLog - len:" + len + " size:" + size);
                                break;
                            }

                            // Records whose bytes do not start with { and end with } are skipped
                            // and are not kept in either buffer file.
                            if (buffer[0] != '{' || buffer[buffer.length - 1] != '}') {
                                continue;
                            }

                            // The check runs before each record is added, so the batch can pass
                            // 512000 bytes by up to one record; for example at 511990 bytes a
                            // 200-byte record is still added.
                            if (bufferOutputStream.size() < 512 * 1000) {
                                if (bufferOutputStream.size() > 0) {
                                    bufferOutputStream.write(',');
                                }
                                bufferOutputStream.write(buffer);
                            } else if (isWriteBuffer2 == false) {
                                isWriteBuffer2 = true;
                                IOUtils.close(tmpOutStream);
                                tmpOutStream = new FileOutputStream(bufferFile_2_tmp);
                            }

                            // The record is also copied, with its header, to the current buffer
                            // file so it survives until the upload is confirmed.
                            tmpOutStream.write(sizeBuffer);
                            tmpOutStream.write(buffer);
                        }
                    } catch (Exception ex) {
                        Logger.error("TAG - ActionLogTool - renameAndSendLog - ", ex);
                    } finally {
                        IOUtils.close(fis);

                        // Source files are deleted even after a read error, since their readable
                        // records are now held in the buffer files.
                        FileUtilsUp.deleteDirOrFile(path);
                    }
                }
            }

            IOUtils.close(tmpOutStream);

            // Renaming replaces the old b_1 and b_2, whose contents were re-read above.
            boolean result = bufferFile_1_tmp.renameTo(bufferFile_1);
            if (result == false) {
                Logger.error("TAG - ActionLogTool - renameAndSendLog - bufferFile1Tmp.renameTo(bufferFile1) error!");
            }
            result = bufferFile_2_tmp.renameTo(bufferFile_2);
            if (result == false) {
                Logger.error("TAG - ActionLogTool - renameAndSendLog - bufferFile2Tmp.renameTo(bufferFile2) error!");
            }

            // An empty batch ends the rebuild without contacting the server.
            if (bufferOutputStream.size() == 0) {
                return;
            }

            // Wraps the comma-joined records in brackets, e.g. two entries become [{...},{...}].
            String logBuffer = "[" + new String(bufferOutputStream.toByteArray()) + "]";
            sendLogsToServer(logBuffer);
        });
    }

    /**
     * Public trigger for a rebuild and upload; the work itself runs on the serial executor.
     */
    public static void sendLogToServer() {
        instance.renameAndSendLog();
    }

    /**
     * Uploads one batch; on success it deletes b_1 and starts another rebuild, so the b_2 overflow
     * follows in the next round.
     */
    private void sendLogsToServer(final String logBuffer) {
        // Captured on the executor, so it matches the round that produced this batch's b_1.
        final int sentRound = uploadRound;
        Auth.cur().config().fetchLogToken((resp, token) -> {
            if (resp.isError()) {
                Logger.warn("TAG - ActionLogTool - sendLogsToServer - fetchLogToken error : " + resp);
                return;
            }

            lastUploadTime = SystemClock.uptimeMillis();

            // The user id is appended to the fetched token before it is sent.
            token = token + Auth.UID();

            Logger.info("TAG - ActionLogTool - sendLogsToServer - logBuffer.length() : " + logBuffer.length());

            // Batches over 2048 characters are sent as a gzipped JSON body holding logJson and
            // token; smaller ones are sent as form parameters.
            if (logBuffer.length() > 2 * 1024) {
                String str = "{\"logJson\":" + logBuffer + ",\"token\":\"" + token + "\"}";
                byte[] buffer = ZipStringUtils.gzip(str.getBytes());
                Logger.info("TAG - ActionLogTool - sendLogsToServer - gzip : " + buffer.length);
                uploadToServerWithGzip(buffer, (resp1, result) -> {
                    if (resp1.isError() == false) { //删除已上传的buffer
                        executor.post(() -> {
                            // If another rebuild has run since this batch was built, b_1 now holds
                            // different records, so it is kept for a later upload.
                            if (sentRound != uploadRound) {
                                return;
                            }
                            File file = new File(FileUtilsUp.join(logDir, "b_1"));
                            FileUtilsUp.deleteDirOrFile(file);
                            renameAndSendLog(); //继续上传
                        });
                    } else {
                        Logger.error("TAG - ActionLogTool - sendLogsToServer - " + resp1.toString());
                    }
                });

            } else {
                Logger.info("TAG - ActionLogTool - sendLogsToServer - " + logBuffer.length());
                // Failures are only logged; b_1 stays on disk and is merged into the next rebuild.
                uploadToServerWithJSON(token, logBuffer, (resp1, result) -> {
                    if (resp1.isError() == false) { //删除已上传的buffer
                        executor.post(() -> {
                            if (sentRound != uploadRound) {
                                return;
                            }
                            File file = new File(FileUtilsUp.join(logDir, "b_1"));
                            FileUtilsUp.deleteDirOrFile(file);
                            renameAndSendLog(); //继续上传
                        });
                    } else {
                        Logger.error("TAG - ActionLogTool - sendLogsToServer - " + resp1.toString());
                    }
                });
            }
        });
    }

    /**
     * Posts the gzipped bytes as the raw body with explicit JSON and gzip headers; the callback
     * receives the response on success or error.
     */
    private void uploadToServerWithGzip(final byte[] buffer, final ICallbackResponse<String> callback) {
        RequestParams<String> params = new RequestParams<String>("https://logs-api.example/front/uploadfile") {
            @Override
            public void initHeaders(Map<String, Object> headers) {
                super.initHeaders(headers);
                headers.put("Content-Type", "application/json;charset=UTF-8");
                headers.put("Content-Encoding", "gzip");
            }

            @Override
            public RequestBody getRequestBody() {
                // Reports a null media type and the exact byte count, so the Content-Type header
                // comes from initHeaders.
                return new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return null;
                    }

                    @Override
                    public long contentLength() {
                        return buffer.length;
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        sink.write(buffer);
                    }
                };
            }

            @Override
            public void onResponse(Response resp, String s) {
                super.onResponse(resp, s);
                callback.onResult(resp, s);
            }
        };
        HttpUtilsUp.post(params);
    }

    /**
     * Sends the token and batch passed in as form fields; the request is made only after a second
     * token fetch succeeds, otherwise the callback is never called.
     */
    private void uploadToServerWithJSON(final String token, final String buffer, final ICallbackResponse<String> callback) {
        Auth.cur().config().fetchLogToken((resp, logToken) -> {
            if (resp.isError()) {
                Logger.warn("TAG - ActionLogTool - uploadToServerWithJSON - fetchLogToken error : " + resp);
                return;
            }

            RequestParams<String> params = new RequestParams<String>("https://logs-api.example/front/uploadmsg") {
                @Override
                public void initParams(Map<String, Object> postParams) {
                    super.initParams(postParams);
                    postParams.put("logJson", buffer);
                    postParams.put("token", token);
                }

                @Override
                public void onResponse(Response resp, String s) {
                    super.onResponse(resp, s);
                    callback.onResult(resp, s);
                }
            };
            HttpUtilsUp.post(params);
        });
    }
}
