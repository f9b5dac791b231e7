/*
 * Uploads a recorded dubbing and stores small key/value speech records. shareDubbing checks
 * network and login first and reports -1 or -2 through the callback if either is missing. It then
 * uploads the audio file to the bucket named in config. On success it puts the download URL on the
 * share object and passes it to saveShareInfoToServer. On failure it reports -3. The other methods
 * read and write SpeechDataInfo rows by key, each stamped with the save time, and getMedalState
 * reads a row's data as an integer.
 */
package com.up366.logic.flipbook.logic.speech;

import com.up366.common.exception.NetException;
import com.up366.common.file.FileUplaodMgr;
import com.up366.common.file.FileUploadRequestFaceBack;
import com.up366.common.file.StorageObject;
import com.up366.common.log.Logger;
import com.up366.common.utils.NetworkStatus;
import com.up366.logic.common.config.GbConfig;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.flipbook.db.SpeechDataInfo;
import com.up366.logic.flipbook.logic.speech.model.RecordForShare;
import com.up366.logic.mine.logic.authlogin.AuthInfo;

import java.io.File;

public class SpeechMgr extends BaseMgr implements ISpeechMgr{

    /**
     * Format of the timestamp stored with each saved record: four-digit year, then a 24-hour clock
     * time down to seconds.
     */
    private String timePattern = "yyyy-MM-dd HH:mm:ss";

    public SpeechMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void shareDubbing(final RecordForShare share, final CommonCallBack<String> s_result) {
        if(!NetworkStatus.isConnected()) {
            s_result.onResult(-1, "请联网后再分享...");
            return;
        }

        if(!AuthInfo.isAuth()) {
            s_result.onResult(-2, "登录后才能使用分享功能...");
            return;
        }

        // The upload target bucket is read from the build config, not passed in by the caller.
        String bucketId = GbConfig.getConfig("BUILD_CONFIG_UPLOAD_TYPE_FILE");
        final File uploadFile = new File(share.getAudioFile());
        FileUploadRequestFaceBack request = new FileUploadRequestFaceBack() {
            @Override
            public void onSuccess(StorageObject result) {
                Logger.debug("SSSSS - SpeechMgr.shareDubbing.onSuccess() "+ result.toString());
                // The URL must be set on the share before saveShareInfoToServer runs, because that
                // method receives the share object and not the upload result.
                share.setFileUrl(result.getDownloadUrl());
                saveShareInfoToServer(share, s_result);
            }

            @Override
            public void onFailure(NetException netException, String error) {
                s_result.onResult(-3, "配音上传失败...");
                Logger.error("SSSSS - SpeechMgr.shareDubbing.onFailure() "+ error, netException);
            }
        };

        FileUplaodMgr.uploadFile(bucketId, uploadFile, request);
    }

    private void saveShareInfoToServer(RecordForShare share, CommonCallBack<String> callBack) {
    }

    @Override
    public void getSharedDubbing(RecordForShare share, CommonCallBack<String> callBack) {
    }


    @Override
    public int getMedalState(String dataId) {
        final SpeechDataInfo dataInfo = findById(SpeechDataInfo.class, dataId);
        if (dataInfo == null) {
            return 0;

        } else {
            try {
                return Integer.valueOf(dataInfo.getData());
            } catch (Exception e) {
                Logger.warn(e.getMessage());
            }
        }
        return 0;
    }

    @Override
    public int saveData(String key, String value) {
        final SpeechDataInfo info = new SpeechDataInfo(key, value, TimeUtils.getCurrentDateTimeString(timePattern));
        saveOrUpdate(info);
        return 0;
    }

    @Override
    public String loadData(String key) {
        final SpeechDataInfo info = findById(SpeechDataInfo.class, key);
        if (info == null) {
           return "";
        }
        return info.getData();
    }
}
