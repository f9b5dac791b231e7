/*
 * Contract for wrong-question notebook access. Callers can fetch subjects, knowledge points,
 * stats, courses, books, question pages and rankings, submit answers, and prepare answer cards.
 * Query results come back through a CommonCallBack or, for the no-callback overloads, as event-bus
 * events.
 */
package com.up366.logic.errorque.logic;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.errorque.model.ErrorQueBaseInfo;
import com.up366.logic.errorque.model.ErrorQueBookInfo;
import com.up366.logic.errorque.model.ErrorQueCourseInfo;
import com.up366.logic.errorque.model.ErrorQueInfo;
import com.up366.logic.errorque.model.ErrorQueKnowledgeData;
import com.up366.logic.errorque.model.ErrorQueRankData;
import com.up366.logic.errorque.model.ErrorQueStatData;
import com.up366.logic.errorque.model.ErrorQueSubjectData;
import com.up366.logic.homework.ErrorQueTestData;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.IDetailCallBack;

import java.util.List;

public interface IErrorQueMgr extends IBaseMgr {

    public void getSubjectListOfStudent(final CommonCallBack<List<ErrorQueSubjectData>> callback);

    /**
     * Result arrives as an EventErrorQueSubject on the event bus rather than through a callback.
     */
    public void getSubjectListOfStudent();

    public void getKnowledgeListOfStudent(final ErrorQueSubjectData subject
            , final String bookId
            , final CommonCallBack<List<ErrorQueKnowledgeData>> callBack);

    public void getKnowledgeListOfStudent(final ErrorQueSubjectData subject
            , final String bookId);

    public void getSubjectStatOfStudent(final ErrorQueSubjectData subject
            , final String bookId, final CommonCallBack<ErrorQueStatData> callBack);

    /**
     * currentPage picks which block of questions is returned; in ErrorQueMgr each block holds ten.
     */
    public void getQuestionToBrowse(final ErrorQueTestData data
            , final int currentPage, final CommonCallBack<ErrorQueInfo> callBack);

    public void getQuestionsToKill(final ErrorQueTestData data
            , final CommonCallBack<ErrorQueBaseInfo> callBack);

    /**
     * Fire and forget: nothing is returned, and in ErrorQueMgr the answers are queued for a later
     * batch upload.
     */
    public void submitErrorQues(final ErrorQueTestData data);

    public void getWrongNoteRankList(final String courseId, final CommonCallBack<List<ErrorQueRankData>> callBack);

    /**
     * Delivers both pages and answer cards through IDetailCallBack.
     */
    public void loadPages(final ExerciseData d, final IDetailCallBack callBack);

    /**
     * Delivers only the answer-card list, as the result of a CommonCallBack.
     */
    public void loadPages(final ExerciseData d, final CommonCallBack callBack);

    public void getCourseListOfStudent(final ErrorQueSubjectData subjectData, final CommonCallBack<List<ErrorQueCourseInfo>> callBack);

    public void getBookListOfStudent(final ErrorQueSubjectData subjectData, final CommonCallBack<List<ErrorQueBookInfo>> callBack);

}
