/*
 * Connects a flipbook speech page shown in a WebView to native audio, recording, video, storage
 * and task logging. Page script calls the @JavascriptInterface methods, which mostly forward to
 * service managers fetched through ContextMgr or to the IWebViewJSCallBack host. Results go back
 * either as return values or as script strings passed to callBack.callJSMethod, such as
 * onAudioStateChange, onRecorderStateChange, onSharedCallback and downloadMp3State. File paths for
 * page content, recordings, saved dubbings and downloaded share MP3s are built from bookId plus
 * unit and page ids, so the full constructor must run first, and setFile must be called before
 * loadNewPage. The embedded callJs object lets the host's lifecycle stop media and drive the
 * BookTaskLogHelper that records task progress.
 */
package com.up366.mobile.flipbook.speech.pages.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.asecengine.asecmgr.IAsecMgrCallBack;
import com.up366.asecengine.englishengine.AsecSession;
import com.up366.asecengine.model.PartBRecordInfo;
import com.up366.asecengine.model.RecordInfo;
import com.up366.asecengine.model.WordInfo;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.digest.MD5;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.common.utils.Wav2mp3Util;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.flipbook.db.SpeechDataInfo;
import com.up366.logic.flipbook.logic.gjsbook.model.AnswerEleAttrInfo;
import com.up366.logic.flipbook.logic.gjsbook.model.BookTaskLogHelper;
import com.up366.logic.flipbook.logic.gjsbook.model.JSSubmitTaskHolder;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.logic.flipbook.logic.listenbook.IFlipbookMgr;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.logic.flipbook.logic.speech.SpeechFileHelper;
import com.up366.logic.flipbook.logic.speech.audio.ISpeechAudioMgr;
import com.up366.logic.flipbook.logic.speech.model.RecordForShare;
import com.up366.logic.flipbook.logic.speech.video.ISpeechMulitVideoMgr;
import com.up366.logic.homework.logic.video.IHWVideoMgr;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.personalinfo.IPersonalMgr;
import com.up366.logic.mine.logic.personalinfo.UserInfo;
import com.up366.mobile.flipbook.gjsbook.exercise.recorder.SpeechRecordHelper;
import com.up366.mobile.flipbook.gjsbook.exercise.viewpager.IAnswerActivityCallJs;
import com.up366.mobile.ui.flipbook.speech.pages.callback.IWebViewJSCallBack;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class SpeechJSInterface {

    /**
     * Book whose unit folders hold both the page content and the user's recordings.
     */
    private String bookId;
    /**
     * Chapter of this page: the page's own id when it is a chapter, otherwise its parent id.
     * getCurrentDataPath uses it for recordings and share MP3s, and it is reported to the page as
     * chapterId or unitId.
     */
    private String unitId;
    private String pageId;
    private CatalogPage page;
    private IWebViewJSCallBack callBack;
    /**
     * Set only by setFile; file is echoed in the page-info JSON, and fullFile's parent directory
     * is the base that loadNewPage resolves relative paths against.
     */
    private String file;
    private String fullFile;
    /**
     * Copied from the signed-in user's info when the full constructor runs.
     */
    private String uuid;
    private int schoolId;
    private int classId;
    /**
     * Per-page log helper created in the constructor. It receives lifecycle calls from callJs,
     * element registrations, answer logs and task submissions.
     */
    private BookTaskLogHelper bookTaskLogHelper;
    /**
     * Appears only in initCallBack's log message; the position parameters of seekPlayAudio and
     * seekVedio shadow it.
     */
    private int position = 0;


    /**
     * Filled by the full constructor from ContextMgr; the no-arg constructor leaves them null.
     */
    private ISpeechAudioMgr audioMgr = null;
    private ISpeechMulitVideoMgr videoMgr = null;
    private ISpeechMgr speechMgr = null;
    private IFlipbookMgr flipbookMgr;

    /**
     * Turns per-player audio states into onAudioStateChange calls on the page. playAudio installs
     * it before every start.
     */
    private ISpeechAudioMgr.SpeechAudioCallBack audioCallBack = new ISpeechAudioMgr.SpeechAudioCallBack() {

        @Override
        public void onMediaStateResult(int state) {
            Logger.warn("should not call this method.");
        }

        @Override
        public void onWavUpdate(String audioId, byte[] wave) {
        }

        @Override
        public void onMediaStateResult(String id, int state) {
            // State 4 is reported to the page as 2, so the two-argument handler never receives 4
            // from this overload.
            if (state == 4) {
                state = 2;
            }
            callBack.callJSMethod("onAudioStateChange('" + id + "'," + state + ")");
        }

        @Override
        public void onMediaStateResult(String audioId, int state, int exState) {
            // The three-argument form passes the extra state through unchanged as a third script
            // argument.
            callBack.callJSMethod("onAudioStateChange('" + audioId + "'," + state + "," + exState + ")");
        }
    };

    private SpeechRecordHelper speechRecordHelper;

    /**
     * Latch for recordCallBack: the first full RecordInfo result is forwarded and later ones are
     * dropped. Nothing in this class sets it back to false, so one instance reports at most one
     * scored result.
     */
    private boolean isCePingResult = false;
    /**
     * Converts speech-engine results into onRecorderStateChange(recordId, state, html, score)
     * calls. Only the RecordInfo result and plain state changes are forwarded.
     */
    private IAsecMgrCallBack recordCallBack = new IAsecMgrCallBack() {
        @Override
        public void onRecordTestResult(AsecSession session, RecordInfo recordInfo) {
            Logger.debug("onRecordParamTestResult(RecordInfo recordInfo) ");
            if (!isCePingResult) {
                isCePingResult = true;
                if (recordInfo == null) {
                    Logger.error("Record param finished with error: parameter is invalid!");
                } else {
                    // Builds an HTML string with one span per recognised word, classed by its
                    // score. When the engine marks the attempt as rejected, every word and the
                    // total are scored 0.
                    int recoredSentenceCount = recordInfo.getSentenceCount();
                    StringBuilder result = new StringBuilder();
                    boolean isRej = recordInfo.isRej();
                    for (int i = 0; i < recoredSentenceCount; i++) {
                        List<WordInfo> sentence = recordInfo.getSentence(i).getWords();

                        for (int j = 0; j < sentence.size(); j++) {
                            result.append(getScoreWords(sentence.get(j).getText(),
                                    isRej ? 0 : sentence.get(j).getScore().totalScore));
                        }
                    }
                    int score = recordInfo.getScoreInfo().totalScore;
                    if (isRej) {
                        score = 0;
                    }
                    // State 2 carries the marked-up words and the total. The HTML is placed inside
                    // a single-quoted script string, which is why getScoreWords replaces
                    // apostrophes. For example, the word it's scored 85 becomes <span
                    // class="cwordstest1">it#&#s</span>.
                    callBack.callJSMethod("onRecorderStateChange('" + session.getRecordId() + "',2,'" + result.toString() + "'," + score + ")");
                }
            }
        }

        // Text written in place of each apostrophe so it cannot end the single-quoted script
        // argument.
        private static final String SINGLE_DIT_REPLACE_DATA = "#&#";

        // Score bands: below 10 gives cwordstest3, 10 through 70 gives cwordstest2, and above 70
        // gives cwordstest1. For example, 70 is still class 2 and 71 is class 1. The apostrophe is
        // replaced before wrapping.
        private String getScoreWords(String words, int score) {
            words = words.replaceAll("'", SINGLE_DIT_REPLACE_DATA);
            String result;
            if (score < 10)
            //结果为非常不正确
            {
                result = "<span class=\"cwordstest3\">" + words + "</span>";
            } else if (score <= 70)
            //结果为部分正确
            {
                result = "<span class=\"cwordstest2\">" + words + "</span>";
            } else
            //结果为正确
            {
                result = "<span class=\"cwordstest1\">" + words + "</span>";
            }
            return result;
        }

        @Override
        public void onRecordTestResult(AsecSession session, float snr, double score) {
            //noop
        }

        @Override
        public void onRecordTestResult(AsecSession session, PartBRecordInfo recordInfo) {
        }

        @Override
        public void onLoadNetText(AsecSession session, String netText) {
        }

        @Override
        public void onMediaStateResult(AsecSession session, int state) {
            Logger.debug("onRecorderStateChange('" + session.getRecordId() + "'," + state + ")");
            // Plain state changes send an empty text and a score of 0, so the page handler always
            // gets four arguments.
            callBack.callJSMethod("onRecorderStateChange('" + session.getRecordId() + "'," + state + ",'',0)");
        }

        @Override
        public void onMediaStateResult(int state) {
        }
    };

    /**
     * Adapter handed to the host through getCallJs. The lifecycle methods stop recording and media
     * and forward to the log helper. Four methods throw IllegalStateException, so the host must
     * not call them on this object.
     */
    private IAnswerActivityCallJs callJs = new IAnswerActivityCallJs() {
        @Override
        public void startLoading() {

        }

        @Override
        public void stopLoading() {
        }

        @Override
        public boolean hasRegisterEvent(String evtBackbtnClick) {
            throw new IllegalStateException("没有实现的方法！");
        }

        @Override
        public void initCallBack() {
            throw new IllegalStateException("没有实现的方法！");
        }

        @Override
        public void callRegisterJsEvent(String evtBackbtnClick) {
            throw new IllegalStateException("没有实现的方法！");
        }

        @Override
        public void onDownloadEventNotify(DownloadEvent e) {
            throw new IllegalStateException("没有实现的方法！");
        }

        @Override
        public void onPause() {
            // Pause only pauses audio, so it can be resumed. onStop instead stops all audio and
            // also stops the homework video manager.
            speechRecordHelper.forceStopAll();
            ContextMgr.getService(ISpeechAudioMgr.class)
                    .pausePlayAll();
            bookTaskLogHelper.onPause();
        }

        @Override
        public void onStop() {
            speechRecordHelper.forceStopAll();
            ContextMgr.getService(ISpeechAudioMgr.class)
                    .stopPlayAll();
            ContextMgr.getService(IHWVideoMgr.class).stopVideo();
            bookTaskLogHelper.onStop();
        }

        @Override
        public void onResume() {
            bookTaskLogHelper.onResume();
        }

        @Override
        public void onEnterPage() {
            bookTaskLogHelper.onEnterPage();
        }

        @Override
        public void fullNewVideoScreen() {
        }

        @Override
        public void callJsMethod(final String jsMethod) {
            // Keeps callBack.callJSMethod on the main thread: it runs directly when already there
            // and is posted otherwise, so callers from worker tasks do not touch the host
            // off-thread.
            if (TaskUtils.isMainThread()) {
                callBack.callJSMethod(jsMethod);
            } else {
                TaskUtils.postMainTask(new Task() {
                    @Override
                    public void run() throws Exception {
                        callBack.callJSMethod(jsMethod);
                    }
                });
            }
        }
    };


    /**
     * Leaves every service, page and helper field unset; bridge methods that use them need the
     * full constructor.
     */
    public SpeechJSInterface() {

    }

    /**
     * The order matters: audioMgr, speechRecordHelper and videoMgr are assigned before the
     * optional initCallBack call, because that call stops all three.
     */
    public SpeechJSInterface(String bookId, CatalogPage page, IWebViewJSCallBack callBack, boolean initCallBack, int position, SpeechRecordHelper speechRecordHelper) {
        this.bookId = bookId;
        // For example, a chapter page with id c1 gets unitId c1, and a child page whose pid is c1
        // also gets unitId c1, so both share one data folder.
        if (page.obj.isChapter()) {
            this.unitId = page.obj.getId();
        } else {
            this.unitId = page.obj.getPid();
        }
        this.pageId = page.obj.getId();
        this.page = page;
        this.callBack = callBack;
        this.position = position;
        this.audioMgr = ContextMgr.getService(ISpeechAudioMgr.class);
        this.speechRecordHelper = speechRecordHelper;
        this.videoMgr = ContextMgr.getService(ISpeechMulitVideoMgr.class);
        this.speechMgr = ContextMgr.getService(ISpeechMgr.class);
        this.flipbookMgr = ContextMgr.getService(IFlipbookMgr.class);
        if (initCallBack) {
            initCallBack();
        }

        // User details are read once here; later changes to the signed-in user are not picked up
        // by this instance.
        UserInfo uInfo = ContextMgr.getService(IAuthMgr.class).getUserInfo();
        uuid = uInfo.getUuid();
        schoolId = uInfo.getOrganId();
        classId = uInfo.getClassId();
        bookTaskLogHelper = new BookTaskLogHelper(page);
    }


    /**
     * Resets the page's native side: it hides the back-to-page button, stops all audio, recording
     * and video, and then lets the host run its own initialisation.
     */
    public void initCallBack() {
        Logger.debug("position:" + position + " SpeechJSInterface.initCallBack()");
        showBackPageBtn(false);
        audioMgr.stopPlayAll();
        speechRecordHelper.forceStopAll();
        videoMgr.stopVideo();
        callBack.initCallBack();
    }

    @JavascriptInterface
    public int playAudio(String audioPlayerId, String mediaSource, int mode) {
        Logger.debug("playAudio : " + audioPlayerId + " | " + mediaSource + " | " + mode);
        // Replaces whatever callback audioMgr held, so state events for this play go to this
        // page's callBack.
        audioMgr.setCallback(audioCallBack);
        switch (mode) {
            case 1:
                String mp3Path = getCurrentPath() + mediaSource;
                audioMgr.startPlaying(audioPlayerId, mp3Path);
                break;
            case 2:
                // 录音文件播放
                if (isFileName(mediaSource)) {
                    audioMgr.startPlaying(audioPlayerId, getVoiceRecordPath(mediaSource));
                }
                break;
            case 3:
                // 分享文件播放
                String shareMp3 = getShareMp3Path(mediaSource);
                // Share MP3s are played only after downloadShareMp3 has stored them; otherwise a
                // toast is shown instead.
                if (FileHelper.isFileExists(shareMp3)) {
                    audioMgr.startPlaying(audioPlayerId, shareMp3);
                } else {
                    ToastUtils.showToastMessage("MP3还没有下载，不能播放。。。");
                }
                break;
            case 4:
                // 语音文件播放
                if (FileHelper.isFileExists(mediaSource)) {
                    audioMgr.startPlaying(audioPlayerId, mediaSource);
                } else {
                    ToastUtils.showToastMessage("音频文件不存在，不能播放。。。");
                }
                break;
            default:
                audioMgr.startPlaying(audioPlayerId, mediaSource);
                break;
        }
        return audioMgr.getDuration(audioPlayerId);
    }

    @JavascriptInterface
    public int getAudioCurrentTime(String audioPlayerId) {
        Logger.debug("SSSSS - js getAudioCurrentTime(" + audioPlayerId + ")");
        return audioMgr.getCurrentTime(audioPlayerId);
    }

    @JavascriptInterface
    public int seekPlayAudio(String audioPlayerId, int position) {
        Logger.debug("SSSSS - js seekPlayAudio() : position:" + position);
        // Resuming before seeking means a seek on a paused player also restarts playback.
        audioMgr.resumePlaying(audioPlayerId);
        audioMgr.seekPlay(audioPlayerId, position);
        return 0;
    }

    @JavascriptInterface
    public int pausePlayAudio(String audioPlayerId) {
        Logger.debug("SSSSS - js pausePlayAudio : " + audioPlayerId);
        audioMgr.pausePlay(audioPlayerId);
        return 0;
    }

    @JavascriptInterface
    public int resumePlayAudio(String audioPlayerId) {
        Logger.debug("SSSSS - js resumePlayAudio() : " + audioPlayerId);
        audioMgr.resumePlaying(audioPlayerId);
        return 0;
    }

    @JavascriptInterface
    public int stopPlayAudio(String audioPlayerId) {
        Logger.debug("SSSSS - js stopPlayAudio : " + audioPlayerId);
        audioMgr.stopPlay(audioPlayerId);
        return 0;
    }

    @JavascriptInterface
    public int startRecord(String recordId, String netFile) {
        Logger.debug("SSSSS - js startRecord recordId:" + recordId + " netFile:" + netFile);
        speechRecordHelper.setCallBack(new SpeechRecordHelper.ICallBack() {
            @Override
            public void callJsMethod(String jsmethod) {
                callBack.callJSMethod(jsmethod);
            }

            @Override
            public void callJsMethod(String jsmethod, Object... params) {
                callBack.callJSMethod(String.format(jsmethod, params));
            }
        });

        // An empty or null list, the literal text undefined, or a recordId rejected by isFileName
        // all count as failure.
        if (StringUtils.isEmptyOrNull(netFile)
                || "undefined".equals(netFile)
                || !startRecordEvent(recordId, netFile.split(","))) {
            ToastUtils.showToastMessage("启动录音失败！！缺少必备文件");
            Logger.error("startRecord error :recordId : " + recordId + ", netFile :" + netFile);
        }
        return 0;
    }

    @JavascriptInterface
    public int endRecord(String recordId) {
        Logger.debug("SSSSS - js endRecord");
        speechRecordHelper.endRecord(recordId);
        return 0;
    }

    @JavascriptInterface
    public String saveDubbing(String chapterId, String pageId, final String recordId, final int score) {
        Logger.debug("SSSSS - js saveDubbing:" + recordId + " score:" + score);
        final String voiceRecordPath = getVoiceRecordPath(recordId);

        if (!isFileName(recordId) || !FileHelper.isFileExists(voiceRecordPath)) {
            ToastUtils.showToastMessage("保存失败，录音文件不存在！");
            return "保存失败，录音文件不存在！";
        }

        final String savePath = getSaveRecordPath(recordId, score);

        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                Wav2mp3Util.encode(voiceRecordPath, savePath);
                ToastUtils.showToastMessage("保存完毕！");
            }
        });
        return savePath;
    }

    @JavascriptInterface
    public String getMyDubbing(String chapterId, String pageId) {
        Logger.debug("SSSSS - js getMyDubbing - chapterId：" + chapterId + " pageId:" + pageId);
        return getMyDubbings(chapterId, pageId);
    }

    @JavascriptInterface
    public void shareDubbing(final String chapterId, final String pageId, final String recordId, final int score) {
        Logger.debug("SSSSS - shareDubbing recordId:" + recordId + " recordScore:" + score);
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                RecordForShare share = new RecordForShare();
                share.setBookId(bookId);
                share.setChapterId(chapterId);
                share.setPageId(pageId);
                share.setRecordId(recordId);
                share.setRecordScore(Integer.toString(score));
                String stuName = ContextMgr.getService(IAuthMgr.class).getUserInfo().getRealname();
                share.setUserName(stuName);
                String voiceRecordPath = getVoiceRecordPath(recordId);
                if (!isFileName(recordId) || !FileHelper.isFileExists(voiceRecordPath)) {
                    ToastUtils.showToastMessage("分享失败，录音文件不存在！");
                } else {
                    String mp3Path = getSaveRecordPath(recordId, score);
                    Wav2mp3Util.encode(voiceRecordPath, mp3Path);
                    if (!FileHelper.isFileExists(mp3Path)) {
                        ToastUtils.showToastMessage("分享失败，录音文件不存在！");
                        callBack.callJSMethod("onSharedCallback(false)");
                    } else {
                        File file = new File(mp3Path);
                        // The limit is 20 × 1024 × 1024 = 20,971,520 bytes; a file of exactly that
                        // size is still sent.
                        if (file.length() > 20 * 1024 * 1024) {// 大于20M
                            ToastUtils.showToastMessage("分享失败，录音文件过大！");
                            callBack.callJSMethod("onSharedCallback(false)");
                        } else {
                            share.setAudioFile(mp3Path);
                            speechMgr.shareDubbing(share, new CommonCallBack<String>() {
                                @Override
                                public void onResult(int code, String result) {
                                    if (code == 0) {
                                        ToastUtils.showToastMessage("分享成功");
                                        callBack.callJSMethod("onSharedCallback(true)");
                                    } else {
                                        ToastUtils.showToastMessage("分享失败:" + result);
                                        callBack.callJSMethod("onSharedCallback(false)");
                                        Logger.warn("shareDubbing" + result);
                                        Logger.warn("shareDubbing:" + share.toString());
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public String getSharedDubbing(String chapterId, String pageId) {
        Logger.debug("SSSSS - getSharedDubbing chapterId:" + chapterId + " pageId:" + pageId);
        RecordForShare share = new RecordForShare();
        share.setChapterId(chapterId);
        share.setPageId(pageId);
        speechMgr.getSharedDubbing(share, new CommonCallBack<String>() {
            @Override
            public void onResult(int code, String info) {
                if (code == 0) {
                    // JSON.toJSONString quotes and escapes the text, so the page receives one
                    // string literal; for example, a"b arrives as "a\"b".
                    callBack.callJSMethod("onGetSharedDubbing(" + JSON.toJSONString(info) + ")");
                } else {
                    callBack.callJSMethod("onGetSharedDubbing('')");
                    ToastUtils.showToastMessage(info);
                }
            }
        });
        return "recordInfo";
    }


    @JavascriptInterface
    public void downloadShareMp3(String url) {
        String mp3Path = getShareMp3Path(url);
        if (FileHelper.isFileExists(mp3Path)) {
            callBack.callJSMethod("downloadMp3State('" + url + "',4,100)");
            return;
        } else {

            DownloadInfo info = new DownloadInfo();
            info.setKey(url);
            // The name keeps the leading slash: x/y/b.mp3 gives /b.mp3.
            info.setName(url.substring(url.lastIndexOf("/")));
            // 3: 分享 MP3 下载类型
            info.setDowntype(3);
            info.setDownloadUrl(url);
            info.setFilePath(mp3Path);
            DownloadMgr.addNewDownload(info);
            Logger.debug("VVVVV - downloadShareMp3 : " + JSON.toJSONString(info));
        }


    }

    @JavascriptInterface
    public int initVedioView(String videoPlayerId, int left, int top, int width, int height, String poster, String videoSrc) {
        Logger.debug("SSSSS - js initVedioView videoPlayerId:" + videoPlayerId + " left:" + left + " top:"
                + top + " width:" + width + " height:" + height + " poster:" + poster + " videoSrc:" + videoSrc);
        String posterPath = getCurrentPath() + poster;
        if (poster.contains("..")) {
            File file = new File(getCurrentPath());
            String parent = file.getParent();
            posterPath = parent + poster.replace("..", "");

        }
        callBack.initVedioViewInPage(videoPlayerId, left, top, width, height, posterPath, getCurrentPath() + videoSrc);
        return 0;
    }

    @JavascriptInterface
    public int initVideoAudio1(String audioPath1) {
        Logger.debug("SSSSS - js initVedioAudio1 :" + getCurrentPath() + audioPath1);
        videoMgr.setAudio1(getCurrentPath() + audioPath1);
        return 0;
    }

    @JavascriptInterface
    public int initVideoAudio2(String audioPath2) {
        Logger.debug("SSSSS - js initVedioAudio2 :" + getCurrentPath() + audioPath2);
        videoMgr.setAudio2(getCurrentPath() + audioPath2);
        return 0;
    }

    @JavascriptInterface
    public int getVideoDuration(String videoPlayerId) {
        Logger.debug("SSSSS - js getVideoDuration");
        return videoMgr.getDuration();
    }

    @JavascriptInterface
    public int isShowVideo(String videoPlayerId, boolean showFlag) {
        Logger.debug("SSSSS - js isShowVideo showFlag:" + showFlag);
        callBack.isShowVideo(showFlag);
        return 0;
    }


    @JavascriptInterface
    public int activeVideoControl(String videoPlayerId, boolean enableFlag) {
        Logger.debug("SSSSS - js activeVideoControl enableFlag:" + enableFlag);
        callBack.setVideoLock(enableFlag);
        return 0;
    }


    @JavascriptInterface
    public String getVideoImage(String videoPlayerId) {
        Logger.debug("SSSSS - js getVideoImage :" + videoPlayerId);
        return callBack.getVideoImage(videoPlayerId);
    }

    /**
     * @return 用户头像图片的uri地址
     */
    @JavascriptInterface
    public String getUserPhoto() {
        Logger.debug("SSSSS - js getUserPhoto");

        UserInfo info = ContextMgr.getService(IPersonalMgr.class).loadUserInfo();

        String photoPath;
        if (StringUtils.isEmptyOrNull(info.getPhotoUrl())) {
            photoPath = "file:///android_asset/img/default_user_photo.png";
        } else {
            Uri uri = null;

            try {
                uri = Uri.fromFile(BitmapMgr.getBitmapFileFromDiskCache(info.getPhotoUrl()));
            } catch (Exception e) {
                Logger.warn(e.getMessage());
            }
            if (uri == null) {
                // 如果没有找到或者错误，直接使用默认的头像 默认头像文件放在assets文件下
                photoPath = "file:///android_asset/img/default_user_photo.png";
            } else {
                Logger.debug("SSSSS-photo 1:" + uri.getPath());
                photoPath = uri.getPath();
            }
        }
        return photoPath;
    }


    @JavascriptInterface
    public int setVideoPlayImage(String videoPlayerId, boolean showFlag) {
        callBack.setVideoPlayImage(videoPlayerId, showFlag);
        return 0;
    }

    @JavascriptInterface
    public int startPlayVideo(String videoPlayerId) {
        videoMgr.resumeVideo();
        return 0;
    }

    @JavascriptInterface
    public int pausePlayVideo(String videoPlayerId) {
        Logger.debug("SSSSS - js pausePlayVideo");
        videoMgr.pausePlay();
        return 0;
    }

    @JavascriptInterface
    public int resumePlayVideo(String videoPlayerId) {
        Logger.debug("SSSSS - js resumePlayVideo");
        callBack.hideVideoPlayImage();
        videoMgr.resumeVideo();
        return 0;
    }

    @JavascriptInterface
    public int seekVedio(String videoPlayerId, int position, boolean isPlay) {
        Logger.debug("SSSSS - js seekVedio position:" + position + " isPlay:" + isPlay);
        videoMgr.toPlay(position, isPlay);
        if (isPlay) {
            callBack.hidePosterImg();
            callBack.hideVideoPlayImage();
        }
        return 0;
    }

    @JavascriptInterface
    public int setVideoMute(String videoPlayerId, boolean muteFlag) {
        callBack.setVideoMute(videoPlayerId, muteFlag);
        return 0;
    }

    @JavascriptInterface
    public int getVideoCurrentTime(String videoPlayerId) {
        Logger.debug("SSSSS - js getVideoCurrentTime");
        return videoMgr.getCurrentTime();
    }

    @JavascriptInterface
    public int stopPlayVideo(String videoPlayerId) {
        Logger.debug("SSSSS - js stopPlayVideo");
        videoMgr.pausePlay();
        return 0;
    }


    @JavascriptInterface
    public void doExamnation(String examId, String quesId, String answer, String result, int answerNo) {
        Logger.warn("这个接口没用了：doExamnation(String answer) : " + answer);
    }

    @JavascriptInterface
    public void doExamnation(String answer) {
        Logger.warn("这个接口没用了：doExamnation(String answer) : " + answer);

    }

    /**
     * Only downloads of type 3, the share MP3s queued by downloadShareMp3, are reported to the
     * page, together with their key (the URL), state and percent.
     */
    public void onEvent(DownloadEvent e) {
        DownloadInfo info = e.getDownloadInfo();
        if (info.getDowntype() == 3) {
            int state = info.getState();
            int progress = info.getDownPercent();
            callBack.callJSMethod("downloadMp3State('" + info.getKey() + "'," + state + "," + progress + ")");
        }
    }

    @JavascriptInterface
    public int saveSpeechAnswerData(String data, String dataId) {
        SpeechDataInfo info = new SpeechDataInfo(dataId, data, TimeUtils.getCurrentDateTimeString());
        speechMgr.saveOrUpdate(info);
        return 0;
    }

    @JavascriptInterface
    public void clearSpeechAnswerData() {
        Logger.debug("SSSSS - js clearSpeechAnswerData");
    }

    @JavascriptInterface
    public String loadSpeechAnswerData(String dataId) {
        SpeechDataInfo info = speechMgr.findById(SpeechDataInfo.class, dataId);
        return info == null ? "" : info.getData();
    }



    @JavascriptInterface
    public int saveData(String data, String dataId) {
        // Uses the logic-layer TimeUtils with timePattern. saveSpeechAnswerData uses the common
        // TimeUtils default instead, although both write the same record type.
        SpeechDataInfo info = new SpeechDataInfo(dataId, data, com.up366.logic.common.utils.TimeUtils.getCurrentDateTimeString(timePattern));
        speechMgr.saveOrUpdate(info);
        return 0;
    }

    @JavascriptInterface
    public String loadData(String dataId) {
        SpeechDataInfo info = speechMgr.findById(SpeechDataInfo.class, dataId);
        return info == null ? "" : info.getData();
    }

    @JavascriptInterface
    public String getPrePageData() {
        Logger.debug("SSSSS - js getPrePageData");
        return "{}";
    }

    @JavascriptInterface
    public String loadPageInfo() {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("chapterId", unitId);
        jsonObj.put("pageId", pageId);
        jsonObj.put("pageNum", page.obj.getOrderNo());
        jsonObj.put("displayname", page.obj.getName());
        jsonObj.put("file", file);
        String result = jsonObj.toJSONString();
        Logger.debug("LLLLL - getCurrentPageInfo - result:" + result);
        return result;
    }

    @JavascriptInterface
    public String getCurrentPageInfo() {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("unitId", unitId);
        jsonObj.put("pageId", pageId);
        jsonObj.put("displayname", page.obj.getName());
        jsonObj.put("file", file);
        return jsonObj.toJSONString();
    }

    @JavascriptInterface
    public String getBookId() {
        return page.obj.getBookId();
    }

    @JavascriptInterface
    public int showSetBtn(boolean showFlag) {
        callBack.showSetBtn(showFlag);
        return 0;
    }

    @JavascriptInterface
    public int showBackPageBtn(boolean showFlag) {
        callBack.showBackToPageBtn(showFlag);
        return 0;
    }

    @JavascriptInterface
    public int toast(String msg) {
        ToastUtils.showToastMessage(msg);
        return 0;
    }

    @JavascriptInterface
    public int submitTask(String taskId, String taskNo, float score) {
        Logger.debug("页面submit() 提交");
        bookTaskLogHelper.submitTask(taskNo, score, 100);
        return 0;
    }

    @JavascriptInterface
    public int submitTaskV1(String jsonStr) {
        Logger.debug("页面submit() 提交");
        // The JSON is mapped onto JSSubmitTaskHolder, which supplies the task number, score and
        // percent.
        JSSubmitTaskHolder t = JSON.parseObject(jsonStr, JSSubmitTaskHolder.class);
        bookTaskLogHelper.submitTask(t.getTaskNo(), t.getScore(), t.getPercent());
        return 0;
    }

    @JavascriptInterface
    public int submitPageEleInfo(String taskId, String elementId, int elementType) {
        // Registers a page element with the log helper by id and type; taskId appears only in the
        // log line.
        Logger.info("PAGE-NO : " + page.getPageNo() + "  submitPageEleInfo('" + taskId + "', '" + elementId + "','" + elementType + "')");
        bookTaskLogHelper.initPageEleInfo(elementId, elementType);
        return 0;
    }

    /**
     * 教材 dom元素保存
     *
     * @param answer AnswerEleAttrInfo.AnswerJSLog 数组的 JSON
     */
    @JavascriptInterface
    public void submitEleAttr(String answer) {
        // A null or empty parsed list is only logged, and nothing is added.
        List<AnswerEleAttrInfo.AnswerJSLog> ansList = JSON.parseArray(answer, AnswerEleAttrInfo.AnswerJSLog.class);
        if (ansList != null && ansList.size() > 0) {
            bookTaskLogHelper.addAnswers(ansList);
        } else {
            Logger.warn("xyz - submitEleAttr(String answer) : " + answer);
        }
    }

    @JavascriptInterface
    public String getUUID() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    @JavascriptInterface
    public int loadNewPage(String filePath, String pageInfo, int mode) {
        File dir = new File(fullFile);
        dir = dir.getParentFile();

        // The regex \\\\ matches a single backslash character.
        String relativePath = filePath.replaceAll("\\\\", "/");
        while (relativePath.startsWith("../")) {
            relativePath = relativePath.substring(3);
            dir = dir.getParentFile();
        }
        String fullPath = dir.getAbsolutePath() + File.separator + relativePath;

        String contentUnitId = page.obj.getId();
        if (!page.obj.isContent()) {
            contentUnitId = page.getContentPPage().obj.getId();
        }

        // Both unitId and pageId in the caller's JSON are overwritten with the content unit id,
        // the same id getCurrentPath uses.
        JSONObject jsonObj = JSON.parseObject(pageInfo);
        jsonObj.put("unitId", contentUnitId);
        jsonObj.put("pageId", contentUnitId);

        callBack.loadNewPage(fullPath, jsonObj.toJSONString(), mode);
        return 0;
    }

    @JavascriptInterface
    public int backToPage() {
        callBack.backToPage();
        return 0;
    }

    @JavascriptInterface
    public int gotoLastPage() {
        callBack.gotoLastPage();
        return 0;
    }

    @JavascriptInterface
    public int gotoNextPage() {
        callBack.gotoNextPage();
        return 0;
    }

    @JavascriptInterface
    public boolean isAuthed() {
        return AuthInfo.isAuth();
    }

    @JavascriptInterface
    public void setSlidePostion(String slideId, int left, int top, int width, int height) {
        Logger.debug("SSSSS - js setSlidePostion slideId:" + slideId + " left:" + left + " top:" + top + " width:" + width + " height:" + height);
        callBack.setSlidePostion(slideId, left, top, width, height);
    }


    /**
     * Returns false only when recordId fails isFileName. Otherwise recording starts into the
     * page's WAV path, with the content folder and the rejoined file list passed to the helper.
     */
    private boolean startRecordEvent(String recordId, String[] netFile) {
        if (!isFileName(recordId)) {
            return false;
        }
        String voiceRecordPath = getVoiceRecordPath(recordId);
        speechRecordHelper.startRecord(recordId, StringUtils.join(netFile, ','), 0, voiceRecordPath, getCurrentPath(), true);
        return true;
    }

    /**
     * Returns a JSON array of {score, time, path} for each MP3 in the page's history folder, or []
     * when an id fails isFileName or the folder is missing.
     */
    private String getMyDubbings(String chapterId, String pageId) {
        if (!isFileName(chapterId) || !isFileName(pageId)) {
            return new JSONArray().toJSONString();
        }
        String historyDir = SpeechFileHelper.getUnitDataPath(bookId, chapterId) + pageId + File.separator + "history" + File.separator;
        JSONArray jsArr = new JSONArray();
        File dir = new File(historyDir);
        if (FileHelper.isFileExists(historyDir)) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    // 文件名格式: recordId_score_time_voiceRecord.mp3
                    String[] names = file.getName().split("_");
                    // Fields are counted from the end, so a recordId containing underscores still
                    // parses: a_b_85_T_voiceRecord.mp3 gives score 85 and time T. Names with fewer
                    // than four parts are skipped.
                    if (names.length < 4) {
                        continue;
                    }
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("score", names[names.length - 3]);
                    jsonObj.put("time", names[names.length - 2]);
                    jsonObj.put("path", file.getAbsolutePath());
                    jsArr.add(jsonObj);
                }
            }
        }


        return jsArr.toJSONString();
    }


    /**
     * Rejects null, any slash or backslash, and the names . and .., so an id appended to a folder
     * path cannot add or climb directory levels.
     */
    private static boolean isFileName(String name) {
        return name != null
                && !name.contains("/")
                && !name.contains("\\")
                && !".".equals(name)
                && !"..".equals(name);
    }

    /**
     * The MD5 of the URL is the file name, with no extension, so the same URL always maps to the
     * same cached file, the one downloadShareMp3 and playAudio mode 3 both check.
     */
    private String getShareMp3Path(String url) {
        String mp3 = MD5.md5(url);
        return getCurrentDataPath() + pageId + File.separator + "shareMp3" + File.separator + mp3;
    }

    /**
     * One WAV per recordId inside the page's data folder; each new recording with the same id
     * targets the same path.
     */
    private String getVoiceRecordPath(String recordId) {
        return getCurrentDataPath() + pageId + File.separator + recordId + "_voiceRecord.wav";
    }

    /**
     * Name layout recordId_score_seconds_voiceRecord.mp3, which getMyDubbings parses from the end.
     */
    private String getSaveRecordPath(String recordId, int score) {
        return getCurrentDataPath() + pageId + File.separator + "history" + File.separator + recordId + "_"
                + score + "_" + TimeUtils.getCurrentTimeInSeconds() + "_voiceRecord.mp3";
    }

    /**
     * User-data folder of this page's unit, as opposed to getCurrentPath, which points at the page
     * content.
     */
    private String getCurrentDataPath() {
        return SpeechFileHelper.getUnitDataPath(bookId, unitId);
    }

    /**
     * When this page is not a content page, its content lives in the unit returned by
     * getContentPPage, so media paths are resolved there.
     */
    private String getCurrentPath() {
        // 获取对实际内容所在章节的引用
        String contentUnitId = page.obj.getId();
        if (!page.obj.isContent()) {
            contentUnitId = page.getContentPPage().obj.getId();
        }

        return SpeechFileHelper.getUnitPath(bookId, contentUnitId);
    }


    /**
     * Must be called before loadNewPage, which dereferences fullFile, and before the page-info
     * methods if they should report a file.
     */
    public void setFile(String file, String fullFile) {
        this.file = file;
        this.fullFile = fullFile;
    }

    public IAnswerActivityCallJs getCallJs() {
        return callJs;
    }


    /**
     * Java runs field initialisers before the constructor body, so saveData sees this pattern even
     * though it is declared last.
     */
    private String timePattern = "yyyy-MM-dd HH:mm:ss";
}
