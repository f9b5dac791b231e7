/*
 * A bridge object that a question page's JavaScript calls. Its audio controls forward to the
 * shared IAudioMgr service. Its answer reports become ExerciseLog records, which are submitted
 * only while the user is authenticated. Its UI requests go back to the owning page through
 * ShowAnswerCallBack or open the question text screen. Each instance is bound to one chapter and
 * one question id, fixed at construction. Methods marked @JavascriptInterface are invoked by
 * WebView on a background thread rather than the UI thread.
 */
package com.up366.mobile.ui.flipbook.exercise;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;
import com.up366.mobile.logic.flipbook.common.IFlipbookMgr;
import com.up366.mobile.logic.flipbook.common.exercise.IAudioMgr;
import com.up366.mobile.logic.log.ExerciseLog;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;

import java.util.UUID;

public class QuestionJSInterface {
    private TreeChapterInfo chapterInfo;
    private Context context;
    private IAudioMgr audioMgr;
    private String questionId;
    private ShowAnswerCallBack answerCallBack;

    public QuestionJSInterface(TreeChapterInfo chapterInfo, Context context, String questionId, ShowAnswerCallBack answerCallBack) {
        this.context = context;
        this.chapterInfo = chapterInfo;
        this.questionId = questionId;
        this.answerCallBack = answerCallBack;
        // The audio manager is looked up once here, and every audio method below forwards to this
        // one instance.
        audioMgr = ContextMgr.getService(IAudioMgr.class);
    }


    @JavascriptInterface
    public void toPlay(int beginTime) {
        audioMgr.toPlay(beginTime);
    }

    @JavascriptInterface
    public void stopPlay() {
        audioMgr.stopPlay();
    }

    @JavascriptInterface
    public void pause() {
        audioMgr.pausePlay();
    }

    @JavascriptInterface
    public void resume() {
        audioMgr.resumePlaying();
    }

    @JavascriptInterface
    public int getCurrentTime() {
        return audioMgr.getCurrentTime();
    }

    @JavascriptInterface
    public void doExamnation(String thisExamId, String questionId, String answer, String result) {
        UMeng.newEvent("do_answer");
        answerCallBack.onCheckOprator();
        Logger.debug("AAAAA-" + thisExamId + " " + questionId + " " + answer + " " + result);
        ExerciseLog log = new ExerciseLog();
        // A random UUID with its hyphens removed gives a 32-character hex id for each log.
        log.setGuid(UUID.randomUUID().toString().replaceAll("-", ""));
        log.setStudId(ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid());
        log.setFragenummer("1");
        log.setAnswer(answer);
        log.setBookId(chapterInfo.getBookId());
        log.setChapterId(chapterInfo.getId());
        log.setQuestionId(questionId);
        log.setPaperId(thisExamId);
        // The result arrives as text, so "1" becomes 1. A non-numeric value throws here, before
        // anything is submitted.
        log.setResult(Integer.parseInt(result));
        log.setAddTime(TimeUtils.getCurrentTimeInSeconds());

        Logger.debug("exercise-----------------" + log.toString());
        // When the user is not authenticated, the log is built but dropped.
        if (ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed())
            ContextMgr.getService(IFlipbookMgr.class).submitExerlogToServer(log);
    }

    @JavascriptInterface
    public void doExamnation(String thisExamId, String questionId, String fragenummer, String answer, String result) {

        ExerciseLog log = new ExerciseLog();
        log.setGuid(UUID.randomUUID().toString().replaceAll("-", ""));
        log.setStudId(String.valueOf(ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid()));
        log.setFragenummer(fragenummer);
        log.setAnswer(answer);
        log.setBookId(chapterInfo.getBookId());
        log.setChapterId(chapterInfo.getId());
        log.setQuestionId(questionId);
        log.setResult(Integer.parseInt(result));
        log.setAddTime(TimeUtils.getCurrentTimeInSeconds());
        log.setPaperId(thisExamId);
        Logger.debug("exercise-----------------" + log.toString());
        if (ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed())
            ContextMgr.getService(IFlipbookMgr.class).submitExerlogToServer(log);
    }

    @JavascriptInterface
    public void doExamnation(String thisExamId, String questionId, String answer, int rusult, int answerNo) {
        UMeng.newEvent("do_blank_answer");
        ExerciseLog log = new ExerciseLog();
        log.setGuid(UUID.randomUUID().toString().replaceAll("-", ""));
        log.setStudId(String.valueOf(ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid()));
        log.setFragenummer("1");
        log.setAnswer(answer);
        log.setBookId(chapterInfo.getBookId());
        log.setChapterId(chapterInfo.getId());
        log.setQuestionId(questionId);
        log.setResult(rusult);
        log.setPaperId(thisExamId);
        log.setAnswerNo(answerNo);
        log.setAddTime(TimeUtils.getCurrentTimeInSeconds());
        if (ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed())
            ContextMgr.getService(IFlipbookMgr.class).submitExerlogToServer(log);
    }

    @JavascriptInterface
    public void showCheckButton() {
        answerCallBack.showCheckButton();
    }

    @JavascriptInterface
    public void openQuestionText() {
        UMeng.newEvent("view_text");
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() {
                Intent intent = new Intent(context, ViewTextActivity.class);
                intent.putExtra("bookId", chapterInfo.getBookId());
                intent.putExtra("chapterId", chapterInfo.getId());
                intent.putExtra("questionId", questionId);
                context.startActivity(intent);
            }
        });
    }


    /**
     * Implemented per page by QuestionPagerAdapter, which wires each method to that page's check
     * button and to its host.
     */
    public interface ShowAnswerCallBack {
        public void showCheckButton();

        public void onCheckOprator();
    }
}
