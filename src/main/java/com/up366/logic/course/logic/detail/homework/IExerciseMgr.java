/*
 * Contract for loading a course's homework list and fetching a finished homework's answer, which
 * arrives through a callback as a String.
 */
package com.up366.logic.course.logic.detail.homework;

import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.homework.HomeworkTestData;

/**
 * 练习（作业）列表
 */
public interface IExerciseMgr extends IBaseMgr {
    void loadCourseHomeList(String courseId, int status, String lableId);

    void getFinishedHomeworkAnswer(HomeworkTestData testData, CommonCallBack<String> callBack);
}

