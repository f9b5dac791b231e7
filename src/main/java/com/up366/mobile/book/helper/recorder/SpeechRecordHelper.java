/*
 * Runs speech-recording sessions for an evaluation engine and reports their progress to one
 * caller-supplied ICallBack. A caller's startRecord resolves the required net files, either by
 * downloading comma-separated URLs or by resolving local paths, then checks the record permission,
 * picks an AsecSession part type and starts the engine. Engine state changes come back through
 * recordCallBack, which is registered in setCallBack and reduces raw states to a smaller set.
 * Asynchronous sessions queue a copied wav for later processing. Synchronous sessions upload the
 * audio and report the score and URL. cbTypeMap carries each recording's cbType from start until
 * the session's result is queued or uploaded.
 */
package com.up366.mobile.book.helper.recorder;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.asecengine.asecmgr.ISpeechStatCallBack;
import com.up366.asecengine.englishengine.AsecEngineHelper;
import com.up366.asecengine.englishengine.AsecSession;
import com.up366.asecengine.model.KeyValue;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.digest.MD5;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskParallelRecord;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.helper.DownloadStringHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechRecordHelper {

    private Context context;
    /**
     * Stays 0 until setPartAScoreFactor or selectFactorByStage runs; it is only sent to the
     * engine, as the "score_factor" param, for recordType 0 and 4.
     */
    private float scoreFactor;
    private AsecEngineHelper engineHelper;
    private ICallBack callBack;
    private final SpeechAsyncHelper speechAsyncHelper;
    /**
     * Synchronized because entries are put on the caller's thread but removed inside global-task
     * lambdas; keyed by recordId.
     */
    private Map<String,Integer> cbTypeMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Both helpers are built from the application context; the context passed in is kept only for
     * the permission check and the denial dialog.
     */
    public SpeechRecordHelper(Context context) {
        this.context = context;
        speechAsyncHelper = new SpeechAsyncHelper(GB.get().getApplicationContext());
        engineHelper = AsecEngineHelper.create(GB.get().getApplicationContext());
    }

    public void forceStopAll() {
        if (engineHelper != null) {
            engineHelper.forceStopAll();
        }
    }

    /**
     * Every holder starts as a failure (state -1) with empty result, zero scores and blank URL;
     * each branch overwrites only what its reported state needs, and rawState keeps the engine's
     * original value.
     */
    private ISpeechStatCallBack recordCallBack = new ISpeechStatCallBack() {
        @Override
        public void onMediaStateResult(AsecSession session, int state) {
            AsecCallbackDataHolder holder = new AsecCallbackDataHolder();
            holder.recordName = session.getRecordId();
            holder.state = -1;
            holder.rawState = state;
            holder.result = "";
            holder.score = 0;
            holder.score100 = 0;
            holder.recordUrl = "";
            holder.duration = 0;
            holder.session = session;
            //异步口语
            if(session.isAsync()){
                // Async mapping: raw -1, 0 and 5 are reported as -1, 0 and 3. Raw 1, 3 and 4 are
                // dropped. Raw 2 is reported as 2 only after its wav has been copied and queued on
                // a global task.
                switch (state) {
                    case -1:
                        holder.state = -1;
                        callBack.onResult(holder);
                        break;
                    case 0:
                        holder.state = 0;
                        callBack.onResult(holder);
                        break;
                    case 1:
                    case 3:
                    case 4:
                        break;
                    case 2:
                        TaskUtils.postGlobalTask(() -> {
                            //保存录音文件
                            File newFile = new File(session.getWavPath() + Math.random() + ".wav");
                            Logger.info("SpeechRecordHelper - onMediaStateResult - copy wav - wavFile:" + session.getWavPath() + " destFile:" + newFile.getAbsolutePath());
                            FileUtilsUp.copyFileOrDir(new File(session.getWavPath()), newFile);
                            // cbType is null if no entry was stored for this recordId; the model
                            // accepts the boxed Integer as is.
                            Integer cbType = cbTypeMap.get(session.getRecordId());
                            AsecSessionModel model = new AsecSessionModel(session.getRecordId(),session.getType(),
                                    session.getNetFiles(), newFile.getPath(),session.getDuration(), cbType,session.getSessionParams());
                            speechAsyncHelper.addToAsecQueue(model);
                            // Removed only after the model is queued, so the cbType read above is
                            // still present when the model is built.
                            cbTypeMap.remove(session.getRecordId());
                            holder.state = 2;
                            callBack.onResult(holder);
                        });
                        break;
                    case 5:
                        holder.state = 3;
                        callBack.onResult(holder);
                        break;
                    default:
                        Logger.error("TAG - SpeechRecordHelper - onMediaStateResult - 未知状态 : " + state);
                }
            }else{
                //同步口语
                switch (state) {
                    // Sync mapping: raw 1, 2 and 3 are all reported as state 1, raw 4 goes through
                    // scoring and upload and is reported as 2, raw 5 becomes 3, and raw -1 and 5
                    // both mark the record as over in RecordResultHelper.
                    case -1:
                        RecordResultHelper.updateRecordOver();
                        holder.state = -1;
                        callBack.onResult(holder);
                        break;
                    case 0:
                        RecordResultHelper.updateRecordStart();
                        holder.state = 0;
                        callBack.onResult(holder);
                        break;
                    case 1:
                        holder.state = 1;
                        callBack.onResult(holder);
                        break;
                    case 2:
                        holder.state = 1;
                        callBack.onResult(holder);
                        break;
                    case 3:
                        holder.state = 1;
                        callBack.onResult(holder);
                        break;
                    case 4:
                        handleStateRecordScoreOver(session, 2, holder);
                        break;
                    case 5:
                        RecordResultHelper.updateRecordOver();
                        holder.state = 3;
                        callBack.onResult(holder);
                        break;
                    default:
                        Logger.error("TAG - SpeechRecordHelper - onMediaStateResult - 未知状态 : " + state);
                }
            }
        }
    };

    /**
     * Only the three V2 part types have their JSON result parsed, with ParseHtmlResultV2 free to
     * adjust the raw score. Any other type, such as PART_NO_SCORE, reports score 0 and an empty
     * result. The holder is filled and the callback fired only inside the file-save callback, so
     * the state-2 report always carries the uploaded URL, and score100 equals score.
     */
    private void handleStateRecordScoreOver(AsecSession session, int state, AsecCallbackDataHolder holder) {
        Logger.info("TAG - SpeechRecordHelper - onRecordTestResult - session ");
        String result = "";
        float score = 0;
        int type = session.getType();
        if (type == AsecSession.PART_A_V2 || type == AsecSession.PART_B_V2 || type == AsecSession.PART_C_V2) {
            JSONObject jsonObject = JSON.parseObject(session.getJsonResult());
            score = jsonObject.getFloatValue("score");
            boolean isRej = jsonObject.getIntValue("isReject") == 1;
            ParseHtmlResultV2 parseHtmlResult = new ParseHtmlResultV2(session, score, isRej).invoke();
            score = parseHtmlResult.getScore();
            result = parseHtmlResult.getResult();
        }
        // Final copies are needed because the reassigned locals cannot be captured by the lambda.
        final String finalResult = result;
        final float finalScore = score;
        TaskUtils.postGlobalTask(() -> Auth.cur().fileMgr().save(session.getWavPath(), ".mp3", "up366", info -> {
            RecordResultHelper.saveEngineLog(info.getObjectId(), session);
            cbTypeMap.remove(session.getRecordId());
            holder.recordName = session.getRecordId();
            holder.state = state;
            holder.result = finalResult;
            holder.score = finalScore;
            holder.score100 = finalScore;
            holder.recordUrl = info.getUrl();
            holder.duration = session.getDuration();
            callBack.onResult(holder);
        }));
    }


    /**
     * Always returns 0; failures arrive later through the callback. recordType 3 is rewritten as
     * type 1 with no net file, e.g. (3, "x.net") becomes (1, ""): getNetFiles returns an empty
     * list, existsNetFile passes, and the engine starts PART_NO_SCORE.
     */
    public int startRecord(String recordId, String netFile, int recordType, String voiceRecordPath,
                           String curPath, AsecEngineHelper.IFFTUpdateListener fftUpdateListener,
                           AsecEngineHelper.IWaveUpdateListener waveUpdateListener,
                           boolean isSync, int cbType, List<KeyValue> params, int barNum) {
        if (recordType == 3) {
            recordType = 1;
            netFile = "";
        }
        cbTypeMap.put(recordId,cbType);
        startRecord(recordId, netFile, recordType, voiceRecordPath, curPath, isSync, params, barNum);
        // Must follow the private startRecord, which clears the FFT listener synchronously;
        // setting it earlier would have it nulled right away.
        engineHelper.setOnFFTUpdateListener(fftUpdateListener);
        engineHelper.setWaveUpdateListener(waveUpdateListener);
        return 0;
    }

    /**
     * Uses elapsedRealtime, so it is a monotonic clock value and not wall time.
     */
    public static long endRecordTime;   //最后一次停止录音的时间

    /**
     * Runs in stages: load the net files, check they exist, warn on low storage, resolve the
     * psdata directory for types 2 and 6, then check the permission and start the engine. Every
     * failure before the engine start is reported through a throwaway session bound to
     * recordCallBack.
     */
    private void startRecord(String recordId, String netFile, int recordType, String voiceRecordPath, String curPath,
                             boolean isSync, List<KeyValue> params, final int barNum) {

        final boolean isAsync = !isSync;

        engineHelper.setOnFFTUpdateListener(null);

        loadNetFiles(netFile, curPath, recordType, (loadCode, loadInfo, netFiles) -> {
            // The session uses type -1 and no files, and is destroyed with the loader's message.
            if (loadCode != 0) {
                //下载必备文件失败统一处理
                AsecSession session = new AsecSession(recordId, -1, null, null, false);
                session.setOnMediaStateChangeListener(recordCallBack);
                session.destroy(-1, loadInfo);
                return;
            }
            if (!existsNetFile(netFiles, netFile, recordType)) {
                AsecSession session = new AsecSession(recordId, -1, null, null, false);
                session.setOnMediaStateChangeListener(recordCallBack);
                session.destroy(-1, "启动录音失败！！缺少必备文件");
                return;
            }
            // The threshold is 104,857,600 bytes; it is only reported, and recording continues.
            if(FileUtilsUp.getExternalStoreAvailableSize() < 100 * 1024 * 1024){
                OpLog.report("口语录音","启动录音时外部存储空间小于100M");
            }
            int partCRecordType = recordType;
            // For types 2 and 6 the first net file is resolved to a psdata directory, the part is
            // chosen from that directory's name, and the list is replaced by that one directory.
            // For example, type 2 whose directory resolves to .../psdata_new gets finalType 6.
            if (recordType == 6 || recordType == 2) {
                String psdataDir = findPsdataDir(netFiles.get(0));
                partCRecordType = getPartCRecordTypeByPsdataDir(psdataDir);
                netFiles.clear();
                netFiles.add(psdataDir);
            }
            int finalType = partCRecordType;
            // On denial, no engine session starts and no ICallBack result is sent; a
            // non-cancelable dialog finishes the current activity when confirmed.
            PermissionUtils.checkRecordPermission(context, "口语录音", (code, info) -> {
                if (code != 0) {
                    OpLog.report("口语录音","拒绝录音权限：SpeechRecordHelper");
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage(info).setCancelable(false)
                            .setPositiveButton("确定", (dialog, which) -> GB.get().getCurrentActivity().finish())
                            .show();
                    return;
                }
                try {
                    // The chain tests recordType for 0, 1, 4 and 5 and finalType for 2 and 6.
                    // finalType differs from recordType only when the input was 2 or 6, and both
                    // of those reach PART_C_V2.
                    if (recordType == 0) {
                        // The entry is appended to the caller's params list itself, so a list
                        // reused across calls collects another score_factor each time.
                        params.add(new KeyValue("score_factor", String.valueOf(scoreFactor)));
                        engineHelper.startRecord(recordId, AsecSession.PART_A_V2,
                                StringUtils.join(netFiles.toArray(), ","),
                                voiceRecordPath, isAsync, 0, barNum, params);
                    } else if (recordType == 1) {
                        // Type 1 with no net files records without scoring and passes a null file
                        // string.
                        if (netFiles == null || netFiles.size() == 0) {
                            engineHelper.startRecord(recordId, AsecSession.PART_NO_SCORE, null, voiceRecordPath,
                                    isAsync, 0, barNum, params);
                        } else {
                            engineHelper.startRecord(recordId, AsecSession.PART_B_V2,
                                    StringUtils.join(netFiles.toArray(), ","),
                                    voiceRecordPath, isAsync, 0, barNum, params);
                        }
                    } else if (finalType == 2) {
                        engineHelper.startRecord(recordId, AsecSession.PART_C_V2,
                                StringUtils.join(netFiles.toArray(), ","),
                                voiceRecordPath, isAsync, 0, barNum, params);
                    } else if (recordType == 4) {
                        params.add(new KeyValue("score_factor", String.valueOf(scoreFactor)));
                        engineHelper.startRecord(recordId, AsecSession.PART_A_V2,
                                StringUtils.join(netFiles.toArray(), ","),
                                voiceRecordPath, isAsync, 0, barNum, params);
                    } else if (recordType == 5) {
                        engineHelper.startRecord(recordId, AsecSession.PART_B_V2,
                                StringUtils.join(netFiles.toArray(), ","),
                                voiceRecordPath, isAsync, 0, barNum, params);
                    } else if (finalType == 6) {
                        engineHelper.startRecord(recordId, AsecSession.PART_C_V2,
                                StringUtils.join(netFiles.toArray(), ","),
                                voiceRecordPath, isAsync, 0, barNum, params);
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage(), e);

                    OpLog.report("口语录音","启动录音失败："+e.getMessage() , e);

                    // Exceptions from the engine start are reported the same way as load failures,
                    // but with ERR_CODE_UNKNOWN.
                    AsecSession session = new AsecSession(recordId, -1, null, null, false);
                    session.setOnMediaStateChangeListener(recordCallBack);
                    session.destroy(AsecSession.ERR_CODE_UNKNOWN, e.getMessage());
                }
            });
        });
    }

    /**
     * Strips one trailing slash, then maps by suffix: "/a/psdata/" gives 2, "/a/psdata_new" gives
     * 6, and any other name also gives 6.
     */
    private int getPartCRecordTypeByPsdataDir(String psdataDir) {
        if (psdataDir.endsWith("/")) {
            psdataDir = psdataDir.substring(0, psdataDir.length() - 1);
        }
        if (psdataDir.endsWith("/psdata_new")) {
            return 6;
        } else if (psdataDir.endsWith("/psdata")) {
            return 2;
        } else {
            return 6;
        }
    }

    /**
     * Only paths ending in /net/psdata or /net/psdata_new are cut back to their parent. For
     * example, "/b/net/psdata/" becomes "/b/net", which then checks "/b/net/psdata_new" before
     * "/b/net/psdata". A path like "/b/psdata" is not cut, so its candidates are
     * "/b/psdata/psdata_new" and "/b/psdata/psdata".
     */
    static String findPsdataDir(String dirString) {
        String rawPsdataDir = dirString;
        if (dirString.endsWith("/")) {
            dirString = dirString.substring(0, dirString.length() - 1);
        }
        if (dirString.endsWith("/net/psdata")) {
            dirString = dirString.substring(0, dirString.length() - "/psdata".length());
        }
        if (dirString.endsWith("/net/psdata_new")) {
            dirString = dirString.substring(0, dirString.length() - "/psdata_new".length());
        }
        String psdataDirV1 = dirString + "/psdata";
        String psdataDirV2 = dirString + "/psdata_new";
        if (FileUtilsUp.isFileExists(psdataDirV2)) {
            OpLog.report("RECORD-check-dir-v2", psdataDirV2);
            return psdataDirV2;
        }
        if (FileUtilsUp.isFileExists(psdataDirV1)) {
            OpLog.report("RECORD-check-dir-v1", psdataDirV1);
            return psdataDirV1;
        }
        // In this fallback the raw path's last name only picks the report tag; the unmodified
        // input is returned.
        File rawPsdataDirFile = new File(rawPsdataDir);
        String name = rawPsdataDirFile.getName();
        if ("psdata".equals(name)) {
            OpLog.report("RECORD-check-dir-name-v1", dirString);
        } else {
            OpLog.report("RECORD-check-dir-name-v2", dirString);
        }
        return rawPsdataDir;
    }

    /**
     * The input counts as remote if it starts with "http:" or contains "https:". Remote type 2 is
     * refused with a toast and code -1. Each URL is saved as nets/<md5 of url>.net after deleting
     * any previous copy, and the TaskParallelRecord, sized to the URL count, receives each result
     * at its URL's index. Local input always reports code 0, with a list that is null when a file
     * is missing.
     */
    private void loadNetFiles(String netFile, String curPath, int recordType, ICallbackCodeInfoObj<List<String>> callback) {
        if (netFile.startsWith("http:") || netFile.contains("https:")) {
            if(recordType == 2){
                ToastPopupUtil.showError(GB.get().getCurrentActivity(),"暂不支持这种类型的口语题");
                OpLog.report("口语录音","暂不支持这种类型的口语题 netFile:"+netFile+" curPath:"+curPath+" recordType:"+recordType);
                callback.onResult(-1, "暂不支持这种类型的口语题", null);
                return;
            }
            String commonNetsDir = FileUtilsUp.join(AppFileUtils.getUserRootPath(), "nets");
            String[] urls = netFile.split(",");
            TaskParallelRecord record = new TaskParallelRecord(urls.length);
            record.onEndInGlobalThread((code, info, objs) -> {
                List<String> nets = new ArrayList<>();
                // objs can be null, for example after an error, so the callback then gets an empty
                // list.
                if (objs != null) {
                    for (Object obj : objs) {
                        nets.add((String) obj);
                    }
                }
                callback.onResult(code, info, nets);
            });
            for (int i = 0; i < urls.length; i++) {
                String url = urls[i];
                String md5 = MD5.md5(url);
                String netName = md5 + ".net";
                String localNet = FileUtilsUp.join(commonNetsDir, netName);
                FileUtilsUp.deleteDirOrFile(localNet);
                int finalI = i;
                DownloadStringHelper.load(url, localNet, (code, info) -> {
                    if (code == 0) {
                        record.success(finalI, localNet);
                    } else {
                        record.error(code, info);
                    }
                });
            }
        } else {
            List<String> netFiles = getNetFiles(netFile, curPath, recordType);
            callback.onResult(0, "success", netFiles);
        }
    }

    /**
     * A null list means a required file was missing. For type 1, an empty or "undefined" netFile
     * passes even then, because it needs no files.
     */
    private boolean existsNetFile(List<String> netFiles, String netFile, int recordType) {
        if (recordType == 1) {
            // 没有netFile时，无需提前加载必备文件
            return StringUtils.isEmptyOrNull(netFile) || "undefined".equals(netFile) || netFiles != null;
        } else {
            return netFiles != null;
        }
    }

    /**
     * "undefined" is treated like empty. Each comma item is joined to currentPath and
     * canonicalized, and the joined path is kept if that throws. Type 2 paths are added unchecked.
     * Type 6 must resolve to a directory and other types must be regular files, or the method
     * returns null at the first miss.
     */
    private List<String> getNetFiles(final String netFile, String currentPath, int recordType) {
        String n = netFile;
        if (StringUtils.isEmptyOrNull(n) || "undefined".equals(n)) {
            n = "";
        }
        List<String> netFiles = new ArrayList<>();
        if (recordType == 1 && StringUtils.isEmptyOrNull(n)) {
            // 没有netFile时，无需提前加载必备文件
            return netFiles;
        }
        // For a non-type-1 call with empty n, split yields one empty item; it joins to currentPath
        // itself, which must then pass the checks below.
        String[] netFileArray = n.split(",");
        for (String netFileItem : netFileArray) {
            String netPath = FileUtilsUp.join(currentPath, netFileItem);
            try {
                netPath = new File(netPath).getCanonicalPath();
            } catch (IOException e) {
                Logger.error("TAG - 2018/8/8 - SpeechRecordHelper - getNetFiles - ", e);
            }
            if (recordType == 2) {
                netFiles.add(netPath);
            } else {
                if (recordType == 6) {
                    netPath = findPsdataDir(netPath);
                }
                if (recordType == 6
                        && FileUtilsUp.isDir(netPath)) {
                    netFiles.add(netPath);
                } else if (recordType != 6 && FileUtilsUp.isFile(netPath)) {
                    netFiles.add(netPath);
                } else {
                    Logger.warn("net wen jian bu cun zai : " + netPath);
                    OpLog.report("缺少net文件",netPath);
                    return null;
                }
            }
        }
        return netFiles;
    }


    public void endRecord(String recordId) {
        // Stamped before the engine is told to stop, so it marks the request time.
        endRecordTime = SystemClock.elapsedRealtime();
        engineHelper.endRecord(recordId);
        Logger.info("endRecord id " + recordId + "  Time :" + System.currentTimeMillis());
    }

    /**
     * Registers recordCallBack with the engine on every call; without this call recordCallBack is
     * only attached to the throwaway error sessions.
     */
    public void setCallBack(ICallBack callBack) {
        this.callBack = callBack;
        // 重新设置回调事件
        if (engineHelper != null) {
            engineHelper.setOnStateChangeListener(recordCallBack);
        }
    }

    /**
     * True only when the engine has a session, it is still the current one, and it is recording.
     */
    public boolean isRecord() {
        AsecSession session = engineHelper.getCurSession();
        return session != null && session.isCurrentSession() && session.isRecord();
    }

    public String getRecordId() {
        AsecSession session = engineHelper.getCurSession();
        return session != null && session.isCurrentSession() ? session.getRecordId() : null;
    }

    public void setPartAScoreFactor(float scoreFactor) {
        Logger.info("TAG - 2017/11/30 - SpeechRecordHelper - " + scoreFactor);
        this.scoreFactor = scoreFactor;
    }

    /**
     * 根据 stageId 选择 scoreFactor
     */
    public void selectFactorByStage(int stageId) {
        // Stage 1 gives 0.5, stage 2 gives 0.7, and stages 3 and 4 give 1.0. Any other stage also
        // gets 1.0, and an error with a stack trace is logged.
        switch (stageId) {
            case 1:
                setPartAScoreFactor(0.5f);
                break;
            case 2:
                setPartAScoreFactor(0.7f);
                break;
            case 3:
            case 4:
                setPartAScoreFactor(1.0f);
                break;
            default:
                setPartAScoreFactor(1.0f);
                Logger.error("非法的 stageId：" + stageId, new IllegalStateException());
        }
    }

    /**
     * Looks up the model queued by an async recording in the shared async helper.
     */
    public AsecSessionModel findByRecordId(String recordId){
        return speechAsyncHelper.findByRecordId(recordId);
    }

    public void deleteByRecordId(String recordId){
        speechAsyncHelper.deleteByRecordId(recordId);
    }

    /**
     * Receives one holder per reported state, with state -1, 0, 1, 2 or 3 as mapped by
     * recordCallBack.
     */
    public interface ICallBack {
        void onResult(AsecCallbackDataHolder dataHolder);
    }
}
