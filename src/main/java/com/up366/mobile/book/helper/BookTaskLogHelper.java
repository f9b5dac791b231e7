/*
 * Tracks how long a learner studies one catalog page's task and what they answer, and keeps both
 * in a BookTaskLogV2 row keyed by task id. Database work for every instance runs on one static
 * serial executor, so posted work runs in posting order. That means onEnterPage's load-or-create
 * must be posted before any later post reads log or attrInfo. Time is cut into slices between
 * lifecycle calls and by a repeating timer while the page is active, and each slice is added to
 * the log. A submit hands the finished log on, deletes the stored row and starts a fresh log for
 * the same task.
 */
package com.up366.mobile.book.helper;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.BookTaskLogV2Dao;
import com.up366.mobile.book.model.AnswerEleAttrInfo;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.BookTaskLogV2;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.studyviews.model.V6JSSubmitTaskHolder;
import com.up366.mobile.common.event.TaskScoreUpdateEvent;
import com.up366.mobile.common.logic.Auth;

import java.util.List;

public class BookTaskLogHelper {
    public static Runnable addingUploadTaskCallback = null;
    /**
     * Status object for the upload started by the latest submitTaskImpl call; being static, a
     * submit from any instance replaces it.
     */
    public static JSONObject addingUploadTask = null;
    private CatalogPage catalogPage = null;
    private final BookInfoStudy book;
    /**
     * Shared by all instances; serial ordering is what lets each posted lambda assume the previous
     * one has already set log and attrInfo.
     */
    private static TaskExecutor executor = TaskUtils.createSerialExecutor("bookTaskLogExecutor");
    /**
     * elapsedRealtime value at which the current unrecorded study slice began.
     */
    private long time;
    /**
     * True while the page counts as being studied; the 10-second timer only records a slice and
     * re-arms while this is set.
     */
    private boolean isActive = false;
    private BookTaskLogV2 log;
    /**
     * Answer state that is serialized as JSON into the log's answers column after each change.
     */
    private AnswerEleAttrInfo attrInfo;
    public BookTaskLogHelper(CatalogPage catalogPage, BookInfoStudy book) {
        this.catalogPage = catalogPage;
        this.book = book;
    }

    public void addAnswers(CatalogPage page, List<AnswerEleAttrInfo.AnswerJSLog> ansList) {
        // The time is taken on the caller's thread, so the answers are stamped with when they
        // arrived, not when the executor reaches them.
        long addTime = TimeUtils.getCurrentNtpTimeInMillisecond();
        executor.post(() -> {
            // The merged attrInfo is re-serialized in full and the row is upserted, so the stored
            // answers always match memory after this task.
            attrInfo.addAnswers(page, addTime, ansList);
            log.setAnswers(JSON.toJSONString(attrInfo));
            Auth.cur().db().insertOrReplace(log);
        });
    }

    public void onEnterPage(){
        // Without a page there is no task id, so no timing or loading happens.
        if(catalogPage == null)
            return;
        time = SystemClock.elapsedRealtime();
        executor.post(() -> {
            // greenDAO's unique() gives null when no row matches, which leads to the create branch
            // below.
            log = Auth.cur().db().getBookTaskLogV2Dao().queryBuilder()
                    .where(BookTaskLogV2Dao.Properties.TaskId.eq(catalogPage.obj.getTaskId()))
                    .unique();
            // A new log is written at once, so later insertOrReplace calls from addAnswers or
            // addStudyTime update this same row.
            if(log == null) {
                log = new BookTaskLogV2();
                log.setTaskId(catalogPage.obj.getTaskId());
                log.setBookId(catalogPage.obj.getBookId());
                log.setAddTime(TimeUtils.getCurrentNtpTimeInMillisecond());
                log.setStudyDate(TimeUtils.getCurrentNtpTimeInMillisecond());
                attrInfo = new AnswerEleAttrInfo(catalogPage, log, book.getCourseId(), book.getStudyTaskId());
                log.setAnswers(JSON.toJSONString(attrInfo));
                Auth.cur().db().insertOrReplace(log);
            }else{
                // Restores answer state from the stored JSON; if that yields null, parsing "{}"
                // gives an empty instance so later calls have an object to use.
                attrInfo = JSON.parseObject(log.getAnswers(), AnswerEleAttrInfo.class);
                if(attrInfo==null)
                    attrInfo = JSON.parseObject("{}", AnswerEleAttrInfo.class);
            }
            // Starting the timer only when inactive keeps a second timer chain from being started
            // for the same helper.
            if(!isActive){
                isActive = true;
                updateDuration();
            }
        });
    }

    public void onStop() {
        // Cleared first, so a pending timer run finds the page inactive and adds no overlapping
        // slice.
        isActive = false;
        if(catalogPage == null)
            return;
        final long studyTime = getStudyTime();
        executor.post(() -> {
            log.addStudyTime(studyTime);
            Auth.cur().db().insertOrReplace(log);
        });
    }

    /**
     * Returns the milliseconds since the slice began and starts a new slice. Example: time = 5000
     * and now = 17000 gives 12000, and time becomes about 17000.
     */
    private long getStudyTime() {
        long temp = SystemClock.elapsedRealtime();
        long studyTime = temp - time;
        time = SystemClock.elapsedRealtime();
        return studyTime;
    }
    public void onResume(){
        // Reset before the null check, so the time spent paused is never counted.
        time = SystemClock.elapsedRealtime();
        if(catalogPage == null)
            return;
        if(!isActive) {
            isActive = true;
            updateDuration();
        }
    }

    public void onPause(){
        isActive = false;
        if(catalogPage == null)
            return;
        final long studyTime = getStudyTime();
        executor.post(() -> {
            log.addStudyTime(studyTime);
            Auth.cur().db().insertOrReplace(log);
        });
    }
    private void updateDuration(){
        // Schedules the check through TaskUtils with this helper's hashCode as key and a 10*1000
        // ms (10 s) delay. While the page is active, each run adds a slice and re-arms only after
        // the save, so slices are written about every 10 seconds until pause or stop.
        TaskUtils.postLazyTaskGlobal(hashCode(), 10*1000, () -> {
            if (isActive) {
                final long studyTime = getStudyTime();
                time = SystemClock.elapsedRealtime();
                executor.post(() -> {
                    log.addStudyTime(studyTime);
                    Auth.cur().db().insertOrReplace(log);
                    updateDuration();
                });
            }
        });
    }

    public void submitTask(String taskNo, float score, float percent, String extendParams) {
        submitTaskImpl(taskNo, score, percent, extendParams, null);
    }

    private void submitTaskImpl(String taskNo, float score, float percent, String extendParams, List<String> urlList) {
        // The slice up to the submit is measured on the caller's thread, before the queued work
        // runs.
        final long studyTime = getStudyTime();
        // Initial status: all counters at zero, and info is a Chinese text meaning "uploading".
        addingUploadTask = new JSONObject();
        addingUploadTask.put("taskId", catalogPage.obj.getTaskId());
        addingUploadTask.put("code", 0);
        addingUploadTask.put("info", "上传中");
        addingUploadTask.put("status", 0);
        addingUploadTask.put("max", 0);
        addingUploadTask.put("progress", 0);
        addingUploadTask.put("percent", 0);
        executor.post(() -> {
            StringBuilder fileUrls = new StringBuilder();
            // With no recorded questions, only a warning is logged; URLs passed in urlList are
            // still collected below.
            if (attrInfo.getQstJson().size() == 0) {
                Logger.warn("submitTask " + log.getTaskId() + " error : QstJson().size() == 0");
            } else {
                for (AnswerEleAttrInfo.EleAttrInfo eleAttrInfo : attrInfo.getQstJson()) {
                    // Each element's record_url is joined with a trailing ';'. For example, a.wav
                    // and b.wav give "a.wav;b.wav;".
                    String record_url = JSON.parseObject(eleAttrInfo.getElementAttr()).getString("record_url");
                    if (!StringUtils.isEmptyOrNull(record_url)) {
                        fileUrls.append(record_url).append(";");
                    }
                }
            }
            if (urlList != null) {
                for (String url : urlList) {
                    if (!StringUtils.isEmptyOrNull(url)) {
                        fileUrls.append(url).append(";");
                    }
                }
            }
            attrInfo.setPercent(percent);
            attrInfo.setExtendParams(extendParams);
            log.addStudyTime(studyTime);
            log.setTaskNo(taskNo);
            log.setScore(score);
            log.setPercent(percent);
            log.setStudyDate(TimeUtils.getCurrentNtpTimeInMillisecond());
            attrInfo.init(catalogPage, log, book.getCourseId(), book.getStudyTaskId());
            log.setAnswers(JSON.toJSONString(attrInfo));
            // Each submission gets a fresh guid.
            log.setGuid(AnswerEleAttrInfo.UUID());
            log.setFileUrls(fileUrls.toString());
            log.setStudyTaskId(book.getStudyTaskId());
            Auth.cur().bookLog().addBookTaskLog(log);
            // Removing the stored row means the next onEnterPage creates a new log instead of
            // reloading this submitted one.
            Auth.cur().db().getBookTaskLogV2Dao().queryBuilder().where(BookTaskLogV2Dao.Properties.TaskId.eq(log.getTaskId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // Restarts the slice, so time already added by this submit is not counted again.
            time = SystemClock.elapsedRealtime();
            // The fresh log stays only in memory until the next upsert from addAnswers or a
            // study-time update.
            log = new BookTaskLogV2();
            log.setTaskId(catalogPage.obj.getTaskId());
            log.setBookId(catalogPage.obj.getBookId());
            log.setAddTime(TimeUtils.getCurrentNtpTimeInMillisecond());
            log.setStudyDate(TimeUtils.getCurrentNtpTimeInMillisecond());
            attrInfo = new AnswerEleAttrInfo(catalogPage, log, book.getCourseId(), book.getStudyTaskId());
        });
    }

    public void submitEleAttr(CatalogPage page, String answer) {
        Logger.debug("submitEleAttr(answer) length:" + answer.length());
        // Input that parses to null or an empty array is only logged and dropped.
        List<AnswerEleAttrInfo.AnswerJSLog> ansList = JSON.parseArray(answer, AnswerEleAttrInfo.AnswerJSLog.class);
        if (ansList != null && ansList.size() > 0) {
            addAnswers(page, ansList);
        } else {
            Logger.warn("ldx - submitEleAttr(String answer) : " + answer);
        }
    }

    public void submitTask(String taskId, String taskNo, float score, int percent, CatalogPage page) {
        Logger.debug("页面submit() 提交");
        submitTaskImpl(taskNo, score, percent, null, null);
        CatalogChapter c = (CatalogChapter) page.getChapterPPage();
        // The event is posted right away, before the queued submit work has run, and always
        // reports 100 no matter what percent was passed in.
        EventBusUtilsUp.post(new TaskScoreUpdateEvent(c.obj.getId(), taskId, score, 100));
    }

    public void submitTaskV1(String jsonStr, CatalogPage page) {
        Logger.debug("页面submit() 提交");
        // All submit values come from the parsed holder; the percent is cast to int for the event,
        // so 87.9 becomes 87.
        V6JSSubmitTaskHolder t = JSON.parseObject(jsonStr, V6JSSubmitTaskHolder.class);
        submitTaskImpl(t.getTaskNo(), t.getScore(), t.getPercent(), t.getExtendParams(), t.getUrlList());

        CatalogChapter c = (CatalogChapter) page.getChapterPPage();
        String taskId = page.obj.getTaskId();
        EventBusUtilsUp.post(new TaskScoreUpdateEvent(c.obj.getId(), taskId, t.getScore(), (int) t.getPercent()));
    }

}
