/*
 * Maps AsecSessionModel entities to the asec_session_model SQLite table for greenDAO's
 * AbstractDao. createTable builds twelve columns plus a unique index on record_id, and dropTable
 * removes the table. Both bindValues overloads write an entity into parameters 1–12. readKey and
 * the two readEntity methods read the same columns back from a cursor at a given offset, and
 * updateKeyAfterInsert copies the generated id into the entity. Properties ordinals, createTable
 * column order, bind positions (ordinal + 1) and cursor offsets must stay in step; adding a column
 * means touching all of them.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.book.helper.recorder.AsecSessionModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AsecSessionModelDao extends AbstractDao<AsecSessionModel, Long> {

    /**
     * This table name is the one used by createTable and dropTable.
     */
    public static final String TABLENAME = "asec_session_model";

    /**
     * Properties of entity AsecSessionModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key. For example, ordinal 11 (cbType) is bound at position
         * 12 and read at offset + 11.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property RecordId = new Property(1, String.class, "recordId", false, "record_id");
        /**
         * The int properties are stored as SQLite INTEGER, bound with bindLong and read back with
         * getInt.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "type");
        public final static Property NetFiles = new Property(3, String.class, "netFiles", false, "net_files");
        public final static Property WavPath = new Property(4, String.class, "wavPath", false, "wav_path");
        public final static Property Duration = new Property(5, long.class, "duration", false, "duration");
        public final static Property State = new Property(6, int.class, "state", false, "state");
        public final static Property Result = new Property(7, String.class, "result", false, "result");
        public final static Property ErrCount = new Property(8, int.class, "errCount", false, "err_count");
        public final static Property AddTime = new Property(9, long.class, "addTime", false, "add_time");
        public final static Property Params = new Property(10, String.class, "params", false, "params");
        public final static Property CbType = new Property(11, int.class, "cbType", false, "cb_type");
    }


    public AsecSessionModelDao(DaoConfig config) {
        super(config);
    }

    public AsecSessionModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes creating an existing table or index fail. "IF NOT EXISTS " makes
        // both steps no-ops.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"asec_session_model\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"record_id\" TEXT," + // 1: recordId
                "\"type\" INTEGER NOT NULL ," + // 2: type
                "\"net_files\" TEXT," + // 3: netFiles
                "\"wav_path\" TEXT," + // 4: wavPath
                "\"duration\" INTEGER NOT NULL ," + // 5: duration
                "\"state\" INTEGER NOT NULL ," + // 6: state
                "\"result\" TEXT," + // 7: result
                "\"err_count\" INTEGER NOT NULL ," + // 8: errCount
                "\"add_time\" INTEGER NOT NULL ," + // 9: addTime
                "\"params\" TEXT," +
                "\"cb_type\" INTEGER NOT NULL );"); // 11: cbType
        // Insertion fails when a second row has the same non-null record_id. Rows with a NULL
        // record_id do not conflict, because SQLite treats NULLs as distinct.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_asec_session_model_record_id ON \"asec_session_model\"" +
                " (\"record_id\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes IDX_asec_session_model_record_id.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"asec_session_model\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AsecSessionModel entity) {
        // Null string fields are skipped, so clearing first keeps a reused statement from carrying
        // an earlier entity's values into those parameters.
        stmt.clearBindings();

        // A null rowId leaves _id NULL, so AUTOINCREMENT assigns a new id on insert.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(2, recordId);
        }
        // The int getters widen to long for bindLong, and readEntity narrows them back with
        // getInt.
        stmt.bindLong(3, entity.getType());

        String netFiles = entity.getNetFiles();
        if (netFiles != null) {
            stmt.bindString(4, netFiles);
        }

        String wavPath = entity.getWavPath();
        if (wavPath != null) {
            stmt.bindString(5, wavPath);
        }
        // The primitive columns duration, state, errCount, addTime and cbType are always bound,
        // matching their NOT NULL schema.
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getState());

        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(8, result);
        }
        stmt.bindLong(9, entity.getErrCount());
        stmt.bindLong(10, entity.getAddTime());

        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(11, params);
        }
        // Position 12 is cb_type, the last column. It must stay last unless the cursor offsets and
        // Properties ordinals change with it.
        stmt.bindLong(12, entity.getCbType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AsecSessionModel entity) {
        // This overload mirrors the DatabaseStatement version for the platform SQLiteStatement, so
        // both must change together.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(2, recordId);
        }
        stmt.bindLong(3, entity.getType());

        String netFiles = entity.getNetFiles();
        if (netFiles != null) {
            stmt.bindString(4, netFiles);
        }

        String wavPath = entity.getWavPath();
        if (wavPath != null) {
            stmt.bindString(5, wavPath);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getState());

        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(8, result);
        }
        stmt.bindLong(9, entity.getErrCount());
        stmt.bindLong(10, entity.getAddTime());

        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(11, params);
        }
        stmt.bindLong(12, entity.getCbType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, starting at offset. A NULL value
        // there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AsecSessionModel readEntity(Cursor cursor, int offset) {
        // The twelve arguments follow the schema column order. Each nullable TEXT column becomes
        // null when the cursor holds NULL, and each primitive column is read directly.
        AsecSessionModel entity = new AsecSessionModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recordId
                cursor.getInt(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // netFiles
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // wavPath
                cursor.getLong(offset + 5), // duration
                cursor.getInt(offset + 6), // state
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.getInt(offset + 8), // errCount
                cursor.getLong(offset + 9), // addTime
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.getInt(offset + 11) // cbType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AsecSessionModel entity, int offset) {
        // Fills an existing instance in place, using the same offsets and null handling as the
        // constructor path above.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setNetFiles(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWavPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setResult(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setErrCount(cursor.getInt(offset + 8));
        entity.setAddTime(cursor.getLong(offset + 9));
        entity.setParams(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCbType(cursor.getInt(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(AsecSessionModel entity, long rowId) {
        // Called after an insert so the entity carries the row id SQLite generated. That id is
        // also returned as the greenDAO key.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AsecSessionModel entity) {
        // Returns null for a null entity. hasKey below calls getRowId directly, so it needs a
        // non-null entity.
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AsecSessionModel entity) {
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity by their key.
        return true;
    }
}
