/*
 * Maps rows of the book_task_log_history table to BookTaskLogHistory objects for greenDAO, keyed
 * by the long _id column. Each row holds a guid, a task id, an insert time and a raw log payload
 * kept as a BLOB. Properties, createTable, the bind methods and the read methods share one column
 * order, with field N at SQL parameter N+1 and cursor column offset+N, so they must change
 * together. createTable adds no index, so several rows may share a task_id or guid.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.book.model.BookTaskLogHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "book_task_log_history".
*/
public class BookTaskLogHistoryDao extends AbstractDao<BookTaskLogHistory, Long> {

    public static final String TABLENAME = "book_task_log_history";

    /**
     * Properties of entity BookTaskLogHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "guid");
        public final static Property TaskId = new Property(2, String.class, "taskId", false, "task_id");
        /**
         * insertTime is the only primitive field, so its column is NOT NULL and it is bound and
         * read with no null check.
         */
        public final static Property InsertTime = new Property(3, long.class, "insertTime", false, "insert_time");
        /**
         * The byte array is stored as-is in a BLOB column and may be null.
         */
        public final static Property LogData = new Property(4, byte[].class, "logData", false, "log_data");
    }


    public BookTaskLogHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public BookTaskLogHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this again on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"book_task_log_history\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"guid\" TEXT," + // 1: guid
                "\"task_id\" TEXT," + // 2: taskId
                "\"insert_time\" INTEGER NOT NULL ," + // 3: insertTime
                "\"log_data\" BLOB);"); // 4: logData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_task_log_history\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookTaskLogHistory entity) {
        // Clearing first makes a null guid, taskId or logData bind as NULL rather than keep the
        // value of the entity previously bound to this statement.
        stmt.clearBindings();
 
        // A null rowId stays unbound, so AUTOINCREMENT picks the id on insert.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
        stmt.bindLong(4, entity.getInsertTime());
 
        // A null payload is left unbound and stored as NULL; readEntity maps that back to null
        // through its isNull check on column offset+4.
        byte[] logData = entity.getLogData();
        if (logData != null) {
            stmt.bindBlob(5, logData);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookTaskLogHistory entity) {
        // Identical bindings for Android's SQLiteStatement; keep both overloads in step.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
        stmt.bindLong(4, entity.getInsertTime());
 
        byte[] logData = entity.getLogData();
        if (logData != null) {
            stmt.bindBlob(5, logData);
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
    public BookTaskLogHistory readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, and each object column goes through isNull so SQL NULL
        // becomes a Java null.
        BookTaskLogHistory entity = new BookTaskLogHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taskId
            cursor.getLong(offset + 3), // insertTime
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4) // logData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookTaskLogHistory entity, int offset) {
        // Refills an existing entity from the current row instead of creating a new one.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInsertTime(cursor.getLong(offset + 3));
        entity.setLogData(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BookTaskLogHistory entity, long rowId) {
        // Stores the id SQLite assigned, so an entity inserted with a null rowId holds its real id
        // afterwards, for example 12, and later updates and deletes use it.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookTaskLogHistory entity) {
        // A null entity gives null instead of an exception.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BookTaskLogHistory entity) {
        // Dereferences the entity, so it must not be null.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
