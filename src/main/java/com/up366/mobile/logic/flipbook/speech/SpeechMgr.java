/*
 * Implements sharing of dubbing recordings and uploading of speech page logs. A share first checks
 * network and login. It then uploads the audio file, either through FileUplaodMgr with a bucket id
 * taken from config or through AliFileMgr after fetching STS credentials. Next it stores the
 * resulting download URL on the RecordForShare and posts the share details through
 * saveShareInfoToServer. Each stage reports to the caller's callback with its own code: -1 no
 * network, -2 not logged in, -3 upload failed, -4 credential setup failed, 0 saved, otherwise the
 * server's error code. Page logs are first saved in ILogMgr's task store, then drained and posted
 * in batches of up to ten.
 */
package com.up366.mobile.logic.flipbook.speech;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.up366.common.exception.NetException;
import com.up366.common.file.FileUplaodMgr;
import com.up366.common.file.FileUploadRequestFaceBack;
import com.up366.common.file.StorageObject;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.utils.TimeUtils;
import com.up366.mobile.common.utils.alifile.AliFileMgr;
import com.up366.mobile.common.utils.file.EncryptFile;
import com.up366.mobile.db.model.flipbook.speech.SpeechDataInfo;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.flipbook.speech.model.RecordForShare;
import com.up366.mobile.logic.flipbook.speech.urlmodel.RecordShare;
import com.up366.mobile.logic.flipbook.speech.urlmodel.UrlListOfRecordShare;
import com.up366.mobile.logic.log.ILogMgr;
import com.up366.mobile.logic.log.SpeechPageLog;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.authlogin.StudentInfo;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.service.MgrFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpeechMgr extends BaseMgr implements ISpeechMgr {

    public SpeechMgr(MgrFactory mgrFactory) {
        super(mgrFactory);
    }

    /**
     * Network and login are checked before anything is uploaded. A failed check answers at once
     * with -1 or -2 and starts no request.
     */
    @Override
    public void shareDubbing(final RecordForShare share, final CommonCallBack<String> s_result) {
        if (!NetworkStatus.isConnected()) {
            s_result.onResult(-1, "请联网后再分享...");
            return;
        } else if (!ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
            s_result.onResult(-2, "登录后才能使用分享功能...");
            return;
        }

        // 构造存储桶ID；
        String bucketId = LoadConfig.loadConfig("BUTCKET");
        // The configured value is stored encrypted and must be decrypted here before it can serve
        // as the bucket id for the upload.
        bucketId = EncryptFile.decryptorString(bucketId);

        // 1.构造要上传的文件
        File uploadFile = new File(share.getAudioFile());

        // 2.构造回调接口
        FileUploadRequestFaceBack requst = new FileUploadRequestFaceBack() {
            @Override
            public void onSuccess(StorageObject result) {
                Logger.debug("SSSSS - SpeechMgr.shareDubbing.onSuccess() " + result.toString());
                // The URL must be set before saveShareInfoToServer runs, because that method sends
                // it as upload_url.
                share.setFileUrl(result.getDownloadUrl());
                saveShareInfoToServer(share, s_result);
            }

            @Override
            public void onFailure(NetException netException, String error) {
                s_result.onResult(-3, "配音上传失败...");
                Logger.error("SSSSS - SpeechMgr.shareDubbing.onFailure() " + error, netException);
            }
        };

        // 3.发送请求
        FileUplaodMgr.uploadFile(bucketId, uploadFile, requst);
    }

    @Override
    public void shareDubbingALI(final RecordForShare share, final CommonCallBack<String> s_result) {
        if (!NetworkStatus.isConnected()) {
            s_result.onResult(-1, "请联网后再分享...");
            return;
        } else if (!ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
            s_result.onResult(-2, "登录后才能使用分享功能...");
            return;
        }

        // The upload callback is built first so that the credential callback below can hand it to
        // AliFileMgr.uploadFile once the token is ready.
        final SaveCallback callback = new SaveCallback() {
            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {
                Logger.debug("ALI upload objectKey=" + objectKey + " byteCount=" + byteCount + " totalSize=" + totalSize);
            }

            @Override
            public void onFailure(String objectKey, OSSException ossException) {
                s_result.onResult(-3, "配音上传失败...");
                Logger.error("SSSSS - SpeechMgr.shareDubbing.onFailure() " + objectKey, ossException);
            }

            @Override
            public void onSuccess(String objectKey) {
                Logger.debug("SSSSS - SpeechMgr.shareDubbing.onSuccess() objectKey=" + objectKey);
                share.setFileUrl(AliFileMgr.getDownloadUrl(objectKey));
                saveShareInfoToServer(share, s_result);
            }
        };
        // The upload starts only after initSTSInfo reports code 0. Any other code ends the share
        // with -4, and the returned message is appended to the error text.
        AliFileMgr.initSTSInfo(new CommonCallBack<String>() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 0) {
                    AliFileMgr.uploadFile(share.getAudioFile(), "audio/x-mpeg", callback);
                } else {
                    s_result.onResult(-4, "初始化Token失败:" + msg);
                }
            }
        });
    }

    /**
     * Sends the share record together with the student, school and class ids of the current
     * StudentInfo. Any successful response is reported as code 0 with a fixed message, and the
     * response body is never read. An error forwards the server's code and info to the callback.
     */
    private void saveShareInfoToServer(final RecordForShare share, final CommonCallBack<String> callBack) {
        HttpMgrV10.getString("saveRecordShareV10", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                StudentInfo stuInfo = ContextMgr.getService(IAuthMgr.class).getStudentInfo();
                params.put("student_id", Integer.toString(stuInfo.getStudentId()));
                params.put("book_id", share.getBookId());
                params.put("chapter_id", share.getChapterId());
                params.put("page_id", share.getPageId());
                params.put("record_id", share.getRecordId());
                params.put("upload_url", share.getFileUrl());
                params.put("record_score", share.getRecordScore());
                params.put("school_id", Integer.toString(stuInfo.getSchoolId()));
                params.put("class_id", Integer.toString(stuInfo.getClassId()));
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                callBack.onResult(0, "配音分享成功!");
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callBack.onResult(error.getCode(), error.getInfo());
            }
        });
    }

    // 传入参数：chapterID,pageID
    @Override
    public void getSharedDubbing(final RecordForShare share, final CommonCallBack<String> callBack) {
        if (!NetworkStatus.isConnected()) {
            callBack.onResult(-1, "联网后才能使用...");
            return;
        }
        HttpMgrV10.getString("getListOfRecordShareV10", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("chapter_id", share.getChapterId());
                params.put("page_id", share.getPageId());
                // Only the first page is requested, with a page size of 500.
                params.put("pageSize", "500");
                params.put("pageNo", "1");
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // When the response does not parse into a list, the callback still gets e's code,
                // with an empty JSON array "[]" as the data.
                List<UrlListOfRecordShare> urlArr = JSON.parseArray(response, UrlListOfRecordShare.class);
                if (null == urlArr) {
                    callBack.onResult(e.getCode(), new JSONArray().toJSONString());
                    return null;
                }
                JSONArray jsArr = new JSONArray();
                for (UrlListOfRecordShare shareUrl : urlArr) {
                    RecordShare share = shareUrl.getData();
                    JSONObject jsObj = new JSONObject();
                    jsObj.put("recordURL", share.getUploadUrl());
                    // A record with an empty or null photo URL gets the bundled default avatar
                    // from the app assets instead.
                    if (StringUtils.isEmptyOrNull(share.getPhotoUrl())) {
                        jsObj.put("headURL", "file:///android_asset/img/default_user_photo.png");
                    } else {
                        jsObj.put("headURL", share.getPhotoUrl());
                    }
                    jsObj.put("strudentName", share.getName());
                    jsObj.put("score", share.getRecordScore());
                    jsObj.put("recordId", share.getRecordId());
                    jsArr.add(jsObj);
                }
                // The same JSON string goes to the callback and is returned as the handler's
                // result.
                callBack.onResult(e.getCode(), jsArr.toJSONString());
                return jsArr.toJSONString();
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callBack.onResult(error.getCode(), error.getInfo());
            }
        });
    }

    /**
     * Only users whose type is 1030410 go further. Any other user type is logged and dropped
     * without saving the log. The log is stored under its guid before a drain is attempted, so it
     * stays queued if the upload cannot run now.
     */
    @Override
    public void submitExpLog(SpeechPageLog log) {
        // 不是学生不做任何响应
        if (ContextMgr.getService(IAuthMgr.class).getStudentInfo().getUserType() != 1030410) {
            Logger.info("not student type ...");
            return;
        }
        // 保存日志，然后上传
        ContextMgr.getService(ILogMgr.class).saveOneTask(log.getGuid(), log);
        submitExpLog();
    }

    @Override
    public void submitExpLogs() {
        // Runs the drain as a global task instead of on the caller's thread.
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                submitExpLog();
            }
        });
    }

    /**
     * When offline it returns at once, so stored logs stay queued for a later call.
     */
    private void submitExpLog() {
        if (!NetworkStatus.isConnected()) {
            return;
        }
        List<SpeechPageLog> logs = new ArrayList<>();
        // Pulls at most ten logs through getOneTask, stopping early when it returns null. An empty
        // batch ends without any request.
        for (int i = 0; i < 10; i++) {
            SpeechPageLog log = ContextMgr.getService(ILogMgr.class).getOneTask(SpeechPageLog.class);
            if (null == log) {
                break;
            }
            logs.add(log);
        }
        if (logs.size() == 0) {
            return;
        }

        // The batch is turned into one JSON string before the request, and it is sent as the
        // single pageLogList post field.
        final String pageLogList = combineParams(logs);
        HttpMgrV10.postString("submitPageLogDataBatchV10", new RequestCommon<String>() {
            @Override
            public void initPostParams(Map<String, String> postParams) {
                postParams.put("pageLogList", pageLogList);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // 成功 部分失败 标示已完成
                for (SpeechPageLog log : logs) {
                    ContextMgr.getService(ILogMgr.class).updateStateComplate(log.getGuid());
                }
                Logger.debug("submitExpLog success ");
                // Each successful batch is marked complete and then triggers the next drain. The
                // chain stops when a drain finds no logs or no network. A failed batch is marked
                // failed and starts no further drain.
                submitExpLog();// 提交成功之后有可能立即有数据，直接去请求下一批次的
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                Logger.warn("submitExpLog error ... ");
                super.onErrorResponse(error);
                // 失败标示失败
                for (SpeechPageLog log : logs) {
                    ContextMgr.getService(ILogMgr.class).updateStatefailed(log.getGuid());
                }
            }
        });
    }

    /**
     * Maps each log to the server's snake_case fields. Enter and leave times are converted from
     * milliseconds into "yyyy-MM-dd HH:mm:ss" text.
     */
    private String combineParams(List<SpeechPageLog> logs) {
        JSONArray jsArr = new JSONArray();
        for (SpeechPageLog log : logs) {
            JSONObject jsObj = new JSONObject();
            jsObj.put("student_uuid", log.getStudentUuid());
            jsObj.put("book_id", log.getBookId());
            jsObj.put("chapter_id", log.getChapterId());
            jsObj.put("page_id", log.getPageId());
            jsObj.put("page_title", log.getPageTitle());
            jsObj.put("enter_time", TimeUtils.getTimeStringByMill(log.getEnterTime(), "yyyy-MM-dd HH:mm:ss"));
            jsObj.put("leave_time", TimeUtils.getTimeStringByMill(log.getLeaveTime(), "yyyy-MM-dd HH:mm:ss"));
            jsObj.put("stay_time", log.getStayTime());
            jsArr.add(jsObj);
        }
        return jsArr.toJSONString();
    }

    /**
     * Looks up a SpeechDataInfo row by the given id and parses its data as an integer, so stored
     * data "2" returns 2. A missing row or non-numeric data returns 0, and a parse failure is
     * logged as a warning.
     */
    @Override
    public int getMedalState(String dataId) {
        SpeechDataInfo info = findById(SpeechDataInfo.class, dataId);
        if (info == null) {
            return 0;
        }
        try {
            return Integer.valueOf(info.getData());
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
        return 0;
    }
}
