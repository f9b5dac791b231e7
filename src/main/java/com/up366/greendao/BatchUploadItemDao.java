/*
 * Maps BatchUploadItem objects to rows of the SQLite table batch_upload_item through greenDAO's
 * AbstractDao, keyed by the Long auto-increment column _id. On writes, greenDAO calls a bindValues
 * overload to copy the twelve fields into the 1-based parameters of a reused insert or update
 * statement. On reads it calls readKey or a readEntity overload with the cursor position where
 * this table's columns begin. The column order in createTable, the Property ordinals, the bind
 * indexes (ordinal + 1) and the cursor offsets (offset + ordinal) must all agree, so adding or
 * reordering a column means changing every one of them together.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.common.logic.log.model.BatchUploadItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "batch_upload_item".
*/
public class BatchUploadItemDao extends AbstractDao<BatchUploadItem, Long> {

    /**
     * Table name for greenDAO's generated SQL; createTable and dropTable spell the same name as a
     * literal instead of using this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "batch_upload_item";

    /**
     * Properties of entity BatchUploadItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * only RowId is the key, mapped to _id, and the ordinal is both the column's position in
         * createTable and its cursor offset in readEntity.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property BatchId = new Property(1, String.class, "batchId", false, "batch_id");
        /**
         * The int field id is an ordinary NOT NULL column separate from the key rowId; getKey and
         * hasKey never look at it.
         */
        public final static Property Id = new Property(2, int.class, "id", false, "id");
        public final static Property Type = new Property(3, int.class, "type", false, "type");
        public final static Property Size = new Property(4, long.class, "size", false, "size");
        public final static Property UploadSize = new Property(5, long.class, "uploadSize", false, "upload_size");
        public final static Property State = new Property(6, int.class, "state", false, "state");
        public final static Property ConfigUrl = new Property(7, String.class, "configUrl", false, "config_url");
        public final static Property Headers = new Property(8, String.class, "headers", false, "headers");
        public final static Property PostParams = new Property(9, String.class, "postParams", false, "post_params");
        public final static Property Path = new Property(10, String.class, "path", false, "path");
        public final static Property ObjectId = new Property(11, String.class, "objectId", false, "object_id");
    }


    /**
     * Passes only the config to AbstractDao; the second constructor also passes the owning
     * DaoSession.
     */
    public BatchUploadItemDao(DaoConfig config) {
        super(config);
    }
    
    public BatchUploadItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing database does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns a new id when the
        // inserted _id is NULL; the primitive fields are NOT NULL, which is why readEntity reads
        // them without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"batch_upload_item\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"batch_id\" TEXT," + // 1: batchId
                "\"id\" INTEGER NOT NULL ," + // 2: id
                "\"type\" INTEGER NOT NULL ," + // 3: type
                "\"size\" INTEGER NOT NULL ," + // 4: size
                "\"upload_size\" INTEGER NOT NULL ," + // 5: uploadSize
                "\"state\" INTEGER NOT NULL ," + // 6: state
                "\"config_url\" TEXT," + // 7: configUrl
                "\"headers\" TEXT," + // 8: headers
                "\"post_params\" TEXT," + // 9: postParams
                "\"path\" TEXT," + // 10: path
                "\"object_id\" TEXT);"); // 11: objectId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"batch_upload_item\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BatchUploadItem entity) {
        // Statements are reused across entities and null fields are skipped below rather than
        // bound, so clearing first resets every parameter to NULL; otherwise inserting an item
        // with path "a" and then one with path null would store "a" for both.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        // A null rowId leaves parameter 1 NULL, which lets AUTOINCREMENT choose the key on insert.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String batchId = entity.getBatchId();
        if (batchId != null) {
            stmt.bindString(2, batchId);
        }
        // Bind indexes are 1-based, one above the Property ordinal: id has ordinal 2 and goes to
        // parameter 3. These five getters return primitives, so they are bound for every entity.
        stmt.bindLong(3, entity.getId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getSize());
        stmt.bindLong(6, entity.getUploadSize());
        stmt.bindLong(7, entity.getState());
 
        String configUrl = entity.getConfigUrl();
        if (configUrl != null) {
            stmt.bindString(8, configUrl);
        }
 
        String headers = entity.getHeaders();
        if (headers != null) {
            stmt.bindString(9, headers);
        }
 
        String postParams = entity.getPostParams();
        if (postParams != null) {
            stmt.bindString(10, postParams);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(11, path);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(12, objectId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BatchUploadItem entity) {
        // Same mapping as the DatabaseStatement overload but for Android's SQLiteStatement; the
        // two overloads must be edited together or the two write paths will store different
        // columns.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String batchId = entity.getBatchId();
        if (batchId != null) {
            stmt.bindString(2, batchId);
        }
        stmt.bindLong(3, entity.getId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getSize());
        stmt.bindLong(6, entity.getUploadSize());
        stmt.bindLong(7, entity.getState());
 
        String configUrl = entity.getConfigUrl();
        if (configUrl != null) {
            stmt.bindString(8, configUrl);
        }
 
        String headers = entity.getHeaders();
        if (headers != null) {
            stmt.bindString(9, headers);
        }
 
        String postParams = entity.getPostParams();
        if (postParams != null) {
            stmt.bindString(10, postParams);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(11, path);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(12, objectId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0; a NULL _id is
        // returned as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BatchUploadItem readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, 0 for a plain query or
        // later when other columns come first; with offset 5, batchId is read from column 6 and
        // objectId from column 16. Text columns turn SQL NULL into a Java null.
        BatchUploadItem entity = new BatchUploadItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // batchId
            cursor.getInt(offset + 2), // id
            cursor.getInt(offset + 3), // type
            cursor.getLong(offset + 4), // size
            cursor.getLong(offset + 5), // uploadSize
            cursor.getInt(offset + 6), // state
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // configUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // headers
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // postParams
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // path
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // objectId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BatchUploadItem entity, int offset) {
        // Fills an existing object in place with the same offsets as the constructor form; every
        // field is overwritten, including rowId.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBatchId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setSize(cursor.getLong(offset + 4));
        entity.setUploadSize(cursor.getLong(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setConfigUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHeaders(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPostParams(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setObjectId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BatchUploadItem entity, long rowId) {
        // greenDAO passes in the id SQLite generated for the insert; storing it on the entity
        // makes hasKey true so later update and delete calls can find the row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BatchUploadItem entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BatchUploadItem entity) {
        // Unlike getKey this dereferences entity, so it needs a non-null object; false means the
        // object has no _id yet, as before its first insert.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write changed fields of an existing row back through
        // update.
        return true;
    }
    
}
