/*
 * Declares the asynchronous class-management calls: listing a student's courses filtered by status
 * and leaving a course by id, each answered through a CommonCallBack.
 */
package com.up366.logic.mine.logic.clsManager;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.mine.logic.clsManager.model.ClsManagerData;

import java.util.List;

public interface IclsManagerMgr extends IBaseMgr {

    void getStudentCourseListForClassManager(int status, CommonCallBack<List<ClsManagerData>> callBack);

    void quitCourse(int courseId, CommonCallBack<String> callBack);
}
