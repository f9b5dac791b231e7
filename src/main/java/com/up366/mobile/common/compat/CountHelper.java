/*
 * Schedules a task, keyed `"logfile-size-counter"` and delayed by 10000 ms, that records storage
 * facts to the op log. It counts the files directly in the log directory and sums their bytes. It
 * then records total and usable space for internal storage and, if readable, for the external app
 * root. A missing log path ends the task early, and a log path that is not a directory is reported
 * and also ends it.
 */
package com.up366.mobile.common.compat;

import android.content.Context;

import com.up366.common.ByteUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AppFileUtils;

import java.io.File;

public class CountHelper {
    public static void count(final Context context){
        TaskUtils.postLazyTaskGlobal("logfile-size-counter", 10000, () -> {
            String path = AppFileUtils.getLogPath();
            if(!FileUtilsUp.isFileExists(path)) return;

            if(!FileUtilsUp.isDir(path)){
                OpLog.report("logfile-size-counter-dir-type-error", path);
                return;
            }

            File file = new File(path);
            File[] files = file.listFiles();
            // `listFiles` returns null when the directory cannot be read, which ends the task
            // before any space figures are recorded.
            if(files == null) return;

            long size = 0;
            int filesize = 0;
            // Only direct files count; subdirectories are not entered. Files of 1, 2 and 3 MB plus
            // one subdirectory give `filesize` 3 and `size` 6 MB.
            for(File f : files){
                if(FileUtilsUp.isFile(f.getAbsolutePath())) {
                    filesize++;
                    size += f.length();
                }
            }
            OpLog.record("appStartModelInfo", "日志文件大小 size = " + ByteUtilsUp.bytesToMKB(size) + "  filesize:" + filesize);
            Logger.info("CountLogFileSize - count - size = " + ByteUtilsUp.bytesToMKB(size) + "  filesize:" + filesize);

            // The grandparent of a database path is the app's private data directory; the name
            // passed does not need to exist.
            final File databaseDir = context.getDatabasePath("abc").getParentFile().getParentFile();
            OpLog.record("appStartModelInfo", "内部存储 : TotalSpace:" + ByteUtilsUp.bytesToMKB(databaseDir.getTotalSpace()) + " UsableSpace:" + ByteUtilsUp.bytesToMKB(databaseDir.getUsableSpace()));


            // A failure reading external storage is only logged, and the records already written
            // stay in place.
            try {
                File directioty = new File(AppFileUtils.getAppRootPath());
                OpLog.record("appStartModelInfo", "外部存储 : TotalSpace:" + ByteUtilsUp.bytesToMKB(directioty.getTotalSpace()) + " UsableSpace:" + ByteUtilsUp.bytesToMKB(directioty.getUsableSpace()));
            } catch (Exception e) {
                Logger.error("没有外部存储权限: " + e.getMessage());
            }
        });
    }

}
