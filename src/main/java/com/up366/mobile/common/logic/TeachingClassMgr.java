/*
 * Keeps the user's joined classes in a local greenDAO table and in step with the server.
 * loadTeachingClass posts the stored rows, fetchTeachingClass replaces them with the server list,
 * and both announce the result through MeTeachingClassRefreshEvent, newest join time first. Two
 * volatile flags drop repeat calls while a local or network load is in progress. Quitting a course
 * also deletes its local class and course rows and clears a cached course selection for it;
 * finding and joining a course by code only pass the server's answer to the caller.
 */
package com.up366.mobile.common.logic;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.callback.ICallbackResponse;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.CourseInfoDao;
import com.up366.greendao.DaoSession;
import com.up366.greendao.MeTeachingClassDao;
import com.up366.mobile.common.event.MeTeachingClassRefreshEvent;
import com.up366.mobile.common.utils.ResponseUtil;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.main.FindCourseCodeData;
import com.up366.mobile.user.setting.MeTeachingClass;

import java.util.List;
import java.util.Map;

public class TeachingClassMgr {
    private final DaoSession db;

    /**
     * Set on entry and cleared just before the event is posted; a call made while it is true
     * returns without loading.
     */
    private volatile boolean localLoading = false;
    /**
     * Cleared only in onResponse, so a new fetch is accepted once the previous response has been
     * delivered.
     */
    private volatile boolean webLoading = false;

    /**
     * Package-private, so only code in this package can create it; the session comes from the
     * manager.
     */
    TeachingClassMgr(Manager manager) {
        db = manager.db();
    }

    public void loadTeachingClass() {
        if (localLoading) return;
        localLoading = true;

        TaskUtils.postGlobalTask(() -> {
            List<MeTeachingClass> classes = db.getMeTeachingClassDao().queryBuilder()
                    .orderDesc(MeTeachingClassDao.Properties.JoinTime).list();
            localLoading = false;
            EventBusUtilsUp.post(new MeTeachingClassRefreshEvent(classes));
        });
    }

    /**
     * 获取班级列表
     */
    public void fetchTeachingClass() {
        if (webLoading) return;
        webLoading = true;
        final String URL = "http://course-api.service.example/client/my/course/list" ;
        HttpUtilsUp.post(new RequestParams<List<MeTeachingClass>>(URL) {
            @Override
            public List<MeTeachingClass> handleResponse(Response resp, String result) {
                List<MeTeachingClass> teachingClasses = ResponseUtil.parseArray(result, MeTeachingClass.class);
                if (teachingClasses != null) {
                    // The delete and the insert run in one transaction, so the table is replaced
                    // by the server list as a whole. When parsing yields null, the existing rows
                    // stay.
                    db.runInTx(() -> {
                        db.getMeTeachingClassDao().deleteAll();
                        db.getMeTeachingClassDao().insertInTx(teachingClasses);
                    });
                }
                // The stored rows are read back and returned, so onResponse posts the table
                // contents rather than the parsed list itself.
                return db.getMeTeachingClassDao().queryBuilder()
                        .orderDesc(MeTeachingClassDao.Properties.JoinTime)
                        .list();
            }

            @Override
            public void onResponse(Response resp, List<MeTeachingClass> result) {
                webLoading = false;
                EventBusUtilsUp.post(new MeTeachingClassRefreshEvent(resp, result));
            }
        });
    }

    /**
     * 退出班级
     */
    public void quitCourse(final MeTeachingClass entity, final ICallbackResponse<Object> callback) {
        final String URL = "http://course-api.service.example/client/student/course/exit";
        HttpUtilsUp.post(new RequestParams<Object>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                // A single course id is sent under the courseIds key.
                params.put("courseIds", entity.getCourseId());
            }

            @Override
            public Object handleResponse(Response resp, String result) {
                // Local cleanup runs only when the code is 0: the class row is deleted by its row
                // id, every CourseInfo row with that course id is deleted, and the cached course
                // choice is cleared if it names the same course.
                if (resp.getCode() == 0) {
                    db.getMeTeachingClassDao().deleteByKey(entity.getRowId());
                    db.getCourseInfoDao().queryBuilder()
                            .where(CourseInfoDao.Properties.CourseId.eq(entity.getCourseId()))
                            .buildDelete().executeDeleteWithoutDetachingEntities();

                    Auth.cur().cache().load("InterestSelectCourseActivity-sel-course",
                            CourseInfo.class, obj -> {
                                if (obj != null && entity.getCourseId() == obj.getCourseId()) {
                                    Auth.cur().cache().clear("InterestSelectCourseActivity-sel-course");
                                }
                            });
                }
                return super.handleResponse(resp, result);
            }

            @Override
            public void onResponse(Response resp, Object result) {
                callback.onResult(resp, result);
            }
        });
    }

    /**
     * 通过课程码查找课程信息
     */
    public void findCourseByCode(String code, final ICallbackResponse<FindCourseCodeData> callback) {
        final String URL = "http://course-api.service.example/client/course/find";
        HttpUtilsUp.post(new RequestParams<FindCourseCodeData>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("courseCode", code);
            }

            @Override
            public FindCourseCodeData handleResponse(Response resp, String result) {
                return ResponseUtil.parseObject(result, FindCourseCodeData.class);
            }

            @Override
            public void onResponse(Response resp, FindCourseCodeData result) {
                callback.onResult(resp, result);
            }
        });
    }

    /**
     * 加入课程
     */
    public void courseCodeToJoinCourse(Integer courseId, Integer classId, final ICallbackResponse<Object> callback) {
        final String URL = "http://course-api.service.example/client/course/join";
        HttpUtilsUp.post(new RequestParams<Object>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("courseId", courseId);
                params.put("classId", classId);
            }

            @Override
            public Object handleResponse(Response resp, String result) {
                // Defers to the base handling; the local class table is not touched here, so the
                // joined course appears locally only after a later fetch.
                return super.handleResponse(resp, result);
            }

            @Override
            public void onResponse(Response resp, Object result) {
                callback.onResult(resp, result);
            }
        });
    }

}
