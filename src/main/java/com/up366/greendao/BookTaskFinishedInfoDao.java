/*
 * Maps rows of the book_task_finished_info SQLite table to BookTaskFinishedInfo objects and back
 * for greenDAO, keyed by the long _id column. Properties fixes each field's ordinal and column
 * name, and createTable builds the columns in that same order plus a unique index on task_id. The
 * bind and read methods rely on that order: field N goes to SQL parameter N+1 and is read from
 * cursor column offset+N. AbstractDao drives them: bindValues fills insert or update statements,
 * updateKeyAfterInsert stores the generated id back, and readKey and readEntity turn query rows
 * into objects, so a column change must touch all of them.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.book.model.BookTaskFinishedInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "book_task_finished_info".
*/
public class BookTaskFinishedInfoDao extends AbstractDao<BookTaskFinishedInfo, Long> {

    public static final String TABLENAME = "book_task_finished_info";

    /**
     * Properties of entity BookTaskFinishedInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks this as the primary key; it is a Long rather than a long so it
         * can be null before the row is first inserted.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "task_id");
        /**
         * uid, score, percent, seconds, studyDate and addDate are primitives, so their columns are
         * NOT NULL and they are bound and read with no null check.
         */
        public final static Property Uid = new Property(2, int.class, "uid", false, "uid");
        public final static Property BookId = new Property(3, String.class, "bookId", false, "book_id");
        public final static Property ChapterId = new Property(4, String.class, "chapterId", false, "chapter_id");
        /**
         * Floats are stored as REAL: bindValues widens them to double and readEntity narrows them
         * back, so 0.1f is written as 0.10000000149011612 and read back as 0.1f.
         */
        public final static Property Score = new Property(5, float.class, "score", false, "score");
        public final static Property Percent = new Property(6, float.class, "percent", false, "percent");
        public final static Property Seconds = new Property(7, int.class, "seconds", false, "seconds");
        public final static Property StudyDate = new Property(8, long.class, "studyDate", false, "study_date");
        public final static Property AddDate = new Property(9, long.class, "addDate", false, "add_date");
    }


    public BookTaskFinishedInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BookTaskFinishedInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both statements, so with ifNotExists true a database that
        // already has the table and index is left as is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on task_id makes a second insert with an existing task_id fail with a
        // constraint error unless INSERT OR REPLACE is used, which removes the older row; SQLite
        // does not treat several NULL task_ids as duplicates.
        db.execSQL("CREATE TABLE " + constraint + "\"book_task_finished_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"task_id\" TEXT," + // 1: taskId
                "\"uid\" INTEGER NOT NULL ," + // 2: uid
                "\"book_id\" TEXT," + // 3: bookId
                "\"chapter_id\" TEXT," + // 4: chapterId
                "\"score\" REAL NOT NULL ," + // 5: score
                "\"percent\" REAL NOT NULL ," + // 6: percent
                "\"seconds\" INTEGER NOT NULL ," + // 7: seconds
                "\"study_date\" INTEGER NOT NULL ," + // 8: studyDate
                "\"add_date\" INTEGER NOT NULL );"); // 9: addDate
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_book_task_finished_info_task_id" +
                " ON \"book_task_finished_info\"" +
                " (\"task_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also drops its task_id index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_task_finished_info\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookTaskFinishedInfo entity) {
        // Bindings are cleared first so a null field in this entity is bound as NULL instead of
        // keeping the value left by the previous entity bound to this statement.
        stmt.clearBindings();
 
        // A null rowId stays unbound, so _id receives NULL and AUTOINCREMENT assigns a new id on
        // insert.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        // The parameter index is the Properties ordinal plus one: uid has ordinal 2 and binds at
        // 3.
        stmt.bindLong(3, entity.getUid());
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(4, bookId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(5, chapterId);
        }
        stmt.bindDouble(6, entity.getScore());
        stmt.bindDouble(7, entity.getPercent());
        stmt.bindLong(8, entity.getSeconds());
        stmt.bindLong(9, entity.getStudyDate());
        stmt.bindLong(10, entity.getAddDate());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookTaskFinishedInfo entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; both
        // overloads must change together.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getUid());
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(4, bookId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(5, chapterId);
        }
        stmt.bindDouble(6, entity.getScore());
        stmt.bindDouble(7, entity.getPercent());
        stmt.bindLong(8, entity.getSeconds());
        stmt.bindLong(9, entity.getStudyDate());
        stmt.bindLong(10, entity.getAddDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns start, 0 for a plain query on
        // this table; a NULL key column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookTaskFinishedInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order; only the nullable object columns go through
        // isNull, so a NULL becomes null rather than a default value.
        BookTaskFinishedInfo entity = new BookTaskFinishedInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.getInt(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterId
            cursor.getFloat(offset + 5), // score
            cursor.getFloat(offset + 6), // percent
            cursor.getInt(offset + 7), // seconds
            cursor.getLong(offset + 8), // studyDate
            cursor.getLong(offset + 9) // addDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookTaskFinishedInfo entity, int offset) {
        // Overwrites every field of an already existing entity from the current row instead of
        // creating a new object.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.getInt(offset + 2));
        entity.setBookId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScore(cursor.getFloat(offset + 5));
        entity.setPercent(cursor.getFloat(offset + 6));
        entity.setSeconds(cursor.getInt(offset + 7));
        entity.setStudyDate(cursor.getLong(offset + 8));
        entity.setAddDate(cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BookTaskFinishedInfo entity, long rowId) {
        // Receives the id SQLite assigned on insert and writes it into the entity; an entity
        // inserted with a null rowId that got id 7 then returns 7 from getRowId, so later updates
        // and deletes can find its row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookTaskFinishedInfo entity) {
        // A null entity gives null here instead of an exception.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BookTaskFinishedInfo entity) {
        // Unlike getKey this dereferences the entity, so the entity must not be null.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
