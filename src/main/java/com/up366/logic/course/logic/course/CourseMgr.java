/*
 * Keeps the user's courses in step with the school web API through HttpMgrV10 and caches them in
 * the local database reached through BaseMgr. A course list is fetched per status and replaces the
 * cached rows of that status, then a statistics request fills course_statics, which
 * getCourseListFromDB(int) joins back in. Results reach callers through CommonCallBack,
 * courseStuListResult or EventBus events. Database reads in the callback variants run in DbTask's
 * doInBackground and report from onPostExecute. Joining a course chains three refreshes:
 * statistics for that course, the status-1 course list and the course's book list.
 */
package com.up366.logic.course.logic.course;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.task.DbTask;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.event_bus.CourseRefreshEvent;
import com.up366.logic.common.event_bus.CourseStaticsUpdate;
import com.up366.logic.common.event_bus.JoinCourseEvent;
import com.up366.logic.common.event_bus.NotifityRefreshBookShelf;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.ui.RefreshViewLogicUtil;
import com.up366.logic.common.utils.PagerUtil;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.course.db.BookCourseInfo;
import com.up366.logic.course.db.BookCourseMapper;
import com.up366.logic.course.db.CourseInfo;
import com.up366.logic.course.db.CourseStatics;
import com.up366.logic.course.logic.course.urlmodel.UrlBookCourseInfo;
import com.up366.logic.course.logic.course.urlmodel.UrlCourse;
import com.up366.logic.course.logic.course.urlmodel.UrlCourseDetail;
import com.up366.logic.course.logic.course.urlmodel.UrlCourseStatics;
import com.up366.logic.course.logic.course.urlmodel.UrlCourseStudent;
import com.up366.logic.course.logic.detail.book.ICourseBookMgr;
import com.up366.logic.course.logic.model.Student;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.mine.logic.personalinfo.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CourseMgr extends BaseMgr implements ICourseMgr {

    public CourseMgr(MgrFactory factory) {
        super(factory);
    }

    /**
     * Picks the teacher or student endpoint from UserInfo.isTeacher. hanleResponse replaces the
     * cache for this status, records the refresh time under lableId, posts CourseRefreshEvent,
     * then asks for statistics of the returned courses.
     */
    public void getStudentCourseListFromWeb(final String lableId, final int status) {
        String url = "http://school.example/client/course/list-of-student";
        if (UserInfo.isTeacher()) {
            url = "http://school.example/client/course/list-of-teacher";
        }
        HttpMgrV10.getString(url, new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("status", String.valueOf(status));
                PagerUtil.defaultPage(params);
            }

            public String hanleResponse(ErrInfo e, String string) {
                String data = PagerUtil.parse(string, "http://school.example/client/course/list-of-student");
                List<UrlCourse> urlCourseArr = JSON.parseArray(data, UrlCourse.class);
                List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();
                for (UrlCourse c : urlCourseArr) {
                    courseInfos.add(c.getCourseInfo());
                }
                // Deleting before saving drops courses the server no longer lists for this status;
                // if the server returns an empty list, no rows with this status remain.
                delete(CourseInfo.class, WhereBuilder.b("status", "=", status));
                saveOrUpdateAll(courseInfos);
                // The stored value is the current time in seconds, keyed by the label passed in.
                PreferenceUtils.putInt(lableId, TimeUtils.getCurrentTimeInSeconds());
                // Posted before the statistics request starts, so listeners get the course rows
                // first and the counts later through CourseStaticsUpdate.
                EventBusUtils.post(new CourseRefreshEvent(status, e.getCode(), e.getInfo()));

                // 补充CourseInfo字段，加载作业、讨论、活动数量
                if (courseInfos.size() > 0) {
                    // Joins ids with a trailing separator, e.g. courses 12 and 15 give "12;15;".
                    // The split in getCourseStatiscalFromWeb drops the trailing empty piece.
                    StringBuilder sb = new StringBuilder();
                    for (CourseInfo info : courseInfos) {
                        sb.append(info.getCourseId()).append(";");
                    }
                    getCourseStatiscalFromWeb(sb.toString());
                }
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                // Failures post the same event type as success, carrying the error code and info,
                // so listeners handle both in one place.
                EventBusUtils.post(new CourseRefreshEvent(status, error.getCode(), error.getInfo()));
            }
        });
    }

    @Override
    public List<CourseInfo> getCourseListFromDB(int status) {
        String sql = "select c.*, s.activity_num, s.discuss_num, s.home_work_num \n" +
                "\tfrom course_info c left join course_statics s \n" +
                "  on c.course_id = s.course_id where c.status = %d order by c.%s desc";
        String orderBy;
        // Status 1 sorts by create_time for teachers and join_time for students; any other status
        // sorts by end_time. E.g. status 2 gives "where c.status = 2 order by c.end_time desc".
        if (status == 1) {
            if (UserInfo.isTeacher()) {
                orderBy = "create_time";
            } else {
                orderBy = "join_time";
            }
        } else {
            orderBy = "end_time";
        }
        List<CourseInfo> courseList = execute(CourseInfo.class,
                String.format(sql, status, orderBy));
        return courseList;
    }

    @Override
    public void getBookCourseListFromDB(final String bookId, final CommonCallBack<List<BookCourseInfo>> commonCallBack) {
        DbTask.handle(new DbTask.DBNoParamHandler<List<BookCourseInfo>>() {

            @Override
            protected List<BookCourseInfo> doInBackground(Void... params) {
                List<BookCourseInfo> bookCourseInfos = findAll(Selector.from(BookCourseInfo.class).where("book_id", "=", bookId));
                if (bookCourseInfos == null) {
                    bookCourseInfos = Collections.emptyList();
                }
                return bookCourseInfos;
            }

            @Override
            protected void onPostExecute(List<BookCourseInfo> bookCourseInfos) {
                commonCallBack.onResult(0, bookCourseInfos);
            }
        });
    }

    @Override
    public void loadCourseWhichHasBook(String labelId, BookInfo bookInfo, final CommonCallBack<List<CourseInfo>> commonCallBack) {
        // Nothing is cached here: the parsed list goes straight to the callback, and the label's
        // refresh time is updated only on a response.
        HttpMgrV10.getString("http://school.example/client/course/user/courses-of-book", new RequestCommon<List<CourseInfo>>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("bookId", bookInfo.getBookId());
            }

            @Override
            public List<CourseInfo> hanleResponse(ErrInfo e, String string) throws Exception {
                return JSON.parseArray(string, CourseInfo.class);
            }

            @Override
            public void onResponse(ErrInfo e, List<CourseInfo> list) {
                super.onResponse(e, list);
                RefreshViewLogicUtil.updateRefreshTimeByLabel(labelId);
                commonCallBack.onResult(e.getCode(), e.getInfo(), list);
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                // Errors pass a null list with the error code.
                commonCallBack.onResult(error.getCode(), error.getInfo(), null);
            }
        });
    }

    @Override
    public List<CourseInfo> getCourseListFromDB() {
        String sql = "select c.*, s.activity_num, s.discuss_num, s.home_work_num \n" +
                "\tfrom course_info c left join course_statics s \n" +
                "  on c.course_id = s.course_id order by join_time desc";
        List<CourseInfo> courseList = execute(CourseInfo.class,
                String.format(sql));
        return courseList;
    }

    @Override
    public void getCourseListFromDB(final CommonCallBack<List<CourseInfo>> commonCallBack) {
        Class<CourseInfo> courseInfoClass = CourseInfo.class;
        DbTask.handle(new DbTask.DBNoParamHandler<List<CourseInfo>>() {
            @Override
            protected List<CourseInfo> doInBackground(Void... params) {
                List<CourseInfo> courseList = findAll(courseInfoClass);
                if (courseList == null) {
                    courseList = Collections.emptyList();
                }
                return courseList;
            }

            @Override
            protected void onPostExecute(List<CourseInfo> courseInfos) {
                commonCallBack.onResult(0, "success", courseInfos);
            }
        });
    }

    /**
     * cIds is a semicolon-separated list of course ids. Every requested id's cached statistics are
     * deleted before the returned rows are saved, so a course the server leaves out loses its old
     * counts. CourseStaticsUpdate then carries the new rows.
     */
    public void getCourseStatiscalFromWeb(final String cIds) {
        HttpMgrV10.getString("http://school.example/client/course/statistical", new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("courseIdString", cIds);
                params.put("returnMark", "1;2;3;4;5");
            }

            @Override
            public String hanleResponse(ErrInfo e, String string) {
                List<UrlCourseStatics> urls = JSON.parseArray(string, UrlCourseStatics.class);
                List<CourseStatics> arr = new ArrayList<CourseStatics>();
                for (UrlCourseStatics c : urls) {
                    arr.add(c.getCourseStatics());
                }
                // E.g. "12;15;" splits to ["12", "15"], and a single id from joinCourse such as
                // "12" splits to ["12"].
                String[] ids = cIds.split(";");
                delete(CourseStatics.class, WhereBuilder.b("course_id", "in", ids));
                saveOrUpdateAll(arr);
                EventBusUtils.post(new CourseStaticsUpdate(arr));
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
            }
        });
    }

    public void selectCourseByCourseCode(final String courseCode, final CommonCallBack<UrlCourseDetail> callBack) {
        // The detail is parsed only when the response code is 0; otherwise it stays null.
        HttpMgrV10.getString("http://school.example/client/course/coursecode", new RequestCommon<UrlCourseDetail>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("courseCode", courseCode);
            }

            @Override
            public UrlCourseDetail hanleResponse(ErrInfo e, String string) {
                UrlCourseDetail d = null;
                if (e.getCode() == 0) {
                    d = JSON.parseObject(string, UrlCourseDetail.class);
                }
                return d;
            }

            @Override
            public void onResponse(ErrInfo e, UrlCourseDetail d) {
                // With a callback the result goes there. Without one it is posted as a
                // JoinCourseEvent whose first argument is 1, and errors take the same route with a
                // null detail.
                if (null != callBack) {
                    callBack.onResult(e.getCode(), e.getInfo(), d);
                } else {
                    EventBusUtils.post(new JoinCourseEvent(1, e.getCode(), e.getInfo(), d));
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                if (null != callBack) {
                    callBack.onResult(error.getCode(), error.getInfo(), null);
                } else {
                    EventBusUtils.post(new JoinCourseEvent(1, error.getCode(), error.getInfo(), null));
                }
            }
        });
    }

    public void getCourseListByTextBookId(final String labelId, final String bookId,final CommonCallBack<List<BookCourseInfo>> callback) {
        // Records the label's refresh time before parsing, then stamps bookId on each course. It
        // saves both the course rows and BookCourseMapper rows linking book and course. Cached
        // rows are not cleared first, so entries the server stops returning stay;
        // getBookCourseListFromDB reads these rows back by book_id.
        HttpMgrV10.getString("http://school.example/client/textbook/course/list", new RequestCommon<List<BookCourseInfo>>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("bookId", String.valueOf(bookId));
            }

            @Override
            public List<BookCourseInfo> hanleResponse(ErrInfo e, String string) {
                PreferenceUtils.putInt(labelId, TimeUtils.getCurrentTimeInSeconds());
                List<UrlBookCourseInfo> urlBookCourseInfos = JSON.parseArray(string, UrlBookCourseInfo.class);

                List<BookCourseInfo> bookCourseInfos = new ArrayList<>();
                List<BookCourseMapper> mappers = new ArrayList<BookCourseMapper>();

                for (UrlBookCourseInfo urlInfo : urlBookCourseInfos) {
                    BookCourseInfo info = urlInfo.getBookCourseInfo();
                    info.setBookId(bookId);
                    bookCourseInfos.add(info);
                    mappers.add(new BookCourseMapper(bookId, info.getCourseId()));
                }
                saveOrUpdateAll(bookCourseInfos);
                saveOrUpdateAll(mappers);
                return bookCourseInfos;
            }

            @Override
            public void onResponse(ErrInfo e, List<BookCourseInfo> bookCourseInfos) {

                callback.onResult(e.getCode(), e.getInfo(), bookCourseInfos);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {

                callback.onResult(e.getCode(), e.getInfo(), null);
            }
        });
    }

    public void joinCourse(int courseId, String classId) {
        // Callback-free variant: both success and failure post NotifityRefreshBookShelf and then a
        // JoinCourseEvent with first argument 2, carrying the result code.
        joinCourse(courseId, classId, new CommonCallBack<String>() {
            @Override
            public void onResult(int code, String info) {
                EventBusUtils.post(new NotifityRefreshBookShelf());
                EventBusUtils.post(new JoinCourseEvent(2, code, info, null));
            }
        });
    }

    public void joinCourse(final int courseId, final String classId, final CommonCallBack<String> callBack) {

        HttpMgrV10.getString("http://school.example/client/course/join", new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("courseId", String.valueOf(courseId));
                params.put("classId", classId);
            }

            // Each refresh below starts its own request, so they finish independently. The course
            // list refreshed is status 1 under the CourseListFragment label, and the book list
            // comes from ICourseBookMgr for this course.
            public String hanleResponse(ErrInfo e, String str) {
                // refresh statiscal
                getCourseStatiscalFromWeb(String.valueOf(courseId));
                getStudentCourseListFromWeb(RefreshViewLogicUtil.getLabelName("CourseListFragment"), 1);
                ContextMgr.getService(ICourseBookMgr.class).getCourseBookList(RefreshViewLogicUtil.getLabelName("CourseBookFragment"), courseId);
                return null;
            }

            @Override
            public void onResponse(ErrInfo e, String response) {
                // Only the code and info reach the caller; the response body is not passed on.
                callBack.onResult(e.getCode(), e.getInfo());
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                callBack.onResult(error.getCode(), error.getInfo());
            }
        });
    }


    @Override
    public void quitCourse(final int courseId, final CommonCallBack<String> callBack) {

        HttpMgrV10.getString("http://school.example/client/course/exit", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("courseId", String.valueOf(courseId));
            }

            @Override
            public String hanleResponse(ErrInfo e, String str) {
                // Cached BookInfo rows tied to the course are removed only when the server reports
                // code 0. Cached course rows are not touched here.
                if (e.getCode() == 0) {
                    delete(BookInfo.class, WhereBuilder.b("course_id", "=", courseId));
                }
                return null;
            }

            @Override
            public void onResponse(ErrInfo e, String response) {
                callBack.onResult(e.getCode(), e.getInfo());
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                callBack.onResult(error.getCode(), error.getInfo());
            }
        });
    }

    public void getCourseStudentListFromWeb(final String courseId, final courseStuListResult result) {

        HttpMgrV10.getString("http://school.example/client/user/course-users", new RequestCommon<List<Student>>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("courseId", String.valueOf(courseId));
            }

            @Override
            public List<Student> hanleResponse(ErrInfo e, String string) {
                // Each server entry becomes a Student, and the list is sorted in Student's natural
                // order before being returned.
                List<UrlCourseStudent> urlStuList = JSON.parseArray(string, UrlCourseStudent.class);
                List<Student> students = new ArrayList<>();
                for (UrlCourseStudent s : urlStuList) {
                    students.add(s.getCourseStudent());
                }
                Collections.sort(students);
                return students;
            }

            @Override
            public void onResponse(ErrInfo e, List<Student> studentList) {
                super.onResponse(e, studentList);
                // result may be null. Errors reach it too, with a null list.
                if (result != null) {
                    result.onResult(studentList);
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null) {
                    result.onResult(null);
                }
            }
        });
    }

}
