/*
 * Bridges JavaScript in a message web page to native services. The page calls the
 * @JavascriptInterface methods to read user info, store data under keys scoped by the message id,
 * play audio, download and unzip model files, record and score speech, and share recordings.
 * Results that arrive later flow back as script calls through IMessage.callJSMethod, from the
 * record and audio callbacks, the share and download paths, and onEvent. downloadNets must fetch
 * the files before startRecord can use them. startRecord sets recordId and isRecord, which the
 * record callbacks and endRecord read, and endRecord re-arms the one-time score report.
 */
package com.up366.mobile.ui.mine.user.message.webview;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.common.utils.Wav2mp3Util;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.flipbook.speech.SpeechDataInfo;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.flipbook.speech.ISpeechMgr;
import com.up366.mobile.logic.flipbook.speech.audio.ISpeechAudioMgr;
import com.up366.mobile.logic.flipbook.speech.model.RecordForShare;
import com.up366.mobile.logic.flipbook.speech.model.RecordInfo;
import com.up366.mobile.logic.flipbook.speech.model.SentenceInfo;
import com.up366.mobile.logic.flipbook.speech.model.WordInfo;
import com.up366.mobile.logic.flipbook.speech.record.ISpeechRecordMgr;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.messages.IMessageMgr;
import com.up366.mobile.logic.mine.messages.MessageFileHelper;
import com.up366.mobile.logic.service.ContextMgr;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageJsInterface {

    private ISpeechAudioMgr audioMgr = null;
    private ISpeechRecordMgr recordMgr = null;
    private ISpeechMgr speechMgr = null;
    /**
     * Record id from the latest startRecord call with a non-empty file list; every
     * onRecorderStateChange call is tagged with it.
     */
    private String recordId;
    private IMessage callBack;

    /**
     * Set by startRecord when files are listed; endRecord stops the recorder only while this is
     * true.
     */
    private boolean isRecord = false;
    /**
     * Set once the first scoring result of a recording has gone to the page, so later results are
     * dropped until endRecord clears it.
     */
    private boolean isCePingResult = false;
    private IMessageMgr messageMgr;
    /**
     * Prefix of every saved data key and part of every recording and download path for this page.
     */
    private String msgId;

    /**
     * Looks up the services once. The record manager may be absent, and startRecord reports that
     * case with a toast.
     */
    public MessageJsInterface(IMessage callBack, String msgId) {
        this.callBack = callBack;
        this.msgId = msgId;
        messageMgr = ContextMgr.getService(IMessageMgr.class);
        recordMgr = ContextMgr.getService(ISpeechRecordMgr.class);
        audioMgr = ContextMgr.getService(ISpeechAudioMgr.class);
        speechMgr = ContextMgr.getService(ISpeechMgr.class);
        // Both callback fields are field initializers, which run before this constructor body, so
        // they already exist when registered here.
        if (recordMgr != null)
            recordMgr.setCallback(recordCallBack);
        audioMgr.setCallback(audioCallBack);
    }

    @JavascriptInterface
    public String getUserUUID() {
        return ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
    }

    /**
     * Serializes the whole student info object with fastjson, so the script receives a JSON string
     * it must parse.
     */
    @JavascriptInterface
    public String getUserInfo() {
        return JSON.toJSONString(ContextMgr.getService(IAuthMgr.class).getStudentInfo());
    }

    @JavascriptInterface
    public String getUserName() {
        return ContextMgr.getService(IAuthMgr.class).getAuthInfo().getUserName();
    }

    @JavascriptInterface
    public boolean isAuthed() {
        return ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed();
    }

    /**
     * Bridge methods run off the UI thread, so the view change is posted to the main thread; true
     * is returned at once, before the change has happened.
     */
    @JavascriptInterface
    public boolean hideHead(final boolean hide) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.hideHead(hide);
            }
        });
        return true;
    }

    /**
     * Posted to the main thread like hideHead; the true result does not mean the title is already
     * hidden.
     */
    @JavascriptInterface
    public boolean hideTitle(final boolean hide) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.hideTitle(hide);
            }
        });
        return true;
    }

    /**
     * The orientation value is passed through unchecked and applied later on the main thread.
     */
    @JavascriptInterface
    public boolean setRequestedOrientation(final int orientation) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.setRequestedOrientation(orientation);
            }
        });
        return true;
    }

    /**
     * js 保存数据
     */
    @JavascriptInterface
    public boolean saveData(String dataId, String data) {
        // The key is msgId followed directly by dataId: for example, msgId "m7" and dataId "q1"
        // give "m7q1", which getData then looks up. The save time is stored with the data, and any
        // failure is logged and reported as false.
        try {
            SpeechDataInfo speechDataInfo = new SpeechDataInfo(
                    msgId + dataId,
                    data,
                    TimeUtils.getCurrentDateTimeString());
            messageMgr.saveOrUpdate(speechDataInfo);
            return true;
        } catch (Exception ex) {
            Logger.error("saveData error : dataId : " + dataId + ", " + ex.getMessage());
            return false;
        }
    }

    /**
     * js 获取数据
     */
    @JavascriptInterface
    public String getData(String dataId) {
        // A missing key yields an empty string rather than null.
        SpeechDataInfo speechDataInfo = messageMgr.findById(SpeechDataInfo.class, msgId + dataId);
        return speechDataInfo == null ? "" : speechDataInfo.getData();
    }

    @JavascriptInterface
    public int getVersion() {
        return PackageUtils.getVersionCode(Up366Application.getGlobalContext());
    }

    @JavascriptInterface
    public int playAudio(String audioPlayerId, String mediaSource, int type) {
        // Type 2 treats mediaSource as a record id and plays this message's recording for it. Any
        // type outside 1 to 4 plays mediaSource as given. The duration is read from the audio
        // manager whichever branch ran.
        if (type == 1) {
        } else if (type == 2) {
            mediaSource = MessageFileHelper.getRecordPath(msgId, mediaSource);
            audioMgr.startPlaying(audioPlayerId, mediaSource);
        } else if (type == 3) {
        } else if (type == 4) {

        } else {
            audioMgr.startPlaying(audioPlayerId, mediaSource);
        }

        int total = audioMgr.getDuration(audioPlayerId);
        return total;
    }

    @JavascriptInterface
    public int stopPlayAudio(String audioPlayerId) {
        Logger.debug("SSSSS - js stopPlayAudio : " + audioPlayerId);
        // Playback state changes reach the page through audioCallBack as onAudioStateChange.
        audioMgr.stopPlay(audioPlayerId);
        return 0;
    }

    @JavascriptInterface
    public int startRecord(String recordId, String netFile, String netUrl) {
        Logger.debug("SSSSS - js startRecord recordId:" + recordId + " netFile:" + netFile);
        // netFile is a comma-separated list of paths relative to the downloaded model folder. The
        // text "undefined", which a missing script value turns into, counts as empty. Every
        // outcome returns 0, so failures show only as toasts and log entries.
        if (StringUtils.isEmptyOrNull(netFile) || "undefined".equals(netFile)) {
            ToastUtils.showToastMessage("启动录音失败！！缺少必备文件");
            Logger.error("startRecord error :" + "recordId : " + recordId + ", netFile :" + netFile);
        } else {
            // The id and flag are set before the recorder check, so a failed start still leaves
            // isRecord true until endRecord.
            isRecord = true;
            this.recordId = recordId;
            if (recordMgr == null) {
                ToastUtils.showToastMessage("录音设备启动失败，请检查是否禁止了录音权限！！");
            } else if (startRecordEvent(recordId, netFile.split(","), netUrl)) {
            } else {
                ToastUtils.showToastMessage("启动录音失败！！缺少必备文件");
            }
        }
        return 0;
    }

    @JavascriptInterface
    public int endRecord(String recordId) {
        Logger.debug("SSSSS - js endRecord");
        // Clearing the flag lets the next recording's first score be reported.
        isCePingResult = false;
        if (isRecord) {
            isRecord = false;
            if (recordMgr != null) {
                recordMgr.stopRecord(false);
            }
        }
        return 0;
    }

    @JavascriptInterface
    public int downloadNets(String recordId, String netUrl) {
        Logger.debug("SSSSS - js downloadNets");
        // Download type 4 marks model downloads, which are the only ones onEvent forwards to the
        // page. The key is the URL, so downloadNetState reports progress under that URL. The
        // archive is marked for unzipping into the folder that startRecordEvent checks, which is
        // derived from msgId, recordId and netUrl.
        DownloadInfo info = new DownloadInfo();
        info.setDownloadUrl(netUrl);
        info.setAddtime(TimeUtils.getCurrentTimeInMillSeconds());
        info.setDowntype(4);
        info.setKey(netUrl);
        info.setFilePath(MessageFileHelper.getLocalNetPath(msgId, recordId, netUrl));
        info.setNeedUnzip(true);
        info.setName(recordId);
        DownloadMgr.addNewDownload(info);
        return 0;
    }

    /**
     * Each listed sub path is appended directly to the folder path and must then resolve inside
     * that folder and exist. The first failure returns false before the recorder is touched. Only
     * when every path passes are the files handed to prepareRecording, and recording then starts
     * into this message's path for recordId, which playAudio type 2 and shareDubbing read back.
     */
    private boolean startRecordEvent(String recordId, String[] netFile, String netUrl) {
        isRecord = true;
        List<String> netFiles = new ArrayList<String>();
        boolean result = true;
        for (String subPath : netFile) {
            String netBasePath = MessageFileHelper.getLocalNetPath(msgId, recordId, netUrl);
            String netPath = netBasePath + subPath;
            if (isInsideFolder(netBasePath, netPath) && FileHelper.isFileExists(netPath)) {
                netFiles.add(netPath);
            } else {
                result = false;
                Logger.warn("net wen jian bu cun zai : " + netPath);
                return result;
            }
        }
        recordMgr.prepareRecording(netFiles);
        String voiceRecordPath = MessageFileHelper.getRecordPath(msgId, recordId);
        recordMgr.startRecording(voiceRecordPath);
        return result;
    }

    /**
     * Compares canonical paths, which resolve "..", "." and symbolic links: base "/d/net" with
     * path "/d/net/../x" becomes "/d/x" and is rejected. A separator is added before the prefix
     * test so that a sibling such as "/d/net2" does not match "/d/net". An IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideFolder(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Turns a value into a JSON string literal, with quotes and escapes, so it can be placed into
     * a script call as one argument. For example, it's becomes "it's" in double quotes, and null
     * becomes the quoted text "null", not a script null.
     */
    private static String jsString(String value) {
        return JSON.toJSONString(String.valueOf(value));
    }

    /**
     * Forwards recorder events to the page's onRecorderStateChange(id, state, html, score), always
     * using the recordId field from the latest startRecord.
     */
    private ISpeechRecordMgr.SpeechRecordCallback recordCallBack = new ISpeechRecordMgr.SpeechRecordCallback() {
        private static final String SINGLE_DIT_REPLACE_DATA = "#&#";

        public void onRecordSentenceTestResult(SentenceInfo sentenceInfo) {
            Logger.debug("onRecordSentenceTestResult(SentenceInfo sentenceInfo) no use ...");

        }

        @Override
        public void onMediaStateResult(int state) {
            Logger.debug("onRecorderStateChange('" + recordId + "'," + state + ")");
            // Plain state changes carry an empty HTML string and a score of 0.
            callBack.callJSMethod("onRecorderStateChange(" + jsString(recordId) + "," + state + ",'',0)");
        }

        //combine record data for bootstrap notify js
        public void onRecordParamTestResult(RecordInfo paramInfo) {
            Logger.debug("onRecordParamTestResult(RecordInfo paramInfo) ");
            String param;
            // Only the first result after endRecord is sent. The flag is set before the null
            // check, so an invalid result also uses up that single report.
            if (isCePingResult) {
                return;
            }
            isCePingResult = true;
            if (paramInfo == null) {
                Logger.error("Record param finished with error: parameter is invalid!");
                return;
            }
            int recoredSentenceCount = paramInfo.getSentenceCount();

            //render sentence to html
            StringBuilder result = new StringBuilder();
            // When rhythmScore is 1, each word is given score 0 and the total sent is 0, so every
            // word gets the lowest class.
            Boolean isjs = paramInfo.getScoreInfo().rhythmScore == 1;
            for (int i = 0; i < recoredSentenceCount; i++) {
                SentenceInfo sentence = paramInfo.getSentence(i);
                List<WordInfo> currentSentence = sentence.getWords();
                for (int j = 0; j < currentSentence.size(); j++) {
                    WordInfo word = currentSentence.get(j);
                    result.append(getScoreWords(word.getText(), isjs ? 0 : word.getScore().totalScore));
                }
            }
            int tail = paramInfo.getScoreInfo().rhythmScore==1?0:paramInfo.getScoreInfo().totalScore;
            // State 2 carries the word HTML and the total score, for example
            // onRecorderStateChange("r1",2,"<span ...>...</span>",85).
            param = "onRecorderStateChange(" + jsString(recordId) + ",2," + jsString(result.toString()) + "," + tail + ")";
            callBack.callJSMethod(param);
        }

        //js span
        private String getScoreWords(String words, int score) {
            // Single quotes in a word become #&#. Scores under 10 get cwordstest3, 10 to 70 get
            // cwordstest2, and above 70 get cwordstest1, so 70 maps to cwordstest2 and 71 to
            // cwordstest1.
            String currentWord = words.replaceAll("'", SINGLE_DIT_REPLACE_DATA);
            if (score < 10) {
                return "<span class=\"cwordstest3\">" + currentWord + "</span>";
            } else if (score <= 70) {
                return "<span class=\"cwordstest2\">" + currentWord + "</span>";
            } else {
                return "<span class=\"cwordstest1\">" + currentWord + "</span>";
            }
        }
    };

    /**
     * Forwards playback state for each player id to the page's onAudioStateChange(id, state).
     */
    private ISpeechAudioMgr.SpeechAudioCallBack audioCallBack = new ISpeechAudioMgr.SpeechAudioCallBack() {

        public void onMediaStateResult(int state) {
        }

        @Override
        public void onMediaStateResult(String id, int state) {
            Logger.debug("javascript:onAudioStateChange('" + id + "'," + state + ")");
            callBack.callJSMethod("onAudioStateChange(" + jsString(id) + "," + state + ")");
        }
    };

    @JavascriptInterface
    public void shareDubbing(
            final String bookId,
            final String chapterId,
            final String pageId,
            final String recordId,
            final int score) {
        Logger.debug("SSSSS - shareDubbing recordId:" + recordId + " recordScore:" + score);
        // The work runs as a background task and the method returns at once. The page learns the
        // outcome only as onSharedCallback(true) or onSharedCallback(false).
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                RecordForShare share = new RecordForShare();
                share.setBookId(bookId);
                share.setChapterId(chapterId);
                share.setPageId(pageId);
                share.setRecordId(recordId);
                // The score is sent as its decimal text, so 85 becomes "85".
                share.setRecordScore(Integer.toString(score));
                String stuName = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentName();
                share.setUserName(stuName);
                String voiceRecordPath = MessageFileHelper.getRecordPath(msgId, recordId);
                String mp3Path = voiceRecordPath + ".mp3";
                // The recording for recordId is encoded to a file at its path with .mp3 appended.
                // If that file is then absent, the share stops with a failure callback.
                Wav2mp3Util.encode(voiceRecordPath, mp3Path);
                if (!FileHelper.isFileExists(mp3Path)) {
                    ToastUtils.showToastMessage("分享失败，录音文件不存在！");
                    callBack.callJSMethod("onSharedCallback(false)");
                } else {
                    File file = new File(mp3Path);
                    // Files over 20 * 1024 * 1024 = 20,971,520 bytes are refused before upload.
                    if (file.length() > 20 * 1024 * 1024) {
                        ToastUtils.showToastMessage("分享失败，录音文件过大！");
                        callBack.callJSMethod("onSharedCallback(false)");
                    } else {
                        share.setAudioFile(mp3Path);
                        speechMgr.shareDubbingALI(share, new CommonCallBack<String>() {
                            @Override
                            public void onResult(int code, String result) {
                                if (code == 0) {
                                    ToastUtils.showToastMessage("分享成功");
                                    callBack.callJSMethod("onSharedCallback(true)");
                                } else {
                                    ToastUtils.showToastMessage("分享失败:" + result);
                                    callBack.callJSMethod("onSharedCallback(false)");
                                    Logger.warn("shareDubbing:" + share.toString());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public String getSharedDubbing(String chapterId, String pageId) {
        // Returns the placeholder "recordInfo" immediately; the real data comes later as
        // onGetSharedDubbing with the info string. On failure the page gets no call, only a toast
        // and a log entry.
        RecordForShare pageRecord = new RecordForShare();
        pageRecord.setChapterId(chapterId);
        pageRecord.setPageId(pageId);
        speechMgr.getSharedDubbing(pageRecord, new CommonCallBack<String>() {
            @Override
            public void onResult(int code, String info) {
                if (code == 0) {
                    callBack.callJSMethod("onGetSharedDubbing(" + jsString(info) + ")");
                } else {
                    ToastUtils.showToastMessage(info);
                    Logger.warn("result code:" + code + " info:" + info);
                }
            }
        });
        return "recordInfo";
    }

    /**
     * Passes on only downloads of the type downloadNets uses (4), as downloadNetState(key, state,
     * download percent, unzip percent).
     */
    public void onEvent(DownloadEvent e) {
        DownloadInfo downloadInfo = e.getDownloadInfo();
        if (downloadInfo.getDowntype() == 4) {
            int state = downloadInfo.getState();
            int progress = downloadInfo.getDownPercent();
            int unzipProgress = downloadInfo.getCompressPercent();
            callBack.callJSMethod("downloadNetState("
                    + jsString(downloadInfo.getKey()) + ","
                    + state + ","
                    + progress + ","
                    + unzipProgress + ")");
        }
    }

}
