/*
 * Keeps books and their chapters in the SQLite tables t_notbook and t_chapter, and merges server
 * data into them. Each public method wraps its work in a SQLiteTask handed to the wrapper. Writes
 * run inside template.execute transactions. Reads turn cursor rows into model objects through the
 * two row mappers. Read results are never returned to the caller; they go out to listeners
 * registered on callbackMgr through onNotBookInfo and onFlipBooks. saveNotBooks is the main sync
 * path: it drops stale local books, upserts each server book and its chapters, then asks
 * getFlipBooks to reload and push the full list.
 */
package com.up366.mobile.logic.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.up366.common.StringUtils;
import com.up366.mobile.common.db.SQLiteRowMapper;
import com.up366.mobile.common.db.SQLiteRowUtils;
import com.up366.mobile.common.db.SQLiteTask;
import com.up366.mobile.common.db.SQLiteTemplate;
import com.up366.mobile.common.db.SQLiteWrapper;
import com.up366.mobile.common.db.template.TransactionCallbackWithoutResult;
import com.up366.mobile.common.db.template.TransactionStatus;
import com.up366.common.log.Logger;
import com.up366.mobile.logic.CallbackMgr;
import com.up366.mobile.logic.ICallbackInvoker;
import com.up366.mobile.logic.ICallbackMgr;
import com.up366.mobile.logic.notbook.model.ChapterInfo;
import com.up366.mobile.logic.notbook.model.NotBookInfo;
import com.up366.mobile.logic.notbook.model.PriceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Its only state is the listener manager, the two stateless row mappers and the wrapper, so calls
 * share nothing beyond the database itself.
 */
public class NotBookStorage implements INotBookStorage {

    /**
     * Listeners register through getCallbackMgr; notifyNotBookInfo and notifyFlipBooks dispatch
     * through it.
     */
    private CallbackMgr<INotBookStorageCallback> callbackMgr = new CallbackMgr<>();
    /**
     * Builds a NotBookInfo from a t_notbook row; the last argument of each SQLiteRowUtils call is
     * the value used for that column when it has none.
     */
    private SQLiteRowMapper<NotBookInfo> bookInfoRowMapper = new SQLiteRowMapper<NotBookInfo>() {
        @Override
        public NotBookInfo mapRow(Cursor cursor, int i) {
            NotBookInfo bookIfo = new NotBookInfo();
            bookIfo.setBookId(SQLiteRowUtils.getString(cursor, "book_id", null));
            bookIfo.setBookName(SQLiteRowUtils.getString(cursor, "book_name", null));
            bookIfo.setDescription(SQLiteRowUtils.getString(cursor, "description", null));
            bookIfo.setImageUrl(SQLiteRowUtils.getString(cursor, "book_img", null));
            // The flag fallback of 3 is above the threshold of 2 that saveNotBooks uses, so a book
            // read with this fallback counts as removable when the server list omits it.
            bookIfo.setFlag(SQLiteRowUtils.getInt(cursor, "flag", 3));
            bookIfo.setAddtime(SQLiteRowUtils.getInt(cursor, "add_time", -1));
            bookIfo.setLastscore(SQLiteRowUtils.getDouble(cursor, "last_score", 0f));
            bookIfo.setLasttime(SQLiteRowUtils.getInt(cursor, "last_time", 0));
            bookIfo.setRefund(SQLiteRowUtils.getInt(cursor, "refund", 0));
            bookIfo.setChaptersNum(SQLiteRowUtils.getInt(cursor, "chapters_num", 0));
            bookIfo.setDownNum(SQLiteRowUtils.getInt(cursor, "down_num", 0));
            bookIfo.setProductId(SQLiteRowUtils.getString(cursor, "productId", null));
            bookIfo.setUpdatetime(SQLiteRowUtils.getInt(cursor, "updatetime", 0));
            bookIfo.setCommentcount(SQLiteRowUtils.getInt(cursor, "commentcount", 0));
            bookIfo.setCommentscore(SQLiteRowUtils.getInt(cursor, "commentscore", 0));
            bookIfo.setStageId(SQLiteRowUtils.getInt(cursor, "stageId", 0));
            bookIfo.setGradeId(SQLiteRowUtils.getInt(cursor, "gradeId", 0));
            bookIfo.setAreaid(SQLiteRowUtils.getInt(cursor, "areaid", 0));
            bookIfo.setBookStatus(SQLiteRowUtils.getInt(cursor, "bookstatus", 0));
            bookIfo.setFileurl(SQLiteRowUtils.getString(cursor, "fileurl", null));
            bookIfo.setActivechapter(SQLiteRowUtils.getInt(cursor, "activechapter", 0));
            bookIfo.setVersion(SQLiteRowUtils.getString(cursor, "version", null));
            bookIfo.setSpokenbookId(SQLiteRowUtils.getString(cursor, "spoken_book_id", null));
            // Price is read back as a string with fallback "0.0", while updateBookPriceByProductId
            // writes it as a Double.
            bookIfo.setPrice(SQLiteRowUtils.getString(cursor, "price", "0.0"));
            return bookIfo;
        }
    };
    /**
     * Builds a ChapterInfo from a t_chapter row; chapter_type falls back to 1 rather than 0.
     */
    private SQLiteRowMapper<ChapterInfo> chapterInfoRowMapper = new SQLiteRowMapper<ChapterInfo>() {
        @Override
        public ChapterInfo mapRow(Cursor cursor, int i) {
            ChapterInfo chapter = new ChapterInfo();
            chapter.setChapterId(SQLiteRowUtils.getString(cursor, "chapter_id", null));
            chapter.setChapterName(SQLiteRowUtils.getString(cursor, "chapter_name", null));
            chapter.setBookId(SQLiteRowUtils.getString(cursor, "book_id", null));
            chapter.setDescription(SQLiteRowUtils.getString(cursor, "description", null));
            chapter.setImageUrl(SQLiteRowUtils.getString(cursor, "img_url", null));
            chapter.setAddTime(SQLiteRowUtils.getInt(cursor, "add_time", 0));
            chapter.setDisplayOrder(SQLiteRowUtils.getInt(cursor, "display_order", 0));
            chapter.setContentUrl(SQLiteRowUtils.getString(cursor, "file_url", null));
            chapter.setUpdateTime(SQLiteRowUtils.getInt(cursor, "update_time", 0));
            chapter.setDownloadState(SQLiteRowUtils.getInt(cursor, "downstate", 0));
            chapter.setVersion(SQLiteRowUtils.getString(cursor, "version", null));
            chapter.setChapterType(SQLiteRowUtils.getInt(cursor, "chapter_type", 1));
            chapter.setIsFree(SQLiteRowUtils.getInt(cursor, "is_free", 0));
            chapter.setXotPaperId(SQLiteRowUtils.getString(cursor, "xot_paper_id", null));
            return chapter;
        }
    };

    /**
     * The only way into the database; every public method submits its work through runTask on it.
     */
    private final SQLiteWrapper wrapper;

    public NotBookStorage(SQLiteWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void updateNotBookStatus(final NotBookInfo bookInfo) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase conn, TransactionStatus status) {
                        // The numbered placeholders bind by position in the array, so ?1 is the id
                        // even though it appears last in the SQL.
                        conn.execSQL(
                                "UPDATE t_notbook "
                                        + "SET bookstatus = ?2 "
                                        + " WHERE book_id = ?1"
                                , new Object[]{bookInfo.getBookId() , bookInfo.getBookStatus()});
                    }
                });
            }
        });
    }

    @Override
    public void saveNotBooks(final List<NotBookInfo> books) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase conn, TransactionStatus status) {
                        try {
                            // Chapters are not loaded here because the stale check needs only each
                            // local book's id and flag.
                            List<NotBookInfo> localBooks = loadNotBooksNoChapter(template);
                            // List.contains is linear, so the stale check costs local count times
                            // server count comparisons.
                            List<String> webBookIds = new ArrayList<>();
                            for (NotBookInfo webInfo : books) {
                                webBookIds.add(webInfo.getBookId());
                            }
                            // drop local books (flag > 2) that the server list no longer contains
                            for (NotBookInfo localInfo : localBooks) {
                                // Example: local A (flag 3), B (flag 1) and C (flag 4) against
                                // server list [A]; B survives because 1 is not above 2, and C is
                                // deleted with its chapters.
                                if (!webBookIds.contains(localInfo.getBookId()) && localInfo.getFlag() > 2) {
                                    String deleteBookSql = "delete from t_notbook where book_id = ?";
                                    String deleteChapterSql = "delete from t_chapter where book_id = ?";
                                    // Both the book row and its chapters are removed, so no orphan
                                    // chapters remain for books dropped here.
                                    conn.execSQL(deleteBookSql, new Object[]{localInfo.getBookId()});
                                    conn.execSQL(deleteChapterSql, new Object[]{localInfo.getBookId()});
                                }

                            }
                            for (NotBookInfo bookInfo : books) {
                                // A server book with a null or empty id is skipped entirely,
                                // including its chapters.
                                if (!StringUtils.isEmptyOrNull(bookInfo.getBookId())) {
                                    // A count query on book_id, not a constraint on the table,
                                    // decides between insert and update.
                                    int count = template.queryForInt("SELECT COUNT(*) FROM t_notbook WHERE book_id = ?", new String[]{bookInfo.getBookId()});
                                    if (count == 0) {
                                        insertNotBookInfo(conn, bookInfo);
                                    } else {
                                        // The update leaves down_num, bookstatus, activechapter
                                        // and price as stored, so those local values survive a
                                        // resync; only a first insert takes them from the server
                                        // object.
                                        updateNotBookInfo(template, conn, bookInfo);
                                    }
                                    // Chapters are upserted whether the book row was new or
                                    // existing.
                                    saveChapterList(template, conn, bookInfo.getBookId(), bookInfo.getChapterList());
                                }
                            }
                            // Reached only if every statement above ran without throwing; it
                            // queues a reload so listeners receive the full merged list.
                            getFlipBooks();
                        } catch (Exception e) {
                            Logger.error("saveNotBooks error : " + e.getMessage(), e);
                            // Any failure is logged, and the transaction status is marked for
                            // rollback so the whole merge is handled as one unit.
                            status.setRollback(true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void deleteNotBookInfo(final NotBookInfo bookInfo) {
        final String deleteSql = "delete from t_notbook where book_id = ?";
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase conn, TransactionStatus status) {
                        conn.execSQL(deleteSql, new Object[]{bookInfo.getBookId()});
                    }
                });
            }
        });

    }

    /**
     * Binds 23 values in column order; price and the chapter list are not written here, so price
     * takes whatever the table gives an omitted column.
     */
    private void insertNotBookInfo(SQLiteDatabase conn, NotBookInfo bookInfo) {
        String insertBookSql = "INSERT INTO t_notbook (book_id, book_name, description," +
                "book_img, flag, add_time, last_score, last_time, " +
                " refund,chapters_num,down_num,productId,updatetime,commentcount,commentscore,stageId,gradeId,areaid,bookstatus,fileurl,activechapter,version,spoken_book_id" +
                ")" +
                "VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9,?10,?11,?12,?13,?14,?15,?16,?17,?18,?19,?20,?21,?22,?23)";
        // 插入基本数据
        conn.execSQL(
                insertBookSql,
                new Object[]{
                        bookInfo.getBookId(), bookInfo.getBookName(),
                        bookInfo.getDescription() , bookInfo.getImageUrl(),
                        bookInfo.getFlag() , bookInfo.getAddtime(),bookInfo.getLastscore(),bookInfo.getLasttime(),
                        bookInfo.getRefund() , bookInfo.getChaptersNum(),bookInfo.getDownNum(),
                        bookInfo.getProductId() , bookInfo.getUpdatetime(),bookInfo.getCommentcount(),bookInfo.getCommentscore(),bookInfo.getStageId()
                        ,bookInfo.getGradeId(),bookInfo.getAreaid(),bookInfo.getBookStatus(),bookInfo.getFileurl(),bookInfo.getActivechapter(),
                       bookInfo.getVersion() , bookInfo.getSpokenbookId()
                }
        );
    }

    /**
     * Binds 20 values with the key first as ?1; down_num, bookstatus, activechapter and price are
     * left out of the SET list on purpose of keeping local state.
     */
    private void updateNotBookInfo(final SQLiteTemplate template, SQLiteDatabase conn, NotBookInfo bookInfo) {
        String updateBookSql = "UPDATE t_notbook "
                + "SET  book_name =?2,description=?3, book_img =?4,flag = ?5, add_time = ?6, last_score = ?7, last_time = ?8, refund = ?9 ,chapters_num =?10, " +
                " productId = ?11,updatetime=?12,commentcount=?13,commentscore=?14,stageId=?15,gradeId=?16,areaid=?17,fileurl=?18,version=?19,spoken_book_id = ?20 "
                + " WHERE book_id = ?1";
        conn.execSQL(
                updateBookSql,
                new Object[]{
                        bookInfo.getBookId(),
                        bookInfo.getBookName(),
                        bookInfo.getDescription(),
                        bookInfo.getImageUrl(),
                        bookInfo.getFlag(),
                        bookInfo.getAddtime(),
                        bookInfo.getLastscore(),bookInfo.getLasttime(),
                        bookInfo.getRefund() , bookInfo.getChaptersNum(),
                         bookInfo.getProductId(),bookInfo.getUpdatetime(),
                        bookInfo.getCommentcount(),bookInfo.getCommentscore(),bookInfo.getStageId()
                        ,bookInfo.getGradeId(),bookInfo.getAreaid(),
                        bookInfo.getFileurl(),bookInfo.getVersion(),bookInfo.getSpokenbookId()
                        });
    }

    @Override
    public void getNotBookInfo(final String bookId) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                String querySql = "SELECT book_id,book_name,description, book_img, flag, add_time, last_score, last_time, "
                        + " refund,chapters_num,down_num,productId,updatetime,commentcount,commentscore,stageId,gradeId,areaid,bookstatus,fileurl,activechapter,spoken_book_id,price   FROM t_notbook where book_id =?";
                try {
                    // The select lists no version column, so the mapper's fallback decides the
                    // version field for books read here.
                    NotBookInfo bookInfo = template.queryForObject(querySql,new String[] {bookId}, bookInfoRowMapper);
                    loadNotbookChapterList(template, bookInfo);
                    notifyNotBookInfo(bookInfo);
                }catch (Exception e) {
                    Logger.error(e.getMessage() , e);
                }
            }
        });
    }


    /**
     * Upserts chapters keyed by chapter_id alone; a null or empty list writes nothing.
     */
    private void saveChapterList(SQLiteTemplate template, SQLiteDatabase conn, String bookId, List<ChapterInfo> chapterList) {
        if (chapterList == null || chapterList.size() == 0) {
            return;
        }
        final String querySql = "SELECT COUNT(*) FROM t_chapter WHERE chapter_id = ?";
        for (ChapterInfo chapterInfo : chapterList) {
            // Because the lookup ignores book_id, a chapter id already stored under another book
            // is updated and moved to bookId, since book_id is part of the SET list.
            int count = template.queryForInt(querySql, new String[]{chapterInfo.getChapterId()});
            if (count == 0) {
                insertChapter(conn, chapterInfo, bookId);
            } else {
                updateChapter(template,conn, chapterInfo, bookId);
            }
        }
    }

    /**
     * Leaves downstate untouched, so a chapter's local download state outlives server refreshes.
     */
    private void updateChapter(SQLiteTemplate template, SQLiteDatabase conn, ChapterInfo chapterInfo, String bookId) {
        final String updateSql = "UPDATE t_chapter "
                + "SET chapter_name = ?2, book_id = ?3, description = ?4, img_url = ?5, add_time = ?6, " +
                "display_order = ?7, file_url = ?8 ,update_time = ?9,  version = ?10, chapter_type =?11 ,is_free = ?12" +
                ", xot_paper_id = ?13 "
                + " WHERE chapter_id = ?1 ";
        conn.execSQL(updateSql,
                new Object[]{
                        chapterInfo.getChapterId(),
                        chapterInfo.getChapterName(), bookId,
                        chapterInfo.getDescription(), chapterInfo.getImageUrl(),
                        chapterInfo.getAddTime(), chapterInfo.getDisplayOrder(),
                        chapterInfo.getContentUrl(), chapterInfo.getUpdateTime(),
                        chapterInfo.getVersion(), chapterInfo.getChapterType (), chapterInfo.getIsFree(), chapterInfo.getXotPaperId()
                }
        );

    }

    /**
     * Binds 14 values; downstate comes from the ChapterInfo only on first insert.
     */
    private void insertChapter(SQLiteDatabase conn, ChapterInfo chapterInfo, String bookId) {
        String insertSql = "INSERT INTO t_chapter " +
                "(chapter_id, chapter_name, book_id, description, img_url, add_time, display_order, file_url, update_time,downstate,version,chapter_type,is_free,xot_paper_id) "
                + "VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8,?9,?10,?11,?12,?13,?14)";
        conn.execSQL(
                insertSql,
                new Object[]{
                        chapterInfo.getChapterId(),
                        chapterInfo.getChapterName(), bookId,
                        chapterInfo.getDescription(),
                        chapterInfo.getImageUrl(),
                        chapterInfo.getAddTime(), chapterInfo.getDisplayOrder(),
                        chapterInfo.getContentUrl(), chapterInfo.getUpdateTime(),chapterInfo.getDownloadState(),chapterInfo.getVersion(),
                        chapterInfo .getChapterType (), chapterInfo.getIsFree(), chapterInfo.getXotPaperId()
                });
    }

    @Override
    public ICallbackMgr<INotBookStorageCallback> getCallbackMgr() {
        return callbackMgr;
    }

    /**
     * Each registered callback receives the same NotBookInfo instance, so a listener that changes
     * it affects the others.
     */
    private void notifyNotBookInfo(final NotBookInfo bookInfo) {
        callbackMgr.invokeCallback(new ICallbackInvoker<INotBookStorageCallback>() {
            @Override
            public void invoke(INotBookStorageCallback callback) {
                callback.onNotBookInfo(bookInfo);
            }
        });
    }

    @Override
    public void updateBookActivitChapterId(final NotBookInfo bookInfo) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase conn, TransactionStatus status) {
                        conn.execSQL(
                                "UPDATE t_notbook "
                                        + "SET activechapter = ?2 "
                                        + " WHERE book_id = ?1"
                                , new Object[]{bookInfo.getBookId() , bookInfo.getActivechapter()});
                    }
                });
            }
        });
    }


    /**
     * Returns every book, newest add_time first, each with its chapter list; this runs one extra
     * chapter query per book.
     */
    private List<NotBookInfo> loadNotBooks(final SQLiteTemplate template) {
        String querySql = "SELECT book_id,book_name,description, book_img, flag, add_time, last_score, last_time, " +
                "  refund,chapters_num,down_num,productId,updatetime,commentcount,commentscore," +
                "stageId,gradeId,areaid,bookstatus,fileurl,activechapter,spoken_book_id,price" +
                " FROM t_notbook ORDER BY add_time DESC";
        List<NotBookInfo> books = template.query(querySql
                , null
                , bookInfoRowMapper);
        for (NotBookInfo bookIfo : books) {
            loadNotbookChapterList(template,bookIfo);
        }
        return books;
    }

    /**
     * Uses the same query as loadNotBooks, but chapter lists are left unset, which keeps the sync
     * check in saveNotBooks to a single query.
     */
    private List<NotBookInfo> loadNotBooksNoChapter(final SQLiteTemplate template) {
        String querySql = "SELECT book_id,book_name,description, book_img, flag, add_time, last_score, last_time, " +
                "  refund,chapters_num,down_num,productId,updatetime,commentcount,commentscore," +
                "stageId,gradeId,areaid,bookstatus,fileurl,activechapter,spoken_book_id,price" +
                " FROM t_notbook ORDER BY add_time DESC";
        List<NotBookInfo> books = template.query(querySql
                , null
                , bookInfoRowMapper);
        return books;
    }

    /**
     * Replaces the book's chapter list with its stored chapters sorted by display_order; a book
     * with none gets an empty result from the query.
     */
    private void loadNotbookChapterList(SQLiteTemplate template, NotBookInfo bookIfo) {
        String queryChapterListSql = "SELECT chapter_id, chapter_name, book_id, description, img_url, add_time, display_order, file_url, update_time,downstate,version,chapter_type," +
                "is_free,xot_paper_id " +
                "FROM t_chapter WHERE book_id = ?" +
                " ORDER BY display_order";
        List<ChapterInfo> chapterList = template.query(queryChapterListSql
                , new String[]{bookIfo.getBookId()}
                , chapterInfoRowMapper);
        bookIfo.setChapterList(chapterList);

    }

    @Override
    public void getFlipBooks() {
        // 返回数据对象
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                List<NotBookInfo> books = loadNotBooks( template );
                notifyFlipBooks(books);
            }
        });

    }

    /**
     * Every listener receives the same list instance.
     */
    private void notifyFlipBooks(final List<NotBookInfo> myNotBooks) {
        callbackMgr.invokeCallback(new ICallbackInvoker<INotBookStorageCallback>() {
            @Override
            public void invoke(INotBookStorageCallback callback) {
                callback.onFlipBooks(myNotBooks);
            }
        });
    }

    @Override
    public void updateBookPriceByProductId(final PriceInfo priceInfo) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase conn, TransactionStatus status) {
                        conn.execSQL(
                                "UPDATE t_notbook "
                                        + "SET price = ?2 "
                                        + " WHERE productId = ?1"
                                , new Object[]{priceInfo.getProductId() , Double.valueOf(priceInfo.getPrice())});
                    }
                });
            }
        });
    }

    @Override
    public void saveChapters(final String bookId, final List<ChapterInfo> chapterList) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase conn, TransactionStatus status) {
                        try {
                            saveChapterList(template,conn, bookId, chapterList);
                        } catch (Exception e) {
                            Logger.error("saveNotBooks error : " + e.getMessage(), e);
                            status.setRollback(true);
                        }
                    }
                });
            }
        });
    }
}
