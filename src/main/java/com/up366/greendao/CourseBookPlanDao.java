/*
 * Maps CourseBookPlan objects to the course_book_plan table through greenDAO's AbstractDao, keyed
 * by an auto-incremented Long rowId stored in _id. Properties, createTable, both bindValues
 * overloads and both readEntity methods share one column order, ordinals 0 to 10, so a field
 * change has to be applied to all of them at once. Inserts leave a null rowId unbound, and
 * updateKeyAfterInsert writes SQLite's generated key back to the entity.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.book.model.CourseBookPlan;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The guid text column is uniquely indexed but is not the key; the key is rowId.
 */
public class CourseBookPlanDao extends AbstractDao<CourseBookPlan, Long> {
    public static final String TABLENAME = "course_book_plan";

    /**
     * Ordinal N binds at parameter N+1 and reads cursor column offset+N; for example IsPublished
     * at 10 binds at 11 and reads offset+10.
     */
    public static class Properties {
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "guid");
        public final static Property CourseId = new Property(2, Integer.TYPE, "courseId", false, "course_id");
        public final static Property BookId = new Property(3, String.class, "bookId", false, "book_id");
        public final static Property ChapterId = new Property(4, String.class, "chapterId", false, "chapter_id");
        public final static Property IsClose = new Property(5, Integer.TYPE, "isClose", false, "is_close");
        public final static Property IsLock = new Property(6, Integer.TYPE, "isLock", false, "is_lock");
        /**
         * BeginTime and EndTime are long primitives stored in NOT NULL INTEGER columns with their
         * full 64-bit values.
         */
        public final static Property BeginTime = new Property(7, long.class, "beginTime", false, "begin_time");
        public final static Property EndTime = new Property(8, long.class, "endTime", false, "end_time");
        public final static Property PublishType = new Property(9, Integer.TYPE, "publishType", false, "publish_type");
        public final static Property IsPublished = new Property(10, Integer.TYPE, "isPublished", false, "is_published");
    }

    public CourseBookPlanDao(DaoConfig config) {
        super(config);
    }

    public CourseBookPlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"course_book_plan\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"guid\" TEXT," + // 1: guid
                "\"course_id\" INTEGER NOT NULL ," + // 2: courseId
                "\"book_id\" TEXT," + // 3: bookId
                "\"chapter_id\" TEXT," + // 4: chapterId
                "\"is_close\" INTEGER NOT NULL ," + // 5: isClose
                "\"is_lock\" INTEGER NOT NULL ," + // 6: isLock
                "\"begin_time\" INTEGER NOT NULL ," + // 7: beginTime
                "\"end_time\" INTEGER NOT NULL ," + // 8: endTime
                "\"publish_type\" INTEGER NOT NULL ," + // 9: publishType
                "\"is_published\" INTEGER NOT NULL );"); // 10: isPublished
        // Unique index on guid: inserting a second row with the same non-null guid fails on the
        // constraint; rows with a null guid are not restricted by it.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_course_book_plan_guid ON \"course_book_plan\"" +
                " (\"guid\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"course_book_plan\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseBookPlan entity) {
        // Clears prior bindings so that a null guid, bookId or chapterId stays NULL when the
        // statement is reused, rather than inheriting the last entity's value.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        // A null rowId is left unbound, letting AUTOINCREMENT choose the key on insert.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
        // courseId is an int bound unconditionally; its column is NOT NULL, unlike the text ids
        // around it.
        stmt.bindLong(3, entity.getCourseId());
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(4, bookId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(5, chapterId);
        }
        stmt.bindLong(6, entity.getIsClose());
        stmt.bindLong(7, entity.getIsLock());
        stmt.bindLong(8, entity.getBeginTime());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getPublishType());
        stmt.bindLong(11, entity.getIsPublished());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseBookPlan entity) {
        // Mirror of the DatabaseStatement overload for raw Android statements; the indexes must
        // stay identical in both.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
        stmt.bindLong(3, entity.getCourseId());
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(4, bookId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(5, chapterId);
        }
        stmt.bindLong(6, entity.getIsClose());
        stmt.bindLong(7, entity.getIsLock());
        stmt.bindLong(8, entity.getBeginTime());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getPublishType());
        stmt.bindLong(11, entity.getIsPublished());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor; _id sits at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CourseBookPlan readEntity(Cursor cursor, int offset) {
        // Argument order must match the CourseBookPlan constructor and ordinals 0 to 10; only the
        // key and text columns are null-checked.
        CourseBookPlan entity = new CourseBookPlan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.getInt(offset + 2), // courseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterId
            cursor.getInt(offset + 5), // isClose
            cursor.getInt(offset + 6), // isLock
            cursor.getLong(offset + 7), // beginTime
            cursor.getLong(offset + 8), // endTime
            cursor.getInt(offset + 9), // publishType
            cursor.getInt(offset + 10) // isPublished
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CourseBookPlan entity, int offset) {
        // Refills an existing instance from the same layout, which is used when the base class
        // refreshes entities in place.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseId(cursor.getInt(offset + 2));
        entity.setBookId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsClose(cursor.getInt(offset + 5));
        entity.setIsLock(cursor.getInt(offset + 6));
        entity.setBeginTime(cursor.getLong(offset + 7));
        entity.setEndTime(cursor.getLong(offset + 8));
        entity.setPublishType(cursor.getInt(offset + 9));
        entity.setIsPublished(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CourseBookPlan entity, long rowId) {
        // Stores the generated row id on the entity so getKey and hasKey see it after insert.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CourseBookPlan entity) {
        // Returns null for a null entity, whereas hasKey requires a non-null entity.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CourseBookPlan entity) {
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows in-place update and refresh through the three-argument readEntity.
        return true;
    }
    
}
