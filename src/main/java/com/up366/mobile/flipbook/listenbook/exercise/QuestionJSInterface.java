/*
 * Serves as the object a WebView exposes to page JavaScript. Its @JavascriptInterface methods
 * forward audio control to IAudioMgr and store or fetch page data through ISpeechMgr. They also
 * describe the current page from BookData and pass answer and progress submissions to the
 * ShowAnswerCallBack supplied by the host screen. In the other direction, callJSMethod runs script
 * in the page on the main thread. The IAnswerActivityCallJs returned by getCallJs lets the host
 * trigger onEnterPage, which waits for the WebView tag "hasfinish" before calling the page. User
 * identifiers are read once, at construction, from the auth service.
 */
package com.up366.mobile.flipbook.listenbook.exercise;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.logic.common.logic.log.model.ExerciseLog;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.flipbook.db.SpeechDataInfo;
import com.up366.logic.flipbook.logic.gjsbook.model.AnswerEleAttrInfo;
import com.up366.logic.flipbook.logic.listenbook.IFlipbookMgr;
import com.up366.logic.flipbook.logic.listenbook.exercise.IAudioMgr;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.personalinfo.UserInfo;
import com.up366.mobile.flipbook.gjsbook.BookData;
import com.up366.mobile.flipbook.gjsbook.exercise.viewpager.IAnswerActivityCallJs;

import java.util.List;
import java.util.UUID;

public class QuestionJSInterface {
    private Context context;
    private final WebView webView;
    private final String uuid;// 用户的UUID
    private final int schoolId;// 用户的学校ID
    private final int classId;// 用户的班级ID
    private final BookData data;
    private String questionId;
    private IAudioMgr audioMgr;
    private ISpeechMgr speechMgr;
    private IFlipbookMgr flipbookMgr;
    private ShowAnswerCallBack answerCallBack;
    /**
     * Format of the timestamp that saveData stores with each record.
     */
    private String timePattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * Together with elementId and elementType, holds the latest values received by
     * submitPageEleInfo.
     */
    private String taskId;
    private String elementId;
    private int elementType;

    private String enterTime; // 进入此页面的时间
    private String leaveTime; // 离开此页面的时间
    private int pauseTime; // 暂停总时长
    private int stayTime; // 停留总时长

    /**
     * Becomes true once innerCallJS has invoked onEnterPage() in the page.
     */
    private boolean hasCall = false;

    public QuestionJSInterface(WebView webView, final BookData data,
                               Context context, String questionId, ShowAnswerCallBack anwser) {
        this.context = context;
        this.webView = webView;
        this.data = data;
        this.questionId = questionId;
        this.answerCallBack = anwser;
        audioMgr = ContextMgr.getService(IAudioMgr.class);
        speechMgr = ContextMgr.getService(ISpeechMgr.class);
        flipbookMgr = ContextMgr.getService(IFlipbookMgr.class);

        // Requires getUserInfo to return a user, because its fields are read without a check.
        IAuthMgr loginMgr = ContextMgr.getService(IAuthMgr.class);
        UserInfo uInfo = loginMgr.getUserInfo();
        uuid = uInfo.getUuid();
        schoolId = uInfo.getOrganId();
        classId = uInfo.getClassId();
    }

    /*
     * 开始音频播放
     */
    @JavascriptInterface
    public void toPlay(int beginTime) {
        audioMgr.toPlay(beginTime);
    }

    /*
     * 停止音频播放
     */
    @JavascriptInterface
    public void stopPlay() {
        audioMgr.stopPlay();
    }

    /*
     * 暂停音频播放
     */
    @JavascriptInterface
    public void pause() {
        audioMgr.pausePlay();
    }

    /*
     * 恢复音频播放
     */
    @JavascriptInterface
    public void resume() {
        audioMgr.resumePlaying();
    }

    /*
     * 获取音频播放当前进度
     */
    @JavascriptInterface
    public int getCurrentTime() {
        return audioMgr.getCurrentTime();
    }

    /*
     * 兼容旧的，此方法已废弃 thisExamId:当前页面
     * queId:题ID，isCorrect:所选答案 result:1是对，0是错
     */
    @JavascriptInterface
    public void doExamnation(String thisExamId, String queId, String isCorrect, String result) {
        // Builds an ExerciseLog record and writes it to the debug log. Nothing is stored or sent
        // from here. The GUID is a random UUID with its hyphens removed, which gives 32 hex
        // characters.
        UMeng.newEvent("do_answer");
        answerCallBack.onCheckOprator();
        Logger.debug("AAAAA-" + thisExamId + " " + queId + " " + isCorrect + " " + result);
        ExerciseLog log = new ExerciseLog();
        log.setGuid(String.valueOf(UUID.randomUUID().toString().replaceAll("-", "")));
        log.setFragenummer("1");
        log.setAnswer(isCorrect);
        log.setBookId(data.bookId);
        log.setChapterId(data.chapterId);
        log.setQuestionId(queId);
        log.setPaperId(thisExamId);
        // A result that is not an integer string throws NumberFormatException back into the
        // JavaScript call.
        log.setResult(Integer.parseInt(result)); // 答案是否正确
        log.setAddTime(TimeUtils.getCurrentTimeInSeconds());
        Logger.warn("doExamnation : 此方法已废弃不用");
        Logger.debug("exercise-----------------" + log.toString());
    }

    /*
     * 此方法已废弃 thisExamId:当前页面 queId:题ID fragenummer:小题ID isCorrect:答案
     * result:1是对，0是错
     */
    @JavascriptInterface
    public void doExamnation(String thisExamId, String queId, String fragenummer, String isCorrect,
                             String result) {
        // Same record as the four-argument form, except the sub-question number comes from the
        // page. No analytics event or answer callback is fired here.
        ExerciseLog log = new ExerciseLog();
        log.setGuid(String.valueOf(UUID.randomUUID().toString().replaceAll("-", "")));
        log.setFragenummer(fragenummer);
        log.setAnswer(isCorrect);
        log.setBookId(data.bookId);
        log.setChapterId(data.chapterId);
        log.setQuestionId(queId);
        log.setResult(Integer.parseInt(result));
        log.setAddTime(TimeUtils.getCurrentTimeInSeconds());
        log.setPaperId(thisExamId);
        Logger.warn("doExamnation : 此方法已废弃不用");
        Logger.debug("exercise-----------------" + log.toString());
    }

    /*
     * 提交单个练习，此方法已废弃
     */
    @JavascriptInterface
    public void doExamnation(String thisExamId, String queId, String isCorrect, int rusult,
                             int answerNo) {
        // Takes result and answer number as ints, so no parsing is done. The built record is not
        // logged, only the warning.
        UMeng.newEvent("do_blank_answer");
        ExerciseLog log = new ExerciseLog();
        log.setGuid(String.valueOf(UUID.randomUUID().toString().replaceAll("-", "")));
        log.setFragenummer("1");
        log.setAnswer(isCorrect);
        log.setBookId(data.bookId);
        log.setChapterId(data.chapterId);
        log.setQuestionId(queId);
        log.setResult(rusult);
        log.setPaperId(thisExamId);
        log.setAnswerNo(answerNo);
        log.setAddTime(TimeUtils.getCurrentTimeInSeconds());
        Logger.warn("doExamnation : 2016/7/14 此方法已废弃不用");
    }

    /*
     * 显示查看答案按钮
     */
    @JavascriptInterface
    public void showCheckButton() {
        answerCallBack.showCheckButton();
    }

    /*
     * 打开原文
     */
    @JavascriptInterface
    public void openQuestionText() {
        UMeng.newEvent("view_text");
        // JavaScript calls arrive on the WebView's bridge thread, so the activity launch is posted
        // to the main thread.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() {
                Intent intent = new Intent(context, ViewTextActivity.class);
                intent.putExtra("bookId", data.bookId);
                intent.putExtra("chapterId", data.chapterId);
                intent.putExtra("questionId", questionId);
                context.startActivity(intent);
            }
        });
    }

    /*
     * 保存数据 dataId:pageId+xxx ,data:Json字符串
     */
    @JavascriptInterface
    public int saveData(String data, String dataId) {
        // The parameter named data shadows the BookData field. Here it is the JSON text stored
        // under dataId, stamped with the current time in timePattern format. It always returns 0.
        SpeechDataInfo info = new SpeechDataInfo(dataId, data,
                com.up366.logic.common.utils.TimeUtils.getCurrentDateTimeString(timePattern));
        speechMgr.saveOrUpdate(info);
        return 0;
    }

    /*
     * 加载数据 dataId:pageId+xxx
     */
    @JavascriptInterface
    public String loadData(String dataId) {
        SpeechDataInfo info = speechMgr.findById(SpeechDataInfo.class, dataId);
        // Returns an empty string when nothing is stored under dataId, so the page never receives
        // null.
        return info == null ? "" : info.getData();
    }

    /*
     * 返回当前页面信息的JSON字符串
     */
    @JavascriptInterface
    public String loadPageInfo() {
        // pageNum and file are fixed values. Only the chapter id, page id and chapter name vary
        // with the BookData.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("chapterId", data.chapterId);
        jsonObj.put("pageId", data.pageId);
        jsonObj.put("pageNum", "0");
        jsonObj.put("displayname", data.chapterName);
        jsonObj.put("file", "no_file");
        String result = jsonObj.toJSONString();
        Logger.debug("LLLLL - getCurrentPageInfo - result:" + result);
        return result;
    }

    /*
     * 保存每一个页面执行过程中提交的数据
     */
    @JavascriptInterface
    public int submitPageEleInfo(String eleAttr, String elementId, int elementType) {
        UMeng.newEvent("do_answer");
        Logger.info("submitPageEleInfo('" + elementId + "','" + elementType + "')");
        // eleAttr is kept in taskId as well as being forwarded unchanged to the host.
        this.taskId = eleAttr;
        this.elementId = elementId;
        this.elementType = elementType;
        answerCallBack.submitPageEleInfo(eleAttr, elementId, elementType);
        return 0;
    }

    /*
     * 提交任务进度
     */
    @JavascriptInterface
    public int submitTask(String eleAttr, String taskNum, float completeArg) {
        Logger.debug("页面submit() 提交");
        UMeng.newEvent("submin_task");
        // eleAttr is not used. Only the task number and completion value reach the host, and the
        // method always returns 0.
        answerCallBack.addTaskProgress(taskNum, completeArg);
        return 0;
    }

    /*
     * 批量上传互动埋点数据
     */
    @JavascriptInterface
    public void submitEleAttr(String eleAttrJsonArr) {
        List<AnswerEleAttrInfo.AnswerJSLog> ansList = JSON.parseArray(eleAttrJsonArr, AnswerEleAttrInfo.AnswerJSLog.class);
        // A parse result that is null or empty is logged as a warning instead of being sent to the
        // host.
        if (ansList != null && ansList.size() > 0) {
            answerCallBack.submitManyExerlogToServer(ansList);
        } else {
            Logger.warn("ldx - submitEleAttr(String answer) : " + eleAttrJsonArr);
        }
    }

    /*
     * 生成不带横线的UUID
     */
    @JavascriptInterface
    public String getUUID() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Polls every 100 ms until the page marks the WebView tag "hasfinish". Starting from 0, it
     * stops at n == 30, so after about 3 seconds onEnterPage() is called even if the tag never
     * appears. The first check runs on the task posted by onEnterPage, and every retry runs on the
     * main thread.
     */
    private void innerCallJS(int n) {
        if (n == 30) {// 最多调用三秒
            callJSMethod("onEnterPage()");
            hasCall = true;
        } else if ("hasfinish".equals(webView.getTag())) {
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

    /**
     * WebView must be driven from the main thread, so calls from other threads are posted there.
     * jsMethod is appended to "javascript:" as is, so it must carry its own call syntax, e.g.
     * "onEnterPage()".
     */
    public void callJSMethod(final String jsMethod) {
        if (TaskUtils.isMainThread()) {
            webView.loadUrl("javascript:" + jsMethod);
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

    public IAnswerActivityCallJs getCallJs() {
        return callJs;
    }

    /**
     * The host may only use startLoading, stopLoading, onEnterPage and callJsMethod. startLoading
     * and stopLoading do nothing, and every other method throws IllegalStateException.
     */
    private IAnswerActivityCallJs callJs = new IAnswerActivityCallJs() {
        @Override
        public void startLoading() {

        }

        @Override
        public void stopLoading() {

        }

        @Override
        public void onEnterPage() {
            TaskUtils.postGlobleTask(new Task() {
                @Override
                public void run() throws Exception {
                    innerCallJS(0);
                }
            });
        }

        @Override
        public void callJsMethod(String jsMethodNoBracket) {
            callJSMethod(jsMethodNoBracket);
        }

        @Override
        public void initCallBack() {
            throw new IllegalStateException("没有实现的方法！");
        }

        @Override
        public void onPause() {
            throw new IllegalStateException("没有实现的方法！");
        }

        @Override
        public void onResume() {
            throw new IllegalStateException("没有实现的方法！");
        }

        @Override
        public void fullNewVideoScreen() {
            throw new IllegalStateException("没有实现的方法！");
        }

        @Override
        public void onStop() {
            throw new IllegalStateException("没有实现的方法！");
        }

        @Override
        public boolean hasRegisterEvent(String event_name) {
            throw new IllegalStateException("没有实现的方法！");
        }

        @Override
        public void callRegisterJsEvent(String event_name) {
            throw new IllegalStateException("没有实现的方法！");
        }

        @Override
        public void onDownloadEventNotify(DownloadEvent notify) {
            throw new IllegalStateException("没有实现的方法！");
        }
    };

    /**
     * Implemented by the screen hosting the WebView. Each method is called from a JavaScript
     * bridge method, so it runs off the main thread.
     */
    public static interface ShowAnswerCallBack {
        void onCheckOprator();

        void showCheckButton();

        void submitPageEleInfo(String taskId, String elementId, int elementType);

        void addTaskProgress(String taskNum, float completeArg);

        void submitManyExerlogToServer(List<AnswerEleAttrInfo.AnswerJSLog> ansList);
    }
}
