/*
 * Handles a "UOR-" command that names recorded oral answers. Each id is looked up in a
 * length-prefixed record file. The audio and net files of the matching records are staged with an
 * answer.json, zipped, saved through the file manager and uploaded. One BaseDialog field shows
 * progress, success or an error with retry, and every update to it is posted to the main thread.
 * The list kept in uploadObjects lets the error dialog start the same upload again.
 */
package com.up366.mobile.common.compat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.up366.common.ByteUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.ZipStringUtils;
import com.up366.common.digest.Hex;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.dialog.BaseDialog;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.alifile.AliFileMgrV2;
import com.up366.mobile.common.utils.alifile.IOSSCallback;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadOralResultCompat {
    /**
     * Staging folder under the app root; the archive is written beside it as oralUpload.zip and
     * the folder is removed once zipping succeeds.
     */
    private static final String UPLOAD_DIR = AppFileUtils.getAppRootPath() + File.separator + "oralUpload";

    /**
     * Shared by all upload callbacks and replaced by showUploadDialog on each upload; the
     * callbacks read the field when they run, so they act on the newest dialog.
     */
    BaseDialog dialog;
    /**
     * Records of the latest upload, kept so the retry button can upload them again.
     */
    private List<JSONObject> uploadObjects;

    /**
     * Returns false only when the prefix is absent; once matched it returns true even when no
     * record is found, after showing a toast.
     */
    public boolean handle(Activity activity, String content) {
        if (!content.startsWith("UOR-"))
            return false;
        // Only the text between the first and second hyphen is used: "UOR-a.mp3,b.mp3" gives
        // "a.mp3,b.mp3", while "UOR-a-b" gives just "a".
        String objectIds = content.split("-", -1)[1];
        String recordBin = AppFileUtils.getAppRootPath() + File.separator + "record.bin";
        // Full-width commas are accepted as separators by turning them into ASCII commas first.
        String[] objectIdList = objectIds.replace("，", ",").split(",");
        List<JSONObject> jsonObjects = new ArrayList<>();
        // Ids with no record are skipped; the record file is reopened and scanned once per id.
        for (String obj : objectIdList) {
            JSONObject jsObj = findRecordObj(obj, recordBin);
            if (jsObj != null)
                jsonObjects.add(jsObj);
        }
        if (jsonObjects.size() == 0) {
            ToastPopupUtil.show("未找到数据");
            return true;
        }
        uploadOralData(jsonObjects);
        return true;
    }

    /**
     * record.bin holds back-to-back entries, each a 4-byte size decoded by Hex.byteArrayToInt
     * followed by that many bytes of gzip-compressed JSON. The scan does not stop at a match, so
     * when several entries share an id the last one is returned. A missing file gives null.
     */
    private JSONObject findRecordObj(String objectId, String recordBin) {
        if (!FileUtilsUp.isFileExists(recordBin))
            return null;
        JSONObject jsObj = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(recordBin);
            byte[] sizeBuff = new byte[4];
            while (true) {
                int len = fis.read(sizeBuff);
                // read returns -1 at end of file, which leaves the loop through the else branch
                // below.
                if (len > 0) {
                    int size = Hex.byteArrayToInt(sizeBuff, 0);
                    byte[] buffer = new byte[size];
                    len = fis.read(buffer);
                    // A payload shorter than its size prefix ends the scan; a match found before
                    // it is still returned.
                    if (len == size) {
                        String json = new String(ZipStringUtils.gunzip(buffer));
                        JSONObject jsonObject = JSON.parseObject(json);
                        if (jsonObject != null) {
                            Object appObjectId = jsonObject.get("app_object_id");
                            Logger.info("TAG - 2018/7/13 - UploadOralResultCompat - findRecordObj - appObjectId:" + appObjectId);
                            // Matches only when app_object_id was parsed as a string with the same
                            // text.
                            if (objectId.equals(appObjectId)) {
                                jsObj = jsonObject;
                            }
                        }
                    } else {
                        Logger.error("TAG - 2018/7/13 - UploadOralResultCompat - findRecordObj - len:" + len + " size:" + size);
                        break;
                    }
                } else {
                    Logger.error("TAG - 2018/7/13 - UploadOralResultCompat - findRecordObj - len < 0");
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error("TAG - UploadOralResultCompat - findRecordObj - ", e);
        } finally {
            IOUtils.close(fis);
        }
        return jsObj;
    }

    /**
     * Each record gets a folder named after its app_object_id minus ".mp3" (for "abc.mp3",
     * UPLOAD_DIR/abc). The folder holds copies of its app_wav file and each comma-separated
     * app_net file under their own names. The zip path is returned whether or not zipping
     * succeeded.
     */
    private static String getZipFile(List<JSONObject> jsonObjects) {
        for (JSONObject jsonObject : jsonObjects) {
            String objectId = jsonObject.getString("app_object_id");
            String wavPath = jsonObject.getString("app_wav");
            String[] nets = jsonObject.getString("app_net").split(",");
            String dest = FileUtilsUp.join(UPLOAD_DIR, objectId.replace(".mp3", ""));
            FileUtilsUp.copyFileOrDir(wavPath, FileUtilsUp.join(dest, new File(wavPath).getName()));
            for (String netFile : nets)
                FileUtilsUp.copyFileOrDir(netFile, FileUtilsUp.join(dest, new File(netFile).getName()));
        }
        // answer.json holds all records as one array, built by the list's toString over each
        // JSONObject.
        FileUtilsUp.saveContentToFile(FileUtilsUp.join(UPLOAD_DIR, "answer.json"), jsonObjects.toString());
        String zipPath = UPLOAD_DIR + ".zip";
        if (FileUtilsUp.zip(UPLOAD_DIR, zipPath))
            FileUtilsUp.deleteDirOrFile(UPLOAD_DIR);
        return zipPath;
    }

    private void uploadOralData(List<JSONObject> jsonObjects) {
        // Stored before the dialog and background work start so a failure can retry with the same
        // records.
        uploadObjects = jsonObjects;
        showUploadDialog();
        TaskUtils.postGlobalTask(() -> {
            String zip = getZipFile(jsonObjects);

            // save passes an info object to its callback once the zip is stored; uploadFile then
            // sends it, and info's URL is what gets copied to the clipboard on success.
            Auth.cur().fileMgr().save(zip, ".zip", "up366", info -> AliFileMgrV2.uploadFile(info, new IOSSCallback() {
                @Override
                public void onSuccess() {
                    TaskUtils.postMainTask(() -> {
                        dialog.create(R.layout.oral_test_submit_upload_success)
                                .setOnClickListener(new int[]{R.id.hw_submit_upload_success_tv_sure}, v -> dialog.dismiss())
                                .setText(R.id.upload_text, "数据上传成功")
                                .setBackListener(() -> dialog.dismiss());

                        dialog.showIfNot();
                        // The clipboard service comes from whichever activity is current when the
                        // upload finishes.
                        ClipboardManager cm = (ClipboardManager) GB.get().getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("口语地址", info.getUrl());
                        if (cm != null)
                            cm.setPrimaryClip(clipData);
                        else
                            Logger.error("TAG - uploadOralData error  - ClipboardManager == null");

                        ToastPopupUtil.show("已复制到粘贴板");
                    });
                }

                @Override
                public void onFailure(int code, String info) {
                    Logger.error("TAG - UploadOralResultCompat - onFailure - code = [" + code + "], info = [" + info + "]");
                    TaskUtils.postMainTask(() -> uploadErrorDialog(info));
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {
                    TaskUtils.postMainTask(() -> {
                        // If the dialog currently shows a layout without the progress bar, the
                        // upload layout is created again before its views are filled.
                        if (dialog.getView(R.id.my_progress) == null) {
                            dialog.create(R.layout.oral_test_submit_upload);
                        }
                        ProgressBar progressBar = (ProgressBar) dialog.getView(R.id.my_progress);
                        dialog.setText(R.id.oral_test_submit_upload_tv_title, "数据上传中");
                        dialog.setText(R.id.hw_submit_upload_tv_size, ByteUtilsUp.downloadSpeed(currentSize, totalSize));
                        // Computed in float and truncated: 512 of 2048 bytes gives 25.
                        int percent = (int) (currentSize * 100.0f / totalSize);
                        dialog.setText(R.id.hw_submit_upload_tv_percent, percent + "%");
                        progressBar.setProgress(percent);
                        dialog.showIfNot();
                    });
                }
            }));
        });
    }

    /**
     * A fresh dialog bound to the current activity, made non-cancelable so it stays up while the
     * zip is built and uploaded.
     */
    private void showUploadDialog() {
        dialog = new BaseDialog(GB.get().getCurrentActivity());
        dialog.create(R.layout.oral_test_submit_upload)
                .setText(R.id.oral_test_submit_upload_tv_title, "数据上传中")
                .show();
        dialog.setCancelable(false);
    }

    final void uploadErrorDialog(final String info) {
        // Cancelable again so the user can leave the error view with back.
        dialog.setCancelable(true);
        dialog.create(R.layout.oral_test_submit_upload_failed)
                .setText(R.id.hw_submit_upload_failed_tv_title, "错误信息：\n" + info)
                .setOnClickListener(new int[]{R.id.hw_submit_upload_failed_tv_again}, v -> {
                    // Without a network, the same error dialog is rebuilt. With a network, the
                    // upload is started again.
                    if (!NetworkUtilsUp.isConnected()) {
                        uploadErrorDialog(info);
                    } else {
                        dialog.dismiss();
                        // Retry goes through uploadOralData, which builds a new dialog and
                        // rebuilds the zip from the stored records.
                        uploadOralData(uploadObjects);
                    }
                });
        dialog.showIfNot();
    }
}
