/*
 * Buffers log lines for one live-room user in memory, appends them in batches to hourly files on
 * external storage, deletes files older than three days and uploads stored files to a log server.
 * Each write goes into a ByteArrayOutputStream. Once a threshold is reached, the bytes are taken
 * out and an executor task creates or rolls the hourly file and appends them. Each file name holds
 * the hour plus the room and user fields from the constructor, and uploadLogs reads that room part
 * back out of the name.
 */
package com.up366.live.utils;

import android.text.format.Time;
import android.util.Log;

import com.lidroid.xutils.util.IOUtils;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BukaLogUtil {
    /*****************************************
     * data
     ********************************************************************************************************************************************************************/
    // 日志文件存储相对路径
    private final String relativePath = "/Up366Mobile/bukalogs";
    // 日志文件存储绝对路径
    private final String absolutePath = FileUtils.combineFilePath(FileUtils.getExternalStorageDir(), relativePath);
    // 日志服务器接口
    private final String uploadServerUri = "http://api.gateway.buka.tv/logsys/client/v1/logfile/upload";
    // 日志文件名后缀
    private final static String kLogFileSuffix = ".log";
    // 日志文件最大保存时间
    private final static long kLogFileAliveDays = 24 * 60 * 60 * 1000 * 3;

    // 串行执行器
    private final TaskExecutor executor = TaskUtils.createSerialExecutor("FileLogger");
    Time time = new Time();

    private String roomId = "";
    private String userName = "";
    private String nickName = "";
    private String userId = "";
    private String roomName = "";

    private File logFile = null;
    // 日志文件名
    private String logFileName = null;
    // bukaLog内存暂存区
    ByteArrayOutputStream bos;

    int msgByteCount = 0;
    /**
     * Starts at 0, so the first writToFile call always flushes.
     */
    long lastLogTime;

    public BukaLogUtil(String roomId, String roomName, String userName, String userId, String nickName) {
        this.roomId = roomId;
        this.userName = userName;
        this.nickName = nickName;
        this.userId = userId;
        this.roomName = roomName;
        // Cleanup is posted to the executor before any write can post, and the buffer has to exist
        // before writToFile is called.
        cleanOldFiles();

        init();
    }

    private void init() {
        if (bos == null)
            bos = new ByteArrayOutputStream(10000);
    }

    private String stitchRoomMsg() {
        return "nickname-" + nickName + ".loginname-" + userName + ".userid-" + userId + ".roomid-" + roomId + ".roomname-" + roomName;
    }

    private String getLogFileName() {
        time.setToNow();
        // The hour precision is what rolls files: the stamp "%Y-%m-%d-%H-" is 14 characters long,
        // and uploadLogs skips exactly that many.
        return time.format("%Y-%m-%d-%H") + "-" + stitchRoomMsg() + kLogFileSuffix;
    }

    private String getLogFilePath() {
        // 获取日志文件存储路径
        String logDir = FileUtils.combineFilePath(FileUtils.getExternalStorageDir(), relativePath);
        // 拼接日志文件路径
        return FileUtils.combineFilePath(logDir, logFileName);
    }

    private void createLogFile() throws IOException {
        // The name is set first because getLogFilePath reads logFileName.
        logFileName = getLogFileName();
        String logFilePath = getLogFilePath();
        logFile = new File(logFilePath);
        // An existing file for the same hour and room is reused, and new batches are appended to
        // it.
        if (!logFile.exists()) {
            logFile.createNewFile();
        }
    }

    /**
     * 清除过期日志文件
     */
    private void cleanOldFiles() {
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                // 获取日志文件存储路径
                String logDir = FileUtils.combineFilePath(FileUtils.getExternalStorageDir(), relativePath);
                File dir = new File(logDir);

                if (dir.exists()) {
                    long now = System.currentTimeMillis();
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            long lastModifiedTime = file.lastModified();
                            // kLogFileAliveDays is 3 × 86,400,000 = 259,200,000 ms, so any file in
                            // the log directory last modified more than three days ago is deleted.
                            if (now - lastModifiedTime > kLogFileAliveDays) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * 写入buka缓存
     */
    public void writToFile(String msg) {
        // Starts empty, so an encoding failure appends nothing; every message ends with "\n".
        byte[] data = {};
        try {
            data = (msg + "\n").getBytes("utf-8");
        } catch (UnsupportedEncodingException e1) {
        }
        bos.write(data, 0, data.length);
        msgByteCount += data.length;
        // Flushes once more than 1000 ms have passed since the last flush or more than 5000 bytes
        // are pending; for example, three 2000-byte messages within one second flush on the third,
        // at 6000 bytes. Bytes written after a flush stay in memory until a later call meets one
        // of these conditions.
        if (System.currentTimeMillis() - lastLogTime > 1000 || msgByteCount > 5000) {// 1秒写一次
            msgByteCount = 0;
            lastLogTime = System.currentTimeMillis();
            // 取出暂存内容并清空，避免重复写入
            final byte[] pending = bos.toByteArray();
            bos.reset();
            executor.post(new Task() {
                @Override
                public void run() throws Exception {
                    try {
                        // If storage is not writable or the directory cannot be made, this batch
                        // is dropped.
                        if (FileUtils.storageIsWritable() && FileUtils.makeDirUnderExternalStorage(relativePath)) {
                            if (logFile == null) {
                                createLogFile();
                            } else {
                                // 日志间隔一小时，更换日志文件
                                String fileName = getLogFileName();
                                // When the formatted hour changes, for example from 09 to 10, the
                                // name no longer matches and a new file is created; a name that
                                // differs only in case counts as the same file.
                                if (!fileName.equalsIgnoreCase(logFileName)) {
                                    createLogFile();
                                }
                            }
                            // 写入新内容
                            if (logFile != null) {
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(logFile, true);
                                    fos.write(pending);
                                    fos.flush();
                                } finally {
                                    IOUtils.closeQuietly(fos);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An I/O error is printed and that batch is lost.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Lists absolutePath on the calling thread and returns at once if it is missing or empty; each
     * file is renamed and then posted asynchronously through xUtils, with the result handled in
     * the callback.
     */
    public void uploadLogs(){
        File file = new File(absolutePath);
        File[] files = file.listFiles();
        if(null==files||files.length==0){
            return;
        }
        int index = 0;
        for (File f:files){
            String fileName = f.getName();
            // 跳过文件名开头的时间前缀
            String room = fileName.substring(14,fileName.lastIndexOf(kLogFileSuffix));
            // Every name in this loop uses the same time stamp, so index is what keeps the names
            // distinct within one call.
            final String newFileName = absolutePath + "/Android_"+time.format("%Y-%m-%d-%H-%M-%S")+"_"+(index++)+kLogFileSuffix;
            final File newNameFile = new File(newFileName);
            // A file that cannot be renamed is skipped and not uploaded.
            if(f.renameTo(newNameFile)){//先改名
                RequestParams params = new RequestParams(uploadServerUri);
                params.addBodyParameter("file", newNameFile);
                params.addBodyParameter("namespace","hxtt");
                params.addBodyParameter("room",room);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The response is checked after removing spaces and lowercasing, so {"msg"
                        // : "Success"} counts; only then is the file deleted, otherwise it gets
                        // its original name back for a later try, as it does on error.
                        if(result.replace(" ","").toLowerCase().contains("\"msg\":\"success\"")){
                            Log.e("-----","上传成功，上传文件名："+newFileName);
                            newNameFile.delete();
                        }else{
                            newNameFile.renameTo(f);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        newNameFile.renameTo(f);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        }
    }
}
