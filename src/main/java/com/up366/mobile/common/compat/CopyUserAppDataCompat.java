/*
 * Imports app data as the reverse of the export. When the trimmed content equals a fixed string,
 * it unzips `<app root>/app.zip` into the app root on a background task. It then copies the
 * extracted databases directory and one other directory into the app's private data directory.
 * Dialogs on the stored activity report the start and the outcome.
 */
package com.up366.mobile.common.compat;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.up366.common.StringUtils;
import com.up366.common.download.ZipHelper;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.utils.AppFileUtils;

/**
 * 解压数据文件，并拷贝到应用数据库和设置文件夹中
 */
public class CopyUserAppDataCompat {
    /**
     * Used both for dialogs and, in the unzip success callback, to locate the private data
     * directory.
     */
    private Activity activity;

    public boolean handle(Activity activity, String content) {
        this.activity = activity;
        if (StringUtils.isEmptyOrNull(content)) {
            return false;
        }

        // Null or empty content has already returned false; any string other than this one after
        // trimming also returns false.
        if ("7095600fd54d12b781dc7fb56bd8c6095ba38bf00c59468b38112db6b36c5ede".equals(content.trim())) {
            alert("开始导入");
            // Unzipping and copying run off the main thread; an exception thrown before the unzip
            // callbacks is shown and logged here.
            TaskUtils.postGlobalTask(() -> {
                try {
                    compat();
                } catch (Exception e) {
                    alert(e.getMessage());
                    Logger.error(e.getMessage(), e);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * The copy step reads `<app root>/app/databases` and `<app root>/app/mmkv`, so the import
     * works only if the archive extracts into that layout.
     */
    private void compat() {
        String zipPath = AppFileUtils.getAppRootPath() + "/app.zip";
        ZipHelper.unzip(zipPath, AppFileUtils.getAppRootPath(), new ZipHelper.ZipCallback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess() {
                // The name passed to `getDatabasePath` does not need to exist; only the
                // grandparent of the returned path, the private data directory, is used.
                String rootPath = activity.getDatabasePath("abc").getParentFile().getParentFile().getPath();
                CopyFileUtil.copyDirectory(AppFileUtils.getAppRootPath() + "/app/databases", rootPath + "/databases/", true);
                CopyFileUtil.copyDirectory(AppFileUtils.getAppRootPath() + "/app/mmkv", rootPath + "/files/mmkv/", true);
                alert("数据导入成功！");
            }

            @Override
            public void onFail(Exception e) {
                // An unzip failure copies nothing and reports the failure with a dialog and a log
                // entry.
                alert("数据导入失败！");
                Logger.error("TAG - CopyUserAppDataCompat - compat - ", e);
            }
        });
    }

    private void alert(final String msg) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(msg)
                        .setPositiveButton("确定", null).show();
            }
        });
    }
}
