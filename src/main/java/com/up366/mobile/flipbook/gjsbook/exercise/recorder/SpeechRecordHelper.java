/*
 * Drives a speech-recording and scoring engine for a web page and reports its results back as
 * JavaScript calls. startRecord turns a comma-separated list of model file names into full paths
 * and checks that they exist. For oral testers it copies those files aside, then asks for
 * permissions and starts the engine in a mode picked from the record type. setCallBack stores the
 * page callback and registers recordCallBack on the engine; both must be in place before results
 * arrive, because every result handler calls callBack without a null check. For async sessions,
 * the end-of-recording state copies the wav and queues it on speechAsyncHelper for later scoring.
 */
package com.up366.mobile.flipbook.gjsbook.exercise.recorder;

import android.content.Context;

import com.up366.asecengine.asecmgr.IAsecMgrCallBack;
import com.up366.asecengine.englishengine.AsecEngineHelper;
import com.up366.asecengine.englishengine.AsecSession;
import com.up366.asecengine.model.PartBRecordInfo;
import com.up366.asecengine.model.RecordInfo;
import com.up366.asecengine.model.WordInfo;
import com.up366.common.digest.MD5;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.compat.OralData;
import com.up366.logic.common.compat.ZipOralDataToShareCompat;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.common.utils.file.alifile.AliFileMgr;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.mobile.common.ui.baseui.IPermissionsCallback;
import com.up366.mobile.common.utils.OralTestUtils;
import com.up366.mobile.common.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpeechRecordHelper {
    /**
     * Package-private and null until setCallBack runs; recordCallBack uses it to push
     * onRecorderStateChange scripts to the page.
     */
    ICallBack callBack;
    private AsecEngineHelper engineHelper;
    private final SpeechAsyncHelper speechAsyncHelper;
    private Context context;

    public SpeechRecordHelper(Context context) {
        this.context = context;
        engineHelper = AsecEngineHelper.create(context);
        speechAsyncHelper = new SpeechAsyncHelper(context);
    }

    public void forceStopAll() {
        if (engineHelper != null) {
            engineHelper.forceStopAll();
        }
    }

    /**
     * Always returns 0. The listeners are attached after the inner startRecord because that call
     * clears the FFT listener; attaching them first would lose the FFT listener.
     */
    public int startRecord(final String recordId, String netFile, final int recordType, final String voiceRecordPath, String curPath, AsecEngineHelper.IFFTUpdateListener fftUpdateListener, AsecEngineHelper.IWaveUpdateListener waveUpdateListener, final boolean isSync) {
        startRecord(recordId, netFile, recordType, voiceRecordPath, curPath, isSync);
        engineHelper.setOnFFTUpdateListener(fftUpdateListener);
        engineHelper.setWaveUpdateListener(waveUpdateListener);
        return 0;
    }

    /**
     * Always returns 0, and failures show up only as toasts. Record type 0 maps to engine mode 0
     * and type 2 to mode 2. Type 1 maps to mode 1, or to mode 11 when it has no model files. Any
     * other type passes the checks but starts nothing.
     */
    public int startRecord(final String recordId, String netFile, final int recordType, final String voiceRecordPath, String curPath, final boolean isSync) {
        // Clears any FFT listener left by an earlier call to the listener overload.
        engineHelper.setOnFFTUpdateListener(null);
        final List<String> netFiles = getNetFiles(netFile, curPath, recordType);
        // A null list means a named file is missing; only type 1 may go on without files.
        if (!existsNetFile(netFiles, netFile, recordType)) {
            ToastUtils.showToastMessage("启动录音失败！！缺少必备文件");
        } else {
            copyOralTesterNetData(netFiles, voiceRecordPath);
            // The limit is 100 * 1024 * 1024 = 104,857,600 bytes. Below it the user is warned, but
            // recording still goes ahead.
            if (FileUtils.getExternalStoreAvailableSize() < 100 * 1024 * 1024) {
                ToastUtils.showToastMessage("存储已经不足100M，录音可能会存在问题，请清理一下存储");
            }
            PermissionUtils.permisionIndexCount = 5;
            // The engine takes an async flag, so the caller's isSync is inverted here.
            final boolean async = !isSync;
            PermissionUtils.requestToUserPermission(context, new IPermissionsCallback() {
                @Override
                public void onResult(int permisionIndexCount) {
                    try {
                        if (recordType == 0) {
                            // netFiles cannot be null here, because existsNetFile rejected a null
                            // list for every type except 1.
                            assert netFiles != null;
                            engineHelper.startRecord(recordId, 0, StringUtils.join(netFiles.toArray(), ','), voiceRecordPath, async);
                        } else if (recordType == 1) {
                            // An empty netFile still yields a non-empty list only if currentPath
                            // itself is a file. With "" the split gives [""], so the path is just
                            // currentPath, which usually fails isFile and makes the list null.
                            // That null list leads to mode 11.
                            if (netFiles == null || netFiles.size() == 0) {
                                engineHelper.startRecord(recordId, 11, null, voiceRecordPath, async);
                            } else {
                                engineHelper.startRecord(recordId, 1, StringUtils.join(netFiles.toArray(), ','), voiceRecordPath, async);
                            }
                        } else if (recordType == 2) {
                            assert netFiles != null;
                            engineHelper.startRecord(recordId, 2, StringUtils.join(netFiles.toArray(), ','), voiceRecordPath, async);
                        }
                    } catch (Exception e) {
                        Logger.error(e.getMessage(), e);
                        ToastUtils.showToastMessage("启动录音失败：" + e.getMessage());
                    }
                }
            });
        }
        return 0;
    }

    /**
     * Does nothing unless the user is an oral tester. The target folder is named after the wav
     * file name up to its first underscore, so "abc_123.wav" copies into oraltest/abc. Copy errors
     * are only logged.
     */
    private void copyOralTesterNetData(List<String> netFiles, String voiceRecordPath) {
        if (StringUtils.isEmptyOrNull(voiceRecordPath) || netFiles == null || !OralTestUtils.isOralTester()) {
            return;
        }
        try {
            File wavFile = new File(voiceRecordPath);
            String wavName = wavFile.getName();
            final String dstDir = FileHelper.getAppRootPath() + File.separator + "oraltest" + File.separator + wavName.split("_")[0];
            FileUtils.mkdirs(dstDir);
            for (String filePath : netFiles) {
                File f = new File(filePath);
                FileUtils.nioTransferCopy(f, new File(dstDir + File.separator + f.getName()));
            }
        } catch (Exception e) {
            Logger.error("copy file error" + e.getMessage(), e);
        }
    }

    /**
     * Returns true when every named file was found. For type 1 it also returns true when no file
     * was named at all (empty or "undefined"), since that type can record without model files.
     */
    private boolean existsNetFile(List<String> netFiles, String netFile, int recordType) {
        boolean result = false;
        if (recordType == 1) {
            if (StringUtils.isEmptyOrNull(netFile) || "undefined".equals(netFile)) {
                result = true;
            } else if (null != netFiles) {
                result = true;
            }
        } else if (null != netFiles) {
            result = true;
        }
        return result;
    }

    /**
     * Paths are built by plain concatenation with no separator, so currentPath must end with one.
     * For example "/x/" with "a.net,b.net" gives ["/x/a.net", "/x/b.net"]. Type 2 also accepts
     * directories. One missing entry makes the whole result null.
     */
    private List<String> getNetFiles(String netFile, String currentPath, int recordType) {
        String names = StringUtils.isEmptyOrNull(netFile) || "undefined".equals(netFile) ? "" : netFile;
        List<String> netFiles = new ArrayList<>();
        for (String name : names.split(",")) {
            String netPath = currentPath + name;
            if (recordType == 2 && FileHelper.isDir(netPath)) {
                netFiles.add(netPath);
            } else if (FileHelper.isFile(netPath)) {
                netFiles.add(netPath);
            } else {
                Logger.warn("net wen jian bu cun zai : " + netPath);
                return null;
            }
        }
        return netFiles;
    }

    /**
     * Ends the engine session with this id; the score arrives later through recordCallBack.
     */
    public void endRecord(String recordId) {
        engineHelper.endRecord(recordId);
        Logger.info("endRecord id " + recordId + "  Time :" + System.currentTimeMillis());
    }


    /**
     * Implemented by the page host. script is a format string whose placeholders are filled from
     * params.
     */
    public interface ICallBack {
        void callJsMethod(String script);

        void callJsMethod(String script, Object... params);
    }

    /**
     * Engine listener, registered only in setCallBack. Every result handler saves upload data and
     * then reports state 2 to the page.
     */
    private IAsecMgrCallBack recordCallBack = new IAsecMgrCallBack() {
        // Stores oral tester answers; used only when OralTestUtils.isOralTester() is true.
        ZipOralDataToShareCompat compat = new ZipOralDataToShareCompat();
        // Single quotes in word text are swapped for this marker, because the word HTML is placed
        // inside a single-quoted JS string argument.
        private static final String SINGLE_DIT_REPLACE_DATA = "#&#";

        @Override
        public void onLoadNetText(AsecSession session, String textNet) {

        }

        @Override
        public void onRecordTestResult(final AsecSession session, RecordInfo recordInfo) {
            Logger.debug("onRecordParamTestResult(RecordInfo recordInfo) ");
            // A null result is logged, and the page gets no state change for it.
            if (recordInfo == null) {
                Logger.error("Record param finished with error: parameter is invalid!");
            } else {
                StringBuilder result = new StringBuilder();
                int score = recordInfo.getScoreInfo().totalScore;
                // A rejected recording scores 0 overall, and every word also scores 0, so all
                // words come out red.
                boolean isRej = recordInfo.isRej();
                if (isRej)
                    score = 0;
                int recoredSentenceCount = recordInfo.getSentenceCount();
                for (int i = 0; i < recoredSentenceCount; ++i) {
                    List<WordInfo> s = recordInfo.getSentence(i).getWords();
                    for (int j = 0; j < s.size(); ++j) {
                        String wordScore = getScoreWords(s.get(j).getText(), isRej ? 0 : s.get(j).getScore().totalScore);
                        result.append(wordScore);
                    }
                }
                // The download url and object key come from the wav path with an .mp3 extension.
                // The pair is saved under MD5(url) as "wavPath;objectId", so the local file can be
                // found from the url.
                final String url = AliFileMgr.getDownloadUrlByFilePath(session.getWavPath(), ".mp3");
                final String objectId = AliFileMgr.getObjectKey(session.getWavPath(), ".mp3");
                ContextMgr.getService(ISpeechMgr.class).saveData(MD5.md5(url), session.getWavPath() + ";" + objectId);

                if (OralTestUtils.isOralTester()) {
                    OralData data = new OralData();
                    data.setFilename(new File(session.getWavPath()).getName());
                    data.setIsject(isRej);
                    data.setScore(score);
                    data.setResult(result.toString());
                    compat.saveAnswer(data);
                }
                // The arguments are record id, state 2, the word HTML, the score twice, the url,
                // the duration and the detail JSON. The detail JSON is inserted unquoted as an
                // object literal.
                SpeechRecordHelper.this.callBack.callJsMethod("onRecorderStateChange('%s',%d,'%s',%d,%d,'%s',%d,%s)",
                        session.getRecordId(), 2, result.toString(), score, score, url, session.getDuration(),
                        recordInfo.getDetail().toJSONString());
            }
        }

        @Override
        public void onRecordTestResult(AsecSession session, PartBRecordInfo recordInfo) {
            // 保存录音结果（服务器文件 url，本地音频文件）
            final String url = AliFileMgr.getDownloadUrlByFilePath(session.getWavPath(), ".mp3");
            final String objectId = AliFileMgr.getObjectKey(session.getWavPath(), ".mp3");
            ContextMgr.getService(ISpeechMgr.class).saveData(MD5.md5(url), session.getWavPath() + ";" + objectId);

            if (OralTestUtils.isOralTester()) {
                OralData data = new OralData();
                data.setFilename(new File(session.getWavPath()).getName());
                data.setIsject(false);
                data.setScore(recordInfo.getScore());
                data.setResult("partB");
                compat.saveAnswer(data);
            }
            SpeechRecordHelper.this.callBack.callJsMethod("onRecorderStateChange('%s',%d,'%s',%d,%d,'%s',%d,{})",
                    session.getRecordId(), 2, "part b", recordInfo.getScore(), recordInfo.getScore100()
                    , url, session.getDuration());
        }

        @Override
        public void onRecordTestResult(AsecSession session, float snr, double score) {
            // 保存录音结果（服务器文件 url，本地音频文件）
            final String url = AliFileMgr.getDownloadUrlByFilePath(session.getWavPath(), ".mp3");
            final String objectId = AliFileMgr.getObjectKey(session.getWavPath(), ".mp3");
            ContextMgr.getService(ISpeechMgr.class).saveData(MD5.md5(url), session.getWavPath() + ";" + objectId);

            if (OralTestUtils.isOralTester()) {
                OralData data = new OralData();
                data.setFilename(new File(session.getWavPath()).getName());
                data.setIsject(false);
                data.setScore((float) score);
                data.setResult("partC");
                compat.saveAnswer(data);
            }
            SpeechRecordHelper.this.callBack.callJsMethod("onRecorderStateChange('%s',%d,'%s',%d,%d,'%s',%d,{})",
                    session.getRecordId(), 2, "part c", (int) score, (int) score
                    , url, session.getDuration());
        }

        @Override
        public void onMediaStateResult(int state) {
        }

        // State 3 with a message shows that message as a toast. Every state except 2 goes straight
        // to the page with an empty result. State 2 is not sent from here; sync scores come
        // through onRecordTestResult.
        @Override
        public void onMediaStateResult(AsecSession session, int state) {
            if (3 == state && session.getMessage() != null) {
                ToastUtils.showToastMessage(session.getMessage());
            }
            if (2 != state) {
                SpeechRecordHelper.this.callBack.callJsMethod("onRecorderStateChange('%s',%d,'',0)",
                        session.getRecordId(), state);
            } else {
                // Only async sessions are queued; sync sessions at state 2 do nothing here.
                if (session.isAsync()) {
                    TaskUtils.postGlobleTask(new Task() {
                        @Override
                        public void run() throws Exception {
                            // Polls up to 100 times at 100 ms, about 10 s, until the duration is
                            // positive, then waits another 100 ms. If the duration never turns
                            // positive, the loop runs out and the copy still goes ahead.
                            int count = 100;
                            while (count-- > 0) {
                                Thread.sleep(100);
                                if (session.getDuration() > 0) {
                                    Thread.sleep(100);
                                    break;
                                }
                            }
                            // 复制一份录音文件交给异步判分队列
                            final File newFile = new File(session.getWavPath() + Math.random() + ".wav");
                            FileUtils.nioTransferCopy(new File(session.getWavPath()), newFile);
                            AsecSessionModel asecItem = new AsecSessionModel(session.getRecordId(), session.getType(),
                                    session.getNetFiles(), newFile.getPath(), session.getDuration());
                            speechAsyncHelper.addToAsecQueue(asecItem);
                        }
                    });
                }
            }
        }

        // Scores below 60 are red, 60 to 79 black, and 80 or above green; for example 75 gives
        // black.
        private String getScoreWords(String words, int totalScore) {
            //ascii转义
            words = words.replaceAll("'", SINGLE_DIT_REPLACE_DATA);
            if (totalScore < 60) {
                return "<span style=\"color:red;\">" + words + "</span>";
            } else if (totalScore < 80) {
                return "<span style=\"color:black;\">" + words + "</span>";
            }
            return "<span style=\"color:green;\">" + words + "</span>";
        }
    };

    /**
     * The engine listener is registered only here, so recording results are delivered only after
     * this call.
     */
    public void setCallBack(ICallBack callBack) {
        this.callBack = callBack;
        if (null != engineHelper)
            engineHelper.setOnStateChangeListener(recordCallBack);
    }

    /**
     * Checks only the engine's current session, and only if that session is still marked current.
     */
    public boolean isRecord() {
        AsecSession session = engineHelper.getCurSession();
        return null != session && session.isCurrentSession() && session.isRecord();
    }

    /**
     * Returns null when there is no current session.
     */
    public String getRecordId() {
        AsecSession session = engineHelper.getCurSession();
        return null != session && session.isCurrentSession() ? session.getRecordId() : null;
    }

    public void setPartAScoreFactor(float factor) {
        Logger.info("TAG - 2017/11/30 - SpeechRecordHelper - " + factor);
        engineHelper.setPartAScoreFactor(factor);
    }

    /**
     * Stage 1 maps to 0.5 and stage 2 to 0.7. Stages 3 and 4 map to 1. Any other id also gets 1
     * and logs an error; the new exception is there only to capture a stack trace.
     */
    public void selectFactorByStage(int stageId) {
        switch (stageId) {
            case 1: {
                setPartAScoreFactor(0.5f);
                break;
            }
            case 2: {
                setPartAScoreFactor(0.7f);
                break;
            }
            case 3: {
                setPartAScoreFactor(1f);
                break;
            }
            case 4: {
                setPartAScoreFactor(1f);
                break;
            }
            default: {
                setPartAScoreFactor(1f);
                Logger.error("非法的 stageId：" + stageId, new IllegalStateException());
                break;
            }
        }
    }

    /**
     * Looks up entries in the async scoring queue that was filled from onMediaStateResult.
     */
    public AsecSessionModel findByRecordId(String recordId) {
        return speechAsyncHelper.findByRecordId(recordId);
    }

    public void deleteByRecordId(String recordId) {
        speechAsyncHelper.deleteByRecordId(recordId);
    }
}
