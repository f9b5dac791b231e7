/*
 * Keeps a per-task study log for one catalog page, recording answers and accumulated study time in
 * a BookTaskLogV2 record saved through the log manager. Every database step runs as a task posted
 * to one static executor, and the tasks for addAnswers, onStop, onPause and submitTask dereference
 * the log and attrInfo fields that the task posted by onEnterPage fills in, so onEnterPage must be
 * called first. The time field marks the start of the current study interval; each pause, stop or
 * submit adds the elapsed span to the record. submitTask hands the finished record to the book log
 * manager, deletes the local copy and starts a fresh record, while submitHWLog builds an
 * independent record from homework results.
 */
package com.up366.logic.flipbook.logic.gjsbook.model;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.log.Logger;
import com.up366.common.task.SerialTaskExecutor;
import com.up366.common.task.Task;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.flipbook.db.BookTaskLogV2;
import com.up366.logic.flipbook.logic.gjsbook.booklog.IBookLogMgr;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.logic.homework.CourseBookTestData;
import com.up366.logic.homework.logic.markservice.bizmodel.TestResultWithBLOBs;
import com.up366.logic.mine.logic.authlogin.AuthInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookTaskLogHelper {
    private ILogMgr logMgr;
    private BookTaskLogV2 log;
    private AnswerEleAttrInfo attrInfo;
    private CatalogPage catalogPage;
    /**
     * Static, so every helper instance and submitHWLog post to the same executor.
     */
    private static SerialTaskExecutor executor = new SerialTaskExecutor("bookTaskLogExecutor");

    public BookTaskLogHelper(CatalogPage page) {
        catalogPage = page;
    }

    public void initPageEleInfo(final String elementId, final int elementType) {
    }

    public void addAnswers(final List<AnswerEleAttrInfo.AnswerJSLog> ansList) {
        // Taken on the calling thread before posting, so the stored time is when answers arrived,
        // not when the task later runs.
        final long addTime = TimeUtils.getCurrentTimeNtpInMillis();
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                attrInfo.addAnswers(catalogPage, addTime, ansList);
                log.setAnswers(JSON.toJSONString(attrInfo));
                logMgr.saveOrUpdate(log);
            }
        });
    }

    /**
     * SystemClock.elapsedRealtime baseline of the current study interval; set by onEnterPage,
     * onResume, getStudyTime and submitTask.
     */
    private long time;

    public void onEnterPage() {
        time = SystemClock.elapsedRealtime();
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                logMgr = ContextMgr.getService(ILogMgr.class);
                // An existing record for this task id is reused, so reopening the page continues
                // the same draft rather than starting over.
                log = logMgr.findById(BookTaskLogV2.class, catalogPage.obj.getTaskId());
                if (log == null) {
                    log = new BookTaskLogV2();
                    log.setTaskId(catalogPage.obj.getTaskId());
                    log.setBookId(catalogPage.obj.getBookId());
                    log.setAddTime(TimeUtils.getCurrentTimeNtpInMillis());
                    log.setStudyDate(TimeUtils.getCurrentTimeNtpInMillis());
                    attrInfo = new AnswerEleAttrInfo(catalogPage, log);
                    log.setAnswers(JSON.toJSONString(attrInfo));
                    logMgr.saveOrUpdate(log);
                } else {
                    attrInfo = JSON.parseObject(log.getAnswers(), AnswerEleAttrInfo.class);
                    // If the stored answers give null, an empty AnswerEleAttrInfo parsed from "{}"
                    // stands in so later tasks can still call into attrInfo.
                    if (attrInfo == null) {
                        attrInfo = JSON.parseObject("{}", AnswerEleAttrInfo.class);
                    }
                }
            }
        });
    }

    // 退出页面
    public void onStop() {
        // Measured before posting so the interval ends when onStop is called, not when the
        // executor reaches the task.
        final long studyTime = getStudyTime();
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                log.addStudyTime(studyTime);
                logMgr.saveOrUpdate(log);
            }
        });
    }

    /**
     * Returns milliseconds since the baseline and restarts it, e.g. entering at 10000 and pausing
     * at 70000 yields 60000 with a new baseline of 70000.
     */
    private long getStudyTime() {
        long studyTime = SystemClock.elapsedRealtime() - time;
        time = SystemClock.elapsedRealtime();
        return studyTime;
    }

    // 重新回到页面
    public void onResume() {
        // Only resets the baseline, so with a pause at 70000 and a resume at 100000 the 30000 ms
        // in the background is never added.
        time = SystemClock.elapsedRealtime();
    }

    // 页面进入后台
    public void onPause() {
        final long studyTime = getStudyTime();
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                log.addStudyTime(studyTime);
                logMgr.saveOrUpdate(log);
            }
        });
    }

    // 提交老师题
    public void submitTask(final String taskNo, final float score, final float percent) {
        final long studyTime = getStudyTime();
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                // Gathers each question's non-empty record_url into a semicolon-terminated list
                // such as "u1;u2;"; with no questions it logs a warning and stays empty.
                StringBuilder fileUrls = new StringBuilder();
                if (attrInfo.getQstJson().size() == 0) {
                    Logger.warn("submitTask " + log.getTaskId() + " error : QstJson().size() == 0");
                } else {
                    for (AnswerEleAttrInfo.EleAttrInfo eleAttrInfo : attrInfo.getQstJson()) {
                        String record_url = JSON.parseObject(eleAttrInfo.getElementAttr()).getString("record_url");
                        if (!StringUtils.isEmptyOrNull(record_url)) {
                            fileUrls.append(record_url).append(";");
                        }
                    }
                }
                attrInfo.setPercent(percent);
                log.addStudyTime(studyTime);
                log.setTaskNo(taskNo);
                log.setScore(score);
                log.setStudyDate(TimeUtils.getCurrentTimeNtpInMillis());
                attrInfo.init(catalogPage, log);
                log.setAnswers(JSON.toJSONString(attrInfo));
                // A new guid for each submission, so each submitted record is distinct.
                log.setGuid(AnswerEleAttrInfo.UUID());
                log.setFileUrls(fileUrls.toString());
                // The record is handed off and then the local draft row is deleted, so the next
                // draft for this task starts clean.
                ContextMgr.getService(IBookLogMgr.class).addBookTaskLog(log);
                logMgr.delete(log);

                // Reset again when the task runs, so time spent before this point in the queue is
                // not counted twice.
                time = SystemClock.elapsedRealtime();
                // A fresh, not yet saved record; it reaches the store only at the next addAnswers,
                // onStop or onPause saveOrUpdate.
                log = new BookTaskLogV2();
                log.setTaskId(catalogPage.obj.getTaskId());
                log.setBookId(catalogPage.obj.getBookId());
                log.setAddTime(TimeUtils.getCurrentTimeNtpInMillis());
                log.setStudyDate(TimeUtils.getCurrentTimeNtpInMillis());
                attrInfo = new AnswerEleAttrInfo(catalogPage, log);
            }
        });
    }

    // 提交作业答案
    public static void submitHWLog(final TestResultWithBLOBs result, final CourseBookTestData testData) {
        // Uses only local variables, not the instance fields, and goes straight to the book log
        // manager without a local draft.
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                BookTaskLogV2 log = new BookTaskLogV2();
                AnswerEleAttrInfo attrInfo = new AnswerEleAttrInfo();
                log.setGuid(AnswerEleAttrInfo.UUID());
                log.setBookId(testData.bookId);
                log.setTaskId(testData.taskId);
                log.setTaskNo(testData.taskNo);
                log.setStudyDate(TimeUtils.getCurrentTimeNtpInMillis());
                attrInfo.setBookId(testData.bookId);
                attrInfo.setTaskId(testData.taskId);
                attrInfo.setTaskNo(testData.taskNo);
                attrInfo.setChapterId(testData.chapterId);
                // Produces {"studentid":…, "testInfo":{"answerdata":…, "markdatao":…}} as the
                // result text.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("studentid", AuthInfo.getUID());
                JSONObject testInfo = new JSONObject();
                testInfo.put("answerdata", result.getAnswerData());
                testInfo.put("markdatao", result.getMarkDataO());
                jsonObject.put("testInfo", testInfo);
                attrInfo.setResult(jsonObject.toJSONString());
                // Milliseconds truncated to whole seconds, e.g. 90500 becomes 90.
                attrInfo.setSeconds((int) (testData.d.getAnswerTime() / 1000));
                attrInfo.setPercent(result.getPercent());
                // Score is set on both objects only when the test score is present; otherwise both
                // keep their defaults.
                if (result.getTestScore() != null) {
                    attrInfo.setScore(result.getTestScore().floatValue());
                    log.setScore(attrInfo.getScore());
                }
                attrInfo.setStudyDate(TimeUtils.getCurrentTimeNtpInMillis());
                log.setAnswers(JSON.toJSONString(attrInfo));
                log.setFileUrls(findRecordUrls(testData.d.getAnswerXml()));
                ContextMgr.getService(IBookLogMgr.class).addBookTaskLog(log);
            }
        });
    }

    /**
     * Captures text that starts with http, contains no '<' and ends in mp3 between answer_url
     * tags.
     */
    private static Pattern pattern = Pattern.compile("<answer_url>(http[^<]*mp3)</answer_url>");

    /**
     * Joins every match with a trailing semicolon, e.g. two matching tags give "url1;url2;", and
     * no match gives "".
     */
    private static String findRecordUrls(String answerXml) {
        Matcher matcher = pattern.matcher(answerXml);
        StringBuilder urls = new StringBuilder();
        while (matcher.find()) {
            urls.append(matcher.group(1)).append(";");
        }
        return urls.toString();
    }
}
