/*
 * Maps rows of the book_task_log_v2 table to BookTaskLogV2 objects for greenDAO, keyed by the long
 * _id column. A row carries task and book ids, study time and date, answers, score, percent, a
 * task number, a guid and file URLs. The twelve fields keep one order across Properties,
 * createTable, the bind methods and the read methods, with field N at SQL parameter N+1 and cursor
 * column offset+N. createTable also adds a unique index on task_id, so each non-null task id can
 * be stored in only one row.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.book.model.BookTaskLogV2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "book_task_log_v2".
*/
public class BookTaskLogV2Dao extends AbstractDao<BookTaskLogV2, Long> {

    public static final String TABLENAME = "book_task_log_v2";

    /**
     * Properties of entity BookTaskLogV2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "task_id");
        public final static Property BookId = new Property(2, String.class, "bookId", false, "book_id");
        /**
         * studyTime, score, addTime, studyDate and percent are primitives, so their columns are
         * NOT NULL and they are bound and read with no null check.
         */
        public final static Property StudyTime = new Property(3, int.class, "studyTime", false, "study_time");
        public final static Property Answers = new Property(4, String.class, "answers", false, "answers");
        /**
         * score and percent are floats in REAL columns: widened to double when bound and narrowed
         * on read, so 0.1f is written as 0.10000000149011612 and read back as 0.1f.
         */
        public final static Property Score = new Property(5, float.class, "score", false, "score");
        public final static Property AddTime = new Property(6, long.class, "addTime", false, "add_time");
        public final static Property StudyDate = new Property(7, long.class, "studyDate", false, "study_date");
        public final static Property TaskNo = new Property(8, String.class, "taskNo", false, "task_no");
        public final static Property Percent = new Property(9, float.class, "percent", false, "percent");
        /**
         * guid and fileUrls have upper-case column names, GUID and FILE_URLS, unlike the other
         * columns; these constants carry the exact names used in createTable.
         */
        public final static Property Guid = new Property(10, String.class, "guid", false, "GUID");
        public final static Property FileUrls = new Property(11, String.class, "fileUrls", false, "FILE_URLS");
    }


    public BookTaskLogV2Dao(DaoConfig config) {
        super(config);
    }
    
    public BookTaskLogV2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix applies to both the table and the index, so with ifNotExists true an existing
        // schema is left alone instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on task_id makes inserting a second row with the same task_id fail with
        // a constraint error unless INSERT OR REPLACE is used, which deletes the older row; rows
        // whose task_id is NULL do not clash in SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"book_task_log_v2\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"task_id\" TEXT," + // 1: taskId
                "\"book_id\" TEXT," + // 2: bookId
                "\"study_time\" INTEGER NOT NULL ," + // 3: studyTime
                "\"answers\" TEXT," + // 4: answers
                "\"score\" REAL NOT NULL ," + // 5: score
                "\"add_time\" INTEGER NOT NULL ," + // 6: addTime
                "\"study_date\" INTEGER NOT NULL ," + // 7: studyDate
                "\"task_no\" TEXT," + // 8: taskNo
                "\"percent\" REAL NOT NULL ," + // 9: percent
                "\"GUID\" TEXT," + // 10: guid
                "\"FILE_URLS\" TEXT);"); // 11: fileUrls
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_book_task_log_v2_task_id" +
                " ON \"book_task_log_v2\"" +
                " (\"task_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the task_id index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_task_log_v2\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookTaskLogV2 entity) {
        // Clearing first ensures each null field binds as NULL instead of keeping the value of the
        // entity previously bound to this statement.
        stmt.clearBindings();
 
        // A null rowId stays unbound, so AUTOINCREMENT assigns the id on insert.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }
        // Parameters are the ordinal plus one and follow ordinal order, not type: studyTime has
        // ordinal 3 and binds at 4, while percent has ordinal 9 and binds at 10, after taskNo at
        // 9.
        stmt.bindLong(4, entity.getStudyTime());
 
        // A null answers string is skipped and stored as NULL; readEntity turns it back into null
        // through isNull.
        String answers = entity.getAnswers();
        if (answers != null) {
            stmt.bindString(5, answers);
        }
        stmt.bindDouble(6, entity.getScore());
        stmt.bindLong(7, entity.getAddTime());
        stmt.bindLong(8, entity.getStudyDate());
 
        String taskNo = entity.getTaskNo();
        if (taskNo != null) {
            stmt.bindString(9, taskNo);
        }
        stmt.bindDouble(10, entity.getPercent());
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(11, guid);
        }
 
        String fileUrls = entity.getFileUrls();
        if (fileUrls != null) {
            stmt.bindString(12, fileUrls);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookTaskLogV2 entity) {
        // Identical bindings for Android's SQLiteStatement; both overloads must change together.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }
        stmt.bindLong(4, entity.getStudyTime());
 
        String answers = entity.getAnswers();
        if (answers != null) {
            stmt.bindString(5, answers);
        }
        stmt.bindDouble(6, entity.getScore());
        stmt.bindLong(7, entity.getAddTime());
        stmt.bindLong(8, entity.getStudyDate());
 
        String taskNo = entity.getTaskNo();
        if (taskNo != null) {
            stmt.bindString(9, taskNo);
        }
        stmt.bindDouble(10, entity.getPercent());
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(11, guid);
        }
 
        String fileUrls = entity.getFileUrls();
        if (fileUrls != null) {
            stmt.bindString(12, fileUrls);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns begin, 0 for a plain query; a
        // NULL key column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookTaskLogV2 readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order, from rowId at offset+0 to fileUrls at
        // offset+11; only the object columns go through isNull.
        BookTaskLogV2 entity = new BookTaskLogV2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookId
            cursor.getInt(offset + 3), // studyTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // answers
            cursor.getFloat(offset + 5), // score
            cursor.getLong(offset + 6), // addTime
            cursor.getLong(offset + 7), // studyDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // taskNo
            cursor.getFloat(offset + 9), // percent
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // guid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // fileUrls
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookTaskLogV2 entity, int offset) {
        // Overwrites all twelve fields of an existing entity from the current row instead of
        // creating a new object.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStudyTime(cursor.getInt(offset + 3));
        entity.setAnswers(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScore(cursor.getFloat(offset + 5));
        entity.setAddTime(cursor.getLong(offset + 6));
        entity.setStudyDate(cursor.getLong(offset + 7));
        entity.setTaskNo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPercent(cursor.getFloat(offset + 9));
        entity.setGuid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFileUrls(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BookTaskLogV2 entity, long rowId) {
        // Stores the id SQLite assigned on insert, so an entity inserted with a null rowId that
        // got id 3 returns 3 from getRowId, and later updates and deletes reach its row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookTaskLogV2 entity) {
        // A null entity gives null instead of an exception.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BookTaskLogV2 entity) {
        // Dereferences the entity, so it must not be null; returns true only once a rowId is set.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
