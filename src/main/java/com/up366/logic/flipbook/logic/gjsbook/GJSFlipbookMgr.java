/*
 * Keeps the local database of market books, their chapters and their task weights in step with the
 * book service, and reads them back for the screens. Each web method posts through HttpMgrV10 and
 * does its database work in hanleResponse. That work is parsing the JSON with fastjson, rewriting
 * the book_info, chapter_info or book_task_weight rows, and storing a refresh time in preferences
 * under the caller's labelId. The outcome is then reported by posting a BookInfoRefresh event or
 * calling a CommonCallBack. Database readers either run directly or are wrapped in
 * DbTask.SafeHandle, where doInBackground runs the query and onPostExecute passes the result to
 * the callback. Market books are the book_info rows with course_id -1, and rows with course_id
 * above -1 belong to courses.
 */
package com.up366.logic.flipbook.logic.gjsbook;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up366.common.http.DataCache;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.task.DbTask;
import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.BookInfoRefresh;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.course.logic.detail.book.ICourseBookMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.flipbook.logic.gjsbook.model.BookTaskWeight;
import com.up366.logic.flipbook.logic.gjsbook.model.UrlBookTaskWeight;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.logic.flipbook.logic.listenbook.NotBookUtils;
import com.up366.logic.flipbook.logic.listenbook.model.UrlChapterBook;
import com.up366.logic.flipbook.logic.listenbook.model.UrlFlipBookInfoV2;
import com.up366.logic.flipbook.logic.listenbook.model.UrlTreeChapterInfoV2;
import com.up366.logic.mine.logic.authlogin.AuthInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The database steps below use the findAll, count, execute, execNonQuery, saveOrUpdate,
 * saveOrUpdateAll, updateAll and delete helpers inherited from BaseMgr.
 */
public class GJSFlipbookMgr extends BaseMgr implements IGJSFlipbookMgr {

    public GJSFlipbookMgr(MgrFactory serviceFactory) {
        super(serviceFactory);
    }

    @Override
    public List<BookInfo> getBookListFromDB(int bookType) {
        // course_id -1 limits the query to market books. A bookType of 0 or less skips the
        // category filter, so bookType 0 returns every market book, while bookType 2 returns only
        // rows with category_type 2.
        Selector selector = Selector.from(BookInfo.class)
                .where("course_id", "=", -1);
        if (bookType > 0) {
            selector.and("category_type", "=", bookType);
        }
        List<BookInfo> flipBookList = findAll(selector);
        // Replaces a null result with an empty list, so initMarketBookStatus and the callers never
        // get null.
        if (flipBookList == null) {
            flipBookList = Collections.emptyList();
        }
        // Market status fields are filled in on the loaded objects before they are returned.
        GJSBookUtils.initMarketBookStatus(flipBookList);
        return flipBookList;
    }

    @Override
    public BookInfo getOneBookByBookIdFromDB(String bookId) {
        // No course_id filter is applied, so a book that also has course rows can match several
        // rows. Only the first row returned is used, and null is returned when nothing matches.
        Selector selector = Selector.from(BookInfo.class)
                .where("book_id", "=", bookId);
        List<BookInfo> flipBookList = findAll(selector);
        if (flipBookList == null) {
            flipBookList = Collections.emptyList();
        }
        GJSBookUtils.initMarketBookStatus(flipBookList);
        return flipBookList.size() == 0 ? null : flipBookList.get(0);
    }

    @Override
    public void getOneBookByBookIdFromDB(final String bookId, final CommonCallBack<BookInfo> commonCallBack) {
        // Asynchronous form of the lookup above. The callback always gets code 0, with a null book
        // when no row matches.
        DbTask.handleSafe(new DbTask.SafeHandle<BookInfo>("getOneBookByBookIdFromDB") {

            @Override
            public BookInfo doInBackground() {
                return getOneBookByBookIdFromDB(bookId);
            }

            @Override
            public void onPostExecute(BookInfo bookInfo) {
                commonCallBack.onResult(0, bookInfo);
            }
        });
    }

    @Override
    public void getMarketBookListFromWeb(final String labelId) {
        String url = "http://book-api.example/front/books/list-of-book";
        HttpMgrV10.getString(url, new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> postParams) {
                // Only the user id is posted for the full market list.
                postParams.put("uid", String.valueOf(AuthInfo.getUID()));
            }

            @Override
            public String hanleResponse(ErrInfo oErr, String sResult) {
                UrlFlipBookInfoV2 urlFlipBookInfoV2 = JSON.parseObject(sResult, UrlFlipBookInfoV2.class);
                List<BookInfo> flipBookList = new ArrayList<>();
                for (UrlFlipBookInfoV2.Data urlFlipBookInfo : urlFlipBookInfoV2.getData()) {
                    // Course id -1 marks each parsed book as a market book, so it lands in the
                    // same rows that are read and reset below.
                    BookInfo info = urlFlipBookInfo.getFlipBookInfo(-1);
                    flipBookList.add(info);
                }

                //原有购买的的书籍信息
                List<BookInfo> localBooks = findAll(Selector.from(BookInfo.class)
                        .where("course_id", "=", -1));

                //先把书架重置，当作新的处理
                String sql = "update book_info set is_shelf = 0 where course_id = -1";
                // The order matters. The local snapshot is read first, then is_shelf is cleared
                // for every market book, then saveOrUpdateAll writes the server rows. Last,
                // updateAll writes the snapshot's progress, validity and time columns back. Books
                // missing from the response keep is_shelf 0 and so drop off the shelf. Local
                // progress and validity survive, while shelf state follows the server.
                execNonQuery(sql);

                //刷新保存所有书籍信息
                saveOrUpdateAll(flipBookList);

                //再更新本地数据的状态
                updateAll(localBooks, "chapter_name", "task_id", "task_no", "chapter_id", "page_id",
                        "schedule", "schedule_local", "short_schedule", "study_time", "chapter_study_task_num",
                        "valid", "end_time", "start_time");

                //更新记录更新时间
                PreferenceUtils.putInt(labelId, (int) TimeUtils.getCurrentTimeNtpInSeconds());

                // A type-1 event with error false marks success; onErrorResponse posts the same
                // type with true. The stored time is NTP seconds cast to int.
                EventBusUtils.post(new BookInfoRefresh(1, false));
                // The return value is not used, because all the results are in the database and
                // the event.
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                EventBusUtils.post(new BookInfoRefresh(1, true));
            }
        });
    }

    @Override
    public void getMarketBookListOfMineFromWeb(final String labelId, final CommonCallBack<String> callBack) {
        // No initParams override is given here, so unlike the full list no uid is added by this
        // method.
        HttpMgrV10.getString("http://book-api.example/client/books/owned-book", new RequestCommon<String>() {

            @Override
            public String hanleResponse(ErrInfo oErr, String sResult) {
                UrlFlipBookInfoV2 urlFlipBookInfoV2 = JSON.parseObject(sResult, UrlFlipBookInfoV2.class);
                List<BookInfo> flipBookList = new ArrayList<>();
                for (UrlFlipBookInfoV2.Data urlFlipBookInfo : urlFlipBookInfoV2.getData()) {
                    BookInfo info = urlFlipBookInfo.getFlipBookInfo(-1);
                    flipBookList.add(info);
                }

                //原有购买的的书籍信息
                List<BookInfo> localBooks = findAll(Selector.from(BookInfo.class)
                        .where("course_id", "=", -1));

                //先把有效期重置，当作新的处理
                String sql = "update book_info set valid = 0, end_time = 0, start_time=0 where course_id = -1";
                // Validity and time columns are reset, and unlike the full list they are not
                // restored by updateAll. They therefore come only from the server: an owned book
                // missing from the response ends with valid 0 and end_time 0, while its study
                // progress is still restored.
                execNonQuery(sql);

                //刷新保存所有书籍信息
                saveOrUpdateAll(flipBookList);

                //再更新本地数据的状态
                updateAll(localBooks, "chapter_name", "task_id", "task_no", "chapter_id", "page_id",
                        "schedule", "schedule_local", "short_schedule", "study_time", "chapter_study_task_num");

                //更新记录更新时间
                PreferenceUtils.putInt(labelId, (int) TimeUtils.getCurrentTimeNtpInSeconds());
                return null;
            }

            @Override
            public void onResponse(ErrInfo err, String result) {
                super.onResponse(err, result);
                // hanleResponse returns null, so callers get only the status code and message, not
                // data.
                callBack.onResult(err.getCode(), err.getInfo());
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callBack.onResult(error.getCode(), error.getInfo());
            }
        });
    }

    @Override
    public void getMarketBookListOfMineFromWeb(final String labelId) {
        // Convenience overload that turns the callback code into an event: code 0 posts
        // BookInfoRefresh(1, false), and any other code posts BookInfoRefresh(1, true).
        getMarketBookListOfMineFromWeb(labelId, new CommonCallBack<String>() {
            @Override
            public void onResult(int code, String data) {
                super.onResult(code, data);
                if (code == 0) {
                    EventBusUtils.post(new BookInfoRefresh(1, false));
                } else {
                    EventBusUtils.post(new BookInfoRefresh(1, true));
                }
            }
        });
    }

    @Override
    public int countChapters(String bookId) {
        // Counts chapter rows for the book across all course ids.
        return count(Selector.from(ChapterInfo.class).where("book_id", "=", bookId));
    }

    @Override
    public void getChaptersFromWebOnlyForJump(final BookInfo book, final String labelId, final CommonCallBack<List<ChapterInfo>> callBack) {
        //获取章节信息
        if (book != null) {
            //获取章节任务权重(排序)
            ContextMgr.getService(IGJSFlipbookMgr.class).getBookTasksWeightFromWeb(book);

            // The task-weight request above is a separate call. Nothing here orders its response
            // against this chapter request.
            HttpMgrV10.getString("http://book-api.example/front/books/info-of-book", new RequestCommon<Integer>() {

                @Override
                public void initParams(Map<String, String> postParams) {
                    postParams.put("bookId", book.getBookId());
                    postParams.put("uid", String.valueOf(AuthInfo.getUID()));
                }

                @Override
                public Integer hanleResponse(ErrInfo err, String result) {
                    UrlChapterBook urlBookChapters = JSON.parseObject(result, UrlChapterBook.class);
                    List<UrlTreeChapterInfoV2> urlChapters = urlBookChapters.getAllChapters();
                    BookInfo newBook = urlBookChapters.getBookInfo();

                    //更新课本信息
                    book.setFileId(newBook.getFileId());
                    book.setVersion(newBook.getVersion());
                    book.setFilemd5(newBook.getFilemd5());
                    book.setFilesize(newBook.getFilesize());
                    book.setZipfileUrl(newBook.getZipfileUrl());
                    // Evaluated after the server's file id, version, md5, size and zip url have
                    // been copied onto the book, so the check sees the new file fields before the
                    // book is saved.
                    book.setNeedUpdate(FlipbookFileHelper.isNeedUpdate(book));
                    saveOrUpdate(book);

                    //保存章节信息
                    List<ChapterInfo> chapters = new ArrayList<>();
                    for (UrlTreeChapterInfoV2 urlChapterInfo : urlChapters) {
                        ChapterInfo info = urlChapterInfo.getTreeChapterInfo(book);
                        chapters.add(info);
                    }

                    //先把老的章节信息删除
                    delete(ChapterInfo.class, WhereBuilder.b("book_id", "=", book.getBookId())
                            .and("course_id", "=", book.getCourseId()));

                    // The old chapter rows for this book id and course id were deleted just before
                    // this save, so chapters the server no longer lists do not remain.
                    saveOrUpdateAll(chapters);
                    // The chapter count is what onResponse uses to decide success.
                    return chapters.size();
                }

                @Override
                public void onResponse(ErrInfo err, Integer size) {
                    // 如果成功了，就更新时间，没有成功就等下次更新
                    if (size > 0) {
                        PreferenceUtils.putInt(labelId, com.up366.common.utils.TimeUtils.getCurrentTimeInSeconds());
                        callBack.onResult(0);
                    }
                }

                @Override
                public void onErrorResponse(ErrInfo error) {
                    super.onErrorResponse(error);
                    // A transport failure is reported as -1, which the jump path relies on.
                    callBack.onResult(-1);
                }
            });
        }
    }

    @Override
    public void getChaptersFromWeb(final BookInfo book, final String labelId) {
        //获取章节信息
        if (book != null) {
            //获取章节任务权重(排序)
            ContextMgr.getService(IGJSFlipbookMgr.class).getBookTasksWeightFromWeb(book);

            HttpMgrV10.getString("http://book-api.example/front/books/info-of-book", new RequestCommon<Integer>() {

                @Override
                public void initParams(Map<String, String> postParams) {
                    postParams.put("bookId", book.getBookId());
                    postParams.put("uid", String.valueOf(AuthInfo.getUID()));
                }

                @Override
                public Integer hanleResponse(ErrInfo err, String result) {
                    UrlChapterBook urlBookChapters = JSON.parseObject(result, UrlChapterBook.class);
                    List<UrlTreeChapterInfoV2> urlChapters = urlBookChapters.getAllChapters();
                    BookInfo newBook = urlBookChapters.getBookInfo();

                    //更新课本信息
                    book.setFileId(newBook.getFileId());
                    book.setVersion(newBook.getVersion());
                    book.setFilemd5(newBook.getFilemd5());
                    book.setFilesize(newBook.getFilesize());
                    book.setZipfileUrl(newBook.getZipfileUrl());
                    book.setNeedUpdate(FlipbookFileHelper.isNeedUpdate(book));
                    saveOrUpdate(book);

                    //保存章节信息
                    List<ChapterInfo> chapters = new ArrayList<>();
                    for (UrlTreeChapterInfoV2 urlChapterInfo : urlChapters) {
                        ChapterInfo info = urlChapterInfo.getTreeChapterInfo(book);
                        chapters.add(info);
                    }

                    //先把老的章节信息删除
                    delete(ChapterInfo.class, WhereBuilder.b("book_id", "=", book.getBookId())
                            .and("course_id", "=", book.getCourseId()));

                    saveOrUpdateAll(chapters);
                    return chapters.size();
                }

                @Override
                public void onResponse(ErrInfo err, Integer aInteger) {
                    // 如果成功了，就更新时间，没有成功就等下次更新
                    if (aInteger > 0) {
                        PreferenceUtils.putInt(labelId, com.up366.common.utils.TimeUtils.getCurrentTimeInSeconds());
                    }
                    // Posted after every parsed response, including an empty chapter list, with
                    // error false. Type 2 carries the book id so listeners can match the book.
                    EventBusUtils.post(new BookInfoRefresh(2, book.getBookId(), false));
                }

                @Override
                public void onErrorResponse(ErrInfo error) {
                    super.onErrorResponse(error);
                    EventBusUtils.post(new BookInfoRefresh(2, book.getBookId(), true));
                }
            });
        }
    }

    /**
     * 获取书籍中所有任务的权重
     * @param book
     */
    @Override
    public void getBookTasksWeightFromWeb(final BookInfo book) {
        HttpMgrV10.getString("http://school.example/client/textbook/chapter/weight/list", new RequestCommon<Integer>() {

            @Override
            public void initParams(Map<String, String> postParams) {
                postParams.put("bookId", book.getBookId());
                // bookType defaults to 1. Course books replace it with their own type and also
                // send their course id.
                postParams.put("bookType", String.valueOf(1));
                if (book.isCourseBook()) {
                    postParams.put("bookType", String.valueOf(book.getBookType()));
                    postParams.put("courseId", String.valueOf(book.getCourseId()));
                }
            }

            @Override
            public Integer hanleResponse(ErrInfo err, String result) {
                List<UrlBookTaskWeight> urlBookTasks = JSON.parseArray(result, UrlBookTaskWeight.class);
                List<BookTaskWeight> tasks = new ArrayList<>();
                // Local weight rows for this book are read before the save below, so server rows
                // can be merged with local progress.
                List<BookTaskWeight> localTasks = GJSFlipbookMgr.this.findAll(Selector.from(BookTaskWeight.class)
                        .where("book_id", "=", book.getBookId()));
                for (UrlBookTaskWeight urlBookTask : urlBookTasks) {
                    BookTaskWeight info = urlBookTask.getBookTaskWeight();
                    tasks.add(info);
                }
                // The merge happens only when both lists have the same size. Both lists are sorted
                // by BookTaskWeight's natural order, and rows are paired by position. If the sizes
                // differ, for example 10 from the server and 9 locally, the server rows are saved
                // unchanged.
                if (localTasks != null && tasks.size() == localTasks.size()) {
                    Collections.sort(localTasks);
                    Collections.sort(tasks);
                    for (int i = 0; i < tasks.size(); i++) {
                        BookTaskWeight t = tasks.get(i);
                        BookTaskWeight l = localTasks.get(i);
                        // Paired rows are merged only when their ids match. A newer local row
                        // keeps its data: if the server row has updateTime 100 and score 0 and the
                        // local row has updateTime 150 and score 80, the row is saved with 150 and
                        // 80 and with the local finished flag.
                        if (t.getId().equals(l.getId())) {
                            if (t.getUpdateTime() < l.getUpdateTime()) {
                                t.setUpdateTime(l.getUpdateTime());
                                t.setScore(l.getScore());
                                t.setIsFinished(l.getIsFinished());
                            }
                        }
                    }
                }
                // Rows are written back on every successful response, so book_task_weight always
                // reflects the last fetch.
                saveOrUpdateAll(tasks);
                return tasks.size();
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
            }
        });
    }

    @Override
    public List<ChapterInfo> getMarketChaptersFromDB(BookInfo book) {
        // The left joins add picture, task count, finished, score, percent and weight columns.
        // Chapters with no matching rows in those tables are still returned, with those columns
        // empty. Rows are limited to the book and its course id.
        String sql = "select c.*, p.picture_url picture_url, p.unit_over_task_num unit_over_task_num , " +
                "p.unit_task_num unit_task_num, w.is_finished is_finished, w.score score, w.percent percent, w.weight weight \n" +
                "from chapter_info c \n" +
                "left join tree_chapter_with_picture_info p on c.id = p.chapter_id and c.book_id = p.book_id \n" +
                "left join book_task_weight w on c.id = w.id and c.book_id = w.book_id\n" +
                "where c.book_id = '%s' and c.course_id = %d;";
        // 转义单引号，避免拼接 SQL 出错
        String bookId = book.getBookId() == null ? null : book.getBookId().replace("'", "''");
        // The course id is formatted with %d, and the escaped book id is placed inside the quotes.
        List<ChapterInfo> chapters = execute(ChapterInfo.class, String.format(sql, bookId, book.getCourseId()));
        if (chapters == null) {
            chapters = Collections.emptyList();
        }
        // Tree status is derived from the loaded chapters and the book before they are returned.
        NotBookUtils.initTreeChapterStatus(chapters, book);
        return chapters;
    }

    @Override
    @Deprecated
    public void initBookChapterStructure(final int courseId, final String bookId, final boolean isFromMarket,
            TreeBookChapter bookChapter, final CommonCallBack<TreeBookChapter> callBack) {
        // The one-element array lets the background step replace a null bookChapter and lets
        // onPostExecute read the result, since a captured local variable cannot be reassigned
        // inside the anonymous class.
        final TreeBookChapter[] bookChapterTemp = {bookChapter};
        DbTask.handleSafe(new DbTask.SafeHandle<Integer>("initBookChapterStructure") {
            @Override
            public Integer doInBackground() {
                TreeBookChapter bookChapter = bookChapterTemp[0];
                List<ChapterInfo> cps = Collections.emptyList();
                ICourseBookMgr courseBookMgr = ContextMgr.getService(ICourseBookMgr.class);
                // The book is looked up by course id and book id through the course book manager.
                // When it is absent, -1 is returned and the callback gets the bookChapter it was
                // passed, which may be null.
                BookInfo flipbook = courseBookMgr.getCourseBookFromDB(courseId, bookId);
                if (flipbook == null) {
                    return -1;
                }
                if (bookChapter == null) {
                    bookChapter = new TreeBookChapter(flipbook, cps);
                }

                List<ChapterInfo> mChapters = getMarketChaptersFromDB(flipbook);
                cps = mChapters;
                bookChapter.init(flipbook, cps);

                bookChapterTemp[0] = bookChapter;
                //如果没有章节，并且缓存已过期
                if (cps.size() == 0 && DataCache.isOutOfDate("ChapterActivityList"))
                {
                    //先标记正在更新标签
                    DataCache.addCacheFlag("ChapterActivityList", 5);
                    return -2;
                }
                return 0;
            }

            @Override
            public void onPostExecute(Integer code) {
                callBack.onResult(code, bookChapterTemp[0]);
            }
        });
    }

    @Override
    public void initBookChapterStructureV1(final int courseId, final String bookId, final boolean isFromMarket,
            TreeBookChapter bookChapter, final CommonCallBack<TreeBookChapter> callBack) {
        final TreeBookChapter[] bookChapterTemp = {bookChapter};
        DbTask.handleSafe(new DbTask.SafeHandle<Integer>("initBookChapterStructure") {
            @Override
            public Integer doInBackground() {
                TreeBookChapter bookChapter = bookChapterTemp[0];
                List<ChapterInfo> cps = Collections.emptyList();
                ICourseBookMgr courseBookMgr = ContextMgr.getService(ICourseBookMgr.class);
                BookInfo flipbook = courseBookMgr.getCourseBookFromDB(courseId, bookId);
                if (flipbook == null) {
                    return -1;
                }
                if (bookChapter == null) {
                    bookChapter = new TreeBookChapter(flipbook, cps);
                }

                List<ChapterInfo> mChapters = getMarketChaptersFromDB(flipbook);
                cps = mChapters;
                // Unlike the deprecated version, this also initializes the book's flip status. It
                // skips the cache check, so an empty chapter list still returns 0.
                NotBookUtils.initFlipBookStatus(flipbook);
                bookChapter.init(flipbook, cps);
                bookChapterTemp[0] = bookChapter;
                return 0;
            }

            @Override
            public void onPostExecute(Integer code) {
                callBack.onResult(code, bookChapterTemp[0]);
            }
        });
    }

    @Override
    public void initBookChapterStructureV2(final BookInfo bookInfo, final TreeBookChapter bookChapter,
            final CommonCallBack<TreeBookChapter> callBack) {
        DbTask.handleSafe(new DbTask.SafeHandle<Integer>("initBookChapterStructure") {
            @Override
            public Integer doInBackground() {
                // Both arguments are required. Unlike the older versions, no TreeBookChapter is
                // created, and either null gives -1.
                if (bookInfo == null) {
                    return -1;
                }

                if (bookChapter == null) {
                    return -1;
                }

                List<ChapterInfo> cps = getMarketChaptersFromDB(bookInfo);
                bookChapter.init(bookInfo, cps);
                return 0;
            }

            @Override
            public void onPostExecute(Integer code) {
                callBack.onResult(code, bookChapter);
            }
        });
    }

    @Override
    public void initBookChapterStructureV2ForJump(final BookInfo bookInfo, final TreeBookChapter bookChapter, final CommonCallBack<TreeBookChapter> callBack) {
        DbTask.handleSafe(new DbTask.SafeHandle<Integer>("initBookChapterStructure") {
            @Override
            public Integer doInBackground() {
                if (bookInfo == null) {
                    return -1;
                }

                if (bookChapter == null) {
                    return -1;
                }

                List<ChapterInfo> cps = getMarketChaptersFromDB(bookInfo);
                // An empty local chapter list gives -2, which makes onPostExecute fetch the
                // chapters from the web.
                if (cps == null || cps.size() == 0){
                    return -2;
                }
                bookChapter.init(bookInfo, cps);
                return 0;
            }

            @Override
            public void onPostExecute(Integer code) {
                if (code == -2){
                    // An empty labelId is passed, so the refresh time is stored under that key. If
                    // the web returns an empty chapter list this callback is never called, so
                    // callBack gets no result.
                    ContextMgr.getService(IGJSFlipbookMgr.class).getChaptersFromWebOnlyForJump(bookInfo, "", new CommonCallBack<List<ChapterInfo>>() {
                        @Override
                        public void onResult(int code) {
                            if (code == 0){
                                // The database is read again here because the web call has already
                                // saved the new chapters in its hanleResponse.
                                List<ChapterInfo> cps = getMarketChaptersFromDB(bookInfo);
                                bookChapter.init(bookInfo, cps);
                                callBack.onResult(0, bookChapter);
                            } else if (code == -1){
                                callBack.onResult(-1, bookChapter);
                            }
                        }
                    });
                } else {
                    callBack.onResult(code, bookChapter);
                }

            }
        });
    }

    @Override
    public void getMyBookWithCourseInfo(final CommonCallBack<List<BookInfo>> callBack) {
        DbTask.handleSafe(new DbTask.SafeHandle<List<BookInfo>>("getMyBookWithCourseInfo") {
            @Override
            public List<BookInfo> doInBackground() {
                // Returns book rows with course_id below 0, and sets has_join_course to 1 when the
                // same book_id also has a row with course_id above -1, otherwise to -1 through
                // ifnull. For example, a book with rows for course -1 and course 12 gets 1.
                String sql = "select b.*, ifnull(m.joined, -1) has_join_course from book_info b left join \n" +
                        "(select distinct book_id, 1 joined from book_info where course_id > -1) m on " +
                        "b.book_id = m.book_id where b.course_id < 0\n";
                List<BookInfo> flipBookList = execute(BookInfo.class, sql);
                if (flipBookList == null) {
                    flipBookList = Collections.emptyList();
                }
                GJSBookUtils.initMarketBookStatus(flipBookList);
                return flipBookList;
            }

            @Override
            public void onPostExecute(List<BookInfo> bookInfos) {
                callBack.onResult(0, bookInfos);
            }
        });
    }

    /**
     * 提交错词信息
     */
    @Override
    public void submitWrongWord(final String bookId, final String wordIds)
    {
        // The request is not sent here. It is queued as a task in a batch upload log and handed to
        // the log manager.
        RequestCommon<String> requestParam = new RequestCommon<String>(){
            @Override
            protected void initPostParams(Map<String, String> postParams) {
                super.initPostParams(postParams);
                postParams.put("bookId",bookId);
                postParams.put("wordIds",wordIds);
            }

            @Override
            public String hanleResponse(ErrInfo oErr, String sResult) throws Exception {
                // The raw response body is returned without parsing.
                return sResult;
            }
        };
        requestParam.setConfigUrl("http://book.example/client/word/userwrong/save");
        // The batch log is given the text of a random number as its id.
        BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON, String.valueOf(Math.random()));
        log.addTask(requestParam);
        ContextMgr.getService(ILogMgr.class).addToBatchQuene(log);
    }
}
