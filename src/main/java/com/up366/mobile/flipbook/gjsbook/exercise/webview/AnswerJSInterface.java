/*
 * Connects a book page's HTML exercise, running in AnswerWebView, to the native app. The page's
 * JavaScript calls the annotated methods to play audio, record and score speech, place native
 * video views over the page, submit answers and scores, move between pages and make HTTP requests.
 * Results go back to the page through callJSMethod, which builds a JavaScript expression and hands
 * it to the web view; the audio, recording, download and registered-event callbacks all use that
 * path. The activity drives the page lifecycle through the object returned by getCallJs, whose
 * callbacks toggle the shared hasPause and loading flags and pause or release media. setHtmlPath
 * must be called before any call that resolves a relative path, because getCurrentPath derives the
 * page directory from it.
 */
package com.up366.mobile.flipbook.gjsbook.exercise.webview;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.asecengine.englishengine.AsecEngineHelper;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.common.event.TaskScoreUpdateEvent;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.ui.ViewUtil;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.flipbook.logic.gjsbook.GJSFileHelper;
import com.up366.logic.flipbook.logic.gjsbook.model.AnswerEleAttrInfo;
import com.up366.logic.flipbook.logic.gjsbook.model.BookTaskLogHelper;
import com.up366.logic.flipbook.logic.gjsbook.model.JSSubmitTaskHolder;
import com.up366.logic.flipbook.logic.gjsbook.model.TaskUploadStatusHelper;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogChapter;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.logic.flipbook.logic.speech.audio.ISpeechAudioMgr;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.homework.logic.video.IHWVideoMgr;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.personalinfo.UserInfo;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.task.AutoTaskHelper;
import com.up366.mobile.common.utils.OralTestUtils;
import com.up366.mobile.flipbook.gjsbook.exercise.recorder.AsecSessionModel;
import com.up366.mobile.flipbook.gjsbook.exercise.recorder.SpeechRecordHelper;
import com.up366.mobile.book.studyviews.view.video.AnswerVideoView;
import com.up366.mobile.flipbook.gjsbook.exercise.video.VideoHelper;
import com.up366.mobile.flipbook.gjsbook.exercise.video.VideoHelperNew;
import com.up366.mobile.flipbook.gjsbook.exercise.viewpager.IAnswerActivityCallJs;
import com.up366.mobile.flipbook.gjsbook.exercise.viewpager.IAnswerJsCallActivity;

import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * js-ui 相互调用类
 */
public class AnswerJSInterface {

    /**
     * Maps an event name registered by the page to the name of the JavaScript function to invoke;
     * a later registerEvent for the same name replaces the earlier callback.
     */
    private HashMap<String, String> eventMap = new HashMap<>();

    private final CatalogPage page;

    /**
     * Target of every callJSMethod call, and the view that showIMM attaches the soft keyboard to.
     */
    private AnswerWebView webView;

    private IAnswerJsCallActivity callActivity;

    /**
     * Created lazily by initVedioView and kept for the page's lifetime; the video pause, resume
     * and stop calls check it and videoHelperNew separately, because either one may exist.
     */
    private VideoHelper videoHelper;

    /**
     * Created lazily by initNewVedioView; on later calls it is destroyed and reconfigured rather
     * than replaced.
     */
    private VideoHelperNew videoHelperNew;

    private SpeechRecordHelper speechRecordHelper;

    private BookTaskLogHelper bookTaskLogHelper;

    private ISpeechMgr speechMgr;

    private View video;

    private String timePattern = "yyyy-MM-dd HH:mm:ss";

    /**
     * Set to true by either video init call and not reset anywhere in this class, so after the
     * first video is set up it reports true for the rest of the page's life.
     */
    private boolean isShowVideo = false;

    /**
     * Toggled by the startLoading and stopLoading lifecycle callbacks; onEnterPage reads it to
     * decide whether a deferred page-finished event should still reach the JavaScript side.
     */
    private boolean loading = false;

    private ISpeechAudioMgr audioMgr = null;

    /**
     * Starts true and becomes false only in initCallBack, when the page is entered; onPause and
     * onStop set it back, and initNewVedioView starts playback setup only while it is false.
     */
    private boolean hasPause = true;

    /**
     * Full path of the loaded HTML file; getCurrentPath cuts it back to its directory so relative
     * media, poster and link paths can be resolved.
     */
    private String htmlPath;

    private final AnswerVideoView videoNew;

    /**
     * Handed to SpeechRecordHelper in startRecordImpl so that recording progress and results come
     * back to the page through the same callJSMethod path as every other callback.
     */
    private SpeechRecordHelper.ICallBack recordCallback = new SpeechRecordHelper.ICallBack() {
        @Override
        public void callJsMethod(String jsmethod) {
            AnswerJSInterface.this.callJSMethod(jsmethod);
        }

        @Override
        public void callJsMethod(String jsmethod, Object... params) {
            AnswerJSInterface.this.callJSMethod(jsmethod, params);
        }
    };


    public AnswerJSInterface(CatalogPage page, AnswerWebView webview,
                             IAnswerJsCallActivity callActivity,
                             View video,
                             AnswerVideoView videoNew,
                             Context context) {
        // Both video views start hidden; they become visible only when the page asks for a player
        // through initVedioView or initNewVedioView.
        this.video = video;
        this.videoNew = videoNew;
        ViewUtil.gone(video, videoNew);
        this.page = page;
        this.webView = webview;
        this.callActivity = callActivity;
        // The speech and audio managers come from the shared service registry. Audio playback
        // state is therefore held outside this object and is keyed by the player id the page
        // supplies.
        speechMgr = ContextMgr.getService(ISpeechMgr.class);
        audioMgr = ContextMgr.getService(ISpeechAudioMgr.class);
        speechRecordHelper = new SpeechRecordHelper(context);
        bookTaskLogHelper = new BookTaskLogHelper(page);
    }

    /**
     * Returns a localized prefix followed by the app version name, so the page can tell which
     * client build it is running in.
     */
    @JavascriptInterface
    public String getClientInfo() {
        String prefix = webView.getContext().getString(R.string.js_interface_client_info_prefix);
        return prefix + PackageUtils.getVersionName();
    }

    /**
     * 音频播放方法
     */
    @JavascriptInterface
    public int playAudio(final String audioPlayerId, final String mediaSource, int mode, int seek) {
        // The callback is set again on every call because the audio manager is a shared service.
        // The mode decides how mediaSource becomes a path: 1 is relative to the page directory, 2
        // is a recording id resolved by getVoiceRecordPath, 4 is an absolute file checked for
        // existence first, and 3 or any other value is passed through unchanged. For example, with
        // the page at /b/3/5.html, mode 1 with "a.mp3" plays /b/3/a.mp3. The duration for the
        // player id is returned even when a missing mode-4 file skipped playback.
        audioMgr.setCallback(audioCallBack);
        Logger.debug(String.format("playAudio('%s','%s',%d,%d)", audioPlayerId, mediaSource, mode, seek));
        if (mode == 1) {
            String mp3Path = FileUtils.combineFilePath(getCurrentPath(), mediaSource);
            audioMgr.startPlaying(audioPlayerId, mp3Path, seek);
        } else if (mode == 2) {
            audioMgr.startPlaying(audioPlayerId, getVoiceRecordPath(mediaSource), seek);
        } else if (mode == 3) {
            audioMgr.startPlaying(audioPlayerId, mediaSource, seek);
        } else if (mode == 4) {
            if (!FileHelper.isFileExists(mediaSource)) {
                ToastUtils.showToastMessage("音频文件不存在，不能播放。。。");
            } else {
                audioMgr.startPlaying(audioPlayerId, mediaSource, seek);
            }
        } else {
            audioMgr.startPlaying(audioPlayerId, mediaSource, seek);
        }
        return audioMgr.getDuration(audioPlayerId);
    }

    /**
     * 播放声音，参数改用json传
     *
     * @param params -   {"id":"ms_audio","seek":0,"type":0,"src":"../meinv.wav","fftStyle":1,"samplingRate":20}
     *               id - 播放器标记，seek - 设置开始播放的位置 type - mode, src - 资源路径 , fftStyle - FFK样式 0,没有，1,Fft,2=WAV
     *               samplingRate - 采样率，需要为整数
     * @return
     */
    @JavascriptInterface
    public int playAudioWithParams(String params) {
        Logger.info("TAG - 2018/1/31 - playAudioWithParams - " + params);
        // Reads the same mode and path rules as playAudio from a JSON object. Missing integer keys
        // read as 0, so an absent "type" falls through to the pass-through branch.
        boolean isfft = false, isWav = false;
        JSONObject jsonObject = JSON.parseObject(params);
        String audioPlayerId = jsonObject.getString("id");
        String mediaSource = jsonObject.getString("src");
        int mode = jsonObject.getIntValue("type");
        int seek = jsonObject.getIntValue("seek");
        int fftStyle = jsonObject.getIntValue("fftStyle");
        int samplingRate = jsonObject.getIntValue("samplingRate");

        int autoDestroyValue = jsonObject.getIntValue("autoDestroy");
        // autoDestroy is enabled only when the page sends exactly 1; any other value, or no key at
        // all, leaves it false.
        boolean autoDestroy = false;
        if (autoDestroyValue == 1) {
            autoDestroy = true;
        }
        // fftStyle 1 turns on FFT updates and 2 turns on waveform updates. Any other value,
        // including a missing key, leaves both off because the flags start false.
        if (fftStyle == 0) {
            isfft = false;
            isWav = false;
        }
        if (fftStyle == 1) {
            isfft = true;
            isWav = false;
        }
        if (fftStyle == 2) {
            isfft = false;
            isWav = true;
        }
        audioMgr.setCallback(audioCallBack);
        if (mode == 1) {
            String mp3Path = FileUtils.combineFilePath(getCurrentPath(), mediaSource);
            audioMgr.startPlaying(audioPlayerId, mp3Path, seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 2) {
            audioMgr.startPlaying(audioPlayerId, getVoiceRecordPath(mediaSource), seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 3) {
            audioMgr.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 4) {
            if (!FileHelper.isFileExists(mediaSource)) {
                ToastUtils.showToastMessage("音频文件不存在，不能播放。。。");
            } else {
                audioMgr.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
            }
        } else {
            audioMgr.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
        }
        return audioMgr.getDuration(audioPlayerId);
    }

    /**
     * 得到当前正在播放的声音的时间
     *
     * @param audioPlayerId
     * @return
     */
    @JavascriptInterface
    public int getAudioCurrentTime(String audioPlayerId) {
        // Reports the position the shared audio manager holds for this player id.
        return audioMgr.getCurrentTime(audioPlayerId);
    }

    /**
     * 播放声音,从start开始播放
     */
    @JavascriptInterface
    public int seekPlayAudio(String audioPlayerId, int position) {
        Logger.debug("SSSSS - js seekPlayAudio() : position:" + position);
        // Resumes before seeking, so a paused player starts playing from the new position instead
        // of only moving its cursor.
        audioMgr.resumePlaying(audioPlayerId);
        audioMgr.seekPlay(audioPlayerId, position);
        return 0;
    }

    /**
     * 暂停声音播放
     */
    @JavascriptInterface
    public int pausePlayAudio(String audioPlayerId) {
        Logger.debug("SSSSS - js pausePlayAudio : " + audioPlayerId);
        // Pause and resume act only on the given player id. The lifecycle callbacks use the
        // managers' pause-all and stop-all calls instead.
        audioMgr.pausePlay(audioPlayerId);
        return 0;
    }

    /**
     * 恢复播放
     */
    @JavascriptInterface
    public int resumePlayAudio(String audioPlayerId) {
        Logger.debug("SSSSS - js resumePlayAudio() : " + audioPlayerId);
        audioMgr.resumePlaying(audioPlayerId);
        return 0;
    }

    /**
     * 停止播放声音
     */
    @JavascriptInterface
    public int stopPlayAudio(String audioPlayerId) {
        Logger.debug("SSSSS - js stopPlayAudio : " + audioPlayerId);
        audioMgr.stopPlay(audioPlayerId);
        return 0;
    }

    /**
     * 设置音量
     *
     * @param audioPlayerId
     * @param volume        音量
     * @return
     */
    @JavascriptInterface
    public int setVolume(String audioPlayerId, int volume) {
        Logger.debug("SSSSS - js setVolume : " + audioPlayerId);
        audioMgr.setVolume(audioPlayerId, volume);
        return 0;
    }


    /**
     * 进入页面时初始化视频
     */
    public void initCallBack() {
        // Runs on page entry, through the lifecycle object's onEnterPage or initCallBack. It
        // clears hasPause so that later video setup may start, and it initialises any video helper
        // the page created earlier, including one set up while the page was in the background.
        Logger.debug("=========== page : " + page.getPageNo());
        hasPause = false;
        if (videoHelper != null) {
            videoHelper.initVideo();
        }
        if (videoHelperNew != null) {
            videoHelperNew.initVideo();
        }

    }

    @JavascriptInterface
    public void submitEleAttr(String answer) {
        // The page sends a JSON array of answer records. A non-empty parse result is handed to the
        // task log helper; an empty or null result is only logged, with the raw text kept for
        // inspection.
        Logger.debug("submitEleAttr(answer) length:" + answer.length());
        List<AnswerEleAttrInfo.AnswerJSLog> ansList = JSON.parseArray(answer, AnswerEleAttrInfo.AnswerJSLog.class);
        if (ansList != null && ansList.size() > 0) {
            bookTaskLogHelper.addAnswers(ansList);
        } else {
            Logger.warn("ldx - submitEleAttr(String answer) : " + answer);
        }
    }

    @JavascriptInterface
    public String getUUID() {
        // A random UUID with its dashes removed, giving 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    @JavascriptInterface
    public String showIMM(boolean show) {
        // Returns "err" when the input method service is unavailable and "ok" once the show or
        // hide request is made for this web view.
        InputMethodManager imm = (InputMethodManager) Up366Application.getGlobalContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return "err";
        } else {
            if (show) {
                imm.showSoftInput(webView, 1);
            } else {
                imm.hideSoftInputFromWindow(webView.getWindowToken(), 2);
            }
            return "ok";
        }
    }

    /**
     * @param score -- 页面分数
     * @return
     */
    @JavascriptInterface
    public int submitTask(String taskId, String taskNo, float score) {
        // Records the score against a fixed full mark of 100, then posts an event carrying the
        // chapter id so score listeners elsewhere can update, and finally tells the activity. The
        // cast assumes the page's chapter parent is a CatalogChapter.
        Logger.debug("页面submit() 提交");
        bookTaskLogHelper.submitTask(taskNo, score, 100.0f);
        CatalogChapter c = (CatalogChapter) page.getChapterPPage();
        EventBusUtils.post(new TaskScoreUpdateEvent(c.obj.getId(), taskId, score, 100));
        callActivity.onSubmitTask();
        UMeng.newEvent("old_submitTask");
        return 0;
    }

    /**
     * 页面提交结果2 提交一个结构进来，score=分数，项目json输入格式, percent 百分比
     *
     * @param jsonStr 来自JS的参数
     * @return
     */
    @JavascriptInterface
    public int submitTaskV1(String jsonStr) {
        Logger.debug("页面submit() 提交");
        // Same flow as submitTask, but the score and percent come from JSON and the task id is
        // taken from this page rather than from the caller. The percent is truncated for the
        // event, so 87.5 is sent as 87.
        JSSubmitTaskHolder t = JSON.parseObject(jsonStr, JSSubmitTaskHolder.class);
        bookTaskLogHelper.submitTask(t.getTaskNo(), t.getScore(), t.getPercent());
        CatalogChapter c = (CatalogChapter) page.getChapterPPage();
        String taskId = page.obj.getTaskId();
        EventBusUtils.post(new TaskScoreUpdateEvent(c.obj.getId(), taskId, t.getScore(), (int) t.getPercent()));
        callActivity.onSubmitTask();
        UMeng.newEvent("new_submitTask");
        return 0;
    }

    /**
     * 已不再使用，仅记录统计事件
     */
    @JavascriptInterface
    public void callNextPage() {
        // Only an analytics event is sent; no navigation happens here.
        UMeng.newEvent("no_use_callNextPage()");
    }

    /**
     * 返回字符串，包含所有的子页面ID
     *
     * @return
     */
    @JavascriptInterface
    public String getPageIds() {
        // Lists the ids of every page in the parent chapter, each followed by a comma, so pages a
        // and b give "a,b,". Without a chapter parent only this page's own id comes back, with no
        // comma.
        CatalogPage chapter = page.getChapterPPage();
        if (chapter != null && chapter instanceof CatalogChapter) {
            CatalogChapter c = (CatalogChapter) chapter;
            StringBuilder sb = new StringBuilder();
            for (CatalogPage p : c.pages) {
                sb.append(p.obj.getId()).append(",");
            }
            return sb.toString();
        }
        return page.obj.getId();
    }

    @JavascriptInterface
    public String getBookId() {
        return page.obj.getBookId();
    }

    public IAnswerActivityCallJs getCallJs() {
        // Lets the activity drive this page's lifecycle and send calls into JavaScript; the same
        // single instance is returned on every call.
        return callJs;
    }

    /**
     * @param elementType 元素类型，0:文本，1:图片，2:音频文件 3:视频文件 4.互动答题
     * @return
     */
    @JavascriptInterface
    public int submitPageEleInfo(String taskId, String elementId, int elementType) {
        // Only logged and counted as an analytics event; the element type is not acted on.
        Logger.info("submitPageEleInfo('" + elementId + "','" + elementType + "')");
        UMeng.newEvent("no_use_submitPageEleInfo()");
        return 0;
    }

    @JavascriptInterface
    public int saveData(String data, String dataId) {
        // Stores page data under a caller-chosen id in the speech manager, so loadData with the
        // same id returns it later.
        speechMgr.saveData(dataId, data);
        return 0;
    }

    @JavascriptInterface
    public String loadData(String dataId) {
        return speechMgr.loadData(dataId);
    }

    @JavascriptInterface
    public String loadPageInfo() {
        // chapterId falls back to the page's own id when there is no chapter parent.
        String chapterId = page.obj.getId();
        CatalogPage pPage = page.getChapterPPage();
        if (pPage != null) {
            chapterId = page.getChapterPPage().obj.getId();
        }
        String pageId = page.obj.getId();
        String name = page.obj.getName();
        int orderNo = page.obj.getOrderNo();
        // The file name comes from the order number, so order 5 yields "5.html".
        String file = page.obj.getOrderNo() + ".html";
        JSONArray fullChapterName = new JSONArray();

        // Walks up through every ancestor and inserts each name at the front, so the array reads
        // from the outermost ancestor down to the direct parent, for example ["Unit 1","Lesson
        // 2"]. Ancestors without an obj are skipped.
        CatalogPage p = page.getpPage();
        while (p != null) {
            if (p.getObj() != null) {
                fullChapterName.add(0, p.getObj().getName());
            }
            p = p.getpPage();
        }
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("chapterId", chapterId);
        jsonObj.put("pageId", pageId);
        jsonObj.put("pageNum", orderNo);
        jsonObj.put("displayName", name);
        jsonObj.put("file", file);
        jsonObj.put("fullChapterName", fullChapterName);
        String result = jsonObj.toJSONString();
        Logger.debug("LLLLL - getCurrentPageInfo - result:" + result);
        return result;
    }

    @JavascriptInterface
    public int toast(String msg) {
        ToastUtils.showToastMessage(msg);
        return 0;
    }

    @JavascriptInterface
    public int hideBackBtn(final boolean isHide) {
        // Bridge methods run on a WebView background thread, so activity and view changes are
        // posted to the main thread and the method returns at once.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callActivity.hideBackBtn(isHide);
            }
        });
        return 0;
    }

    @JavascriptInterface
    public int showInput(final String oldText, final String tip) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // The first argument is always the fixed label "label"; only the old text and the
                // tip come from the page.
                callActivity.showInput("label", oldText, tip);
            }
        });
        return 0;
    }

    @JavascriptInterface
    public boolean isAuthed() {
        return AuthInfo.isAuth();
    }

    @JavascriptInterface
    public int getUserType() {
        // Returns the user type of the currently signed-in user from the auth service.
        return ContextMgr.getService(IAuthMgr.class).getUserInfo().getUtype();
    }

    @JavascriptInterface
    public String getUserInfo() {
        // Gives the page only the uuid, uid, username and real name fields, as a JSON object
        // string.
        UserInfo userInfo = ContextMgr.getService(IAuthMgr.class).getUserInfo();
        JSONObject jsObj = new JSONObject();
        jsObj.put("userUUid", userInfo.getUuid());
        jsObj.put("uid", userInfo.getUid());
        jsObj.put("userName", userInfo.getUsername());
        jsObj.put("realName", userInfo.getRealname());
        return jsObj.toJSONString();
    }

    /**
     * <p>
     * Description : 开始录音
     */
    @JavascriptInterface
    public int startRecord(String recordId, String netFile, int recordType) {
        // Uses the defaults for every option the params form adds: difficulty 1.0, no FFT or
        // waveform updates, zero bars and synchronous scoring.
        Logger.debug("SSSSS - startRecord");
        startRecordImpl(recordId, netFile, recordType, 1.0f, false, false, 0, true);
        return 0;
    }

    /**
     * JS 传递录音参数，{"recordName":"part1 ","partType":"3","diff":"","netFiles":"../0/path.net"} <br/>
     * recordName   = 录音ID，由JS定义 <br/>
     * partType   = 0：朗读，1：整篇录音（不需要评测）；2：回答问题，3：复述录音 <br/>
     * diff  难度系数 ，默认是1 <br/>
     * netFiles  语法规则数据的路径(当"partType"  的值为"0"或"2"或"3"时，此项由JS传入) <br/>
     *
     * @return 0
     */
    @JavascriptInterface
    public int startRecordWithParams(String params) {
        Logger.debug("SSSSS - startRecordWithParam - " + params);
        // Optional keys keep their defaults when absent: diff stays 1.0, fftStyle leaves both
        // visual updates off, and isAsyncAsec stays 0, which means synchronous scoring.
        // samplingRate is used as the number of waveform bytes sent per update.
        JSONObject jsonObject = JSON.parseObject(params);
        String recordId = jsonObject.getString("recordName");
        String netFile = jsonObject.getString("netFiles");
        int recordType = jsonObject.getIntValue("partType");
        float diff = 1.0f;
        if (jsonObject.containsKey("diff")) {
            diff = jsonObject.getFloatValue("diff");
        }
        boolean isFFT = false;
        boolean isWave = false;
        if (jsonObject.containsKey("fftStyle")) {
            int fftStyle = jsonObject.getIntValue("fftStyle");
            if (fftStyle == 1) {
                isFFT = true;
            }
            if (fftStyle == 2) {
                isWave = true;
            }
        }
        int barNum = jsonObject.getIntValue("samplingRate");
        int isAsyncAsec = 0;
        if (jsonObject.containsKey("isAsyncAsec")) {
            isAsyncAsec = jsonObject.getIntValue("isAsyncAsec");
        }
        startRecordImpl(recordId, netFile, recordType, diff, isFFT, isWave, barNum, isAsyncAsec == 0);
        return 0;
    }

    private void startRecordImpl(final String recordId, String netFile, int recordType, float diff, boolean isFFT, boolean isWave, final int barNum, boolean isSync) {
        Logger.debug("SSSSS - startRecordImpl recordId:" + recordId + " netFile:" + netFile + " recordType : " + recordType +
                " diff : " + diff + " isFFT : " + isFFT + " barNum : " + barNum);
        // In tester mode every recording gets a new numbered file, so earlier takes are kept;
        // otherwise the fixed per-page path is reused and each new recording replaces the last.
        String s; //录音路径,评测音频字段
        if(OralTestUtils.isOralTester()){
            s = getVoiceRecordCreatePath(recordId);//开发者模式
        }else{
            s= getVoiceRecordPath(recordId);
        }
        String curPath = getCurrentPath();//当前网页路径
        // The difficulty factor and callback are set on the shared helper before startRecord, so
        // the session that starts below uses them.
        speechRecordHelper.setPartAScoreFactor(diff);
        speechRecordHelper.setCallBack(recordCallback);
        AsecEngineHelper.IFFTUpdateListener fftListener = null;
        AsecEngineHelper.IWaveUpdateListener waveListener = null;

        if (isFFT) {
            // Each FFT frame goes to the page unchanged as a JavaScript array literal, for example
            // onRecordFFTUpdate('part1', [3, -1, 7]).
            fftListener = new AsecEngineHelper.IFFTUpdateListener() {
                @Override
                public void update(byte[] datas) {
                    callJSMethod("onRecordFFTUpdate('%s', %s)", recordId, Arrays.toString(datas));
                }
            };
        }
        if (isWave) {
            waveListener = new AsecEngineHelper.IWaveUpdateListener() {
                @Override
                public void update(byte[] datas) {
                    // A bar count below 0 or above 2048 is replaced by 1024; otherwise the first
                    // barNum bytes of each frame are sent, so 20 sends the first 20 bytes. The
                    // waveform uses the same JavaScript callback name as FFT updates.
                    int num = barNum;
                    if (barNum < 0 || barNum > 2048) {
                        num = 1024;
                    }
                    byte[] buf = new byte[num];
                    System.arraycopy(datas, 0, buf, 0, num);
                    callJSMethod("onRecordFFTUpdate('%s', %s)", recordId, Arrays.toString(buf));
                }
            };
        }
        speechRecordHelper.startRecord(recordId, netFile, recordType, s, curPath, fftListener, waveListener, isSync);
    }

    /**
     * <p>
     * Description : 停止录音
     */
    @JavascriptInterface
    public int endRecord(String recordId) {
        Logger.debug("SSSSS - js endRecord");
        // Stops only the session for this record id; scoring results are then read through
        // getAsecResult.
        speechRecordHelper.endRecord(recordId);
        return 0;
    }

    /**
     * 方法描述：播放资源视频方法。传递一个视频地址参数。
     * params：vedioStr 视频地址
     * return 0
     */
    @JavascriptInterface
    public int playResVedio(final String videoSrc) {
        // An empty or null source shows a toast and returns -1 without posting anything.
        if (StringUtils.isEmptyOrNull(videoSrc)) {
            toast("视频地址不存在。");
            return -1;
        }
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // Addresses that start with "http" are played as given; anything else is treated
                // as relative to the page directory.
                if (videoSrc.startsWith("http")) {
                    callActivity.playResVideo(videoSrc);
                } else {
                    callActivity.playResVideo(getCurrentPath() + videoSrc);
                }
            }
        });
        return 0;
    }

    @JavascriptInterface
    public String getAsecResult(String recordId) {
        Logger.info("TAG - 2018/1/26 - AnswerJSInterface - getAsecResult:" + recordId);
        // Returns the stored result only for a session that ended in the success state; an unknown
        // id or a session still running or failed gives "{}".
        AsecSessionModel model = speechRecordHelper.findByRecordId(recordId);
        if (model != null && model.getState() == AsecSessionModel.STATE_SUCCESS) {
            return model.getResult();
        }
        return "{}";
    }

    @JavascriptInterface
    public int delAsecResult(String recordId) {
        Logger.info("TAG - 2018/1/26 - AnswerJSInterface - delAsecResult:" + recordId);
        // Deletes the session stored for this record id, so a later getAsecResult with the same id
        // returns "{}".
        speechRecordHelper.deleteByRecordId(recordId);
        return 0;
    }

    /**
     * 方法描述：初始化视频
     * params：videoSrc 视频地址
     * params：poster 视频封面图片
     * params：height，width，left，top 视频窗口大小和位置
     * return 0
     */
    @JavascriptInterface
    public int initVedioView(String videoPlayerId, int left, int top, int width, int height, final String poster,
                             final String videoSrc, String tips) {
        // Only the legacy helper is configured here; it is created on the first call and then
        // reused with new id, source, poster and position.
        Logger.debug("SSSSS - js initVedioView videoPlayerId:" + videoPlayerId +
                " left:" + left + " top:" + top + " width:" + width + " height:"
                + height + " poster:" + poster + " videoSrc:" + videoSrc);
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // A poster containing ".." is resolved against the parent of the page directory
                // with every ".." removed. With the page directory /x/book/3/ and poster
                // "../img/a.png", the path becomes /x/book/img/a.png; without "..", the poster is
                // appended to the page directory.
                String posterPath = getCurrentPath() + poster;
                if (poster.contains("..")) {
                    File file = new File(getCurrentPath());
                    String parent = file.getParent();
                    posterPath = parent + poster.replace("..", "");
                }
                video.setVisibility(View.VISIBLE);
                if (videoHelper == null) {
                    videoHelper = new VideoHelper(video, webView, AnswerJSInterface.this);
                }
                videoHelper.setVideoId(videoPlayerId);
                videoHelper.setVideoSrc(getCurrentPath() + videoSrc);
                videoHelper.setVideoPost(posterPath);
                videoHelper.setPosition(left, top, width, height);
                isShowVideo = true;
            }
        });
        UMeng.newEvent("no_use_initVedioView()");
        return 0;
    }

    /**
     * 方法描述：初始化视频
     * params：videoSrc 视频地址
     * params：poster 视频封面图片
     * params：height，width，left，top 视频窗口大小和位置
     * return 0
     */
    @JavascriptInterface
    public int initNewVedioView(String videoPlayerId, int left, int top, int width, int height, final String poster,
                             final String fileId ,final String videoSrc, String tips) {
        // Same poster rule as initVedioView, but it drives the newer helper and also passes a file
        // id with the source.
        Logger.debug("SSSSS - js initVedioView videoPlayerId:" + videoPlayerId +
                " left:" + left + " top:" + top + " width:" + width + " height:"
                + height + " poster:" + poster + " videoSrc:" + videoSrc);
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                String posterPath = getCurrentPath() + poster;
                if (poster.contains("..")) {
                    File file = new File(getCurrentPath());
                    String parent = file.getParent();
                    posterPath = parent + poster.replace("..", "");
                }
                videoNew.setVisibility(View.VISIBLE);
                if (videoHelperNew == null) {
                    videoHelperNew = new VideoHelperNew(videoNew, webView, AnswerJSInterface.this, callActivity, page.obj.getBookId());
                } else {
                    // An existing helper is destroyed before it is reconfigured, so the previous
                    // video's resources are released before a new one is set up.
                    videoHelperNew.destroy();
                }
                videoHelperNew.setVideoId(videoPlayerId);
                videoHelperNew.setVideoSrc(fileId , getCurrentPath() + videoSrc);
                videoHelperNew.setVideoPost(posterPath);
                videoHelperNew.setPosition(left, top, width, height);
                // While the page is paused or not yet entered, setup stops here; initCallBack
                // starts the video when the page is entered.
                if (!hasPause) {
                    videoHelperNew.initVideo();
                }
                isShowVideo = true;
            }
        });
        return 0;
    }

    @JavascriptInterface
    public boolean isShowVideo() {
        // Overloaded by the two-argument form below, which sets visibility instead of reading the
        // flag.
        return isShowVideo;
    }

    @JavascriptInterface
    public int isShowVideo(String videoPlayerId, final boolean showFlag) {
        Logger.debug("SSSSS - js isShowVideo showFlag:" + showFlag);
        // Only the newer helper supports visibility changes; without it the request is logged and
        // dropped.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                if (videoHelperNew != null) {
                    videoHelperNew.setVisiable(showFlag);
                } else {
                    Logger.error("call isShowVideo but videoHelperNew == null!");
                }
            }
        });
        return 0;
    }

    @JavascriptInterface
    public int setVideoMute(String videoPlayerId, boolean muteFlag) {
        // Runs on the calling thread, unlike most video calls, and is ignored with an error log
        // when no new helper exists.
        if(videoHelperNew!= null){
            videoHelperNew.setVideoMute(videoPlayerId,muteFlag);
        }else{
            Logger.error("call setVideoMute but videoHelperNew == null!");
        }

        return 0;
    }

    /**
     * 获取视频第一帧图片，取不到时返回默认图片
     * @param videoPlayerId
     * @return
     */
    @JavascriptInterface
    public String getVideoImage(String videoPlayerId) {
        //.1 - 获取视频第一画面
        Logger.debug("SSSSS - js getVideoImage :" + videoPlayerId);
        // Falls back to the bundled asset image when there is no new helper or it returns no
        // image.
        if(videoHelperNew!= null){
            String videoImage =videoHelperNew.getVideoImage(videoPlayerId);
            if(!StringUtil.isEmptyOrNull(videoImage)){
                return videoImage;
            }
        }else{
            Logger.error("call getVideoImage but videoHelperNew == null!");
        }

        //2 - 读取default_pic.png图片
        return "file:///android_asset/default_pic.png";

    }

    /**
     * 方法描述：暂停播放视频
     * params：
     * return 0
     */
    @JavascriptInterface
    public int pausePlayVideo(String videoPlayerId) {
        Logger.debug("AAAAA - js pausePlayVideo");
        // Pauses both helpers if present, because the page may have set up either kind of player;
        // the player id is not used to choose between them.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                if (videoHelper != null) {
                    videoHelper.pausePlay();

                }
                if (videoHelperNew != null) {
                    videoHelperNew.pausePlay();
                }

            }
        });
        return 0;
    }

    @JavascriptInterface
    public int resumePlayVideo(String videoPlayerId) {
        Logger.debug("AAAAA - js resumePlayVideo");
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                if (videoHelper != null) {
                    videoHelper.resumeVideo();

                }
                if (videoHelperNew != null) {
                    videoHelperNew.resumeVideo();
                }

            }
        });
        return 0;
    }
    @JavascriptInterface
    public int startPlayVideo(String videoPlayerId) {
        Logger.debug("AAAAA - js startPlayVideo");
        // Only the newer helper can be started here; the legacy helper has no start path in this
        // class.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {

                if (videoHelperNew != null) {
                    videoHelperNew.startPlayVideo();
                }else{
                    Logger.error("call startPlayVideo but videoHelperNew == null!");
                }

            }
        });
        return 0;
    }

    /**
     * return 0
     */
    @JavascriptInterface
    public int stopPlayVideo(String videoPlayerId) {
        Logger.debug("AAAAA - js stopPlayVideo");
        // Stop is handled as a pause on both helpers; nothing is released here.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                if (videoHelper != null) {
                    videoHelper.pausePlay();
                }
                if (videoHelperNew != null) {
                    videoHelperNew.pausePlay();
                }
            }
        });
        return 0;
    }

    @JavascriptInterface
    public int getVideoCurrentTime(String videoPlayerId) {
        Logger.debug("SSSSS - js getVideoCurrentTime");
        // Prefers the legacy helper when it exists, then the new one, and returns 0 when neither
        // exists.
        return videoHelper != null ? videoHelper.getCurrentTime() :
                (videoHelperNew != null ? videoHelperNew.getCurrentTime() : 0);
    }

    /**
     * 获取视频的时长
     * @param videoPlayerId
     * @return videoHelperNew,videoHelperNew.getDuration();
     */
    @JavascriptInterface
    public int getVideoDuration(String videoPlayerId) {
        Logger.debug("SSSSS - js getVideoDuration");

        // Only the newer helper reports a duration; 0 comes back when it does not exist.
        return videoHelperNew!=null ? videoHelperNew.getDuration(): 0;
    }

    /**
     * 方法描述：设置视频控制是否可用
     * params：
     * return 0
     */
    @JavascriptInterface
    public int activeVideoControl(String videoPlayerId, final boolean enableFlag) {
        Logger.debug("SSSSS - js activeVideoControl:" + enableFlag);
        // The task is posted only when the helper already exists at call time, so an early call
        // before initNewVedioView has no effect.
        if (videoHelperNew != null) {
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    videoHelperNew.setVideoControlEnable(enableFlag);
                }
            });

        }
        return 0;
    }

    @JavascriptInterface
    public int setVideoControlVisible(String videoPlayerId, final boolean enableFlag) {
        Logger.debug("SSSSS - js setVideoControlVisible:" + enableFlag);
        if (videoHelperNew != null) {
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    videoHelperNew.setVideoControlVisible(enableFlag);
                }
            });

        }
        return 0;
    }

    @JavascriptInterface
    public int manualUploadTask() {
        // Starts the shared automatic task run at the page's request and returns at once.
        AutoTaskHelper.doTask();
        return 0;
    }

    /**
     * 主观题自动批改接口
     */
    @JavascriptInterface
    public int doCorrect(final String questionId, String data) {
        // The request sends the "cont" and "refrence" fields of the page's JSON. A reply is passed
        // back to onDoneCorrect as a JSON-encoded string literal, so the page receives the raw
        // response text; a failure sends a quoted error object instead.
        final JSONObject jsObj = JSON.parseObject(data);
        HttpMgrV10.getString("http://assess.example/essay/assess/api", new RequestCommon<String>(false) {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("essay", jsObj.getString("cont"));
                params.put("ref", jsObj.getString("refrence"));
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) throws Exception {
                callJSMethod("onDoneCorrect('%s',%s)", questionId, JSON.toJSONString(response));
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callJSMethod("onDoneCorrect('%s','%s')", questionId, "{ \"reqError\":\"请求失败！\" }");
            }
        });
        return 0;
    }

    /**
     * The activity's handle on this page, returned by getCallJs. Its callbacks share the hasPause
     * and loading flags and the media helpers with the bridge methods above.
     */
    private IAnswerActivityCallJs callJs = new IAnswerActivityCallJs() {

        @Override
        public void startLoading() {
            loading = true;
        }

        @Override
        public void stopLoading() {
            loading = false;
        }

        @Override
        public void onPause() {
            // Pausing stops any recording, pauses the task log timing, pauses every audio player
            // and pauses both video helpers, but keeps them so that the page can resume.
            hasPause = true;
            speechRecordHelper.forceStopAll();
            bookTaskLogHelper.onPause();
            ContextMgr.getService(ISpeechAudioMgr.class).pausePlayAll();
            if (videoHelper != null) {
                videoHelper.pausePlay();
            }
            if (videoHelperNew != null) {
                videoHelperNew.pausePlay();
            }
        }

        @Override
        public void onStop() {
            // Stop is harsher than pause: the new video helper is destroyed, all audio is stopped
            // rather than paused, and the separate homework video service is stopped as well.
            hasPause = true;
            if (videoHelper != null) {
                videoHelper.pausePlay();
            }
            if (videoHelperNew != null) {
                videoHelperNew.destroy();
            }

            speechRecordHelper.forceStopAll();

            bookTaskLogHelper.onStop();
            ContextMgr.getService(ISpeechAudioMgr.class).stopPlayAll();
            ContextMgr.getService(IHWVideoMgr.class).stopVideo();
        }

        @Override
        public void onResume() {
            bookTaskLogHelper.onResume();
        }

        @Override
        public void onEnterPage() {
            // Order matters: videos are initialised and the queue position set first, page
            // statistics begin, and only then is the page told, so its onEnterPage handler sees a
            // ready native side.
            Logger.debug("EEEEEE - onEnterPage - " + page.getPageNo());
            initCallBack();
            webView.getWebViewQuene().setPosition(page.getPageNo());
            //开始页面统计
            bookTaskLogHelper.onEnterPage();
            // If the HTML has not finished loading, the JavaScript call waits for the
            // load-finished callback and is made then only if loading is still set, so a page
            // whose loading has already stopped is not told.
            if (webView.isPageHasLoaded()) {
                callJSMethod("onEnterPage()");
            } else {
                webView.setOnFinishedInterface(new AnswerWebView.IOnFinishedInterface() {
                    @Override
                    public void onFinish() {
                        if (loading) {
                            callJSMethod("onEnterPage()");
                        }
                    }
                });
            }
        }

        @Override
        public void initCallBack() {
            AnswerJSInterface.this.initCallBack();
        }

        @Override
        public void fullNewVideoScreen() {
            if (videoHelperNew != null) {
                videoHelperNew.fullScreen();
            }
            webView.closeFullVideo();
        }

        @Override
        public void callJsMethod(final String jsMethod) {
            // Sends the call directly on the main thread and otherwise posts it there, so the
            // activity can use this from any thread.
            if (TaskUtils.isMainThread()) {
                callJSMethod(jsMethod);
            } else {
                TaskUtils.postMainTask(new Task() {
                    @Override
                    public void run() throws Exception {
                        callJSMethod(jsMethod);
                    }
                });
            }
        }

        @Override
        public boolean hasRegisterEvent(String evtBackbtnClick) {
            return AnswerJSInterface.this.hasRegisterEvent(evtBackbtnClick);
        }

        @Override
        public void callRegisterJsEvent(String evtBackbtnClick) {
            AnswerJSInterface.this.callRegisterJsEvent(evtBackbtnClick);
        }

        @Override
        public void onDownloadEventNotify(DownloadEvent e) {
            DownloadInfo info = e.getDownloadInfo();
            // Download type 3 is reported to the page with its key, state and percent, for example
            // downloadMp3State('k1', 2, 40); type 12 goes to the new video helper; other types are
            // ignored.
            if (info.getDowntype() == 3) {
                int state = info.getState();
                int progress = info.getDownPercent();
                callJSMethod("downloadMp3State('%s', %d, %d)", info.getKey(), state, progress);
            }
            if(info.getDowntype() == 12){
                if(videoHelperNew != null){
                    videoHelperNew.downloadEvent(info);
                }
            }
        }
    };

    /**
     * 方法描述：打开h5页面
     * params：url H5的路径，相对于H5的路径
     * params：mode 打开方式 0 当前窗口打开，其他 新窗口打开
     * return "open()"
     */
    @JavascriptInterface
    public String open(final String url, final int mode) {
        // Absolute http or https addresses are used as given. A path starting with ".." is refused
        // with a toast and "noopen"; a leading "./" is stripped; anything else becomes relative to
        // the page directory, so "./q.html" from /b/3/5.html opens /b/3/q.html.
        String urlStr = url;
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            if (url.startsWith("..")) {
                ToastUtils.showToastMessage("url:" + url);
                return "noopen";
            }
            String s = url;
            if (url.startsWith("./")) {
                s = s.substring(2, s.length());
            }
            urlStr = getCurrentPath() + s;
        }
        Logger.debug("-----------urlStr : " + urlStr);
        final String urlStr_ = urlStr;
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // Mode 0 loads the address into this page's web view queue; any other value asks
                // the activity to open a new page.
                if (mode == 0) {
                    webView.loadUrlInQueue(urlStr_, 0);
                } else {
                    callActivity.openNewPage(urlStr_, page);
                }
            }
        });
        return "open()";
    }

    /**
     * 方法描述：关闭H5窗口
     * params：
     * return "close"
     */
    @JavascriptInterface
    public String closePage() {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // The back-button handler is removed before closing, so the page being closed is
                // no longer asked to handle back presses.
                unRegisterEvent("EVT_BACKBTN_CLICK");
                callActivity.closePage();
            }
        });
        return "close";
    }

    /**
     * 关闭所有的appTasks
     *
     * @param file "catalog.html",关闭当前所有的Activity页面，已当前的一个路径去加载一个网页,file是一个正常文件
     */
    @JavascriptInterface
    public void backToCatalog(final String file) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // The file name is handed to the activity unchanged.
                callActivity.closeAllPage(file);
            }
        });
    }

    /**
     * 功    能：打开下个页面
     * params： 无
     */
    @JavascriptInterface
    public String gotoNextPage() {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // The page cannot move itself; the activity's pager performs the move on the main
                // thread.
                callActivity.gotoNextPage();
            }
        });
        return "gotoNextPage";
    }

    /**
     * 功    能：打开上个页面
     * params： 无
     */
    @JavascriptInterface
    public String gotoPrevPage() {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callActivity.gotoPrevPage();
            }
        });
        return "gotoPrevPage";
    }

    /**
     * 功    能：禁止翻页窗口
     * 简    例：disableSlide(1)
     * params：state 1：禁止左滑和右滑，0：恢复左滑和右滑
     */
    @JavascriptInterface
    public String disableSlide(final int state) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // Only 0 and 1 are acted on; any other state is posted but changes nothing.
                if (state == 0) { //恢复滑动
                    callActivity.enadbledSlide(true);
                } else if (state == 1) { //禁止滑动
                    callActivity.enadbledSlide(false);
                }
            }
        });
        return "disableSlide";
    }

    /**
     * 功    能：禁止某方向翻页
     * 简    例：disableSlideDirection(1, 1)
     * params：direction 翻页方向
     * params：state 1：禁止侧滑，0：恢复边滑
     */
    @JavascriptInterface
    public String disableSlideDirection(final int direction, final int state) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // State 1 disables the given direction and 0 enables it again; other values do
                // nothing. The direction number is passed to the activity unchanged.
                if (state == 0) { //恢复滑动
                    callActivity.disableSlideDirection(direction, false);
                } else if (state == 1) { //禁止滑动
                    callActivity.disableSlideDirection(direction, true);
                }
            }
        });
        return "disableSlideDirection";
    }

    /**
     * 功    能：获取章节信息
     * params： 无
     */
    @JavascriptInterface
    public String loadChapterInfo() {
        long time = System.currentTimeMillis();
        // The cast requires the chapter parent to be a CatalogChapter; the build time is logged
        // because the whole chapter is serialised on each call.
        String result = new JSONChapterInfo((CatalogChapter) page.getChapterPPage()).JSONStr();
        Logger.debug("LLLLL - loadChapterInfo - time :" + (System.currentTimeMillis() - time));
        return result;
    }

    /**
     * 功    能：打开某个任务页面
     * params：taskId 任务ID
     * params：pageId 页面ID
     * params：mode 打开方式
     */
    @JavascriptInterface
    public String gotoTask(final String taskId, final String pageId, final int mode) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // The mode is passed to the activity unchanged.
                callActivity.gotoTask(taskId, pageId, mode);
            }
        });
        return "gotoTask";
    }

    /**
     * 功    能：获取任务信息
     * params： 无
     */
    @JavascriptInterface
    public String loadTaskInfo() {
        String chapterId = page.obj.getId();
        CatalogPage pPage = page.getChapterPPage();
        if (pPage != null) {
            chapterId = page.getChapterPPage().obj.getId();
        }
        String name = page.obj.getName();
        int orderNo = page.obj.getOrderNo();
        String taskId = page.obj.getTaskId();
        // MessageFormat treats braces as argument markers, so the literal braces of the JSON
        // object are quoted as '{' and '}'. Argument 4 is the pre-quoted id list from
        // getPageIdsByTaskId, which is why no extra quotes surround {4}.
        String templ =

                "  '{'\n" +
                        "     \"chapterId\" : \"{0}\",  \n" +
                        "     \"taskId\"    : \"{1}\",  \n" +
                        "     \"order\"     : \"{2}\",  \n" +
                        "     \"taskName\"  : \"{3}\",  \n" +
                        "     \"pages\"     : [{4}]     \n" +
                        "  '}'                          \n";

        return MessageFormat.format(templ, chapterId, taskId, orderNo, name, getPageIdsByTaskId(taskId));
    }

    @JavascriptInterface
    public void requestDataFromServer(final int sessionId, final String url) {
        // Both success and failure reply through HttpClient.onResponse with the same code, info
        // and data shape. The session id lets the page match each reply to its request.
        HttpMgrV10.getString(url, new RequestCommon<String>() {
            @Override
            public String hanleResponse(ErrInfo e, String response) throws Exception {
                return response;
            }

            @Override
            public void onResponse(ErrInfo e, String response) {
                super.onResponse(e, response);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", e.getCode());
                jsonObject.put("info", e.getInfo());
                jsonObject.put("data", response);
                callJSMethod("HttpClient.onResponse(%d, %s)", sessionId, jsonObject.toJSONString());
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", e.getCode());
                jsonObject.put("info", e.getInfo());
                jsonObject.put("data", e.getResponse());
                callJSMethod("HttpClient.onResponse(%d, %s)", sessionId, jsonObject.toJSONString());
            }
        });
    }

    @JavascriptInterface
    public void submitDataForServer(final int sessionId, final String url, final String data) {
        // Each top-level key of the page's JSON becomes a form field, with values converted
        // through String.valueOf, so a nested object is sent as its JSON text. Invalid or empty
        // JSON adds no fields.
        RequestCommon<String> requestParam = new RequestCommon<String>() {

            @Override
            protected void initPostParams(Map<String, String> postParams) {
                super.initPostParams(postParams);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                        postParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) throws Exception {
                return response;
            }
        };
        requestParam.setConfigUrl(url);
        // The request goes into the log manager's batch queue rather than being sent now. The
        // batch key combines the current time with a random fraction so that separate calls get
        // separate keys.
        BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON, String.valueOf(System.currentTimeMillis() + Math.random()));
        log.addTask(requestParam);
        ContextMgr.getService(ILogMgr.class).addToBatchQuene(log);
        // Success is reported to the page right away with code 0, before the queued upload
        // actually runs.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", 0);
        jsonObject.put("info", "success");
        jsonObject.put("data", "");
        callJSMethod("HttpClient.onResponse(%d, %s)", sessionId, jsonObject.toJSONString());
    }

    private String getPageIdsByTaskId(String taskId) {
        callActivity.getTreeBookChapter();
        // Collects the ids of pages whose task id matches, each followed by the text "," with its
        // quotes. For p1 and p2 the buffer holds p1","p2"," and dropping the last two characters
        // and adding a leading quote gives "p1","p2", ready to sit inside a JSON array. No match,
        // or a null taskId, gives "".
        List<CatalogPage> pages = callActivity.getTreeBookChapter().getPages();
        StringBuilder sb = new StringBuilder();
        for (CatalogPage p : pages) {
            if (taskId != null && taskId.equals(p.obj.getTaskId())) {
                sb.append(p.obj.getId()).append("\",\"");
            }
        }
        if (sb.length() == 0) {
            return "";
        }
        return "\"" + sb.substring(0, sb.length() - 2);
    }

    /**
     * 功    能：相似题
     * params：questionId 问题ID
     * params：num 题目数量
     */
    @JavascriptInterface
    public String similarQuestion(final String questionId, final int num) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // The task id comes from this page, not from the caller.
                callActivity.similarQuestion(questionId, page.obj.getTaskId(), num);
            }
        });
        return "similarQuestion";
    }

    /**
     * 功         能: 注册js事件
     * params：event 事件名称，callback回调用的js方法名称
     */
    @JavascriptInterface
    public String registerEvent(String event, String callback) {
        Logger.debug("registerEvent(" + event + "," + callback + ")");
        // Returns a fixed confirmation string rather than any previous callback.
        eventMap.put(event, callback);
        return "registerEvent";
    }

    /**
     * 功         能: 注销js事件
     * params：event 事件名称
     */
    @JavascriptInterface
    public String unRegisterEvent(String event) {
        // Removing an event that is not registered does nothing.
        eventMap.remove(event);
        return "unRegisterEvent";
    }

    /**
     * 方法描述：重新下载一个章节
     *
     */
    @JavascriptInterface
    public void redownloadChapter() {
        // Runs on the calling thread without posting to the main thread.
        callActivity.redownloadChapater(page);
    }

    /**
     * 方法描述：更新导航栏标题（H5传入标题）
     * @param title
     */
    @JavascriptInterface
    public void updateNavigationTitle(final String title) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callActivity.setTitle(title);
            }
        });
    }
    /**
     * 方法描述：写JS-LOG日志
     *
     * @param log
     */
    @JavascriptInterface
    public void writeJSErrorLog(final String log) {
        // JavaScript-side errors are written to the native error log with a "JS-LOG:" prefix so
        // they can be told apart from native errors.
        Logger.error("JS-LOG:" + log);
    }

    /**
     * 获取任务上传状态
     */
    @JavascriptInterface
    public String getTasksUploadStatus() {
        // Returns whatever status text the shared upload status helper holds; this class does not
        // build or change it.
        return TaskUploadStatusHelper.get();
    }

    /**
     * 系统注册事件回调
     */
    public void callRegisterJsEvent(String event) {
        // Invokes the registered function with no arguments, so with "onBack" registered for an
        // event, the page runs onBack(). Unregistered events, or those with an empty callback, are
        // ignored.
        String callBack = eventMap.get(event);
        if (!StringUtil.isEmptyOrNull(callBack)) {
            callJSMethod(callBack + "()");
        }
    }

    /**
     * 系统注册事件回调，带参数
     */
    public void callRegisterJsEvent(String event, String params) {
        // params is inserted as written inside the call's parentheses, so the caller must pass
        // valid JavaScript argument text.
        String callBack = eventMap.get(event);
        if (!StringUtil.isEmptyOrNull(callBack)) {
            callJSMethod(callBack + "(%s)", params);
        }
    }

    /**
     * 查询事件是否已注册
     */
    public boolean hasRegisterEvent(String event) {
        // True only when a non-empty callback name is stored for the event.
        String callBack = eventMap.get(event);
        return !StringUtil.isEmptyOrNull(callBack);
    }

    private String getCurrentPath() {
        // Keeps everything up to and including the last slash, so /b/3/5.html gives /b/3/. A path
        // without a slash gives "".
        return htmlPath.substring(0, htmlPath.lastIndexOf("/") + 1);
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    /**
     * Forwards audio manager events to the page: state changes as onAudioStateChange with the
     * player id and state, plus an extra state when one is supplied, and waveform bytes as an
     * array literal. The overload without an id is ignored.
     */
    private ISpeechAudioMgr.SpeechAudioCallBack audioCallBack = new ISpeechAudioMgr.SpeechAudioCallBack() {
        @Override
        public void onMediaStateResult(String id, int state) {
            callJSMethod("onAudioStateChange('%s',%d)", id, state);
        }

        @Override
        public void onMediaStateResult(int state) {

        }

        @Override
        public void onWavUpdate(String audioId, byte[] wave) {
            callJSMethod("onAudioFFTUpdate('%s',%s)", audioId, Arrays.toString(wave));
        }

        @Override
        public void onMediaStateResult(String id, int state, int exState) {
            callJSMethod("onAudioStateChange('%s',%d, %d)", id, state, exState);
        }
    };

    private String getVoiceRecordPath(String recordId) {
        // In tester mode playback of a recording resolves to the newest numbered take, which pairs
        // with getVoiceRecordCreatePath that writes a new take per recording.
        if(OralTestUtils.isOralTester()){
            return getVoiceRecordPathForTest(recordId);
        }
        // Normal recordings are stored per page under the unit data path, for example
        // <data>/p9/part1_voiceRecord.wav for page p9 and record id part1.
        String pageId = page.obj.getId();
        return getCurrentDataPath() + pageId + File.separator
                + recordId + "_voiceRecord.wav";
    }


    private String getVoiceRecordPathForTest(String recordId) {
        //测评模式：返回最后一个已存在的录音文件
        String filePath = FileHelper.getAppRootPath() + File.separator + "oraltest" + File.separator + recordId;

        FileUtils.mkdirs(FileHelper.getAppRootPath() + File.separator + "oraltest");
        // Scans upwards from 001 until a number is unused and returns the previous one, so with
        // _001 and _002 present the _002 file is returned.
        int i = 1;
        for (; ; i++) {
            File file = new File(filePath + "_" + getDuiqi(i) + ".wav");
            if (!file.exists()) {
                return filePath + "_" + getDuiqi(i-1) + ".wav";
            }
        }
    }

    private String getDuiqi(int i) {
        // Pads the number to three digits: 7 gives "007", 42 gives "042", and 123 stays "123".
        return i < 10 ? "00" + i : i < 100 ? "0" + i : "" + i;
    }


    private String getVoiceRecordCreatePath(String recordId) {
        //测评模式：每次录音都保存为新文件
        String filePath = FileHelper.getAppRootPath() + File.separator + "oraltest" + File.separator + recordId;

        FileUtils.mkdirs(FileHelper.getAppRootPath() + File.separator + "oraltest");
        // Returns the first unused number, so with _001 and _002 present the new recording goes to
        // _003.
        int i = 1;
        for (; ; i++) {
            File file = new File(filePath + "_" + getDuiqi(i) + ".wav");
            if (!file.exists()) {
                return filePath + "_" + getDuiqi(i) + ".wav";
            }
        }
    }

    private String getCurrentDataPath() {
        // Base directory for this page's recordings, as resolved by the shared file helper for the
        // page.
        return GJSFileHelper.getUnitDataPath(page);
    }
    public void callJSMethod(String jsMethod, Object... params) {
        // The arguments are applied with String.format, so any '%' meant literally in jsMethod
        // must be written as "%%".
        callJSMethod(String.format(jsMethod, params));
    }

    public void callJSMethod(final String jsMethod) {
        // Every call into the page's JavaScript from this class ends here.
        webView.callJSMethod(jsMethod);
    }

}
