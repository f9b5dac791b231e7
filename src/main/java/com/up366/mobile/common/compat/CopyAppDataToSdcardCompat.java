/*
 * Exports the app's data when `handle` is given a string that, after trimming, equals a fixed
 * constant. A background task copies internal databases, two other internal directories, logs and
 * two binary files into a staging folder under the app root. It also writes a client info text,
 * zips the folder and opens a share chooser for the zip on the main thread. Start, success and
 * failure are shown as dialogs on the activity last passed to `handle`. The static `getZipFile`
 * can also bundle only a list of chosen files when `full` is false.
 */
package com.up366.mobile.common.compat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.helper.AppConfigHelper;
import com.up366.mobile.common.utils.AppFileUtils;

import java.io.File;
import java.util.List;

public class CopyAppDataToSdcardCompat {
    /**
     * `handle` matches this against the trimmed input; any other input makes `handle` return false
     * with no work done.
     */
    public static final String STRING = "13aa4ee984c933b9b105ff250d00e40645ecb18aa5877a9f96d6c3ddc2c024c0";

    /**
     * Assigned on every `handle` call, even when the content does not match, and read later by
     * `alert` from posted tasks.
     */
    private Activity activity;

    public boolean handle(Activity activity, String content) {
        this.activity = activity;
        // Null or empty content returns false before the constant is compared.
        if (StringUtils.isEmptyOrNull(content)) {
            return false;
        }

        if (STRING.equals(content.trim())) {
            alert("开始导出");
            // Copying and zipping run off the main thread. Any exception from `compat` ends the
            // export with its message shown in a dialog and logged.
            TaskUtils.postGlobalTask(new Task() {
                @Override
                public void run() {
                    try {
                        compat();
                    } catch (Exception e) {
                        alert(e.getMessage());
                        Logger.error(e.getMessage(), e);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * A full export with no extra files; the zip always ends up at `<app root>/app.zip`.
     */
    private void compat() {
        final File zipFile = getZipFile(true,null);
        // `getZipFile` returns a `File` even when zipping fails, so this existence check is what
        // turns a missing archive into an error dialog.
        if (!zipFile.exists()) {
            throw new IllegalStateException("数据压缩失败");
        }
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                // `FileProvider` only grants a URI if this authority matches a provider declared
                // by the app and the zip lies under one of its configured paths.
                Uri uri = FileProvider.getUriForFile(GB.get().getApplicationContext(), "com.up366.mobile", zipFile);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser starts from whatever activity `GB` reports as current, not from the
                // stored `activity`.
                GB.get().getCurrentActivity().startActivity(Intent.createChooser(intent, "分享"));
                Logger.info("TAG - 2017/12/25 - CopyAppDataToSdcardCompat - 222222222");
                alert("数据导出成功！");
            }
        });
    }

    /**
     * Staging goes into `<app root>/app` and the archive into `<app root>/app.zip`. If the root is
     * `/sd/up`, the databases are copied to `/sd/up/app/databases` and zipped to `/sd/up/app.zip`.
     */
    public static File getZipFile(boolean full,List<String> files) {
        String filePath = AppFileUtils.getAppRootPath() + File.separator + "app";
        String filePathDB = filePath + File.separator + "databases";
        String filePathSP = filePath + File.separator + "mmkv";
        String localFiles = filePath + File.separator + "local_files";
        String buglyFiles = filePath + File.separator + "app_bugly";
        String zipPath = filePath + ".zip";
        // These internal paths hang off the parent of the files directory, the app's private data
        // directory, so a current activity must exist when this runs.
        String appDbPath = GB.get().getCurrentActivity().getFilesDir().getParent() + "/databases";
        String appMmkvPath = GB.get().getCurrentActivity().getFilesDir().getParent() + "/files/mmkv";
        String appBuglyPath = GB.get().getCurrentActivity().getFilesDir().getParent() + "/app_bugly";
        String answersBin = AppFileUtils.getAppRootPath() + File.separator + "answers.bin";
        String answersBinToFile = filePath + File.separator + "answers.bin";
        String recordBin = AppFileUtils.getAppRootPath() + File.separator + "record.bin";
        String recordBinToFile = filePath + File.separator + "record.bin";
        //0 版本号  1 手机型号
        String strVersion = filePath + File.separator + "client-version.txt";
        // The text file is written before any copying, so it is in the archive in both full and
        // list-only modes.
        FileUtilsUp.saveContentToFile(strVersion, "com.up366.mobile 5.4.1.ce3f731\n" + AppConfigHelper.getInst().getAppModel() + "  " + Build.MODEL);

        // When `full` is false, only the client info file and any listed files are staged.
        if(full) {
            CopyFileUtil.copyDirectory(appDbPath, filePathDB, true);
            CopyFileUtil.copyDirectory(appMmkvPath, filePathSP, true);
            CopyFileUtil.copyDirectory(appBuglyPath, buglyFiles, true);
            CopyFileUtil.copyDirectory(AppFileUtils.getLogPath(), filePath + File.separator + "logs", true);//新增日志
            FileUtilsUp.copyFileOrDir(answersBin, answersBinToFile);

            FileUtilsUp.copyFileOrDir(recordBin, recordBinToFile);
        }

        // Each relative entry is tried first under the external app root, then under the internal
        // data directory, and is skipped if found in neither. For example, `"logs/a.txt"` becomes
        // `<app root>/logs/a.txt` if present, otherwise `<data dir>/logs/a.txt`. Directories are
        // copied into `local_files`; single files go there under their own name.
        if(files != null){
            String appRootDir = AppFileUtils.getAppRootPath();
            String appInternalRootDir = GB.get().getCurrentActivity().getFilesDir().getParent();
            for(String file : files){
                String filepath = FileUtilsUp.join(appRootDir, file);
                if(!FileUtilsUp.isFileExists(filepath))
                    filepath = FileUtilsUp.join(appInternalRootDir, file);
                if(!FileUtilsUp.isFileExists(filepath)) continue;
                if(FileUtilsUp.isDir(filepath))
                    CopyFileUtil.copyDirectory(filepath, localFiles, true);
                else{
                    String name = new File(filepath).getName();
                    FileUtilsUp.copyFileOrDir(filepath, FileUtilsUp.join(localFiles, name));
                }
            }
        }

        // The staging folder is deleted only after a successful zip; on failure it stays and the
        // returned `File` may not exist.
        if (FileUtilsUp.zip(filePath, zipPath)) {
            FileUtilsUp.deleteDirOrFile(filePath);
        }
        return new File(zipPath);
    }

    /**
     * Posts to the main thread so it can be called from the background export task.
     */
    private void alert(final String msg) {
        TaskUtils.postMainTask(() -> {
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(msg)
                    .setPositiveButton("确定", null).show();
        });
    }
}
