/*
 * Builds the user's "my books" list from stored course book rows plus the book manager's product
 * map, and delivers it as a MyBookListEvent. loadMyBooks works only from stored data. fetchMyBooks
 * first refreshes products and the course list from the network, then rebuilds the same list. Both
 * cache the event in memory for one day under one key. They hand it to the given callback on the
 * main thread or, when no callback is given, to the event bus.
 */
package com.up366.mobile.common.logic;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.callback.ICallbackResponse;
import com.up366.common.http.Response;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.DaoSession;
import com.up366.mobile.common.event.MyBookListEvent;
import com.up366.mobile.common.logic.model.MyBook;
import com.up366.mobile.common.utils.TaskChainTool;
import com.up366.mobile.course.mgr.CourseBookInfo;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.me.book.MyBookListHelper;

import java.util.ArrayList;
import java.util.List;

public class MeBookMgr {
    private final Manager manager;
    private final DaoSession db;

    public MeBookMgr(Manager manager) {
        this.manager = manager;
        db = manager.db();
    }

    /**
     * Passing null makes the result go out over the event bus instead of to a callback.
     */
    public void loadMyBooks() {
        loadMyBooks(null);
    }

    public void loadMyBooks(ICallbackCodeInfoObj<MyBookListEvent> callback) {
        // Runs on a background task because it reads the database, so callers receive the result
        // only asynchronously.
        TaskUtils.postGlobalTask(() -> {
            final MyBookListHelper helper = new MyBookListHelper();
            final List<CourseBookInfo> courseBookInfos = db.getCourseBookInfoDao().loadAll(); // 获取课程书籍信息
            // Sets the new status on the loaded rows before they are turned into books, so the
            // built list carries it.
            manager.course().setUpCourseBookNewStatus(courseBookInfos);

            final List<MyBook> myBookList = helper
                    .setProductMap(Auth.cur().book().getProductMap())  // 获取其他资源信息。
                    .setBookInfos(courseBookInfos)
                    .buildMyBooks();

            final List<CourseInfo> courseInfoS = db.getCourseInfoDao().queryBuilder().list();
            final MyBookListEvent event = new MyBookListEvent(myBookList, courseInfoS);
            // 24 * 3600 * 1000 ms is 86,400,000 ms, one day; fetchMyBooks writes under this same
            // key.
            Auth.cur().cache().putMemorySync("MINE_BOOK_LIST_EVENT", event, 24 * 3600 * 1000L);

            if (callback != null) {
                TaskUtils.postMainTask(() -> callback.onResult(0, "", event));
            } else {
                EventBusUtilsUp.post(event);
            }
        });
    }

    public void fetchMyBooks() {
        fetchMyBooks(null);
    }

    public void fetchMyBooks(ICallbackResponse<MyBookListEvent> callback) {
        final TaskChainTool tool = new TaskChainTool()
                .query(ret -> Auth.cur().book().fetchMyProducts(ret::onResponse))
                .query(ret -> Auth.cur().course().fetchCourseList(ret::onResponse));
        // Starts both queries together; success and failure are handled by the callbacks
        // registered below.
        tool.doQueryParallel();

        tool.onSuccess((code, info, arr) -> TaskUtils.postGlobalTask(() -> { // 数据库数据是否需要使用事务?
            final MyBookListHelper helper = new MyBookListHelper();
            final List<CourseBookInfo> courseBookInfos = db.getCourseBookInfoDao().loadAll(); // 获取课程书籍信息
            manager.course().setUpCourseBookNewStatus(courseBookInfos);

            final List<MyBook> myBookList = helper
                    .setProductMap(Auth.cur().book().getProductMap())  // 获取其他资源信息。
                    .setBookInfos(courseBookInfos)
                    .buildMyBooks();

            // The second query added is fetchCourseList, and its result is read from arr[1].
            // Unlike loadMyBooks, which reads courses from the database, this path takes them from
            // that response.
            final List<CourseInfo> courseInfoS = (List<CourseInfo>) arr[1];
            // The fourth argument is the number of books built, so an empty list gives 0.
            final Response resp = new Response(code, "", info, myBookList.size(), null);
            final MyBookListEvent event = new MyBookListEvent(resp, myBookList, courseInfoS);

            Auth.cur().cache().putMemorySync("MINE_BOOK_LIST_EVENT", event, 24 * 3600 * 1000L);

            if (callback != null) {
                TaskUtils.postMainTask(() -> callback.onResult(resp, event));
            } else {
                EventBusUtilsUp.post(event);
            }
        }));

        // On failure nothing is written to the cache, so an event stored by an earlier load stays.
        // Receivers get empty book and course lists along with the error code and info.
        tool.onError((code, info) -> {
            final Response resp = new Response(code, "", info, 0, null);
            final MyBookListEvent event = new MyBookListEvent(resp, new ArrayList<>(), new ArrayList<>());
            if (callback != null) {
                TaskUtils.postMainTask(() -> callback.onResult(resp, event));
            } else {
                EventBusUtilsUp.post(event);
            }
        });
    }
}
