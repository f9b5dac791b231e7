/*
 * Maps BatchUploadLog objects to rows of the SQLite table batch_upload_log through greenDAO's
 * AbstractDao, keyed by the Long auto-increment column _id. createTable also builds a unique index
 * on batch_id, so the table holds at most one row per non-null batch id. On writes, greenDAO calls
 * a bindValues overload to fill the 1-based parameters of a reused statement from the fifteen
 * fields; on reads it calls readKey or readEntity with the cursor position where this table's
 * columns begin. Column order, Property ordinals, bind indexes (ordinal + 1) and cursor offsets
 * (offset + ordinal) must stay in step, so a schema change means editing every one of them
 * together.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.common.logic.log.model.BatchUploadLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "batch_upload_log".
*/
public class BatchUploadLogDao extends AbstractDao<BatchUploadLog, Long> {

    /**
     * Table name for greenDAO's generated SQL; createTable, the index statement and dropTable
     * repeat it as a literal, so a rename must touch all of them.
     */
    public static final String TABLENAME = "batch_upload_log";

    /**
     * Properties of entity BatchUploadLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * only RowId is the key, mapped to _id, and the ordinal doubles as the column's position
         * in createTable and its cursor offset.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        /**
         * batch_id carries the unique index built in createTable, so queries on it match at most
         * one row.
         */
        public final static Property BatchId = new Property(1, String.class, "batchId", false, "batch_id");
        public final static Property RefKey = new Property(2, String.class, "refKey", false, "ref_key");
        public final static Property Type = new Property(3, int.class, "type", false, "type");
        public final static Property State = new Property(4, int.class, "state", false, "state");
        public final static Property AddTime = new Property(5, long.class, "addTime", false, "add_time");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "update_time");
        public final static Property TryCount = new Property(7, int.class, "tryCount", false, "try_count");
        public final static Property ErrCode = new Property(8, int.class, "errCode", false, "err_code");
        public final static Property ErrInfo = new Property(9, String.class, "errInfo", false, "err_info");
        public final static Property ErrHistory = new Property(10, String.class, "errHistory", false, "err_history");
        public final static Property TaskCount = new Property(11, int.class, "taskCount", false, "task_count");
        public final static Property UploadTaskCount = new Property(12, int.class, "uploadTaskCount", false, "upload_task_count");
        public final static Property TotalFileSize = new Property(13, long.class, "totalFileSize", false, "total_file_size");
        public final static Property UploadFileSize = new Property(14, long.class, "uploadFileSize", false, "upload_file_size");
    }


    /**
     * Passes only the config to AbstractDao; the second constructor also passes the owning
     * DaoSession.
     */
    public BatchUploadLogDao(DaoConfig config) {
        super(config);
    }
    
    public BatchUploadLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for both the table and the index, so with ifNotExists true both
        // statements can be rerun against an existing database without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // After the table, a UNIQUE index on batch_id is created; inserting a second row with a
        // batch_id already present fails with a constraint error, while rows whose batch_id is
        // NULL do not collide with one another under SQLite's rules. The NOT NULL columns are the
        // primitive fields, which readEntity reads without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"batch_upload_log\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"batch_id\" TEXT," + // 1: batchId
                "\"ref_key\" TEXT," + // 2: refKey
                "\"type\" INTEGER NOT NULL ," + // 3: type
                "\"state\" INTEGER NOT NULL ," + // 4: state
                "\"add_time\" INTEGER NOT NULL ," + // 5: addTime
                "\"update_time\" INTEGER NOT NULL ," + // 6: updateTime
                "\"try_count\" INTEGER NOT NULL ," + // 7: tryCount
                "\"err_code\" INTEGER NOT NULL ," + // 8: errCode
                "\"err_info\" TEXT," + // 9: errInfo
                "\"err_history\" TEXT," + // 10: errHistory
                "\"task_count\" INTEGER NOT NULL ," + // 11: taskCount
                "\"upload_task_count\" INTEGER NOT NULL ," + // 12: uploadTaskCount
                "\"total_file_size\" INTEGER NOT NULL ," + // 13: totalFileSize
                "\"upload_file_size\" INTEGER NOT NULL );"); // 14: uploadFileSize
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_batch_upload_log_batch_id ON \"batch_upload_log\"" +
                " (\"batch_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named; SQLite removes its indexes with it. Without ifExists, a missing
        // table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"batch_upload_log\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BatchUploadLog entity) {
        // Statements are reused and null strings are skipped rather than bound, so clearing first
        // resets every parameter to NULL; without it an errInfo from the previously written log
        // would be kept for one whose errInfo is null.
        stmt.clearBindings();
 
        // A null rowId leaves parameter 1 NULL so that AUTOINCREMENT chooses the key on insert.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String batchId = entity.getBatchId();
        if (batchId != null) {
            stmt.bindString(2, batchId);
        }
 
        String refKey = entity.getRefKey();
        if (refKey != null) {
            stmt.bindString(3, refKey);
        }
        // Bind indexes run one above the ordinals: type has ordinal 3 and goes to parameter 4,
        // uploadFileSize has ordinal 14 and goes to 15. Primitive fields are bound for every
        // entity.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getAddTime());
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getTryCount());
        stmt.bindLong(9, entity.getErrCode());
 
        String errInfo = entity.getErrInfo();
        if (errInfo != null) {
            stmt.bindString(10, errInfo);
        }
 
        String errHistory = entity.getErrHistory();
        if (errHistory != null) {
            stmt.bindString(11, errHistory);
        }
        stmt.bindLong(12, entity.getTaskCount());
        stmt.bindLong(13, entity.getUploadTaskCount());
        stmt.bindLong(14, entity.getTotalFileSize());
        stmt.bindLong(15, entity.getUploadFileSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BatchUploadLog entity) {
        // Same mapping as the DatabaseStatement overload but for Android's SQLiteStatement; both
        // must change together or the two write paths will disagree.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String batchId = entity.getBatchId();
        if (batchId != null) {
            stmt.bindString(2, batchId);
        }
 
        String refKey = entity.getRefKey();
        if (refKey != null) {
            stmt.bindString(3, refKey);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getAddTime());
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getTryCount());
        stmt.bindLong(9, entity.getErrCode());
 
        String errInfo = entity.getErrInfo();
        if (errInfo != null) {
            stmt.bindString(10, errInfo);
        }
 
        String errHistory = entity.getErrHistory();
        if (errHistory != null) {
            stmt.bindString(11, errHistory);
        }
        stmt.bindLong(12, entity.getTaskCount());
        stmt.bindLong(13, entity.getUploadTaskCount());
        stmt.bindLong(14, entity.getTotalFileSize());
        stmt.bindLong(15, entity.getUploadFileSize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; a NULL _id is returned as null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BatchUploadLog readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row; with offset 2, refKey
        // comes from column 4 and uploadFileSize from column 16. Only the four text columns and
        // the key are checked for NULL.
        BatchUploadLog entity = new BatchUploadLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // batchId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // refKey
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // state
            cursor.getLong(offset + 5), // addTime
            cursor.getLong(offset + 6), // updateTime
            cursor.getInt(offset + 7), // tryCount
            cursor.getInt(offset + 8), // errCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // errInfo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // errHistory
            cursor.getInt(offset + 11), // taskCount
            cursor.getInt(offset + 12), // uploadTaskCount
            cursor.getLong(offset + 13), // totalFileSize
            cursor.getLong(offset + 14) // uploadFileSize
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BatchUploadLog entity, int offset) {
        // Refreshes an existing object in place using the same offsets as the constructor form;
        // every field, rowId included, is overwritten.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBatchId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRefKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setAddTime(cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setTryCount(cursor.getInt(offset + 7));
        entity.setErrCode(cursor.getInt(offset + 8));
        entity.setErrInfo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setErrHistory(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTaskCount(cursor.getInt(offset + 11));
        entity.setUploadTaskCount(cursor.getInt(offset + 12));
        entity.setTotalFileSize(cursor.getLong(offset + 13));
        entity.setUploadFileSize(cursor.getLong(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BatchUploadLog entity, long rowId) {
        // greenDAO passes in the id SQLite generated for the insert; storing it makes hasKey true
        // so later update and delete calls find this row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BatchUploadLog entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BatchUploadLog entity) {
        // Unlike getKey this dereferences entity, so it needs a non-null object; false means the
        // log has no _id yet, as before its first insert.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write changed fields such as state or tryCount back to the
        // existing row through update.
        return true;
    }
    
}
