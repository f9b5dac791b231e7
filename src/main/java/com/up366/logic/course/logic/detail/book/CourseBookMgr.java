/*
 * Keeps a local database of course textbooks and their chapters in step with the learning service,
 * and serves the stored rows back in display order. Network methods send a request through
 * HttpMgrV10, then parse and store the reply inside hanleResponse. They report through a
 * CommonCallBack or an event-bus post, and several store the current time in seconds under a
 * caller-given labelId preference key once a reply parses. Chapter rows written by
 * getChaptersFromWeb and picture rows written by getChaptersWithPictureFromWeb are joined together
 * again in getCourseChaptersFromDB. The two loadPages methods turn prepared test data into page
 * data and answer cards, and hand both to the main thread in that order.
 */
package com.up366.logic.course.logic.detail.book;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.DbTask;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.event_bus.BookInfoRefresh;
import com.up366.logic.common.event_bus.CourseBookRefresh;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.PagerUtil;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.course.db.BookCourseMapper;
import com.up366.logic.course.logic.detail.book.urlmodel.UrlBookScoreInfo;
import com.up366.logic.course.logic.detail.book.urlmodel.UrlBookTimeDetail;
import com.up366.logic.course.logic.detail.book.urlmodel.UrlCourseBook;
import com.up366.logic.course.logic.detail.book.urlmodel.UrlGoodsInfo;
import com.up366.logic.course.logic.detail.count.UrlCountScoreOrderInfo;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.flipbook.logic.gjsbook.GJSBookUtils;
import com.up366.logic.flipbook.logic.gjsbook.IGJSFlipbookMgr;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.logic.flipbook.logic.listenbook.NotBookUtils;
import com.up366.logic.flipbook.logic.listenbook.model.TreeChapterWithPictureInfo;
import com.up366.logic.flipbook.logic.listenbook.model.UrlChapterBook;
import com.up366.logic.flipbook.logic.listenbook.model.UrlTreeChapterInfoV2;
import com.up366.logic.homework.AnswerCardData;
import com.up366.logic.homework.CourseBookTestData;
import com.up366.logic.homework.IDetailCallBack;
import com.up366.logic.homework.logic.engine.page.PageData;
import com.up366.logic.homework.logic.paper.answersheet.AnswerSheet;
import com.up366.logic.mine.logic.personalinfo.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The database calls used below (findAll, saveOrUpdateAll, updateAll, execNonQuery, execute,
 * delete, count, findById) are inherited, as none are declared here. The class holds no fields, so
 * all state lives in the database and in preferences.
 */
public class CourseBookMgr extends BaseMgr implements ICourseBookMgr {

    public CourseBookMgr(MgrFactory serviceFactory) {
        super(serviceFactory);
    }

    /**
     * Event-bus form of the list refresh: it wraps the callback form and posts a CourseBookRefresh
     * with the result code whether or not the request worked. Only on code 0 is the labelId key
     * also stamped with the current time in seconds.
     */
    @Override
    public void getCourseBookList(final String labelId, final int courseId) {
        getCourseBookList(courseId, new CommonCallBack<List<BookInfo>>() {
            @Override
            public void onResult(int code, String msg, List<BookInfo> result) {
                super.onResult(code, msg, result);
                if (code == 0) {
                    PreferenceUtils.putInt(labelId, TimeUtils.getCurrentTimeInSeconds());
                    EventBusUtils.post(new CourseBookRefresh(courseId, code, msg));
                } else
                    EventBusUtils.post(new CourseBookRefresh(courseId, code, msg));
            }
        });
    }

    @Override
    public void getCourseBookList(final int courseId, final CommonCallBack<List<BookInfo>> callBack) {
        // Students and teachers are served by different list endpoints, and the role is read from
        // UserInfo each time this is called.
        String url = "http://learn.example/client/dashboard-v2/course/textbook/list-of-student";
        if (UserInfo.isTeacher())
            url = "http://learn.example/client/course/textbook/list-of-teacher";

        HttpMgrV10.getString(url, new RequestCommon<List<BookInfo>>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("courseId", String.valueOf(courseId));
            }

            @Override
            public List<BookInfo> hanleResponse(ErrInfo errInfo, String response) {
                List<UrlCourseBook> urlCourseArr = JSON.parseArray(response, UrlCourseBook.class);
                List<BookInfo> courseInfos = new ArrayList<BookInfo>();
                List<BookCourseMapper> mappers = new ArrayList<BookCourseMapper>();
                for (UrlCourseBook c : urlCourseArr) {
                    BookInfo b = c.getCourseBookInfo();
                    b.setIsShelf(1);
                    mappers.add(new BookCourseMapper(b.getBookId(), courseId));
                    courseInfos.add(b);
                }
                // The local rows are read before anything is written, so their progress columns
                // can be put back after the server copies are saved.
                List<BookInfo> localBooks = findAll(Selector.from(BookInfo.class).where("course_id", "=", courseId));
                // Every book of the course is first marked off the shelf, and the save that
                // follows sets isShelf back to 1 only for books the server still lists. With local
                // books A and B and a reply holding only A, A ends with is_shelf 1 and B stays in
                // the table with is_shelf 0.
                String sql1 = "update book_info set is_shelf = 0 where course_id = " + courseId;
                execNonQuery(sql1);
                saveOrUpdateAll(courseInfos);
                // Writes the values read above back into just these columns, so a book that was
                // already stored keeps the chapter position, schedule and study time it had before
                // the refresh. A book new from the server has no local row and keeps what was
                // saved for it; is_shelf is not among the columns, so the value set above stands.
                updateAll(localBooks, "chapter_name", "task_id", "task_no", "chapter_id", "page_id",
                        "schedule_local", "short_schedule", "study_time", "chapter_study_task_num");
                // One course mapping is saved per returned book, linking it to this course.
                saveOrUpdateAll(mappers);
                return courseInfos;
            }

            @Override
            public void onResponse(ErrInfo errInfo, List<BookInfo> bookInfos) {
                super.onResponse(errInfo, bookInfos);
                // On success the caller gets the parsed list, already saved, with the server's
                // code and message.
                callBack.onResult(errInfo.getCode(), errInfo.getInfo(), bookInfos);
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                // On failure the caller gets a null list, so the code must be checked before the
                // result is used.
                callBack.onResult(errInfo.getCode(), errInfo.getInfo(), null);
            }
        });
    }

    @Override
    public List<BookInfo> getBookListFromDB(int courseId) {
        Selector selector = Selector.from(BookInfo.class).where("course_id", "=", String.valueOf(courseId));
        List<BookInfo> courseList = findAll(selector);
        // findAll's null is passed straight back, so callers of this method must handle both null
        // and an empty list.
        if (courseList == null) {
            courseList = null;
        } else {
            GJSBookUtils.initCourseBookStatus(courseList);
            // 初始化教材状态
            for (BookInfo info : courseList) {
                info.initWeight();
                // Type-2 books get download state 4 after initCourseBookStatus has run, so this
                // value is the one that stands for them.
                if (info.getBookType() == 2) {
                    info.setDownState(4);
                }
            }

            // Orders by weight, highest first, and breaks ties by displayOrder, also highest
            // first. Weights 5 and 3 put the weight-5 book first; equal weights with display
            // orders 2 and 7 put the order-7 book first. The weight comes from initWeight above,
            // so sorting must follow it.
            Collections.sort(courseList, new Comparator<BookInfo>() {
                @Override
                public int compare(BookInfo lhs, BookInfo rhs) {
                    int result = rhs.getWeight() - lhs.getWeight();
                    if (result == 0)
                        result = rhs.getDisplayOrder() - lhs.getDisplayOrder();
                    return result;
                }
            });
        }
        return courseList;
    }

    @Override
    public void getOneBookFromDB(final int courseId, final CommonCallBack<BookInfo> callBack) {
        DbTask.handle(new DbTask.DBNoParamHandler<BookInfo>() {
            @Override
            protected BookInfo doInBackground(Void... arg0) {
                List<BookInfo> list = getBookListFromDB(courseId);
                if (list == null || list.size() < 1)
                    return null;
                return list.get(0);
            }

            @Override
            protected void onPostExecute(BookInfo BookInfo) {
                if (BookInfo == null)
                    callBack.onResult(-1, null);
                else
                    callBack.onResult(0, BookInfo);
            }
        });
    }

    @Override
    public void getOneCourseBookFromDB(final int courseId, final CommonCallBack<BookInfo> callBack) {
        DbTask.handleSafe(new DbTask.SafeHandle<BookInfo>("getOneCourseBookFromDB") {
            @Override
            public BookInfo doInBackground() {
                return super.doInBackground();
            }

            @Override
            public void onPostExecute(BookInfo bookInfo) {
                if (bookInfo == null)
                    callBack.onResult(-1, null);
                else
                    callBack.onResult(0, bookInfo);
            }
        });
    }

    @Override
    public List<ChapterInfo> getCourseChaptersFromDB(BookInfo book) {
        String sql = "select c.*, p.picture_url picture_url, p.unit_over_task_num unit_over_task_num , p.unit_task_num unit_task_num, w.is_finished is_finished, w.score score, w.percent percent, w.weight weight \n" +
                "from chapter_info c left join tree_chapter_with_picture_info p on c.id = p.chapter_id and c.book_id = p.book_id left join book_task_weight w on c.id = w.id and c.book_id = w.book_id\n" +
                "where c.book_id = '%s' and c.course_id = %d;";
        // 转义单引号，防止 SQL 注入
        String bookId = book.getBookId();
        // Each quote is doubled, so a bookId of a'b goes into the quoted literal as a''b and
        // SQLite reads it as a'b. courseId goes in through %d as a number and needs no quoting.
        String safeBookId = bookId == null ? null : bookId.replace("'", "''");
        List<ChapterInfo> chapters = execute(ChapterInfo.class
                , String.format(sql, safeBookId, book.getCourseId()));
        // An empty list stands in for a null query result, so initTreeChapterStatus and callers
        // can loop without a null check; this list cannot be added to.
        if (chapters == null)
            chapters = Collections.emptyList();
        NotBookUtils.initTreeChapterStatus(chapters, book);
        return chapters;
    }

    @Override
    public BookInfo getCourseBookFromDB(int courseId, String bookId) {
        BookInfo info = new BookInfo();
        info.setCourseId(courseId);
        info.setBookId(bookId);
        BookInfo flipbook = findById(BookInfo.class, info.getGuid());
        NotBookUtils.initFlipBookStatus(flipbook);
        return flipbook;
    }

    @Override
    public void getChaptersFromWeb(final BookInfo book, final String labelId) {
        ContextMgr.getService(IGJSFlipbookMgr.class).getBookTasksWeightFromWeb(book);
        HttpMgrV10.getString("http://learn.example/client/course/textbook/chaptersV20", new RequestCommon<Integer>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("bookId", book.getBookId());
                params.put("bookType", String.valueOf(book.getBookType()));
                params.put("courseId", String.valueOf(book.getCourseId()));
            }

            @Override
            public Integer hanleResponse(ErrInfo errInfo, String response)
                    throws Exception {
                UrlChapterBook urlBookChapters = JSON.parseObject(response, UrlChapterBook.class);
                List<UrlTreeChapterInfoV2> urlChapters = urlBookChapters.getAllChapters();
                BookInfo newBook = urlBookChapters.getBookInfo();
                // The server's file fields are written onto the caller's own BookInfo object, so
                // the caller sees them after the reply. needUpdate is computed only after they are
                // set, so isNeedUpdate judges the book with the new values in place.
                book.setFileId(newBook.getFileId());
                book.setVersion(newBook.getVersion());
                book.setFilemd5(newBook.getFilemd5());
                book.setFilesize(newBook.getFilesize());
                book.setZipfileUrl(newBook.getZipfileUrl());
                book.setNeedUpdate(FlipbookFileHelper.isNeedUpdate(book));
                saveOrUpdate(book);
                List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
                int courseId = book.getCourseId();
                for (UrlTreeChapterInfoV2 urlChapterInfo : urlChapters) {
                    ChapterInfo info = urlChapterInfo.getTreeChapterInfo(book);
                    chapters.add(info);
                }

                // This book's chapters for this course are deleted before the new ones are saved,
                // so afterwards the table holds exactly the server's tree. A chapter dropped on
                // the server disappears, and copies of the same book under other courses are
                // untouched.
                delete(ChapterInfo.class, WhereBuilder.b("book_id", "=", book.getBookId())
                        .and("course_id", "=", courseId));
                saveOrUpdateAll(chapters);
                // Returns the chapter count; onResponse stamps labelId only when it is above zero,
                // so an empty tree does not count as a refresh.
                return chapters.size();
            }

            @Override
            public void onResponse(ErrInfo errInfo, Integer response) {
                if (response > 0)
                    PreferenceUtils.putInt(labelId, TimeUtils.getCurrentTimeInSeconds());
                // The refresh event is posted on success and on error alike, with the last
                // argument false here and true in onErrorResponse.
                EventBusUtils.post(new BookInfoRefresh(4, book.getBookId(), false));
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                EventBusUtils.post(new BookInfoRefresh(4, book.getBookId(), true));
            }
        });
    }

    @Override
    public void getChaptersWithPictureFromWeb(final BookInfo book) {
        HttpMgrV10.getString("http://learn.example/client/textbook/chapter/standard", new RequestCommon<Integer>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("bookId", book.getBookId());
                // flevel 0 is sent only for course books; for other books the parameter is left
                // out.
                if (book.isCourseBook()) {
                    params.put("flevel", "0");
                }
            }

            @Override
            public Integer hanleResponse(ErrInfo errInfo, String response)
                    throws Exception {
                List<TreeChapterWithPictureInfo> chapters = JSON.parseArray(response, TreeChapterWithPictureInfo.class);
                saveOrUpdateAll(chapters);
                return 0;
            }
        });
    }

    @Override
    public int countChapters(String bookId) {
        return count(Selector.from(ChapterInfo.class).where("book_id", "=", bookId));
    }

    @Override
    public void getLearnTimeList(final String labelId, final int courseId, final String bookId, final CommonCallBack<List<UrlBookTimeDetail>> listCallBack) {
        HttpMgrV10.getString("http://learn.example/client/dashbord/book/selectLearnTimeList", new RequestCommon<List<UrlBookTimeDetail>>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("courseId", String.valueOf(courseId));
                params.put("bookId", bookId);
                params.put("pager.currentPage", "1");
                params.put("pager.pageSize", "500");
            }

            @Override
            public List<UrlBookTimeDetail> hanleResponse(ErrInfo errInfo, String response)
                    throws Exception {
                Logger.debug("http://learn.example/client/dashbord/book/selectLearnTimeList ------------- " + response);
                List<UrlBookTimeDetail> list = JSON.parseArray(response, UrlBookTimeDetail.class);
                // labelId is stamped after the JSON parses but before the callback runs; if
                // parsing throws, the stamp is skipped.
                PreferenceUtils.putInt(labelId, TimeUtils.getCurrentTimeInSeconds());
                return list;
            }

            @Override
            public void onResponse(ErrInfo errInfo, List<UrlBookTimeDetail> response) {
                listCallBack.onResult(errInfo.getCode(), errInfo.getInfo(), response);
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                listCallBack.onResult(errInfo.getCode(), errInfo.getInfo(), null);
            }
        });
    }

    @Override
    public void getBookScoreList(final String labelId, final int courseId, final String bookId,
                                 final CommonCallBack<List<UrlBookScoreInfo>> commonCallBack) {
        HttpMgrV10.getString("http://learn.example/client/dashbord/book/selectChapterScoreList", new RequestCommon<List<UrlBookScoreInfo>>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("courseId", String.valueOf(courseId));
                params.put("bookId", bookId);
            }

            @Override
            public List<UrlBookScoreInfo> hanleResponse(ErrInfo errInfo, String response)
                    throws Exception {
                Logger.debug("http://learn.example/client/dashbord/book/selectChapterScoreList ------------- " + response);
                List<UrlBookScoreInfo> list = JSON.parseArray(response, UrlBookScoreInfo.class);
                PreferenceUtils.putInt(labelId, TimeUtils.getCurrentTimeInSeconds());
                return list;
            }

            @Override
            public void onResponse(ErrInfo errInfo, List<UrlBookScoreInfo> response) {
                commonCallBack.onResult(errInfo.getCode(), errInfo.getInfo(), response);
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                commonCallBack.onResult(errInfo.getCode(), errInfo.getInfo(), null);
            }
        });
    }

    @Override
    public void getBookScoreOrderList(final String labelId, final int courseId, final String bookId,
                                      final CommonCallBack<List<UrlCountScoreOrderInfo>> commonCallBack) {
        HttpMgrV10.getString("http://learn.example/client/dashbord/report/book/selectScoreList", new RequestCommon<List<UrlCountScoreOrderInfo>>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("courseId", String.valueOf(courseId));
                params.put("bookId", bookId);
                params.put("orderBy", "score");
                params.put("pager.currentPage", "1");
                params.put("pager.pageSize", "500");
            }

            @Override
            public List<UrlCountScoreOrderInfo> hanleResponse(ErrInfo errInfo, String response)
                    throws Exception {
                // The reply is paged, so PagerUtil.parse first produces the string that is then
                // parsed as the list.
                String data = PagerUtil.parse(response, "http://learn.example/client/activity/list-of-studentv10");
                List<UrlCountScoreOrderInfo> list = JSON.parseArray(data, UrlCountScoreOrderInfo.class);
                PreferenceUtils.putInt(labelId, TimeUtils.getCurrentTimeInSeconds());
                return list;
            }

            @Override
            public void onResponse(ErrInfo errInfo, List<UrlCountScoreOrderInfo> response) {
                commonCallBack.onResult(errInfo.getCode(), errInfo.getInfo(), response);
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                commonCallBack.onResult(errInfo.getCode(), errInfo.getInfo(), null);
            }
        });
    }

    @Override
    public void loadPages(CourseBookTestData testData, IDetailCallBack callBack) {
        CourseBookEngineHelper courseBookEngineHelper = new CourseBookEngineHelper();
        courseBookEngineHelper.doPrepareData(testData);
        {
            //提取页面数据
            final List<PageData> pDatas = courseBookEngineHelper.getPageDatas();
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    callBack.showPages(pDatas);
                }
            });
        }

        List<AnswerSheet> sheetDatas = courseBookEngineHelper.getAnswerSheetDatas();
        // Both lists are taken from the helper before its cache is cleared.
        courseBookEngineHelper.clearCache();

        //初始化答题卡
        final List<AnswerCardData> cardDatas = new ArrayList<AnswerCardData>();
        if (sheetDatas != null) {
            for (AnswerSheet sheetData : sheetDatas) {
                // Sheets of type -1 get no answer card, and a null sheet list still posts an empty
                // card list.
                if (-1 != sheetData.getType()) {
                    AnswerCardData cardData = new AnswerCardData();
                    cardData.setSheetData(sheetData);
                    cardDatas.add(cardData);
                }
            }
        }

        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.initAnswerSheet(cardDatas);
            }
        });
    }

    @Override
    public void loadPages(CourseBookTestData testData, CommonCallBack<List<PageData>> pageDataCallback,
                          CommonCallBack<List<AnswerCardData>> callBack) {
        CourseBookEngineHelper courseBookEngineHelper = new CourseBookEngineHelper();
        courseBookEngineHelper.doPrepareData(testData);
        {
            //提取页面数据
            final List<PageData> pDatas = courseBookEngineHelper.getPageDatas();
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    pageDataCallback.onResult(0, pDatas);
                }
            });
        }

        List<AnswerSheet> sheetDatas = courseBookEngineHelper.getAnswerSheetDatas();
        courseBookEngineHelper.clearCache();

        //初始化答题卡
        final List<AnswerCardData> cardDatas = new ArrayList<AnswerCardData>();
        if (sheetDatas != null) {
            for (AnswerSheet sheetData : sheetDatas) {
                if (-1 != sheetData.getType()) {
                    AnswerCardData cardData = new AnswerCardData();
                    cardData.setSheetData(sheetData);
                    cardDatas.add(cardData);
                }
            }
        }

        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.onResult(0, cardDatas);
            }
        });
    }

    @Override
    public void getProductInfo(final int productId, final CommonCallBack<UrlGoodsInfo> commonCallBack) {
        HttpMgrV10.getString("http://store.example/front/goods/goodsInfo", new RequestCommon<UrlGoodsInfo>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("goodsId", String.valueOf(productId));
            }

            @Override
            public UrlGoodsInfo hanleResponse(ErrInfo errInfo, String response) throws Exception {
                return JSON.parseObject(response, UrlGoodsInfo.class);
            }

            @Override
            public void onResponse(ErrInfo errInfo, UrlGoodsInfo response) {
                commonCallBack.onResult(errInfo.getCode(), errInfo.getInfo(), response);

            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                commonCallBack.onResult(errInfo.getCode(), errInfo.getInfo(), null);
            }
        });
    }
}
