/*
 * A bridge object exposed to a question page's JavaScript. Its audio methods pass straight through
 * to the shared audio manager. The doExamnation overloads each build one exercise log for a
 * submitted answer and send it to the server only when the user is authenticated. Check-button
 * requests and answer submissions are passed back through ShowAnswerCallBack. Methods annotated
 * for JavaScript are called on a WebView bridge thread rather than the UI thread, so
 * openQuestionText posts its activity start to the main executor.
 */
package com.up366.mobile.activity.flipbook.exercise;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.up366.common.utils.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.audio.IAudioMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.log.ExerciseLog;
import com.up366.mobile.logic.log.UMeng;
import com.up366.mobile.logic.notbook.INotBookMgr;
import com.up366.mobile.logic.notbook.model.ChapterInfo;

import java.util.UUID;

public class QuestionJSInterface {

    private Context context;
    private ChapterInfo chapterInfo;
    private String questionId;
    private INotBookMgr notBookMgr;
    private IAudioMgr audioMgr;
    private ShowAnswerCallBack answerCallBack;

    /**
     * In this document the pager adapter implements this per page. showCheckButton reveals that
     * page's check button, and onCheckOprator runs on each four-string submission.
     */
    public interface ShowAnswerCallBack {

        public void showCheckButton();

        public void onCheckOprator();
    }

    public QuestionJSInterface(ChapterInfo chapterInfo, Context context, String questionId,
                               ShowAnswerCallBack answerCallBack) {
        this.context = context;
        this.chapterInfo = chapterInfo;
        this.questionId = questionId;
        this.answerCallBack = answerCallBack;
        // Both services are looked up once per bridge, and every later call reuses them.
        this.notBookMgr = ServiceMgr.getService(INotBookMgr.class);
        this.audioMgr = ServiceMgr.getService(IAudioMgr.class);
    }

    @JavascriptInterface
    public void toPlay(int beginTime) {
        this.audioMgr.toPlay(beginTime);
    }

    @JavascriptInterface
    public void stopPlay() {
        this.audioMgr.stopPlay();
    }

    @JavascriptInterface
    public void pause() {
        this.audioMgr.pausePlay();
    }

    @JavascriptInterface
    public void resume() {
        this.audioMgr.resumePlaying();
    }

    @JavascriptInterface
    public int getCurrentTime() {
        return this.audioMgr.getCurrentTime();
    }

    @JavascriptInterface
    public void doExamnation(String thisExamId, String questionId,
                             String answer, String result) {
        UMeng.newEvent("do_answer");
        answerCallBack.onCheckOprator();
        Logger.debug("AAAAA-" + thisExamId + " " + questionId + " " + answer
                + " " + result);
        {
            ExerciseLog log = new ExerciseLog();
            // A random UUID with its hyphens removed, which gives 32 hex characters.
            log.setGuid(UUID.randomUUID().toString().replaceAll("-", ""));
            log.setStudId(ServiceMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid());
            // Fixed at "1" here; the five-string overload takes this value from the page instead.
            log.setFragenummer("1");
            log.setAnswer(answer);
            log.setBookId(this.chapterInfo.getBookId());
            log.setChapterId(this.chapterInfo.getChapterId());
            log.setQuestionId(questionId);
            log.setPaperId(thisExamId);
            log.setResult(Integer.parseInt(result));
            log.setAddTime(TimeUtils.getCurrentTimeInSeconds());
            Logger.debug("exercise-----------------" + log.toString());

            // The log is always built but is only sent when the user is authenticated; otherwise
            // it is dropped.
            if (ServiceMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
                notBookMgr.submitExerlogToServer(log);
            }

        }

    }

    @JavascriptInterface
    public void doExamnation(String thisExamId, String questionId, String fragenummer,
                             String answer, String result) {

        ExerciseLog log = new ExerciseLog();
        log.setGuid(UUID.randomUUID().toString().replaceAll("-", ""));
        log.setStudId(String.valueOf(ServiceMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid()));
        log.setFragenummer(fragenummer);
        log.setAnswer(answer);
        log.setBookId(this.chapterInfo.getBookId());
        log.setChapterId(this.chapterInfo.getChapterId());
        log.setQuestionId(questionId);
        log.setResult(Integer.parseInt(result));
        log.setAddTime(TimeUtils.getCurrentTimeInSeconds());
        log.setPaperId(thisExamId);
        Logger.debug("exercise-----------------" + log.toString());

        if (ServiceMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
            notBookMgr.submitExerlogToServer(log);
        }
    }

    @JavascriptInterface
    public void doExamnation(String thisExamId, String questionId,
                             String answer, int rusult, int answerNo) {
        UMeng.newEvent("do_blank_answer");
        ExerciseLog log = new ExerciseLog();
        log.setGuid(UUID.randomUUID().toString().replaceAll("-", ""));
        log.setStudId(String.valueOf(ServiceMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid()));
        log.setFragenummer("1");
        log.setAnswer(answer);
        log.setBookId(this.chapterInfo.getBookId());
        log.setChapterId(this.chapterInfo.getChapterId());
        log.setQuestionId(questionId);
        log.setResult(rusult);
        log.setPaperId(thisExamId);
        log.setAnswerNo(answerNo);
        log.setAddTime(TimeUtils.getCurrentTimeInSeconds());

        if (ServiceMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
            notBookMgr.submitExerlogToServer(log);
        }
    }

    @JavascriptInterface
    public void showCheckButton() {
        // Only forwards the request; the adapter's implementation checks the button's visibility
        // and posts the animation to the main thread.
        answerCallBack.showCheckButton();
    }

    @JavascriptInterface
    public void openQuestionText() {
        UMeng.newEvent("view_text");
        // The intent carries this bridge's own question id, fixed at construction, so each page
        // opens the text for its own question.
        TaskUtils.getMainExecutor().post(new Task() {
            public void run() {
                Intent it = new Intent(context, ViewTextActivity.class);
                it.putExtra("bookId", chapterInfo.getBookId());
                it.putExtra("chapterId", chapterInfo.getChapterId());
                it.putExtra("questionId", questionId);
                context.startActivity(it);
            }
        });
    }

}
