/*
 * Maps BookScheduleInfo objects to rows of the SQLite table book_schedule_info for greenDAO's
 * AbstractDao, in the same way as the book detail DAO but with ten fields. bindValues writes the
 * fields to statement parameters 1 to 10, and readKey and the readEntity methods read them back
 * from cursor columns offset+0 to offset+9. updateKeyAfterInsert stores the id SQLite assigns on
 * insert. The Properties ordinals, the createTable column order, the bind indices and the cursor
 * offsets share one order and must change together. A unique index on book_id allows at most one
 * row for each non-null book id.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.book.model.BookScheduleInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "book_schedule_info".
*/
public class BookScheduleInfoDao extends AbstractDao<BookScheduleInfo, Long> {

    /**
     * Must match the table name spelled out in the createTable and dropTable SQL, which do not use
     * this constant.
     */
    public static final String TABLENAME = "book_schedule_info";

    /**
     * Properties of entity BookScheduleInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key on _id. Ordinal n is read from offset+n and bound at index
         * n+1, so TaskId (ordinal 9) binds at 10.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "book_id");
        public final static Property ChapterId = new Property(2, String.class, "chapterId", false, "chapter_id");
        public final static Property PageId = new Property(3, String.class, "pageId", false, "page_id");
        /**
         * LastStudyTime, ChapterStudyTaskNum and TaskNo are primitive and map to NOT NULL columns;
         * the String properties map to nullable TEXT columns.
         */
        public final static Property LastStudyTime = new Property(4, long.class, "lastStudyTime", false, "last_study_time");
        public final static Property ChapterStudyTaskNum = new Property(5, int.class, "chapterStudyTaskNum", false, "chapter_study_task_num");
        public final static Property ShortSchedule = new Property(6, String.class, "shortSchedule", false, "short_schedule");
        public final static Property Schedule = new Property(7, String.class, "schedule", false, "schedule");
        public final static Property TaskNo = new Property(8, int.class, "taskNo", false, "task_no");
        public final static Property TaskId = new Property(9, String.class, "taskId", false, "task_id");
    }

    public BookScheduleInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BookScheduleInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix applies to both the table and the index, so running with true on an existing
        // database does nothing; with false, a second run fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An insert with NULL _id gets a new AUTOINCREMENT id. The unique book_id index created
        // after the table rejects a second row with the same book_id, though SQLite accepts
        // several rows whose book_id is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"book_schedule_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"book_id\" TEXT," + // 1: bookId
                "\"chapter_id\" TEXT," + // 2: chapterId
                "\"page_id\" TEXT," + // 3: pageId
                "\"last_study_time\" INTEGER NOT NULL ," + // 4: lastStudyTime
                "\"chapter_study_task_num\" INTEGER NOT NULL ," + // 5: chapterStudyTaskNum
                "\"short_schedule\" TEXT," + // 6: shortSchedule
                "\"schedule\" TEXT," + // 7: schedule
                "\"task_no\" INTEGER NOT NULL ," + // 8: taskNo
                "\"task_id\" TEXT);"); // 9: taskId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_book_schedule_info_book_id ON \"book_schedule_info\"" +
                " (\"book_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops its unique book_id index. With ifExists false, a missing
        // table makes this throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_schedule_info\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookScheduleInfo entity) {
        // Clearing first makes each parameter skipped below for a null field bind as SQL NULL,
        // rather than keep a value bound for an earlier entity.
        stmt.clearBindings();
 
        // Leaving parameter 1 unbound for a null rowId lets SQLite choose the key on insert.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
 
        String pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindString(4, pageId);
        }
        // Primitive fields cannot be null, so they are bound without a check.
        stmt.bindLong(5, entity.getLastStudyTime());
        stmt.bindLong(6, entity.getChapterStudyTaskNum());
 
        String shortSchedule = entity.getShortSchedule();
        if (shortSchedule != null) {
            stmt.bindString(7, shortSchedule);
        }
 
        String schedule = entity.getSchedule();
        if (schedule != null) {
            stmt.bindString(8, schedule);
        }
        stmt.bindLong(9, entity.getTaskNo());
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(10, taskId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookScheduleInfo entity) {
        // Must stay identical to the DatabaseStatement version above, index for index, since
        // AbstractDao may use either statement type.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
 
        String pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindString(4, pageId);
        }
        stmt.bindLong(5, entity.getLastStudyTime());
        stmt.bindLong(6, entity.getChapterStudyTaskNum());
 
        String shortSchedule = entity.getShortSchedule();
        if (shortSchedule != null) {
            stmt.bindString(7, shortSchedule);
        }
 
        String schedule = entity.getSchedule();
        if (schedule != null) {
            stmt.bindString(8, schedule);
        }
        stmt.bindLong(9, entity.getTaskNo());
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(10, taskId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null instead of a number when the key column holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookScheduleInfo readEntity(Cursor cursor, int offset) {
        // With offset 3, bookId is read from column 4 and schedule from column 10. Nullable
        // columns go through isNull first, while NOT NULL ones are read directly. Arguments follow
        // the Properties order.
        BookScheduleInfo entity = new BookScheduleInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pageId
            cursor.getLong(offset + 4), // lastStudyTime
            cursor.getInt(offset + 5), // chapterStudyTaskNum
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shortSchedule
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // schedule
            cursor.getInt(offset + 8), // taskNo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // taskId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookScheduleInfo entity, int offset) {
        // Overwrites every field of an entity already held, using the same column layout as the
        // constructor path above.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPageId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastStudyTime(cursor.getLong(offset + 4));
        entity.setChapterStudyTaskNum(cursor.getInt(offset + 5));
        entity.setShortSchedule(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSchedule(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTaskNo(cursor.getInt(offset + 8));
        entity.setTaskId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BookScheduleInfo entity, long rowId) {
        // Stores the id SQLite assigned, so getKey and hasKey see the new row's key from then on.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookScheduleInfo entity) {
        // Returns null for a null entity as well as for one not yet inserted.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BookScheduleInfo entity) {
        // Dereferences entity without a null check, so the caller must pass a non-null entity.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Declares that entities of this type have setters, which the in-place readEntity and
        // updateKeyAfterInsert rely on.
        return true;
    }
    
}
