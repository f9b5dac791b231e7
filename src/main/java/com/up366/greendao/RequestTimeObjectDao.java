/*
 * Maps RequestTimeObject to a two-column SQLite table through greenDAO's AbstractDao. bindValues
 * writes key and time as parameters 1 and 2, and the readEntity methods read them back from a
 * cursor offset in the same order. The String key is both the primary key and the entity's
 * identity, so an insert never copies a row id into the entity.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.common.logic.model.RequestTimeObject;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "request_time_object": the time of a request under its key, which is the primary key.
 */
public class RequestTimeObjectDao extends AbstractDao<RequestTimeObject, String> {

    public static final String TABLENAME = "request_time_object";

    /**
     * Ordinals equal the cursor offsets used in readEntity; Key is the primary key, and Time is a
     * primitive long, so its column is NOT NULL.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "key");
        public final static Property Time = new Property(1, long.class, "time", false, "time");
    }

    public RequestTimeObjectDao(DaoConfig config) {
        super(config);
    }

    public RequestTimeObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"request_time_object\" (" +
                "\"key\" TEXT PRIMARY KEY NOT NULL ," +
                "\"time\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"request_time_object\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RequestTimeObject entity) {
        // After clearing, a null key leaves parameter 1 unbound, which is stored as NULL, and the
        // NOT NULL key column rejects it.
        stmt.clearBindings();
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        // Always bound, since a primitive time cannot be null.
        stmt.bindLong(2, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RequestTimeObject entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public RequestTimeObject readEntity(Cursor cursor, int offset) {
        // With offset 2, the key comes from column 2 and the time from column 3.
        return new RequestTimeObject(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.getLong(offset + 1) // time
        );
    }

    @Override
    public void readEntity(Cursor cursor, RequestTimeObject entity, int offset) {
        // Refills an existing instance in place rather than creating a new one.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(RequestTimeObject entity, long rowId) {
        // The row id is ignored; the entity's own key identifies the row.
        return entity.getKey();
    }

    @Override
    public String getKey(RequestTimeObject entity) {
        return entity != null ? entity.getKey() : null;
    }

    @Override
    public boolean hasKey(RequestTimeObject entity) {
        // True only for a non-null key; a null entity throws here, while getKey returns null for
        // it.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
