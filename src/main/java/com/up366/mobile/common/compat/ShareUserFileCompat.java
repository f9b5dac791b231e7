/*
 * Handles a "SHAREFILE:" command by copying the listed paths, relative to the app's external root,
 * into a "user" folder there, zipping that folder and opening the system share sheet for the zip.
 * The loading popup and the share run on the main thread, while the copy and zip run on a
 * background task. The main-thread callback is posted only after zipping ends.
 */
package com.up366.mobile.common.compat;

import android.app.Activity;

import com.up366.common.FileUtilsUp;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;

/**
 * compat SHAREFILE:path;path ...
 */
public class ShareUserFileCompat {
    public boolean handle(final Activity activity, String content) {
        if (content != null && content.startsWith("SHAREFILE:")) {
            // replace strips the prefix and split drops trailing empty entries, so
            // "SHAREFILE:a;b;" gives the two paths a and b.
            final String[] path = content.replace("SHAREFILE:", "").split(";");
            TaskUtils.postMainTask(() -> ToastPopupUtil.showLoading(activity, "加载中"));
            final String userFilePath = FileUtilsUp.join(AppFileUtils.getAppRootExternalPath(), "user");
            final String zipPath = userFilePath + ".zip";
            TaskUtils.postGlobalTask(() -> {
                for (String p : path) {
                    String src = FileUtilsUp.join(AppFileUtils.getAppRootExternalPath(), p);
                    String dist = FileUtilsUp.join(userFilePath, p);
                    FileUtilsUp.copyFileOrDir(src, dist);
                }
                // The staging folder is removed only when the zip succeeds, but the share is
                // started on the zip path either way.
                if (FileUtilsUp.zip(userFilePath, zipPath)) {
                    FileUtilsUp.deleteDirOrFile(userFilePath);
                }
                TaskUtils.postMainTask(() -> {
                    ToastPopupUtil.dismiss(activity);
                    shareZip(activity, zipPath);
                });
            });
            // true tells the caller the content was consumed; null or other content falls through
            // to false.
            return true;
        }
        return false;
    }

    private void shareZip(Activity activity, String zipPath) {
        new Share2.Builder(activity)
                .setContentType("*/*")
                .setShareFileUri(FileUtil.getFileUri(activity, "*/*", new File(zipPath)))
                .setTitle("分享")
                .build()
                .shareBySystem();
    }
}
