/*
 * Keeps the signed-in user's course list in three linked forms: rows in the greenDAO database, an
 * in-memory SparseArray keyed by course id, and the CourseInfo objects handed to callers with
 * their books attached. fetchCourseList pulls the list from the server, numbers it, replaces both
 * tables in one transaction and refreshes the map, while loadCourseList rebuilds the same state
 * from the database on a background task and reports on the main thread. Lookups of the courses
 * holding a book go to the server, with a five-minute memory cache in loadBookCourseList, and
 * loadJumpCourseIdByCourseIdAndBookId combines that answer with local book rows to pick a course
 * id. A daily list of featured books is cached for a day, and both books and featured entries are
 * flagged new by comparing their mobile revision with the version cached under
 * "book-cached-version-" plus the book id.
 */
package com.up366.mobile.course.mgr;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.callback.ICallbackResponse;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.CourseBookInfoDao;
import com.up366.greendao.CourseInfoDao;
import com.up366.greendao.DaoSession;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.Manager;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.ResponseUtil;
import com.up366.mobile.user.setting.MeTeachingClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CourseMgr {

    private final Manager manager;
    private final DaoSession db;
    /**
     * Holds the list most recently passed to fillCourseMap, keyed by course id; every access locks
     * on the map itself because loadCourseList fills it from a global task while getCourseInfo may
     * read it from any thread.
     */
    private final SparseArray<CourseInfo> courseMap = new SparseArray<>();

    public CourseMgr(Manager manager) {
        this.manager = manager;
        this.db = manager.db();
        // Starts an asynchronous database load with an empty callback, so the map stays empty
        // until that task has run and getCourseInfo can return null right after construction.
        loadCourseList((code, info, obj) -> {
        });
    }

    /**
     * 获取课程列表
     */
    public void fetchCourseList(final ICallbackResponse<List<CourseInfo>> callback) {
        HttpUtilsUp.post(new RequestParams<List<CourseInfo>>("http://course-api.example/client/student/course/list") {
            @Override
            public List<CourseInfo> handleResponse(Response response, String data) {
                //课程
                List<CourseInfo> courseInfos = ResponseUtil.parseArray(data, CourseInfo.class);
                //课本
                List<CourseBookInfo> bookInfos = new ArrayList<>();

                // The map holds the same objects as courseInfos, so the display orders and book
                // course ids set below are also visible through getCourseInfo.
                fillCourseMap(courseInfos);
                // Display order is the position in the server response, first course 0, second 1
                // and so on, so the ascending sort in loadCourseList reproduces the server order.
                int displayOrder = 0;
                for (CourseInfo courseInfo : courseInfos) {
                    courseInfo.setDisplayOrder(displayOrder++);
                    // Books arrive nested in their course without a course id; copying it in lets
                    // loadCourseList reattach each stored book to its course after a reload.
                    for (CourseBookInfo courseBookInfo : courseInfo.getBooks()) {
                        courseBookInfo.setCourseId(courseInfo.getCourseId());
                        courseBookInfo.genGuid();
                    }
                    bookInfos.addAll(courseInfo.getBooks());
                }

                // Both tables are cleared and refilled inside one transaction, so the stored list
                // is replaced wholesale and courses or books missing from this response disappear
                // locally.
                db.runInTx(() -> {
                    db.deleteAll(CourseBookInfo.class);
                    db.deleteAll(CourseInfo.class);
                    db.getCourseBookInfoDao().insertInTx(bookInfos);
                    db.getCourseInfoDao().insertInTx(courseInfos);
                });

                // The flagged books are the same objects held in each course's books list, so the
                // returned courses carry the new flags.
                setUpCourseBookNewStatus(bookInfos);
                return courseInfos;
            }

            @Override
            public void onResponse(Response response, List<CourseInfo> list) {
                super.onResponse(response, list);
                callback.onResult(response, list);
            }
        });
    }

    /**
     * 从本地数据库加载课程列表，按显示顺序排列
     */
    public void loadCourseList(ICallbackCodeInfoObj<List<CourseInfo>> callback) {
        // Everything runs in one transaction on a global task; with no authenticated user both
        // tables are wiped and an op log entry records the uid first, so the query that follows
        // returns an empty list.
        TaskUtils.postGlobalTask(() -> db.runInTx(() -> {
            if (!Auth.isAuth()) {
                db.deleteAll(CourseInfo.class);
                db.deleteAll(CourseBookInfo.class);
                OpLog.record("DB-saveCourseList-uid=0", "auth:false uid:" + Auth.UID());
            }
            List<CourseInfo> courseInfos = db.getCourseInfoDao().queryBuilder()
                    .orderAsc(CourseInfoDao.Properties.DisplayOrder).list();
            fillCourseMap(courseInfos);
            List<CourseBookInfo> books = db.getCourseBookInfoDao().loadAll();
            setUpCourseBookNewStatus(books);
            SparseArray<CourseInfo> map = new SparseArray<>();
            for (CourseInfo courseInfo : courseInfos) {
                // Clearing first keeps a CourseInfo that greenDAO hands back again from collecting
                // the same book twice.
                courseInfo.getBooks().clear();
                map.put(courseInfo.getCourseId(), courseInfo);
            }
            for (CourseBookInfo book : books) {
                // Books whose course id matches no loaded course are dropped.
                CourseInfo courseInfo = map.get(book.getCourseId());
                if (null != courseInfo) {
                    courseInfo.getBooks().add(book);
                }
            }
            // Always reports code 0 with null info, on the main thread.
            TaskUtils.postMainTask(() -> callback.onResult(0, null, courseInfos));
        }));
    }

    /**
     * A book is new only when a version was cached for it and that version differs from its mobile
     * revision: cached "3" with revision "4" gives true, nothing cached or equal values give
     * false.
     */
    public void setUpCourseBookNewStatus(List<CourseBookInfo> courseBookInfos) {
        if (courseBookInfos == null) {
            return;
        }
        for (CourseBookInfo info : courseBookInfos) {
            String version = manager.cache().loadSync("book-cached-version-" + info.getBookId(), String.class);
            if (version != null && !version.equals(info.getMobileRevision())) {
                info.setNew(true);
            } else {
                info.setNew(false);
            }
        }
    }

    /**
     * Replaces rather than merges, so courses absent from the new list are no longer found by
     * getCourseInfo.
     */
    private void fillCourseMap(List<CourseInfo> courseInfos) {
        synchronized (courseMap) {
            courseMap.clear();
            for (CourseInfo courseInfo : courseInfos) {
                courseMap.put(courseInfo.getCourseId(), courseInfo);
            }
        }
    }

    /**
     * Ids below 1 return null without touching the map; other ids return null when the course is
     * not loaded yet.
     */
    public CourseInfo getCourseInfo(int courseId) {
        if(courseId<1){
            return null;
        }
        synchronized (courseMap) {
            return courseMap.get(courseId);
        }
    }

    /**
     * 获取包含该课本的课程列表，优先使用内存缓存
     */
    public void loadBookCourseList(final String bookId, final ICallbackResponse<List<MeTeachingClass>> commonCallBack) {
        // A cache hit answers on the main thread with a null response object, so callers must not
        // assume the response is non-null.
        final List<MeTeachingClass> courseList = (List<MeTeachingClass>) Auth.cur().cache().loadMemorySync("loadCourseWhichHasBook" + bookId);
        if (courseList != null) {
            TaskUtils.postMainTask(() -> commonCallBack.onResult(null, courseList));
        } else {
            //内存没有缓存数据，重新从网络加载
            loadCourseWhichHasBook(bookId, (resp, result) -> {
                if (!resp.isError()) {
                    // Only successful results are cached, for 5 * 60 * 1000 = 300000 ms; errors
                    // pass through uncached so the next call goes back to the network.
                    Auth.cur().cache().putMemorySync("loadCourseWhichHasBook" + bookId, result, 5 * 60 * 1000L);
                }
                commonCallBack.onResult(resp, result);
            });
        }
    }

    /**
     * 从网络获取包含该课本的课程列表
     */
    public void loadCourseWhichHasBook(final String bookId, final ICallbackResponse<List<MeTeachingClass>> commonCallBack) {
        HttpUtilsUp.post(new RequestParams<List<MeTeachingClass>>("http://course-api.example/client/student/book/course/list") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("bookId", bookId);
            }

            @Override
            public List<MeTeachingClass> handleResponse(Response resp, String result) {
                // An empty or null body is parsed as "[]", giving an empty list rather than null.
                return JSON.parseArray(StringUtils.isEmptyOrNull(result) ? "[]" : result, MeTeachingClass.class);
            }

            @Override
            public void onResponse(Response resp, List<MeTeachingClass> result) {
                commonCallBack.onResult(resp, result);
            }
        });
    }

    /**
     * Every outcome uses code 0 with the chosen course id as the object, and -1 when none fits;
     * empty or non-numeric input yields -1 before any request.
     */
    public void loadJumpCourseIdByCourseIdAndBookId(String courseIdString, String bookId, ICallbackCodeInfoObj<Integer> callback) {
        //获取本地用户存储的jumpCourseId 判断是否有效加入了该课程
        if (StringUtils.isEmptyOrNull(courseIdString)) {
            callback.onResult(0, null, -1);
            return;
        }
        int courseId;
        try {
            courseId = Integer.parseInt(courseIdString);
        } catch (Exception e) {
            callback.onResult(0, null, -1);
            return;
        }
        final int finalCourseId = courseId;
        TaskUtils.postGlobalTask(() -> {
            //获取包含该课本的课程列表是否已经加入该课程
            loadCourseWhichHasBook(bookId, (resp, result) -> {
                // Local rows for this book are read whatever the outcome; they are the fallback on
                // error and decide below whether a refresh is needed.
                List<CourseBookInfo> courseBookInfos = db.getCourseBookInfoDao().queryBuilder().where(CourseBookInfoDao.Properties.BookId.eq(bookId)).list();
                if (resp.isError()) {
                    //获取失败
                    if (courseBookInfos.size() == 0) {
                        //本地没有该数据
                        callback.onResult(0, null, -1);
                    } else {
                        //本地有数据，返回第一个
                        callback.onResult(0, null, courseBookInfos.get(0).getCourseId());
                    }
                } else {
                    //获取成功
                    if (result.size() == 0) {
                        //请求成功，但是接口返回没有数据,说明这本书可能存在无效课程中
                        callback.onResult(0, null, -1);
                    } else {
                        // A requested course that the server lists for this book is returned
                        // unchanged.
                        for (MeTeachingClass courseInfo : result) {
                            if (courseInfo.getCourseId() == finalCourseId) {
                                //包含该课程，说明已经加入，可以使用
                                callback.onResult(0, null, finalCourseId);
                                return;
                            }
                        }
                        // Sorting by join time descending puts the latest joined course at index
                        // 0; join times 100 and 200 return the course joined at 200.
                        Collections.sort(result, (l, h) -> Long.compare(h.getJoinTime(), l.getJoinTime()));
                        //不包含，按加入时间排序返回最后加入的那个
                        callback.onResult(0, null, result.get(0).getCourseId());
                        // With no local row for this book the database is behind, so a full
                        // fetchCourseList runs and its result is ignored.
                        if (courseBookInfos.size() == 0) {
                            //本地没有数据，更新本地数据
                            fetchCourseList((resp1, result1) -> {
                            });
                        }
                    }
                }

            });
        });
    }

    /**
     * Reads only the cache: code 0 with the list on a hit, code 1 with null on a miss; new flags
     * are recomputed on each load because they depend on the versions cached at that moment.
     */
    public void loadDailyInterest(ICallbackCodeInfoObj<List<DailyInterestInfo>> callback) {
        final String dailyInterestSentenceKey = "dailyInterestSentence";
        TaskUtils.postGlobalTask(() -> {
            List<DailyInterestInfo> infos = manager.cache().loadSync(dailyInterestSentenceKey, new TypeReference<List<DailyInterestInfo>>() {
            });
            if (infos != null) {
                setUpNewStatus(infos);
                TaskUtils.postMainTask(() -> callback.onResult(0, "", infos));
            } else {
                TaskUtils.postMainTask(() -> callback.onResult(1, "", null));
            }
        });
    }

    public void fetchDailyInterest(ICallbackResponse<List<DailyInterestInfo>> callback) {
        final String dailyInterestSentenceKey = "dailyInterestSentence";
        HttpUtilsUp.post(new RequestParams<List<DailyInterestInfo>>("http://book-api.example/front/v2/hot-books/info") {
            @Override
            public List<DailyInterestInfo> handleResponse(Response response, String data) {
                List<DailyInterestInfo> dailyInterestInfos = JSON.parseArray(data, DailyInterestInfo.class);
                setUpNewStatus(dailyInterestInfos);
                // Stored under the key loadDailyInterest reads, for 86400000 ms, which is 24
                // hours.
                manager.cache().put(dailyInterestSentenceKey, dailyInterestInfos, 86400000L);
                return dailyInterestInfos;
            }

            @Override
            public void onResponse(Response response, List<DailyInterestInfo> list) {
                super.onResponse(response, list);
                callback.onResult(response, list);
            }
        });
    }


    /**
     * Applies the same rule as setUpCourseBookNewStatus to featured entries.
     */
    private void setUpNewStatus(List<DailyInterestInfo> infos) {
        if (infos == null) {
            return;
        }
        for (DailyInterestInfo info : infos) {
            String version = manager.cache().loadSync("book-cached-version-" + info.getBookId(), String.class);
            if (version != null && !version.equals(info.getMobileRevision())) {
                info.setNew(true);
            } else {
                info.setNew(false);
            }
        }
    }
}
