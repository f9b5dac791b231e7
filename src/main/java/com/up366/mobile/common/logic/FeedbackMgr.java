/*
 * Collects user feedback, with optional pictures and an optional zipped copy of app data, and
 * queues it for the server. Each picture and the zip are uploaded synchronously through the
 * current user's file manager, and each stored file's object id is recorded in a batch log. The
 * save request is attached to that batch log and handed to the log manager's batch queue rather
 * than sent directly.
 */
package com.up366.mobile.common.logic;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.DaoSession;
import com.up366.mobile.common.compat.CopyAppDataToSdcardCompat;
import com.up366.mobile.common.helper.AppConfigHelper;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.logic.model.ImageAttachInfo;
import com.up366.mobile.common.utils.alifile.FileMapInfo;
import com.up366.multimedia.util.AlbumHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FeedbackMgr {
    private final Manager manager;
    private final DaoSession db;

    public FeedbackMgr(Manager manager) {
        this.manager = manager;
        this.db = manager.db();
    }

    /**
     * 用户反馈
     */
    public void uploadFeedBack(final String content, final String phone, final boolean isUpLog, final List<AlbumHelper.ImageItem> imageItems) {
        // Without logs, submitToServer runs on the calling thread. It still uploads any pictures
        // synchronously.
        if(!isUpLog) {
            //不上传日志
            submitToServer(null, content, phone, imageItems);
            return;
        }
        // Building the zip and uploading it are blocking, so this path runs on a global background
        // task.
        TaskUtils.postGlobalTask(() -> submitToServer(CopyAppDataToSdcardCompat.getZipFile(true, null), content, phone, imageItems));
    }

    /**
     * 上传数据到服务器
     */
    private void submitToServer(final File logfile, final String msg, final String phone, List<AlbumHelper.ImageItem> imageItems) {
        final ArrayList<ImageAttachInfo> attachInfos = new ArrayList<>();
        // One batch log, given a random UUID, gathers every uploaded file plus the save request,
        // so they are queued as a single unit.
        final BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_FEEDBACK, UUID.randomUUID().toString());

        //从相册获取的图片
        if (imageItems != null && imageItems.size() > 0) {
            for (AlbumHelper.ImageItem img : imageItems) {
                // Pictures without a path are skipped and only logged.
                if (StringUtils.isEmptyOrNull(img.imagePath)) {
                    Logger.info("TAG - FeedbackMgr - submitToServer - ignore " + img);
                    continue;
                }
                File uploadFile = new File(img.imagePath);
                FileMapInfo info = Auth.cur().fileMgr().saveSync(img.imagePath, null, "up366");
                // A failed upload (null info) drops that picture silently. Only stored pictures
                // reach the attachment list and the batch log.
                if (info != null) {
                    attachInfos.add(new ImageAttachInfo(img, info.getUrl()));
                    log.addFile(uploadFile, info.getObjectId());
                }
            }
        }

        String downloadUrl = "";
        if (logfile != null) {
            // The zip is stored with a ".zip" suffix. If its upload fails, logFilePath stays an
            // empty string.
            FileMapInfo info = Auth.cur().fileMgr().saveSync(logfile.getPath(), ".zip", "up366");
            if (info != null) {
                downloadUrl = info.getUrl();
                log.addFile(logfile, info.getObjectId());
            }
        }
        // The anonymous request class below can capture only effectively final locals, so the URL
        // is copied here once it is settled.
        final String finalDownloadUrl = downloadUrl;
        final RequestParams<String> requestCommon = new RequestParams<String>("http://setup-api.example/client/userfeedback/save") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("suggestion", msg);
                params.put("contactInfo", phone);
                // An empty string when no picture was stored, otherwise a JSON array of the
                // attachment infos.
                params.put("picFilePath", attachInfos.size() == 0 ? "" : JSON.toJSONString(attachInfos));
                params.put("logFilePath", finalDownloadUrl);
                // For example, release "10" gives "android10". A null release sends an empty
                // string.
                params.put("osVersion", Build.VERSION.RELEASE != null ? "android" + Build.VERSION.RELEASE : "");
                params.put("appVersion", PackageUtils.getVersionName());
                // The app model and the device model, separated by two spaces.
                params.put("mobileModel", AppConfigHelper.getInst().getAppModel() + "  " + Build.MODEL);
            }

            @Override
            public void onResponse(Response resp, String result) {
                super.onResponse(resp, result);
                // A non-zero code is only logged. The user is not told.
                if (resp.getCode() != 0) {
                    Logger.error("upload log error:" + resp.toString());
                }
            }
        };
        // The request runs when the log manager processes the queued batch, not at this point.
        log.addTask(requestCommon);
        Auth.cur().logMgr().addToBatchQueue(log);
    }

}
