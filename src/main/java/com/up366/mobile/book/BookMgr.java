/*
 * Talks to the mall, book, study-task and file services through HttpUtilsUp, and hands results on
 * either as EventBus events or through callbacks. Each request subclasses RequestParams:
 * initParams fills the form fields, handleResponse parses the body (and for bought books, chapters
 * and plans also rewrites the greenDAO tables), and onResponse reports the outcome. Bought books
 * are cached in productMap, which is filled lazily from the database and rebuilt after each fetch.
 * loadChapterTreeSync builds a book's study tree from the local chapters, plans and finished
 * tasks; fetchChapterPlanAndFinishedTask chains four requests through TaskChainTool, then rebuilds
 * that tree and posts BookChapterRefresh.
 */
package com.up366.mobile.book;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.callback.ICallbackResponse;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.task.TaskUtils;
import com.up366.common.TimeUtils;
import com.up366.greendao.BookTaskFinishedInfoDao;
import com.up366.greendao.ChapterInfoDao;
import com.up366.greendao.CourseBookPlanDao;
import com.up366.greendao.DaoSession;
import com.up366.mobile.book.model.BookDetailInfo;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.BookTaskFinishedInfo;
import com.up366.mobile.book.model.ChapterInfo;
import com.up366.mobile.book.model.CourseBookPlan;
import com.up366.mobile.book.model.FileInfo;
import com.up366.mobile.book.model.SourceInfo;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.common.event.BookChapterRefresh;
import com.up366.mobile.common.event.GoodsCategoryListRefresh;
import com.up366.mobile.common.event.GoodsDescRefresh;
import com.up366.mobile.common.event.GoodsListRefresh;
import com.up366.mobile.common.event.HasBuyProductRefresh;
import com.up366.mobile.common.event.ProductInfoUpdate;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.Manager;
import com.up366.mobile.common.logic.model.ProductInfo;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ResponseUtil;
import com.up366.mobile.common.utils.TaskChainTool;
import com.up366.mobile.market.GoodsCategory;
import com.up366.mobile.market.GoodsDescInfo;
import com.up366.mobile.market.GoodsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mall (categories, goods, descriptions), the user's bought books (products) and the study
 * data of a book: its chapter tree, the course's plan for it and the finished tasks.
 */
public class BookMgr {
    /**
     * The one DAO session taken from the Manager; every table read and write in this class goes
     * through it.
     */
    private final DaoSession db;
    /**
     * Bought books by bookId; read from the database on first use, replaced after each fetch.
     */
    private volatile Map<String, ProductInfo> productMap;

    public BookMgr(Manager manager) {
        this.db = manager.db();
    }

    /**
     * Posts GoodsCategoryListRefresh; on an error it carries the list saved by the last success.
     */
    public void fetchGoodsCategoryList() {
        final String URL = "http://mall-api.learnapp.example/front/goods/category/list";
        HttpUtilsUp.post(new RequestParams<List<GoodsCategory>>(URL) {
            @Override
            public List<GoodsCategory> handleResponse(Response resp, String result) {
                // The raw JSON is saved rather than the list, so the error path below can parse it
                // again the same way.
                List<GoodsCategory> list = ResponseUtil.parseArray(result, GoodsCategory.class);
                PreferenceUtils.putText("GoodsCategoryList", result);
                return list;
            }

            @Override
            public void onResponse(Response resp, List<GoodsCategory> result) {
                if (resp.isError()) {
                    // With nothing saved yet, the default "[]" is an empty JSON array, so the
                    // event still gets a list rather than a failed parse.
                    result = ResponseUtil.parseArray(PreferenceUtils.getText("GoodsCategoryList", "[]"), GoodsCategory.class);
                }
                // Posted on success and error alike; the response rides along, so a receiver can
                // tell fresh data from the saved copy.
                EventBusUtilsUp.post(new GoodsCategoryListRefresh(result, resp));
            }
        });
    }

    /**
     * type: GoodsListRefresh.TYPE_MARKET or TYPE_RECOMMEND, handed back in the event.
     */
    public void fetchGoodsListByPage(int categoryId, int page, int pageSize, int type) {
        final String URL = "http://mall-api.learnapp.example/front/goods/list/pager";
        HttpUtilsUp.post(new RequestParams<List<GoodsInfo>>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("categoryId", categoryId);
                params.put("pager.currentPage", page);
                params.put("pager.pageSize", pageSize);
            }

            @Override
            public List<GoodsInfo> handleResponse(Response resp, String result) {
                return ResponseUtil.parsePagerList(result, GoodsInfo.class);
            }

            @Override
            public void onResponse(Response resp, List<GoodsInfo> result) {
                // type and categoryId go back in the event, so a receiver can match the page to
                // the list that asked for it, for example the market list as opposed to the
                // recommend list.
                EventBusUtilsUp.post(new GoodsListRefresh(resp, result, type, categoryId));
            }
        });
    }

    /**
     * Posts GoodsDescRefresh with the response and the parsed description, failures included.
     */
    public void fetchGoodsDesc(int goodsId) {
        final String URL = "http://mall-api.learnapp.example/front/goods/desc";
        HttpUtilsUp.post(new RequestParams<GoodsDescInfo>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("goodsId", goodsId);
            }

            @Override
            public GoodsDescInfo handleResponse(Response resp, String result) {
                return ResponseUtil.parseObject(result, GoodsDescInfo.class);
            }

            @Override
            public void onResponse(Response resp, GoodsDescInfo result) {
                EventBusUtilsUp.post(new GoodsDescRefresh(resp, result));
            }
        });
    }

    public void fetchBookDetail(String bookId, int bookType) {
        // The default form: the result goes out as a ProductInfoUpdate event instead of through a
        // callback.
        fetchBookDetail(bookId, bookType, (resp, result) -> EventBusUtilsUp.post(new ProductInfoUpdate(resp, result)));
    }

    public void fetchBookDetail(String bookId, int bookType, ICallbackResponse<BookDetailInfo> callback) {
        // Logged-in users get the client endpoint and guests the public front one; Auth is checked
        // once, when the request is built.
        final String URL = Auth.isAuth() ? "http://book-api.learnapp.example/client/v2/book/base/info"
                : "http://book-api.learnapp.example/front/v2/book/info";
        HttpUtilsUp.post(new RequestParams<BookDetailInfo>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("bookId", bookId);
                params.put("bookType", bookType);
            }

            @Override
            public BookDetailInfo handleResponse(Response resp, String result) {
                return ResponseUtil.parseObject(result, BookDetailInfo.class);
            }

            @Override
            public void onResponse(Response resp, BookDetailInfo result) {
                // Runs for success and failure alike, and result may be null, so callers check it,
                // as fetchChapterPlanAndFinishedTask does.
                callback.onResult(resp, result);
            }
        });
    }

    /**
     * MD5 and size of a file of the file service, by its id.
     */
    public void fetchFileInfo(String fileId, ICallbackResponse<FileInfo> callback) {
        // The file id goes into the path instead of being sent as a form field.
        HttpUtilsUp.post(new RequestParams<FileInfo>("http://fs.learnapp.example/fileinfo/" + fileId) {
            @Override
            public FileInfo handleResponse(Response resp, String result) {
                return ResponseUtil.parseObject(result, FileInfo.class);
            }

            @Override
            public void onResponse(Response resp, FileInfo result) {
                callback.onResult(resp, result);
            }
        });
    }

    /**
     * Where a video of a book is downloaded from, by its file id.
     */
    public void getSourceInfoFromWeb(String fileId, ICallbackCodeInfoObj<SourceInfo> callback) {
        final String URL = "http://feishu.learnapp.example/client/flipbook/getViewUrlByFileIdV10.action";
        HttpUtilsUp.post(new RequestParams<SourceInfo>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("file_id", fileId);
            }

            @Override
            public SourceInfo handleResponse(Response resp, String result) {
                return ResponseUtil.parseObject(result, SourceInfo.class);
            }

            @Override
            public void onResponse(Response resp, SourceInfo result) {
                // Unlike the other fetches, the callback gets the code and info split out of the
                // response rather than the Response itself.
                callback.onResult(resp.getCode(), resp.getInfo(), result);
            }
        });
    }

    public void fetchMyProducts() {
        // The callback is empty, yet the call still rewrites the table and productMap and posts
        // HasBuyProductRefresh on success.
        fetchMyProducts((resp, result) -> {
        });
    }

    /**
     * Replaces the bought books with the server's list, then posts HasBuyProductRefresh.
     */
    public void fetchMyProducts(ICallbackResponse<List<ProductInfo>> callback) {
        final String URL = "http://book-api.learnapp.example/client/books/buy-book";
        HttpUtilsUp.post(new RequestParams<List<ProductInfo>>(URL) {
            @Override
            public List<ProductInfo> handleResponse(Response resp, String result) {
                List<ProductInfo> products = ResponseUtil.parseArray(result, ProductInfo.class);
                // Delete and insert run in one transaction, so readers never see a half-filled
                // table; books the server no longer lists disappear because the whole table is
                // cleared first.
                db.runInTx(() -> {
                    db.deleteAll(ProductInfo.class);
                    db.getProductInfoDao().insertOrReplaceInTx(products);
                });
                // handleResponse produces the value onResponse receives, so it runs first;
                // productMap is therefore rebuilt before HasBuyProductRefresh is posted.
                loadMyProductsSync();
                return products;
            }

            @Override
            public void onResponse(Response resp, List<ProductInfo> result) {
                // The event goes out only on success, while the callback runs either way.
                if (!resp.isError()) {
                    EventBusUtilsUp.post(new HasBuyProductRefresh(resp));
                }
                callback.onResult(resp, result);
            }
        });
    }

    /**
     * Reads the bought books from the database again.
     */
    public void loadMyProducts() {
        // Queued through TaskUtils rather than run in place, so productMap changes only when the
        // task runs.
        TaskUtils.postGlobalTask(this::loadMyProductsSync);
    }

    private void loadMyProductsSync() {
        // The map is built locally and published with one volatile write, so readers see either
        // the old map or the complete new one. If two rows share a bookId, the later one wins.
        Map<String, ProductInfo> map = new HashMap<>();
        for (ProductInfo info : db.getProductInfoDao().loadAll()) {
            map.put(info.getBookId(), info);
        }
        productMap = map;
    }

    public Map<String, ProductInfo> getProductMap() {
        // The first load runs on the calling thread; two threads arriving together may both load,
        // which only repeats the same read.
        if (productMap == null) {
            loadMyProductsSync();
        }
        return productMap;
    }

    public ProductInfo getProductInfo(String bookId) {
        // Returns null when no stored product has this bookId.
        return getProductMap().get(bookId);
    }

    /**
     * A book that is not sold comes with its course; one that is sold must be bought and not
     * expired.
     */
    public boolean hasBuy(int courseId, String bookId, boolean isGoods) {
        if (!isGoods) {
            return true;
        }
        ProductInfo info = getProductInfo(bookId);
        // endDate is compared with the NTP-based current time in milliseconds, and the end instant
        // itself already counts as expired: endDate 5000 at time 5000 gives false, at 4999 gives
        // true.
        return info != null && info.getEndDate() > TimeUtils.getCurrentNtpTimeInMillisecond();
    }

    /**
     * Builds the book's tree from the local data, then posts BookChapterRefresh without a
     * response, after which the study page asks for fetchChapterPlanAndFinishedTask.
     */
    public void loadChapterPlanAndFinishedTask(TreeBookChapter tree) {
        // The tree is filled before the event is posted, so receivers get it complete.
        TaskUtils.postGlobalTask(() -> {
            loadChapterTreeSync(tree);
            EventBusUtilsUp.post(new BookChapterRefresh(tree));
        });
    }

    private void loadChapterTreeSync(TreeBookChapter tree) {
        BookInfoStudy book = tree.getBook();
        // Chapters are read per book, plans per course and book, and finished tasks per book only.
        List<ChapterInfo> chapters = db.getChapterInfoDao().queryBuilder()
                .where(ChapterInfoDao.Properties.BookId.eq(book.getBookId())).list();
        Map<String, CourseBookPlan> planMap = new HashMap<>();
        for (CourseBookPlan plan : db.getCourseBookPlanDao().queryBuilder()
                .where(CourseBookPlanDao.Properties.CourseId.eq(book.getCourseId()),
                        CourseBookPlanDao.Properties.BookId.eq(book.getBookId())).list()) {
            // Keyed by chapter id; a second plan for the same chapter replaces the first.
            planMap.put(plan.getChapterId(), plan);
        }
        Map<String, BookTaskFinishedInfo> taskMap = new HashMap<>();
        for (BookTaskFinishedInfo task : db.getBookTaskFinishedInfoDao().queryBuilder()
                .where(BookTaskFinishedInfoDao.Properties.BookId.eq(book.getBookId())).list()) {
            // Keyed by task id, with the same last-wins rule.
            taskMap.put(task.getTaskId(), task);
        }
        tree.setPlanAndTaskMap(planMap, taskMap);
        tree.init(book, chapters);
        // An empty local chapter list leaves the loaded flag as it was; the fetch path sets the
        // flag regardless of the count.
        if (!chapters.isEmpty()) {
            tree.setHasLoadTreeChapterData(true);
        }
    }

    /**
     * Fetches the chapter tree and, when logged in, the course's plan and the finished tasks of the
     * book; stores them, rebuilds the tree and posts BookChapterRefresh with the response.
     */
    public void fetchChapterPlanAndFinishedTask(TreeBookChapter tree) {
        BookInfoStudy book = tree.getBook();
        final String bookId = book.getBookId();
        final int courseId = book.getCourseId();
        // Auth is read once, so all four steps use the same logged-in state even if it changes
        // while the chain runs.
        final boolean auth = Auth.isAuth();
        // Each of the four queries calls ret.onResponse once; code 0 with no result is what a
        // skipped step passes on.
        new TaskChainTool()
                // A book opened by its id alone (a task, a deep link, the bookshelf) takes its package from the book's detail.
                .query(ret -> fetchBookDetail(bookId, book.getBookType(), (resp, detail) -> {
                    // Fills fileId and packType only when the book has no file id yet, so values
                    // already set are kept; with detail null, nothing changes.
                    if (detail != null && StringUtils.isEmptyOrNull(book.getFileId())) {
                        book.setFileId(detail.getFileId());
                        book.setPackType(detail.getPackType());
                    }
                    // Reports the same 0 that skipped steps use, whatever the detail request
                    // returned.
                    ret.onResponse(0, "", null);
                }))
                .query(ret -> HttpUtilsUp.post(new RequestParams<List<ChapterInfo>>(auth
                        ? "http://book-api.learnapp.example/client/books/tree" : "http://book-api.learnapp.example/front/books/tree") {
                    @Override
                    public void initParams(Map<String, Object> params) {
                        params.put("bookId", bookId);
                    }

                    @Override
                    public List<ChapterInfo> handleResponse(Response resp, String result) {
                        List<ChapterInfo> chapters = ResponseUtil.parseArray(result, ChapterInfo.class);
                        for (ChapterInfo chapter : chapters) {
                            // Each chapter is stamped with the bookId that loadChapterTreeSync
                            // filters on.
                            chapter.setBookId(bookId);
                        }
                        // Only this book's chapters are replaced, in one transaction; other books'
                        // chapters stay.
                        db.runInTx(() -> {
                            db.getChapterInfoDao().queryBuilder().where(ChapterInfoDao.Properties.BookId.eq(bookId))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();
                            db.getChapterInfoDao().insertOrReplaceInTx(chapters);
                        });
                        return chapters;
                    }

                    @Override
                    public void onResponse(Response resp, List<ChapterInfo> result) {
                        // Unlike the first step, this one passes the real response on.
                        ret.onResponse(resp, result);
                    }
                }))
                .query(ret -> {
                    // Plans are fetched only for a logged-in user in a course; a guest, or a
                    // courseId of 0 or less, skips the request and keeps the stored plans.
                    if (!auth || courseId <= 0) {
                        ret.onResponse(0, "", null);
                        return;
                    }
                    HttpUtilsUp.post(new RequestParams<List<CourseBookPlan>>("http://studytask-api.learnapp.example/client/book/plan") {
                        @Override
                        public void initParams(Map<String, Object> params) {
                            params.put("courseId", courseId);
                            params.put("bookId", bookId);
                        }

                        @Override
                        public List<CourseBookPlan> handleResponse(Response resp, String result) {
                            List<CourseBookPlan> plans = ResponseUtil.parseArray(result, CourseBookPlan.class);
                            // Each plan gets the course and book ids the local query filters on,
                            // and initGuid is called only after they are set.
                            for (CourseBookPlan plan : plans) {
                                plan.setCourseId(courseId);
                                plan.setBookId(bookId);
                                plan.initGuid();
                            }
                            // Only this course-and-book pair's plans are replaced, in one
                            // transaction.
                            db.runInTx(() -> {
                                db.getCourseBookPlanDao().queryBuilder().where(CourseBookPlanDao.Properties.CourseId.eq(courseId),
                                        CourseBookPlanDao.Properties.BookId.eq(bookId)).buildDelete().executeDeleteWithoutDetachingEntities();
                                db.getCourseBookPlanDao().insertOrReplaceInTx(plans);
                            });
                            return plans;
                        }

                        @Override
                        public void onResponse(Response resp, List<CourseBookPlan> result) {
                            ret.onResponse(resp, result);
                        }
                    });
                })
                .query(ret -> {
                    // Guests skip the finished-task request with code 0.
                    if (!auth) {
                        ret.onResponse(0, "", null);
                        return;
                    }
                    HttpUtilsUp.post(new RequestParams<List<BookTaskFinishedInfo>>("http://dsb-api.learnapp.example/client/book/finished-task/list") {
                        @Override
                        public void initParams(Map<String, Object> params) {
                            params.put("bookId", bookId);
                        }

                        @Override
                        public List<BookTaskFinishedInfo> handleResponse(Response resp, String result) {
                            // Stored through the merge in saveFinishedTasks; null is returned
                            // because onSuccess rebuilds the tree from the database, not from this
                            // list.
                            saveFinishedTasks(bookId, ResponseUtil.parseArray(result, BookTaskFinishedInfo.class));
                            return null;
                        }

                        @Override
                        public void onResponse(Response resp, List<BookTaskFinishedInfo> result) {
                            ret.onResponse(resp, result);
                        }
                    });
                })
                .onSuccess((code, info, results) -> TaskUtils.postGlobalTask(() -> {
                    loadChapterTreeSync(tree);
                    tree.setHasLoadTreeChapterData(true);
                    EventBusUtilsUp.post(new BookChapterRefresh(new Response(code, "", info, 0, null), tree));
                }))
                .onError((code, info) -> EventBusUtilsUp.post(new BookChapterRefresh(new Response(code, "", info, 0, null), tree)));
    }

    /**
     * A task studied here after the server's record (not uploaded yet) keeps the local record.
     */
    private void saveFinishedTasks(String bookId, List<BookTaskFinishedInfo> tasks) {
        // Local records are read first, so study dates can be compared per task id.
        Map<String, BookTaskFinishedInfo> local = new HashMap<>();
        for (BookTaskFinishedInfo task : db.getBookTaskFinishedInfoDao().queryBuilder()
                .where(BookTaskFinishedInfoDao.Properties.BookId.eq(bookId)).list()) {
            local.put(task.getTaskId(), task);
        }
        List<BookTaskFinishedInfo> save = new ArrayList<>();
        for (BookTaskFinishedInfo task : tasks) {
            BookTaskFinishedInfo old = local.get(task.getTaskId());
            // The server's record wins when no local one exists or the local studyDate is not
            // newer. With local 200, a server 150 keeps the local row, while a server 200 or 250
            // replaces it; local rows missing from the server list are left alone.
            if (old == null || old.getStudyDate() <= task.getStudyDate()) {
                task.setBookId(bookId);
                task.setUid(Auth.UID());
                save.add(task);
            }
        }
        // Only the chosen rows are written and nothing is deleted, so an empty server list changes
        // nothing.
        db.getBookTaskFinishedInfoDao().insertOrReplaceInTx(save);
    }
}
