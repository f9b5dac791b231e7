/*
 * Declares the similar-question and self-study operations: fetching question sets, turning
 * exercise data into pages and answer cards, submitting results and sending the clean request.
 * Each one reports back through a callback.
 */
package com.up366.logic.course.logic.detail.similarquestion;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.course.logic.detail.homework.UrlSimilarQuestionInfo;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.IDetailCallBack;
import com.up366.logic.homework.SelfStudyTestData;
import com.up366.logic.homework.SimilarQuestionTestData;

/**
 * 相关题(课程化、自主巩固)接口
 */
public interface ICourseSimilarQueMgr {
    /**
     * 获取同类题目信息
     * @param questionId
     */
    void getSimilarQuestionList(String questionId, String bookId, String num, CommonCallBack<UrlSimilarQuestionInfo> callBack);

    /**
     * Fetches a self-study set by stage, subject, knowledge point, difficulty, book and requested
     * count.
     */
    void getSelfStudyQuestionList(String stage, String subject, String knowlege, String difficulty, String bookId, String num, CommonCallBack<UrlSimilarQuestionInfo> callBack);

    /**
     * 加载所有的题目
     * @param data
     * @param callBack
     */
    void loadPages(ExerciseData data, IDetailCallBack callBack);
    /**
     * Variant that delivers only the numbered answer cards, without pages.
     */
    void loadPages(ExerciseData data, CommonCallBack callBack);

    /***
     * 提交题目
     * @param testData
     * @param callback
     */
    void submitToServer(SelfStudyTestData testData, final CommonCallBack<String> callback);

    /**
     * The implementation accepts a null callBack.
     */
    void deleteQuestionList(String questionId, String knowlege, String difficulty, final CommonCallBack callBack);
    void submitToServer(SimilarQuestionTestData testData, final CommonCallBack<String> callback);
}
