/*
 * Maps SpeechDataInfo objects to rows of the speech_data_info SQLite table through greenDAO's
 * AbstractDao, keyed by an auto-increment Long row id. createTable and dropTable manage the
 * schema. The two bindValues overloads copy an entity's fields into an insert or update statement,
 * and the readEntity methods rebuild entities from a cursor. All of them share one column order,
 * rowId, guid, data, data1, at positions 0 to 3, with bind indexes one above the cursor offsets.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.book.model.SpeechDataInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "speech_data_info".
 */
public class SpeechDataInfoDao extends AbstractDao<SpeechDataInfo, Long> {

    public static final String TABLENAME = "speech_data_info";

    /**
     * Properties of entity SpeechDataInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes _id the key that readKey, getKey and
         * updateKeyAfterInsert work on; the three text columns that follow are nullable.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "guid");
        public final static Property Data = new Property(2, String.class, "data", false, "data");
        public final static Property Data1 = new Property(3, String.class, "data1", false, "data1");
    }


    public SpeechDataInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SpeechDataInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, running this on a database that already has the table or index
        // makes execSQL fail. The unique index rejects a second row with the same non-null guid,
        // while SQLite lets any number of rows hold a NULL guid.
        db.execSQL("CREATE TABLE " + constraint + "\"speech_data_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"guid\" TEXT," + // 1: guid
                "\"data\" TEXT," + // 2: data
                "\"data1\" TEXT);"); // 3: data1
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_speech_data_info_guid " +
                "ON \"speech_data_info\"" +
                " (\"guid\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"speech_data_info\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SpeechDataInfo entity) {
        // Clearing first turns every parameter left unbound below into NULL, so a null field is
        // stored as NULL rather than keeping the value from the statement's previous use.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        // A null rowId leaves _id NULL, which makes SQLite assign the next auto-increment id on
        // insert.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
 
        String data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindString(4, data1);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SpeechDataInfo entity) {
        // Same bindings as the DatabaseStatement overload, for the platform statement type; the
        // two must be changed together.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
 
        String data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindString(4, data1);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SpeechDataInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 3, rowId comes
        // from column 3, guid from 4, data from 5 and data1 from 6, and each isNull check turns
        // SQL NULL into a Java null.
        SpeechDataInfo entity = new SpeechDataInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // data1
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SpeechDataInfo entity, int offset) {
        // Fills an existing object in place instead of building a new one, using the same column
        // positions as the constructor call above.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SpeechDataInfo entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so a later update or delete of the same
        // object finds its row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SpeechDataInfo entity) {
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SpeechDataInfo entity) {
        // Unlike getKey, this dereferences entity without a null check, so a null argument throws.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
