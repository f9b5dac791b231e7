/*
 * Verifies that each file in a path's stored file list still exists and offers a re-download when
 * one is gone. checkFiles runs check first and reports 0 at once when nothing is missing.
 * Otherwise it shows a dialog whose callback deletes the check file under the path, queues
 * downloadInfo for download when present and reports -1.
 */
package com.up366.mobile.common.utils;

import android.app.Activity;
import android.os.Build;

import com.up366.common.download.DownloadInfo;
import com.up366.common.download.FileList;
import com.up366.common.utils.FileUtils;
import com.up366.common.utils.FileUtilsHelper;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.mobile.common.DownloadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  检测文件是否被系统清理，如果被清理提示重新下载。
 */
public class FileCheckUtils {

    /**
     * 检测文件是否被系统清理，如果被清理提示重新下载
     *
     * @param path         被检测文件的路径
     * @param activity     用于弹出对话框
     * @param downloadInfo 不为空时确认后重新下载
     * @param callback     回调结果
     */
    public static void checkFiles(final String path, final Activity activity, final DownloadInfo downloadInfo, final CommonCallBack callback) {
        if (check(path)) {
            if (callback != null) {
                callback.onResult(0);
            }
            return;
        }
        CuDialog.showDialog(activity, "文件可能被清理了，是否重新下载？", new CommonCallBack<String>() {
            @Override
            public void onResult(int result) {
                // The check file is deleted even when downloadInfo is null and nothing is queued.
                FileUtilsHelper.deleteCheckFileUnderPath(path);
                if (downloadInfo != null) {
                    DownloadHelper.addToDownload(activity, downloadInfo);
                }
                if (callback != null) {
                    callback.onResult(-1);
                }
            }
        });
    }

    /**
     * 检查本地文件列表中的文件是否丢失
     */
    public static boolean check(String path) {
        // A missing file list makes the loop empty, so check returns true. Paths are joined by
        // plain concatenation with no separator added: path /data/book/ plus entry img/1.png
        // checks /data/book/img/1.png.
        FileList fileList = FileUtilsHelper.getFileList(path);
        for (String filePath : fileList != null ? fileList.getFilePaths() : new ArrayList<String>()) {
            // The first missing file stops the scan and logs one file_lost event carrying that
            // path, the user id and the Android release.
            if (!FileUtils.isFileExists(path + filePath)) {
                Map<String, String> map = new HashMap<>();
                map.put("path", path + filePath + "  uid: " + AuthInfo.getUID() + "  mobile : " + Build.VERSION.RELEASE);
                UMeng.newEvent("file_lost", map);
                return false;
            }
        }
        return true;
    }

}
