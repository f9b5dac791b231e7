/*
 * Maps FileMapInfo objects to and from rows of one SQLite table through greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates, loads or deletes. Writes go through
 * bindValues, which fills statement parameters 1 to 6 in column order. Reads go through readKey
 * and readEntity, which take cursor columns from a given offset in that same order. The String key
 * is the entity's own objectId, so the SQLite row id is never written back into the entity.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.common.utils.alifile.FileMapInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "file_map_info": local file to OSS object; objectId is the key, so saving a file again replaces its row.
 */
public class FileMapInfoDao extends AbstractDao<FileMapInfo, String> {

    /**
     * Must stay equal to the name spelled out in createTable and dropTable, which repeat the
     * literal instead of using this constant.
     */
    public static final String TABLENAME = "file_map_info";

    /**
     * Column descriptors for building queries. Each ordinal equals the cursor offset used in
     * readEntity and is one less than the bind index in bindValues, and only ObjectId is flagged
     * as the primary key.
     */
    public static class Properties {
        public final static Property ObjectId = new Property(0, String.class, "objectId", true, "object_id");
        public final static Property Url = new Property(1, String.class, "url", false, "url");
        public final static Property Path = new Property(2, String.class, "path", false, "path");
        public final static Property Biz = new Property(3, String.class, "biz", false, "biz");
        public final static Property Ext = new Property(4, String.class, "ext", false, "ext");
        /**
         * AddTime is a primitive long, so its column is NOT NULL and a loaded entity never has a
         * missing time.
         */
        public final static Property AddTime = new Property(5, long.class, "addTime", false, "add_time");
    }

    public FileMapInfoDao(DaoConfig config) {
        super(config);
    }

    public FileMapInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets this run on every database open without failing when the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"file_map_info\" (" +
                "\"object_id\" TEXT PRIMARY KEY NOT NULL ," +
                "\"url\" TEXT ," +
                "\"path\" TEXT ," +
                "\"biz\" TEXT ," +
                "\"ext\" TEXT ," +
                "\"add_time\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"file_map_info\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileMapInfo entity) {
        // Clearing first means a null field is left unbound and is stored as NULL, instead of
        // keeping a value bound for a previous entity. A null objectId therefore sends NULL to the
        // NOT NULL primary key, and SQLite rejects the row.
        stmt.clearBindings();
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        String biz = entity.getBiz();
        if (biz != null) {
            stmt.bindString(4, biz);
        }
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(5, ext);
        }
        // Bound unconditionally because a primitive cannot be null.
        stmt.bindLong(6, entity.getAddTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileMapInfo entity) {
        // Wraps the raw Android statement so both overloads share the one binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null when the key column holds SQL NULL rather than an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FileMapInfo readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a row. With offset 3,
        // objectId is read from column 3 and addTime from column 8.
        return new FileMapInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // objectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // biz
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ext
            cursor.getLong(offset + 5) // addTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, FileMapInfo entity, int offset) {
        // Overwrites every field of an existing instance in place, so a refreshed entity keeps its
        // object identity.
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBiz(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddTime(cursor.getLong(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(FileMapInfo entity, long rowId) {
        // The row id argument is ignored; the key is the objectId the entity already carries, so
        // an insert leaves the entity unchanged.
        return entity.getObjectId();
    }

    @Override
    public String getKey(FileMapInfo entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getObjectId() : null;
    }

    @Override
    public boolean hasKey(FileMapInfo entity) {
        // Unlike getKey, this reads the entity without a null check, so a null entity throws
        // NullPointerException.
        return entity.getObjectId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh calls, which find the row by objectId.
        return true;
    }
}
