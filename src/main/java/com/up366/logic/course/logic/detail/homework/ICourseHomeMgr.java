/*
 * Defines the course homework operations shared by teacher and student screens. These cover
 * loading lists from the server, publishing, cancelling, finishing and deleting homework, and
 * reading lists from the local database by status. They also cover test start and status updates,
 * homework details, paper download info, and page data for a test. Asynchronous results come back
 * through CommonCallBack or IDetailCallBack rather than return values.
 */
package com.up366.logic.course.logic.detail.homework;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.homework.AnswerCardData;
import com.up366.logic.homework.HomeworkTestData;
import com.up366.logic.homework.IDetailCallBack;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.logic.homework.logic.engine.page.PageData;
import com.up366.mobile.course.homework.HomeworkInfo;

import java.util.List;

public interface ICourseHomeMgr extends IBaseMgr {

    void loadTeacherCourseHomeList(String id,int status, String lableId);

    Homework findById(String tag);

    void publishCourseHome(String courseId) ;

    void canclePublishCourseHome(String courseId) ;

    void finishCourseHome(String courseId, Integer id);

    void deleteHomework(Homework homework, CommonCallBack<String> iCallBack);

    List<Homework> getHWListFormDBByStatus(String uid,int status);

    List<Homework> getTeacherHWListFormDBByStatus(String courseId, int status);

    int getCurentHWListCount(String classId);

    void onTestStart(Homework hw);

    void updateSatus(Homework d);

    void loadCourseHomeInfo(String homeworkId, final CommonCallBack<HomeworkInfo> callBack);

    void getDownInfoByPaperId(String id, CommonCallBack<UrlPaperDownInfo> callBack);

    /**
     * Page data and answer-card data come back through two separate callbacks; the overload below
     * uses a single IDetailCallBack instead.
     */
    void loadPages(HomeworkTestData testData, CommonCallBack<List<PageData>> callBack, CommonCallBack<List<AnswerCardData>> answerCardDataCallBack);

    void loadPages(HomeworkTestData testData, IDetailCallBack detailCallBack);
}
