/*
 * Keeps a growing list of OralData answers in oraltest/answer.js under the app root, stored as
 * "answers=" followed by a JSON array. saveAnswer reloads the whole list, appends one entry and
 * rewrites the file. share copies two asset files into the same folder, zips it to oraltest.zip
 * beside it, and uploads that zip to OSS while posting OralUploadLogEvent updates. clear deletes
 * the folder and the zip on a background task.
 */
package com.up366.logic.common.compat;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.FileUtils;
import com.up366.mobile.common.event.OralUploadLogEvent;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.common.utils.file.alifile.AliFileMgr;
import com.up366.logic.common.utils.file.alifile.AliFileOSSPrgoressCallBack;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ZipOralDataToShareCompat {
    private String filePath = FileHelper.getAppRootPath() + File.separator +
            "oraltest" + File.separator + "answer.js";

    /**
     * Synchronized together with loadAnswer on this instance, so two saves cannot both read the
     * old list and lose one append. Each call rewrites the whole file.
     */
    public synchronized void saveAnswer(OralData answer) {
        List<OralData> list = loadAnswer();
        list.add(answer);
        FileHelper.saveFullPathFile(filePath, "answers=" + JSON.toJSONString(list));
    }

    /**
     * A missing file gives an empty list. Any read or parse exception is only logged, and the list
     * comes back with whatever was added before it.
     */
    public synchronized List<OralData> loadAnswer() {
        List<OralData> list = new ArrayList<>();
        File file = new File(filePath);
        if (file.exists()) {
            try {
                FileInputStream input = new FileInputStream(file);
                String data = FileHelper.getString(input);
                // Strips the prefix that saveAnswer writes: "answers=[{...}]" becomes "[{...}]",
                // which parses as a JSON array.
                data = data.replace("answers=", "");
                list.addAll(JSON.parseArray(data, OralData.class));
            } catch (Exception e) {
                Logger.error("loadAnswer error " + e.getMessage(), e);
            }
        }
        return list;
    }

    public void share() {
        File file = getZipFile();
        String name = ContextMgr.getService(IAuthMgr.class).getUserInfo().getUsername();
        // Gives a remote key of the form oraltest/yyyy/MM/dd/android/<username>.zip, so uploads
        // are grouped by upload day and user.
        String path = "oraltest/" + TimeUtils.getCurrentDateTimeString("yyyy/MM/dd") + "/android/" + name + ".zip";
        Logger.error("share File path " + AliFileMgr.downUrlPre + path);
        // Event codes as used here: 2 carries current and total bytes during upload, 3 marks
        // success, and 4 marks failure with the message.
        AliFileMgr.uploadFile(file.getPath(), path, new AliFileOSSPrgoressCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request) {
                EventBusUtils.post(new OralUploadLogEvent("", 3, 0, 0));
            }

            @Override
            public void onFailure(PutObjectRequest request, int resultCode, String msg) {
                EventBusUtils.post(new OralUploadLogEvent(msg, 4, 0, 0));
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                EventBusUtils.post(new OralUploadLogEvent("", 2, currentSize, totalSize));
            }
        });
    }

    /**
     * The asset files are copied before zipping so the archive contains them alongside answer.js.
     * The result of FileHelper.zip is not checked.
     */
    private File getZipFile() {

        String filePath = FileHelper.getAppRootPath() + File.separator +
                "oraltest";
        String zipPath = (filePath + ".zip");
        copyAssetsFile("show.html");
        copyAssetsFile("jquery.js");
        if (FileHelper.zip(filePath, zipPath)) {
        }
        return new File(zipPath);
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. Any exception is logged and the copy
     * stops.
     */
    private void copyAssetsFile(String name) {
        try {
            InputStream i = GB.getCallBack().getContext().getResources().getAssets().open("oraltest/" + name, Context.MODE_PRIVATE);
            String path = FileHelper.getAppRootPath() + File.separator + "oraltest" + File.separator + name;
            FileUtils.mkdirs(new File(path).getParent());
            FileOutputStream fos = new FileOutputStream(path);
            byte[] tempbs = new byte[4096];
            int readLength;
            while ((readLength = i.read(tempbs, 0, 4096)) >= 0) {
                fos.write(tempbs, 0, readLength);
            }
            IOUtils.close(fos);
            IOUtils.close(i);
        } catch (Exception e) {
            Logger.error("copyAssetsFile error " + e.getMessage(), e);
        }
    }

    public void clear() {
        String filePath = FileHelper.getAppRootPath() + File.separator +
                "oraltest";
        String zipPath = (filePath + ".zip");
        // Both paths are built on the calling thread; only the deletion runs in the background.
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                FileUtils.deleteDir(filePath);
                FileUtils.deleteFile(zipPath);
            }
        });
    }
}
