/*
 * A FrameLayout that hosts an exercise web page inside a StudyActivity and bridges the page to
 * native code. setParams builds an ExerciseDataHolder, either from the activity's open config or,
 * for textbook exercises, from the current catalog chapter, and hands it to ExerciseDataHelper.
 * refresh then loads the data, attaches the two JavaScript interfaces and loads the page URL.
 * After that, back presses, pause and resume, and EventBus events are forwarded to the page as
 * named JS events, mostly only when the page has registered a handler for that name. The view
 * listens on EventBus only while it is attached to a window.
 */
package com.up366.mobile.book.exercise;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.event.NetStatusChangeEvent;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.exercise.js.ExerciseHelper;
import com.up366.mobile.book.exercise.js.ExerciseJSInterface;
import com.up366.mobile.book.exercise.js.RegisterHelper;
import com.up366.mobile.book.exercise.js.TakePhotoHelper;
import com.up366.mobile.book.exercise.js.v2.ExerciseJSInterfaceV2;
import com.up366.mobile.book.exercise.js.v2.RegisterHelperV2;
import com.up366.mobile.book.exercise.model.ExerciseData;
import com.up366.mobile.book.exercise.model.ExerciseDataHolder;
import com.up366.mobile.book.helper.CommonAudioHelper;
import com.up366.mobile.book.helper.ContentDownloadHelper;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.FeedbackOralUploadSuccess;
import com.up366.mobile.common.event.FeedbackTaskUploadSuccess;
import com.up366.mobile.common.event.JSGlobalEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.databinding.HtmlExerciseContentBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExerciseHtmlView extends FrameLayout {

    public StudyActivity context;
    private ExerciseDataHolder dataHolder;
    /**
     * Shared with ExerciseHelper; after refresh its d field holds the current ExerciseData.
     */
    public ExerciseDataHelper dataHelper = new ExerciseDataHelper();
    private ExerciseHelper exerciseHelper;
    /**
     * Inflated as a field initializer, so the layout is attached to this view before the
     * constructor body runs.
     */
    public HtmlExerciseContentBinding b = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
        R.layout.html_exercise_content, this, true);
    public ExerciseJSInterface jsInterface;
    public ExerciseJSInterfaceV2 jsInterfaceV2;
    public TakePhotoHelper takePhotoHelper;
    private ContentDownloadHelper downloadHelper;

    public ExerciseHtmlView(Context context) {
        this(context, null);
    }

    public ExerciseHtmlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be a StudyActivity because of the cast; the activity's download and photo
     * helpers are reused rather than created.
     */
    public ExerciseHtmlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = (StudyActivity) context;
        this.downloadHelper = this.context.contentDownloadHelper;
        this.takePhotoHelper = this.context.takePhotoHelper;
        this.exerciseHelper = new ExerciseHelper(this, dataHelper, this.context, takePhotoHelper);
        this.jsInterface = new ExerciseJSInterface(this, exerciseHelper);
        this.jsInterfaceV2 = new ExerciseJSInterfaceV2(this, exerciseHelper);
        // dataHolder is still null here; setParams calls init again with a real holder, so data
        // loading only works after a setParams call.
        dataHelper.init(this.context, dataHolder);
        this.context.titleBar.setVisibility(GONE);
        this.context.showLoadingTitleBar(true);
        this.b.webView.getBridgeHelper().setEnable(true);
    }

    /**
     * Returns true when the page takes over the back press. The V1 "backpressed" handler wins over
     * the V2 "beforegoback" handler, and only one of them fires; false leaves back handling to the
     * caller.
     */
    public boolean onBackPress() { //监听返回事件
        if (jsInterface.registerHelper.hasRegister("backpressed")) {
            jsInterface.registerHelper.callJsEvent("backpressed");
            return true;
        }
        if (jsInterfaceV2.registerHelper.hasRegister("beforegoback")) {
            jsInterfaceV2.registerHelper.callJsEvent("beforegoback");
            return true;
        }
        return false;
    }

    /**
     * Detaches both bridge objects before blanking the page, so the blank load no longer reaches
     * native code.
     */
    public void onPageDestroy() {
        b.webView.removeJavascriptInterface("hwObj");
        b.webView.removeJavascriptInterface("_android_js_obj_");
        b.webView.loadUrlInQueue("about:blank", 0);
    }

    /**
     * The callback arrives on the main thread. Both interfaces are attached before the URL is
     * queued, so the page can use them as it loads; getPath is evaluated again for the actual
     * load.
     */
    public void refresh() {
        context.setTitle(exerciseHelper.getLoadingTitle());
        dataHelper.initExerciseData((code, info, d) -> {
            // Stored so that notifyPaperDataUpdate and getPath's log can read the loaded record.
            dataHelper.d = d;
            b.webView.removeJavascriptInterface("hwObj");
            b.webView.addJavascriptInterface(jsInterface, "hwObj");
            b.webView.removeJavascriptInterface("_android_js_obj_");
            b.webView.addJavascriptInterface(jsInterfaceV2, "_android_js_obj_");
            String path = dataHelper.getPath();
            // Records an analytics event only for the wrong-note page.
            if (path.contains("files/exerciseV1/homework/wrongnote-kill.html")) {
                Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_错题本_逐题消灭);
            }
            Logger.info("TAG - 2018/5/31 - ExerciseHtmlFragment - refresh - " + path);
            b.webView.loadUrlInQueue(dataHelper.getPath(), 0);
        });
    }

    /**
     * Generic entry point that uses the activity's configured type and data. Only the V1
     * registrations are cleared, so the previous page's V1 handlers stop receiving events.
     */
    public void setParams() {
        OpenConfigInfo cfg = context.cfg;
        dataHolder = new ExerciseDataHolder(cfg.exerciseType, cfg.exerciseData);
        dataHelper.init(context, dataHolder);
        jsInterface.registerHelper.clear();
        refresh();
    }

    /**
     * Textbook entry point: type 0 uses the chapter itself as the task, and any other value uses
     * the first entry of catalogPage.tasks, which must then be non-empty.
     */
    public void setParams(int type) { // 即点即做
        OpenConfigInfo cfg = context.cfg;
        String chapterId = cfg.chapterId;
        BookInfoStudy book = context.book;
        CatalogChapter catalogPage = context.bookChapterInfo.getChapter(chapterId);

        JSONObject exerciseData = new JSONObject();
        exerciseData.put("stageId", book.getStageId());
        exerciseData.put("subjectId", book.getSubjectId());
        exerciseData.put("bookId", catalogPage.obj.getBookId());
        exerciseData.put("chapterId", catalogPage.getChapterPPage().obj.getId());
        exerciseData.put("contentChapterId", catalogPage.obj.getId());
        // scoreType stays 0, so "retest" starts at 0 and becomes 1 only when the book's re-test
        // task id equals this taskId.
        int scoreType = 0;
        if (type == 0) {
            exerciseData.put("taskId", catalogPage.obj.getId());
            exerciseData.put("taskNo", catalogPage.obj.getDisplayOrder());
        } else {
            CatalogChapter task = catalogPage.tasks.get(0);
            exerciseData.put("taskId", task.obj.getId());
            exerciseData.put("taskNo", task.obj.getDisplayOrder());
        }
        exerciseData.put("name", catalogPage.obj.getName());
        exerciseData.put("paperId", catalogPage.obj.getXotPaperId());
        exerciseData.put("type", type);
        exerciseData.put("scoreType", scoreType);
        // studyTaskId is added only when the book reports that it was entered through this same
        // taskId.
        if (book.isSameEnterTaskId(exerciseData.getString("taskId"))) {
            exerciseData.put("studyTaskId", book.getStudyTaskId());
        }
        // 章节全名
        List<String> fullChapterName = new ArrayList<>();
        // Walks up the parents, prepending names so the root comes first, and skips nodes without
        // obj: the chain Unit 1 > Lesson 2 gives "Unit 1/Lesson 2", and with a course name "C" it
        // becomes "C/Unit 1/Lesson 2".
        CatalogPage p = catalogPage;
        while (p != null) {
            if (p.getObj() != null) {
                fullChapterName.add(0, p.getObj().getName());
            }
            p = p.getpPage();
        }
        String fullChapterNameStr = StringUtils.join(fullChapterName, "/");
        CourseInfo courseInfo = Auth.cur().course().getCourseInfo(book.getCourseId());
        if (courseInfo != null) {
            String n = courseInfo.getCourseName();
            fullChapterNameStr = n + "/" + fullChapterNameStr;
        }
        exerciseData.put("chapterFullName", fullChapterNameStr);
        exerciseData.put("courseId", book.getCourseId());
        exerciseData.put("retest", scoreType);
        String reTestTaskId = book.getReTestTaskId();
        if (!StringUtils.isEmptyOrNull(reTestTaskId)
            && reTestTaskId.equals(exerciseData.getString("taskId"))) {
            exerciseData.put("retest", 1);
        }
        // The data helper later reads bookId and contentChapterId back from this holder's
        // exerciseData to find the chapter's files.
        dataHolder = new ExerciseDataHolder("textbook", exerciseData.toJSONString());
        dataHolder.catalogPage = catalogPage;
        dataHelper.init(context, dataHolder);
        if (jsInterface != null) {
            jsInterface.registerHelper.clear();
        }
        // Saves reading progress for this chapter before the page loads.
        Auth.cur().bookProgress().set(book, catalogPage);
        refresh();
    }

    /**
     * Needs a finished refresh, because it reads dataHelper.d. Each XML string turns null into "",
     * is Base64-encoded from platform-default bytes, and has its whitespace stripped; DEFAULT
     * encoding inserts line breaks, which would otherwise break the single-quoted JS literals.
     */
    public void notifyPaperDataUpdate() {
        RegisterHelper registerHelper = jsInterface.registerHelper;
        if (!registerHelper.hasRegister("loadpaperdata")) {
            return;
        }
        ExerciseData d = dataHelper.d;
        String paperXmlStr = d.getPaperXml();
        String answerXmlStr = d.getStandardXml();
        String userAnsXmlStr = d.getAnswerXml();
        String markXmlStr = d.getMarkXml();
        paperXmlStr = paperXmlStr == null ? "" : paperXmlStr;
        answerXmlStr = answerXmlStr == null ? "" : answerXmlStr;
        userAnsXmlStr = userAnsXmlStr == null ? "" : userAnsXmlStr;
        markXmlStr = markXmlStr == null ? "" : markXmlStr;
        paperXmlStr = android.util.Base64.encodeToString(paperXmlStr.getBytes(), android.util.Base64.DEFAULT).replaceAll("\\s", "");
        answerXmlStr = android.util.Base64.encodeToString(answerXmlStr.getBytes(), android.util.Base64.DEFAULT).replaceAll("\\s", "");
        userAnsXmlStr = android.util.Base64.encodeToString(userAnsXmlStr.getBytes(), android.util.Base64.DEFAULT).replaceAll("\\s", "");
        markXmlStr = android.util.Base64.encodeToString(markXmlStr.getBytes(), android.util.Base64.DEFAULT).replaceAll("\\s", "");
        // The arguments are, in order: paper, standard answer, user answer, mark.
        registerHelper.callJsEvent("loadpaperdata", "('%s','%s','%s','%s')",
            paperXmlStr, answerXmlStr, userAnsXmlStr, markXmlStr);
    }

    /**
     * Notifies both page versions, then pauses all audio in the shared "exercise" player and
     * force-stops recording on both interfaces.
     */
    public void onPause() {
        RegisterHelper registerHelper = this.jsInterface.registerHelper;
        RegisterHelperV2 registerHelperV2 = this.jsInterfaceV2.registerHelper;
        if (registerHelper.hasRegister("pause")) {
            registerHelper.callJsEvent("pause");
        }
        if (registerHelperV2.hasRegister("pause")) {
            registerHelperV2.callJsEvent("pause");
        }
        CommonAudioHelper.getInstance("exercise").pausePlayAll();
        if (null != jsInterface) {
            jsInterface.recordHelper.forceStopAll();
        }
        if (null != jsInterfaceV2) {
            jsInterfaceV2.recordHelper.forceStopAll();
        }
    }

    /**
     * Only notifies the page; audio and recording are not restarted here.
     */
    public void onResume() {
        RegisterHelper registerHelper = jsInterface.registerHelper;
        RegisterHelperV2 registerHelperV2 = jsInterfaceV2.registerHelper;
        if (registerHelper.hasRegister("resume")) {
            registerHelper.callJsEvent("resume");
        }
        if (registerHelperV2.hasRegister("resume")) {
            registerHelperV2.callJsEvent("resume");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach means events reach the view only while it
        // is in a window.
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusUtilsUp.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Last value seen in onVisibilityChanged; it starts at 0, which equals View.VISIBLE, before
     * any change is reported.
     */
    private int visibility;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FeedbackTaskUploadSuccess event) {
        // Sent to the V1 interface without a registration check.
        jsInterface.registerHelper.callJsEvent("feedbackupload", "({code:0})");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FeedbackOralUploadSuccess event) {
        jsInterface.registerHelper.callJsEvent("questionfeedbackupload", "({code:0})");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetStatusChangeEvent event) {
        // Delivered through V2 "message" as
        // {"type":"_EVT_NETWORK_CHANGE_","detail":{"networkType":...}}.
        String netWorkInfo = jsInterfaceV2.appInfoHelper.getNetWorkInfo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "_EVT_NETWORK_CHANGE_");
        JSONObject detail = new JSONObject();
        detail.put("networkType", netWorkInfo);
        jsonObject.put("detail", detail);
        jsInterfaceV2.registerHelper.callJsEvent("message", "(%s)", jsonObject.toJSONString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JSGlobalEvent event) {
        if (null != jsInterfaceV2) {
            // The event's message is inserted unchanged as the JS argument, so it must already be
            // valid script text such as a JSON object.
            jsInterfaceV2.registerHelper.callJsEvent("message", "(%s)", event.getMsg());
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor; the value is stored either way.
        this.visibility = visibility;
    }

    /**
     * @return onVisibilityChanged 中记录的视图可见性
     */
    public int getRealVisibility() {
        return visibility;
    }
}
