/*
 * Sends user feedback (suggestion text, contact info, optional images and an optional diagnostic
 * archive) to a feedback-save endpoint and reports progress as EventBus FeedBack events.
 * uploadFeedBack either submits at once or, when logs are wanted, posts a global task. That task
 * sends an in-progress event, zips app data and logs, and appends the archive to the attachments.
 * submitToServer describes each attachment and adds each file to a BatchUploadLog. It then
 * attaches the save request as the batch's task and hands the batch to ILogMgr.addToBatchQuene.
 * The request's callbacks turn the server result into the final event.
 */
package com.up366.logic.mine.logic.feedback;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.up366.common.global.GB;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.PackageUtils;
import com.up366.logic.common.config.GbConfig;
import com.up366.logic.common.event_bus.FeedBack;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.CopyFileUtil;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.common.utils.file.alifile.AliFileMgr;
import com.up366.logic.course.logic.imgupload.ImageAttachInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FeedBackMgr extends BaseMgr implements IFeedBackMgr {

    private List<ImageAttachInfo> attachInfos;

    public FeedBackMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void uploadFeedBack(final String msg, final String phone, final boolean isUpLog, final List<ImageAttachInfo> attachList) {

        // Without logs there is no archive, so the log path is null and the caller's attachments
        // go through unchanged.
        if (!isUpLog) {
            submitToServer(isUpLog, null, msg, phone, attachList);
        } else {
            TaskUtils.postGlobleTask(new Task() {
                @Override
                public void run() throws Exception {
                    // Code 2 maps to the in-progress message in postEvent, so listeners hear about
                    // the upload before the slow copy-and-zip step starts.
                    postEvent(isUpLog, 2, "");
                    File zipFile = getZipFile();
                    ImageAttachInfo imageAttachInfo = new ImageAttachInfo();
                    // A fresh local list takes the archive entry, so the caller's attachList is
                    // left unmodified.
                    List<ImageAttachInfo> attachInfos = new ArrayList<>();
                    if (attachList != null) {
                        attachInfos.addAll(attachList);
                    }
                    attachInfos.add(imageAttachInfo);
                    // Only the local path is set here; submitToServer derives the id, URLs, name,
                    // size and extension from it.
                    imageAttachInfo.initLocalPath(zipFile.getAbsolutePath());
                    // The archive path goes through the same AliFileMgr mapping that
                    // submitToServer applies to each attachment id, and the result becomes the
                    // logFilePath parameter.
                    submitToServer(isUpLog, AliFileMgr.getDownloadUrlByFilePath(zipFile.getAbsolutePath()), msg, phone, attachInfos);
                }
            });
        }
    }

    private void submitToServer(final boolean isUpLog, final String filePath, final String msg, final String phone, final List<ImageAttachInfo> attachList) {
        // Rebuilt on every call; the request below serializes this list when it builds its post
        // parameters.
        final List<ImageAttachInfo> attachInfos = new ArrayList<>();
        //上传图片
        BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_FEEDBACK, UUID.randomUUID().toString());
                // Each attachment is rebuilt from its local file: id, picture, download and view
                // URLs all take the AliFileMgr URL for that path, and name and size come from the
                // File.
                if (attachList != null) {
                    for (ImageAttachInfo img : attachList) {
                        String path = img.loadLocalPath();
                        File uploadFile = new File(path);
                        ImageAttachInfo attachInfo = new ImageAttachInfo();
                        attachInfo.initLocalPath(path);
                        attachInfo.setId(AliFileMgr.getDownloadUrlByFilePath(uploadFile.getAbsolutePath()));
                        attachInfo.setFileName(uploadFile.getName());
                        attachInfo.setSize(uploadFile.length());
                        // The extension is the text after the last dot, so "/a/app.zip" gives
                        // "zip". With no dot, lastIndexOf returns -1 and the whole path is kept.
                        attachInfo.setExt(path.substring(path.lastIndexOf(".") + 1));
                        attachInfo.setPictureUrl(attachInfo.getId());
                        attachInfo.setDownloadUrl(attachInfo.getId());
                        attachInfo.setViewUrl(attachInfo.getId());
                        // The log archive still goes into the batch through log.addFile but is
                        // kept out of the picture list. The server learns of it only through
                        // logFilePath.
                        if(!attachInfo.getExt().endsWith("zip")){
                            attachInfos.add(attachInfo);
                        }
                        log.addFile(uploadFile);
                    }

        }
        //上传图片结束
        RequestCommon<String> requestCommon = new RequestCommon<String>() {

            @Override
            public void initPostParams(Map<String, String> params) {
                params.put("suggestion", msg);
                params.put("contactInfo", phone);
                // A null attachList sends an empty string. Otherwise a JSON array is sent, which
                // is "[]" when the only attachment was the archive.
                params.put("picFilePath", attachList == null ? "" : JSON.toJSONString(attachInfos));
                params.put("logFilePath", (filePath == null ? "" : filePath));
                // For example, a RELEASE of "9" is sent as "android9".
                params.put("osVersion", (Build.VERSION.RELEASE == null ? "" : "android" + Build.VERSION.RELEASE));
                params.put("appVersion", PackageUtils.getVersionName());
                // The configured app model and Build.MODEL are joined with two spaces.
                params.put("mobileModel", GbConfig.getConfig("BUILD_CONFIG_APP_MODEL") + "  " + Build.MODEL);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // The body is not used; only the ErrInfo code reaches listeners.
                return "";
            }

            @Override
            public void onResponse(ErrInfo e, String response) {
                // A code of 1 yields the success message. Any code other than 1 or 2 yields the
                // failure message with the server info appended.
                postEvent(isUpLog, e.getCode(), e.getInfo());
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                // The failure detail here is error.toString(), not getInfo().
                postEvent(isUpLog, error.getCode(), error.toString());
            }
        };
        requestCommon.setConfigUrl("http://setup.example/manage/userfeedback/save");
        log.addTask(requestCommon);
        // This method does not send the request itself. The request goes with the batch, after the
        // files have been added to it.
        ContextMgr.getService(ILogMgr.class).addToBatchQuene(log);
    }

    /**
     * Maps a result code to the event text: 1 is success, 2 is in progress, and anything else is
     * failure with msg appended. For example, code 5 with "timeout" gives the failure prefix
     * followed by "timeout".
     */
    private void postEvent(boolean isUpLog, int code, String msg) {
        String s;
        switch (code) {
            case 1:
                s = "上传成功";
                break;
            case 2:
                s = "上传中";
                break;
            default:
                s = "上传失败," + msg;
                break;
        }
        EventBusUtils.post(new FeedBack(isUpLog, code, s));
    }

    /**
     * Stages copies under <appRoot>/app, zips that folder into <appRoot>/app.zip, and returns a
     * File for the zip path.
     */
    private File getZipFile() {
        String filePath = FileHelper.getAppRootPath() + File.separator + "app";
        String filePathDB = filePath + File.separator + "databases";
        String filePathSP = filePath + File.separator + "shared_prefs";
        String zipPath = filePath + ".zip";

        // The parent of getFilesDir is the app's private data folder, which holds the databases
        // and shared_prefs directories copied below.
        String appFilePath = GB.getCallBack().getContext().getFilesDir().getParent() + "/databases";
        String appFilePath2 = GB.getCallBack().getContext().getFilesDir().getParent() + "/shared_prefs";
        String answers_bin = FileHelper.getAppRootPath() + File.separator + "answers.bin";
        String target = filePath + File.separator + "answers.bin";
        CopyFileUtil.copyDirectory(appFilePath, filePathDB, true);
        CopyFileUtil.copyDirectory(appFilePath2, filePathSP, true);
        CopyFileUtil.copyDirectory(FileHelper.getAppRootPath() + File.separator + "logs", filePath + File.separator + "logs", true);

        // answers.bin is copied only when it exists. If the copy throws IOException, the archive
        // is still built without it.
        if (FileUtils.isFileExists(answers_bin)) {
            try {
                File target2 = new File(target);
                target2.createNewFile();
                FileUtils.nioTransferCopy(new File(answers_bin), target2);
            } catch (IOException e) {
            }
        }

        // The staging folder is deleted only when zipping succeeds; on failure it stays and the
        // returned File may not exist.
        if (FileHelper.zip(filePath, zipPath))
            FileHelper.deleteDir(filePath);
        return new File(zipPath);
    }
}
