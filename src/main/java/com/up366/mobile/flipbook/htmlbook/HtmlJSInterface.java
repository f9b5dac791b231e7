/*
 * Connects the JavaScript of a book's HTML pages to the native app. Its @JavascriptInterface
 * methods let page scripts play audio, store and load key/value data, read user and book details,
 * send HTTP requests and ask the host (ICallFragment) to navigate. Replies into the page go
 * through callJSMethod, which waits until the AnswerWebView reports the page loaded and then runs
 * the script on the main thread. Bridge methods are invoked off the UI thread, so most host and
 * view calls are posted with TaskUtils.postMainTask. The TreeBookChapter supplies the book id,
 * file roots and page ranges, and setBookChapter can replace it.
 */
package com.up366.mobile.flipbook.htmlbook;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.http.DataCache;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.SpeechDataInfo;
import com.up366.logic.flipbook.logic.gjsbook.GJSFileHelper;
import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.gjsbook.model.TaskUploadStatusHelper;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.logic.flipbook.logic.speech.audio.ISpeechAudioMgr;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.personalinfo.UserInfo;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;
import com.up366.mobile.flipbook.utils.BookTimeUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class HtmlJSInterface {

    /**
     * Maps an event name registered by page script to the name of the JS function to run.
     * registerEvent overwrites an earlier entry for the same name, and callRegisterJsEvent reads
     * this map.
     */
    private HashMap<String, String> eventMap = new HashMap<>();
    //html页面，JS 的接口
    private ISpeechAudioMgr audioMgr = null;
    /**
     * Set on the shared audio manager by every playAudio call, so audio state changes reach this
     * page. Only the id-carrying overloads are forwarded; the plain-state and wave-update
     * callbacks are ignored.
     */
    private ISpeechAudioMgr.SpeechAudioCallBack audioCallBack = new ISpeechAudioMgr.SpeechAudioCallBack() {
        @Override
        public void onMediaStateResult(int state) {

        }

        @Override
        public void onMediaStateResult(String id, int state) {
            // For example, id "l1" and state 2 run onAudioStateChange('l1',2) in the page.
            callJSMethod("onAudioStateChange('%s',%d)", id, state);
        }

        @Override
        public void onMediaStateResult(String id, int state, int exState) {
            callJSMethod("onAudioStateChange('%s',%d, %d)", id, state, exState);
        }

        @Override
        public void onWavUpdate(String key, byte[] wav) {

        }
    };

    private AnswerWebView webView;
    private TreeBookChapter bookChapter;

    /**
     * Receives the navigation and UI requests coming from page script. It is fixed at
     * construction, unlike the book chapter.
     */
    private final ICallFragment iCallFragment;

    public interface ICallFragment {
        void continueStudy(int level);

        void study(String chapterId, String pageId);

        void setRange(int min, int max);

        void showInput(String title, String oldName, String tip);

        void closePage();

        void openNewPage(String url);

        void openWrongNote();

        void openWordNote();

        void disableRefresh(boolean disable);

        void trainingMode(String stage, String subject, String knowlege, String diff, String num);

        void refreshChapters(String bookId);

        void deleteChapter(String chapterId);

        void backToBookshelf();

        void setTitle(String title);

        void openTestChapter(String chapterId, String paperId);

        void downloadChapter(String chapterId);

        void buyBook(int productId);
    }

    private String uuid;
    private int schoolId;
    private int classId;

    /**
     * Reads the audio manager and a snapshot of the current user's uuid, organisation id and class
     * id once. A later change of user is not reflected in these fields.
     */
    public HtmlJSInterface(TreeBookChapter bookChapter, AnswerWebView webView, ICallFragment callActivity) {
        this.bookChapter = bookChapter;
        this.webView = webView;
        this.iCallFragment = callActivity;
        this.audioMgr = ContextMgr.getService(ISpeechAudioMgr.class);
        UserInfo uInfo = ContextMgr.getService(IAuthMgr.class).getUserInfo();
        uuid = uInfo.getUuid();
        schoolId = uInfo.getOrganId();
        classId = uInfo.getClassId();
    }

    //返回客户端标识前缀加APP的版本号
    @JavascriptInterface
    public String getClientInfo() {
        // The result is the localized prefix from resources followed directly by the version name,
        // with no separator added here.
        String prefix = webView.getContext().getString(R.string.js_interface_client_info_prefix);
        return prefix + PackageUtils.getVersionName();
    }

    /**
     * Starts playback of one lesson's audio and returns the manager's duration for that lessonId.
     * Mode 1 is relative to the book root, modes 3 and 4 and any unknown mode use the path as
     * given, and mode 4 first checks that the file exists.
     */
    @JavascriptInterface
    public int playAudio(String lessonId, String path, int mode, int offset) {
        Logger.debug(StringUtils.format("palyAudio('%s','%s',%d,%d)", lessonId, path, mode, offset));
        audioMgr.setCallback(audioCallBack);
        if (mode == 1) {//文件目录是相对路径
            // The relative path is appended as-is to the book root from getCurrentPath, so it must
            // line up with that root's form.
            String mp3Path = getCurrentPath() + path;//拼接成绝对路径
            audioMgr.startPlaying(lessonId, mp3Path, offset);
        } else if (mode == 2) {
            throw new IllegalStateException("不能在目录里调用播放录音音频的方法");
        } else if (mode == 3) {//文件路径
            audioMgr.startPlaying(lessonId, path, offset);
        } else if (mode == 4) {
            if (FileHelper.isFileExists(path))
                audioMgr.startPlaying(lessonId, path, offset);
            else
                ToastUtils.showToastMessage("音频文件不存在，不能播放。。。");
        } else {
            audioMgr.startPlaying(lessonId, path, offset);
        }
        // Duration is queried right after startPlaying, by the same lessonId, whichever branch
        // ran.
        return audioMgr.getDuration(lessonId);
    }

    @JavascriptInterface
    public int getAudioCurrentTime(String lessonId) {
        return audioMgr.getCurrentTime(lessonId);
    }

    @JavascriptInterface
    public int seekPlayAudio(String lessonId, int seek) {
        Logger.debug("SSSSS - js seekPlayAudio() : position:" + seek);
        // Playback is resumed before the seek is applied; both calls act on the same lessonId.
        audioMgr.resumePlaying(lessonId);
        audioMgr.seekPlay(lessonId, seek);
        return 0;
    }

    @JavascriptInterface
    public int pausePlayAudio(String lessonId) {
        Logger.debug("SSSSS - js pausePlayAudio : " + lessonId);
        audioMgr.pausePlay(lessonId);
        return 0;
    }

    @JavascriptInterface
    public int resumePlayAudio(String lessonId) {
        Logger.debug("SSSSS - js resumePlayAudio() : " + lessonId);
        audioMgr.resumePlaying(lessonId);
        return 0;
    }

    @JavascriptInterface
    public int stopPlayAudio(String lessonId) {
        Logger.debug("SSSSS - js stopPlayAudio : " + lessonId);
        audioMgr.stopPlay(lessonId);
        return 0;
    }


    //获取java端的一个uuid
    @JavascriptInterface
    public String getUUID() {
        // A random UUID is 36 characters with four hyphens. Removing the hyphens leaves a
        // 32-character hex string.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Shows the keyboard with SHOW_IMPLICIT for the web view, or hides it through the web view's
     * window token. It always answers "ok".
     */
    @JavascriptInterface
    public String showIMM(boolean show) {
        InputMethodManager imm = (InputMethodManager) Up366Application.getGlobalContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show)
            imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
        else
            imm.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return "ok";
    }

    /**
     * Stores the page's data under dataId with the current time formatted as yyyy-MM-dd HH:mm:ss.
     * saveOrUpdate means saving the same dataId again replaces the earlier entry.
     */
    @JavascriptInterface
    public int saveData(String data, String dataId) {
        String timePattern = "yyyy-MM-dd HH:mm:ss";
        SpeechDataInfo info = new SpeechDataInfo(dataId, data, TimeUtils.getCurrentDateTimeString(timePattern));
        ContextMgr.getService(ISpeechMgr.class).saveOrUpdate(info);
        return 0;
    }

    @JavascriptInterface
    public String loadData(String key) {
        // A missing record yields an empty string rather than null, so script always receives a
        // string.
        SpeechDataInfo info = ContextMgr.getService(ISpeechMgr.class).findById(SpeechDataInfo.class, key);
        return info == null ? "" : info.getData();
    }

    @JavascriptInterface
    public int toast(String text) {
        ToastUtils.showToastMessage(text);
        return 0;
    }

    /**
     * The host's showInput is always called with the fixed title "label"; only the old text and
     * the tip come from script.
     */
    @JavascriptInterface
    public int showInput(final String oldText, final String tip) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                iCallFragment.showInput("label", oldText, tip);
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
        return ContextMgr.getService(IAuthMgr.class).getUserInfo().getUtype();
    }

    /**
     * Returns a JSON object string with keys userUUid, uid, userName and realName, read from the
     * current user at call time.
     */
    @JavascriptInterface
    public String getUserInfo() {
        UserInfo userInfo = ContextMgr.getService(IAuthMgr.class).getUserInfo();
        JSONObject jsObj = new JSONObject();
        jsObj.put("userUUid", userInfo.getUuid());
        jsObj.put("uid", userInfo.getUid());
        jsObj.put("userName", userInfo.getUsername());
        jsObj.put("realName", userInfo.getRealname());
        return jsObj.toJSONString();
    }

    /**
     * Root directory of the current book's files, keyed by book id. playAudio mode 1 prefixes
     * relative paths with it.
     */
    private String getCurrentPath() {
        return GJSFileHelper.getBookRootPath(bookChapter.getBook().getBookId());
    }

    private String getCurrentDataPath() {
        throw new IllegalStateException("获取数据保存路径 ,.,.,.,.,.,,.,.,.,.,.,,,");
    }

    /**
     * Builds the script text with String.format. A %s argument is inserted raw, so callers quote
     * it in the format when it must be a JS string.
     */
    public void callJSMethod(String stringFormat, Object... formatArgs) {
        callJSMethod(String.format(stringFormat, formatArgs));
    }

    /**
     * If the page has not finished loading, the same script is retried on the main thread every
     * 800 ms until it has. Once loaded, onEnterPage() sets a DataCache flag, and an onResume()
     * that arrives while that flag is still current is dropped, so the page does not get both in a
     * row.
     */
    public void callJSMethod(final String jsMethod) {
        if (!webView.isPageHasLoaded()) {
            Logger.info("webview not loaded : NO - callJSMethod : " + jsMethod + ";");
            TaskUtils.postMainTaskDelay(new Task() {
                @Override
                public void run() throws Exception {
                    callJSMethod(jsMethod);
                }
            }, 800);
        } else {
            if ("onEnterPage()".equals(jsMethod)) {
                DataCache.addCacheFlag("onEnterPage()", 2);
            }
            if ("onResume()".equals(jsMethod) && DataCache.isNoOutOfDate("onEnterPage()")) {
                Logger.info("TAG - 2018/1/31 - HtmlJSInterface - isNoOutOfDate onEnterPage -> onResume");
            } else {
                Logger.debug("LLLLL - callJSMethod : " + jsMethod + ";");
                // loadUrl must run on the main thread, so calls from other threads, such as HTTP
                // callbacks, are posted there.
                if (TaskUtils.isMainThread())
                    webView.loadUrl("javascript:" + jsMethod);
                else
                    TaskUtils.postMainTask(new Task() {
                        @Override
                        public void run() throws Exception {
                            webView.loadUrl("javascript:" + jsMethod);
                        }
                    });
            }
        }
    }

    /**
     * Returns the chapter tree's own JSON text unchanged.
     */
    @JavascriptInterface
    public String getBookInfo() {
        Logger.debug("js call getBookInfo () ");
        return bookChapter.getHtmlJsonStr();
    }

    @JavascriptInterface
    public String getBookId() {
        return bookChapter.getBook().getBookId();
    }

    @JavascriptInterface
    public String getLatestStudyInfo() {
        // In MessageFormat, the quoted '{' and '}' are literal braces, while {0} to {4} are
        // replaced by the arguments. That is how the template yields a JSON object.
        String templ =
                "  '{'\n" +
                        "     \"fullPageName\" : \"{0}\", \n" +
                        "     \"chapterId\" : \"{1}\",    \n" +
                        "     \"pageId\" : \"{2}\",      \n" +
                        "     \"bookId\" : \"{3}\" ,      \n" +
                        "     \"studyTime\" : \"{4}\"     \n" +
                        "  '}'                        \n";
        BookInfo bpi = bookChapter.getBook();
        // Only the schedule text is escaped, backslashes first and then double quotes, so the
        // backslashes added for quotes are not doubled again. For example, a"b\ becomes a\"b\\.
        return MessageFormat.format(templ, String.valueOf(bpi.getShortSchedule()).replace("\\", "\\\\").replace("\"", "\\\""), bpi.getChapterId(), bpi.getPageId(), bpi.getBookId(), BookTimeUtil.getLastTimeStr(bpi.getStudyTime()));
    }

    /**
     * Posts the download request to the host and returns a fixed marker string at once, before the
     * download has started.
     */
    @JavascriptInterface
    public String downloadChapter(final String chapterId) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                iCallFragment.downloadChapter(chapterId);
            }
        });
        return "jsDownloadChapter";
    }

    @JavascriptInterface
    public String pauseDownloadChapter(final String chapterId) {
        downloadChapter(chapterId);
        return "jsDownloadChapter";
    }

    @JavascriptInterface
    public String getTasksUploadStatus() {
        return TaskUploadStatusHelper.get();
    }

    /**
     * Unlike most navigation calls here, this one calls the host directly on the calling thread.
     */
    @JavascriptInterface
    public int buyBook(final int productId) {
        iCallFragment.buyBook(productId);
        return 0;
    }

    /**
     * Before studying, sets the host's page range to the whole book; getPageRange with null
     * selects that range.
     */
    @JavascriptInterface
    public String study(final String chapterId, String pageId) {
        int[] range1 = bookChapter.getPageRange(null);
        iCallFragment.setRange(range1[0], range1[1]);
        iCallFragment.study(chapterId, pageId);
        return "pageid";
    }

    /**
     * Mode 0 studies with the whole-book page range, mode 1 with the given chapter's range, and
     * modes 2 and 3 continue study at that level. Any other mode does nothing, but the method
     * still returns "gotoChapter".
     */
    @JavascriptInterface
    public String gotoChapter(final String chapterId, String pageId, int mode) {
        switch (mode) {
            case 0: {
                int[] range1 = bookChapter.getPageRange(null);
                iCallFragment.setRange(range1[0], range1[1]);
                iCallFragment.study(chapterId, pageId);
            }
            break;
            case 1: {
                int[] range2 = bookChapter.getPageRange(chapterId);
                iCallFragment.setRange(range2[0], range2[1]);
                iCallFragment.study(chapterId, pageId);
            }
            break;
            case 2:
                iCallFragment.continueStudy(2);
                break;
            case 3:
                iCallFragment.continueStudy(3);
                break;
        }
        return "gotoChapter";
    }

    @JavascriptInterface
    public String getChapterSize(String chapterId) {
        // Converts bytes to megabytes with two decimals. For example, 1572864 bytes gives 1.5 and
        // the string "1.50M". The default locale may use a comma as the decimal separator.
        int size = bookChapter.getChapterSize(chapterId);
        float sizeM = 1.0f * size / 1024 / 1024;
        return String.format(Locale.getDefault(), "%.2fM", sizeM);
    }

    @JavascriptInterface
    public String trainingMode(final String stage, final String subject, final String knowlege, final String diff, final String num) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                iCallFragment.trainingMode(stage, subject, knowlege, diff, num);
            }
        });
        return "trainingMode";
    }

    @JavascriptInterface
    public String refreshChapters(final String bookId) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                iCallFragment.refreshChapters(bookId);
            }
        });
        return "refreshChapters";
    }

    @JavascriptInterface
    public String deleteChapter(final String chapterId) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                iCallFragment.deleteChapter(chapterId);
            }
        });
        return "deleteChapter";
    }

    @JavascriptInterface
    public String backToBookshelf() {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                iCallFragment.backToBookshelf();
            }
        });
        return "backToBookshelf";
    }

    @JavascriptInterface
    public String backToCatalog(String file) {
        ToastUtils.showToastMessage("这个接口不用实现了，JS不要调这个！");
        return "backToCatalog";
    }

    @JavascriptInterface
    public String getAsecResult(String key) {
        throw new IllegalStateException("getAsecResult");
    }

    @JavascriptInterface
    public int delAsecResult(String key) {
        throw new IllegalStateException("delAsecResult");
    }

    @JavascriptInterface
    public String open(String url, final int mode) {
        String urlStr;
        if (url.startsWith("http:") || url.startsWith("https:")) {
            urlStr = url;
        } else if (url.startsWith("..")) {
            ToastUtils.showToastMessage("url:" + url);
            return "noopen";
        } else {
            // For example, "./page2.html" becomes "page2.html" before it is appended to the
            // flip-book directory.
            if (url.startsWith("./"))
                url = url.substring(2, url.length());
            urlStr = FlipbookFileHelper.getFlipBookDir(bookChapter.getBook().getBookId()) + url;
            urlStr = "file:///" + urlStr;
        }
        Logger.debug("-----------urlStr : " + urlStr);
        final String urlStr_ = urlStr;
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // Mode 0 loads into the current web view through its load queue; every other mode
                // asks the host to open a new page.
                if (mode == 0)//跳转本页
                    webView.loadUrlInQueue(urlStr_, 0);
                else
                    iCallFragment.openNewPage(urlStr_);
            }
        });
        return "open";
    }

    @JavascriptInterface
    public String closePage() {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                iCallFragment.closePage();
            }
        });
        return "close";
    }

    /**
     * Values 0 and 1 map to false and true; any other value is ignored. The host is called on the
     * calling thread.
     */
    @JavascriptInterface
    public void disableRefresh(int disable) {
        if (disable == 0)
            iCallFragment.disableRefresh(false);
        else if (disable == 1)
            iCallFragment.disableRefresh(true);
    }

    //HttpClient.onResponse(httpAid, jsonstring)
    @JavascriptInterface
    public void requestDataFromServer(final int sessionId, String url) {
        // The request's success and error paths both answer through
        // HttpClient.onResponse(sessionId, {code, info, data}). The JSON is inserted unquoted, so
        // the page receives an object literal. On error, data holds the error's raw response.
        HttpMgrV10.getString(url, new RequestCommon<String>() {

            @Override
            public String hanleResponse(ErrInfo error, String data) throws Exception {
                return data;
            }

            @Override
            public void onResponse(ErrInfo error, String data) {
                super.onResponse(error, data);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", error.getCode());
                jsonObject.put("info", error.getInfo());
                jsonObject.put("data", data);
                callJSMethod("HttpClient.onResponse(%d, %s)", sessionId, jsonObject.toJSONString());
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", error.getCode());
                jsonObject.put("info", error.getInfo());
                jsonObject.put("data", error.getResponse());
                callJSMethod("HttpClient.onResponse(%d, %s)", sessionId, jsonObject.toJSONString());
            }
        });
    }

    @JavascriptInterface
    public void submitDataForServer(final int sessionId, final String url, final String data) {
        // POST parameters come from the top-level entries of the data JSON. Each value is turned
        // into text with String.valueOf, so a null value becomes "null". When parsing gives null,
        // no extra parameters are added.
        RequestCommon<String> requestParam = new RequestCommon<String>() {
            @Override
            protected void initPostParams(Map<String, String> params) {
                super.initPostParams(params);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                        params.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }

            @Override
            public String hanleResponse(ErrInfo error, String data) throws Exception {
                return data;
            }
        };
        requestParam.setConfigUrl(url);
        // The request is queued in a batch upload log under a random id rather than sent here, so
        // it runs whenever the log manager processes the queue.
        BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON, String.valueOf(Math.random()));
        log.addTask(requestParam);
        ContextMgr.getService(ILogMgr.class).addToBatchQuene(log);
        // The page is told code 0 and "success" straight away, before the queued request has run,
        // so this reply does not carry the server's answer.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", 0);
        jsonObject.put("info", "success");
        jsonObject.put("data", "");
        callJSMethod("HttpClient.onResponse(%d, %s)", sessionId, jsonObject.toJSONString());
    }

    /**
     * Records which JS function runs when the native side fires eventName. For example,
     * registerEvent("back","onBack") makes callRegisterJsEvent("back") run onBack().
     */
    @JavascriptInterface
    public String registerEvent(String eventName, String callBack) {
        eventMap.put(eventName, callBack);
        return "registerEvent";
    }

    @JavascriptInterface
    public String unRegisterEvent(String eventName) {
        // After removal, callRegisterJsEvent for this name does nothing and hasRegisterEvent
        // returns false.
        eventMap.remove(eventName);
        return "unRegisterEvent";
    }

    @JavascriptInterface
    public void openTestChapter(final String chapterId, final String paperId) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                iCallFragment.openTestChapter(chapterId, paperId);
            }
        });
    }

    @JavascriptInterface
    public void openWrongQuestion() {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                iCallFragment.openWrongNote();
            }
        });
    }

    @JavascriptInterface
    public void openWordNote() {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                iCallFragment.openWordNote();
            }
        });
    }

    /**
     * Writes the page's message to the native error log with a JS-LOG: prefix.
     */
    @JavascriptInterface
    public void writeJSErrorLog(String log) {
        Logger.error("JS-LOG:" + log);
    }

    @JavascriptInterface
    public void updateNavigationTitle(final String title) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                iCallFragment.setTitle(title);
            }
        });
    }

    /**
     * Runs the registered function with no arguments. Names that were never registered, or
     * registered with an empty callback, are skipped.
     */
    void callRegisterJsEvent(String eventName){
        String callBack = eventMap.get(eventName);
        if(!StringUtil.isEmptyOrNull(callBack)) {
            callJSMethod(callBack + "()");
        }
    }

    /**
     * The args text is placed between the parentheses unchanged, so it must already be valid JS
     * argument text, for example '"a",1'.
     */
    void callRegisterJsEvent(String eventName, String args){
        String callBack = eventMap.get(eventName);
        if(!StringUtil.isEmptyOrNull(callBack)) {
            callJSMethod(callBack + "(%s)",args);
        }
    }

    /**
     * True only when a non-empty callback is registered for eventName, matching the cases in which
     * callRegisterJsEvent would run it.
     */
    public boolean hasRegisterEvent(String eventName){
        String callBack = eventMap.get(eventName);
        return !StringUtil.isEmptyOrNull(callBack);
    }

    /**
     * Later calls that read the book (paths, ids, page ranges, study info) use the new chapter;
     * the web view and host stay the same.
     */
    public void setBookChapter(TreeBookChapter bookChapter) {
        this.bookChapter = bookChapter;
    }
}
