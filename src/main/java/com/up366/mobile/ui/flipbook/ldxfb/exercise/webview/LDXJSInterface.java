/*
 * Connects an exercise page shown in a WebView with the app. JavaScript calls the annotated
 * methods to submit answer logs, store speech answers and medal state, read page and login info,
 * and ask the hosting activity to play a video or hide the back button. The activity works the
 * other direction through the ILDXActivityCallJs object from getCallJs. Its onEnterPage starts the
 * stay timer and sends onEnterPage() to the page once the page has loaded. Its onPause and
 * onResume shift the timer, and submitPageEnterLog turns the stay into an exercise log through
 * submitEleAttr, using the element earlier reported by submitPageEleInfo. All calls into
 * JavaScript go through callJSMethod, which runs them on the main thread.
 */
package com.up366.mobile.ui.flipbook.ldxfb.exercise.webview;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.event_bus.PhoneState;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.flipbook.speech.SpeechDataInfo;
import com.up366.mobile.logic.flipbook.common.IFlipbookMgr;
import com.up366.mobile.logic.flipbook.ldxbook.LDXFileHelper;
import com.up366.mobile.logic.flipbook.speech.ISpeechMgr;
import com.up366.mobile.logic.log.LDXExerciseLog;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.authlogin.StudentInfo;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.flipbook.ldxfb.chapter.TreeBookChapter;
import com.up366.mobile.ui.flipbook.ldxfb.exercise.viewpager.ILDXActivityCallJs;
import com.up366.mobile.ui.flipbook.ldxfb.exercise.viewpager.ILDXJsCallActivity;

import java.util.List;
import java.util.UUID;

public class LDXJSInterface {

    private String bookId;
    private String chapterId;
    private String pageId;
    private String name;
    private LDXWebView webView;
    private ILDXJsCallActivity callActivity;
    private ISpeechMgr speechMgr;
    private IFlipbookMgr flipbookMgr;
    private String uuid;
    private int schoolId;
    private int classId;
    private String file;
    private String elementId;
    private int elementType;
    /**
     * Pattern for every timestamp string this class writes: the enter, leave, add and save times.
     */
    private String timePattern = "yyyy-MM-dd HH:mm:ss";
    private String enterTime;
    private String leaveTime;
    /**
     * Holds two kinds of value: after onEnterPage it is the entry time in seconds, onResume moves
     * it later by each pause, and submitPageAction replaces it with the elapsed seconds.
     */
    private int stayTime;
    private int pauseTime;
    /**
     * Set once onEnterPage() has been sent to the page; while it is true, innerCallJS returns at
     * once.
     */
    private boolean hasCall = false;

    /**
     * Reads the student's uuid, school and class once here, so every log from this instance
     * carries the account signed in at construction; a page with order number 7 gives file
     * "7.html".
     */
    public LDXJSInterface(String bookId, TreeBookChapter.Page page, LDXWebView webView, ILDXJsCallActivity callActivity) {
        this.bookId = bookId;
        this.chapterId = page.getContentPPage().getId();
        this.pageId = page.getId();
        this.name = page.getName();
        this.file = page.getOrderNo() + ".html";
        this.webView = webView;
        this.callActivity = callActivity;
        this.speechMgr = ContextMgr.getService(ISpeechMgr.class);
        flipbookMgr = ContextMgr.getService(IFlipbookMgr.class);
        StudentInfo uInfo = ContextMgr.getService(IAuthMgr.class).getStudentInfo();
        this.uuid = uInfo.getStudentUuid();
        this.schoolId = uInfo.getSchoolId();
        this.classId = uInfo.getClassId();
    }

    /**
     * 提交习题 爱读习题
     *
     * @param answer 答案
     */
    @JavascriptInterface
    public void submitEleAttr(String answer) {
        Logger.debug("SSSSS - js submitEleAttr(" + answer + ")");
        if (!isAuthed()) {
            Logger.info("no login ...");
            return;
        }
        // only student accounts submit exercise logs
        if (ContextMgr.getService(IAuthMgr.class).getStudentInfo().getUserType() != 1030410) {
            Logger.info("not student type ...");
            return;
        }
        // Expects a JSON array of objects with batchTag, elementId, elementType and elementAttr; a
        // null parse or an empty array ends here without sending anything.
        List<LDXJSLog> ansList = JSON.parseArray(answer, LDXJSLog.class);
        if (ansList == null || ansList.size() <= 0) {
            Logger.warn("ldx - submitEleAttr(String answer) : " + answer);
            return;
        }
        JSONArray jsArr = new JSONArray();
        // Taken once, so every row in this batch shares one addTime, while each row and the batch
        // wrapper below each get their own guid.
        String addTime = com.up366.mobile.common.utils.TimeUtils.getCurrentDateTimeString(timePattern);
        for (Object o : ansList) {
            LDXJSLog log = (LDXJSLog) o;
            JSONObject jsObj = new JSONObject();
            jsObj.put("guid", getUUID());
            jsObj.put("bookId", bookId);
            jsObj.put("chapterId", chapterId);
            jsObj.put("pageId", pageId);
            jsObj.put("schoolId", schoolId);
            jsObj.put("classId", classId);
            jsObj.put("userUuid", uuid);
            jsObj.put("deviceType", 3);
            jsObj.put("addTime", addTime);
            jsObj.put("batchTag", log.getBatchTag());
            jsObj.put("elementId", log.getElementId());
            jsObj.put("elementType", log.getElementType());
            jsObj.put("elementAttr", log.getElementAttr());
            jsArr.add(jsObj);
        }
        // Wraps the whole array as one string in a single log, so one server submit carries all
        // rows.
        LDXExerciseLog log = new LDXExerciseLog();
        log.setGuid(getUUID());
        log.setStuUUID(uuid);
        log.setData(jsArr.toJSONString());
        Logger.debug("ldx - exercise-----------------" + log.toString());
        flipbookMgr.submitManyExerlogToServer(log);
    }

    @JavascriptInterface
    public String getUUID() {
        // Gives 32 hex characters: a random UUID with its hyphens removed.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    @JavascriptInterface
    public String showIMM(boolean show) {
        InputMethodManager imm = (InputMethodManager) Up366Application.getGlobalContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(this.webView, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(this.webView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        return "ok";
    }

    @JavascriptInterface
    public int submitPageEleInfo(String elementId, int elementType) {
        Logger.info("submitPageEleInfo('" + elementId + "','" + elementType + "')");
        this.elementId = elementId;
        this.elementType = elementType;
        return 0;
    }

    /**
     * Example: entering at 1000 s, pausing at 1100 and resuming at 1160 moves the start to 1060,
     * so leaving at 1200 gives a stayTime of 140.
     */
    public void submitPageAction() {
        if (StringUtils.isEmptyOrNull(elementId) || elementType < 0) {
            Logger.info("LLLLL - submitPageAction : elementId is null or elementType<0");
            return;
        }
        leaveTime = com.up366.mobile.common.utils.TimeUtils.getCurrentDateTimeString(timePattern);
        stayTime = com.up366.common.utils.TimeUtils.getCurrentTimeInSeconds() - stayTime;
        // Stays under 5 seconds send nothing; longer stays are capped at 1800 seconds (30
        // minutes).
        if (stayTime < 5) {
            Logger.info("LLLLL - submitPageAction:stateTime = " + stayTime);
            return;
        }
        if (stayTime > 30 * 60) {
            stayTime = 30 * 60;
        }
        String elementAttr = "{\"enter_time\" : \"" + enterTime + "\",\"leave_time\" : \"" + leaveTime + "\",\"stay_time\" : " + stayTime + "}";
        // Builds the same JSON array shape that submitEleAttr parses, with a fresh batchTag, so
        // the page stay passes the same login and student checks.
        String log = "[{\"batchTag\":\"" + getUUID() + "\",\"elementId\":\"" + elementId + "\",\"elementType\":\"" + elementType + "\",\"elementAttr\":" + elementAttr + "}]";
        submitEleAttr(log);
    }

    @JavascriptInterface
    public int saveSpeechAnswerData(String data, String dataId) {
        // Keyed by dataId, so saving again with the same id replaces the stored data and its
        // timestamp.
        SpeechDataInfo info = new SpeechDataInfo(dataId,data, com.up366.mobile.common.utils.TimeUtils.getCurrentDateTimeString(timePattern));
        speechMgr.saveOrUpdate(info);
        return 0;
    }

    @JavascriptInterface
    public String loadSpeechAnswerData(String dataId) {
        SpeechDataInfo info = speechMgr.findById(SpeechDataInfo.class, dataId);
        // Returns an empty string rather than null when nothing is stored for this id.
        return info == null ? "" : info.getData();
    }

    @JavascriptInterface
    public String getCurrentPageInfo() {
        JSONObject jsonObj = new JSONObject();
        // Sends the page fields under the names the page reads: chapterId as unitId and the page
        // name as displayname.
        jsonObj.put("unitId", chapterId);
        jsonObj.put("pageId", pageId);
        jsonObj.put("displayname", name);
        jsonObj.put("file", file);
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
    public int playResVedio(final String videoId) {
        // JavaScript interface methods run on a WebView background thread, so the activity call is
        // posted to the main thread; 0 is returned before the video starts.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callActivity.playResVideo(bookId, chapterId, videoId);
            }
        });
        return 0;
    }

    @JavascriptInterface
    public int hideBackBtn(final boolean isHide) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callActivity.hideBackBtn(isHide);
            }
        });
        return 0;
    }

    @JavascriptInterface
    public boolean isVideoDownloaded(String videoId) {
        // Only checks that a file exists at this book's video path.
        String videoPath = LDXFileHelper.getVideoPath(bookId, videoId);
        return FileHelper.isFileExists(videoPath);
    }

    @JavascriptInterface
    public boolean isAuthed() {
        return ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed();
    }

    // Waits in 100 ms steps for the page to load, then calls onEnterPage() once; gives up waiting after 30 tries
    private void innerCallJS(final int n) {
        if (hasCall)
            return;
        // After 30 tries, which is about 3 seconds of 100 ms delays, the call is made even if the
        // page has not reported that it loaded.
        if (n == 30) {
            callJSMethod("onEnterPage()");
            hasCall = true;
        } else if (webView.isPageHasLoaded()) {
            callJSMethod("onEnterPage()");
            hasCall = true;
        } else {
            TaskUtils.postMainTaskDelay(new Task() {
                @Override
                public void run() throws Exception {
                    innerCallJS(n + 1);
                }
            }, 100);
        }
    }

    @JavascriptInterface
    public void changeMedalState(final int state) {
        // Runs off the calling thread; the stored state, kept under the chapter id, only rises: a
        // stored 1 with state 2 saves "2", while a stored 2 with state 1 leaves it unchanged.
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                String dataId = chapterId;
                int medalState = speechMgr.getMedalState(dataId);
                if (medalState < state) {
                    SpeechDataInfo info = new SpeechDataInfo(dataId, String.valueOf(state), com.up366.mobile.common.utils.TimeUtils.getCurrentDateTimeString(timePattern));
                    speechMgr.saveOrUpdate(info);
                }
            }
        });
    }

    public ILDXActivityCallJs getCallJs() {
        return callJs;
    }

    /**
     * Handles the activity's calls; onPause and onResume together keep paused time out of the stay
     * measured from onEnterPage.
     */
    private ILDXActivityCallJs callJs = new ILDXActivityCallJs() {
        @Override
        public void onPause() {
            pauseTime = com.up366.common.utils.TimeUtils.getCurrentTimeInSeconds();
        }

        @Override
        public void onResume() {
            int period = com.up366.common.utils.TimeUtils.getCurrentTimeInSeconds() - pauseTime;
            // Moves the start mark later by the paused seconds instead of tracking pauses
            // separately.
            stayTime += period;
        }

        @Override
        public void onEnterPage() {
            TaskUtils.postGlobleTask(new Task() {
                @Override
                public void run() throws Exception {
                    // Restarts the stay timer each time the page is entered, then sends
                    // onEnterPage() to the page and raises the medal state to at least 1.
                    enterTime = com.up366.mobile.common.utils.TimeUtils.getCurrentDateTimeString(timePattern);
                    stayTime = com.up366.common.utils.TimeUtils.getCurrentTimeInSeconds();
                    innerCallJS(0);
                    changeMedalState(1);
                }
            });
        }

        @Override
        public void submitPageEnterLog() {
            TaskUtils.postGlobleTask(new Task() {
                @Override
                public void run() throws Exception {
                    submitPageAction();
                }
            });
        }

        @Override
        public void callJsMethod(final String jsMethod) {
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
    };

    @SuppressWarnings("unused")
    public void onEvent(DownloadEvent e) {
        DownloadInfo info = e.getDownloadInfo();
        // Only download type 3 is forwarded; the page receives the key, state and percent, for
        // example downloadMp3State('k',2,40).
        if (info.getDowntype() == 3) {
            int state = info.getState();
            int progress = info.getDownPercent();
            callJSMethod("downloadMp3State('" + info.getKey() + "'," + state + "," + progress + ")");
        }
    }

    private void callJSMethod(final String jsMethod) {
        // WebView methods must be used on the main thread, so calls from other threads are posted
        // there; loading a javascript: URL runs the expression in the current page.
        if (TaskUtils.isMainThread()) {
            this.webView.loadUrl("javascript:" + jsMethod);
            Logger.debug("LLLLL - callJSMethod : " + jsMethod + ";");
        } else {
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    webView.loadUrl("javascript:" + jsMethod);
                    Logger.debug("LLLLL - callJSMethod : " + jsMethod + ";");
                }
            });
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PhoneState state) {
        switch (state.getState()) {
            default:
                return;
        }
    }

}
