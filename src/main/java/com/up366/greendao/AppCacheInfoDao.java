/*
 * Maps AppCacheInfo entities to the app_cache_info SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, including a unique index on key. bindValues writes
 * an entity into statement parameters 1–7. readKey and readEntity read the same columns back from
 * a cursor, and updateKeyAfterInsert stores the generated row id. The Properties ordinals, the
 * column order in createTable, the bind positions (ordinal + 1) and the cursor offsets must all
 * stay aligned.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.common.logic.model.AppCacheInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppCacheInfoDao extends AbstractDao<AppCacheInfo, Long> {

    public static final String TABLENAME = "app_cache_info";

    /**
     * Properties of entity AppCacheInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key mapped to _id. Each ordinal equals the cursor offset and is
         * one less than the bind position.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "key");
        /**
         * The primitive long properties map to NOT NULL columns, so they are always bound and read
         * without a null check.
         */
        public final static Property ExpireTime = new Property(2, long.class, "expireTime", false, "expire_time");
        public final static Property AddTime = new Property(3, long.class, "addTime", false, "add_time");
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "update_time");
        public final static Property UpdateCount = new Property(5, long.class, "updateCount", false, "update_count");
        public final static Property Info = new Property(6, String.class, "info", false, "info");
    }


    public AppCacheInfoDao(DaoConfig config) {
        super(config);
    }

    public AppCacheInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same constraint prefix is reused for the index. Passing true makes both table and
        // index creation no-ops when they already exist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_cache_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"key\" TEXT," + // 1: key
                "\"expire_time\" INTEGER NOT NULL ," + // 2: expireTime
                "\"add_time\" INTEGER NOT NULL ," + // 3: addTime
                "\"update_time\" INTEGER NOT NULL ," + // 4: updateTime
                "\"update_count\" INTEGER NOT NULL ," +
                "\"info\" TEXT);"); // 6: info
        // A second row with the same non-null key fails to insert. SQLite treats NULL keys as
        // distinct, so several rows may leave key unset.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_app_cache_info_key ON \"app_cache_info\"" +
                " (\"key\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_cache_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppCacheInfo entity) {
        // Nullable fields are skipped when null. Clearing first makes those parameters NULL
        // instead of keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        // A null rowId leaves parameter 1 NULL, so SQLite's AUTOINCREMENT assigns a new id on
        // insert.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        stmt.bindLong(3, entity.getExpireTime());
        stmt.bindLong(4, entity.getAddTime());
        stmt.bindLong(5, entity.getUpdateTime());
        stmt.bindLong(6, entity.getUpdateCount());

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(7, info);
        }
    }

    /**
     * This overload is the same mapping for the platform SQLiteStatement type, and it must change
     * together with the one above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppCacheInfo entity) {
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        stmt.bindLong(3, entity.getExpireTime());
        stmt.bindLong(4, entity.getAddTime());
        stmt.bindLong(5, entity.getUpdateTime());
        stmt.bindLong(6, entity.getUpdateCount());

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(7, info);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. With offset 0 the id is
        // read from column 0; with offset 7 it is read from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppCacheInfo readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order rowId, key, expireTime, addTime, updateTime,
        // updateCount, info. The nullable columns become null when the cursor holds NULL.
        AppCacheInfo entity = new AppCacheInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
                cursor.getLong(offset + 2), // expireTime
                cursor.getLong(offset + 3), // addTime
                cursor.getLong(offset + 4), // updateTime
                cursor.getLong(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // info
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppCacheInfo entity, int offset) {
        // Refills an existing instance in place instead of allocating a new entity.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpireTime(cursor.getLong(offset + 2));
        entity.setAddTime(cursor.getLong(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
        entity.setUpdateCount(cursor.getLong(offset + 5));
        entity.setInfo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppCacheInfo entity, long rowId) {
        // Writes the id SQLite generated back into the entity and returns it as the greenDAO key.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppCacheInfo entity) {
        // Returns null for a null entity, while hasKey below requires a non-null entity.
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppCacheInfo entity) {
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this entity by key.
        return true;
    }
}
