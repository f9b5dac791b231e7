/*
 * Declares the course operations that CourseMgr provides. Web calls report later through callbacks
 * or EventBus events. The two getCourseListFromDB overloads without a callback query on the
 * caller's thread and return at once.
 */
package com.up366.logic.course.logic.course;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.course.db.BookCourseInfo;
import com.up366.logic.course.db.CourseInfo;
import com.up366.logic.course.logic.course.urlmodel.UrlCourseDetail;
import com.up366.logic.course.logic.model.Student;
import com.up366.logic.flipbook.db.BookInfo;

import java.util.List;

public interface ICourseMgr extends IBaseMgr {


    void getStudentCourseListFromWeb(String labelId, int status);

    List<CourseInfo> getCourseListFromDB(int status);

    /**
     * Covers every status and includes statistics columns, unlike the callback overload below.
     */
    List<CourseInfo> getCourseListFromDB();

    void getBookCourseListFromDB(String bookId, CommonCallBack<List<BookCourseInfo>> commonCallBack);

    void loadCourseWhichHasBook(String labelId, BookInfo bookInfo, CommonCallBack<List<CourseInfo>> commonCallBack);


    void getCourseStatiscalFromWeb(String cIds);

    void selectCourseByCourseCode(String courseCode, CommonCallBack<UrlCourseDetail> callBack);

    void getCourseListByTextBookId(String labelId, String bookId,CommonCallBack<List<BookCourseInfo>> callback);


    /**
     * Reports through NotifityRefreshBookShelf and JoinCourseEvent instead of a callback.
     */
    void joinCourse(int courseId, String classId);

    void joinCourse(int courseId, String classId, CommonCallBack<String> callBack);

    void quitCourse(int courseId, CommonCallBack<String> callBack);

    void getCourseStudentListFromWeb(String courseId, courseStuListResult result);

    /**
     * Delivers plain course rows without statistics once the background read ends.
     */
    void getCourseListFromDB(CommonCallBack<List<CourseInfo>> commonCallBack);

    /**
     * Receives the sorted student list on success, and null on error.
     */
    public interface courseStuListResult {
        void onResult(List<Student> studentList);
    }
}
