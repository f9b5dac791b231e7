/*
 * Maps ChapterInfo objects to rows of the chapter_info SQLite table through greenDAO's
 * AbstractDao, keyed by an auto-incremented Long rowId. Properties fixes each field's ordinal and
 * column name, and createTable builds the columns in that same order. The bindValues overloads
 * write fields to statement parameter ordinal plus one, and the readEntity methods read cursor
 * column offset plus ordinal. A change to any field must therefore be made together in Properties,
 * createTable, both bindValues, both readEntity and the ChapterInfo constructor. After an insert
 * the base class calls updateKeyAfterInsert so the entity carries its new rowId.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.book.model.ChapterInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type Long is the _id column; the String id field is a separate, uniquely indexed column
 * and not the greenDAO key.
 */
public class ChapterInfoDao extends AbstractDao<ChapterInfo, Long> {
    /**
     * Must equal the name quoted in createTable and dropTable, which repeat it as a literal
     * instead of using this constant.
     */
    public static final String TABLENAME = "chapter_info";

    /**
     * Property(ordinal, Java type, field name, isPrimaryKey, column name) descriptors used to
     * build queries; ordinal N is bind index N+1 and cursor column offset+N, so Weight at 12 binds
     * at 13 and reads from offset+12.
     */
    public static class Properties {
        /**
         * The only primary-key property; it maps to _id, the INTEGER PRIMARY KEY AUTOINCREMENT
         * column, so SQLite assigns it when it is left null.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "id");
        public final static Property ParentId = new Property(2, String.class, "parentId", false, "parent_id");
        public final static Property BookId = new Property(3, String.class, "bookId", false, "book_id");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property WelFileName = new Property(5, String.class, "welFileName", false, "wel_file_name");
        /**
         * Properties typed Integer.TYPE, Float.TYPE or long.class are primitives: their columns
         * are NOT NULL, and they are bound and read without null checks.
         */
        public final static Property Type = new Property(6, Integer.TYPE, "type", false, "type");
        public final static Property Level = new Property(7, Integer.TYPE, "level", false, "level");
        public final static Property DisplayOrder = new Property(8, Integer.TYPE, "displayOrder", false, "display_order");
        public final static Property IsContent = new Property(9, Integer.TYPE, "isContent", false, "is_content");
        public final static Property IsFree = new Property(10, Integer.TYPE, "isFree", false, "is_free");
        public final static Property ChapterType = new Property(11, Integer.TYPE, "chapterType", false, "chapter_type");
        public final static Property Weight = new Property(12, Float.TYPE, "weight", false, "weight");
        public final static Property TaskId = new Property(13, String.class, "taskId", false, "task_id");
        public final static Property PcStatus = new Property(14, Integer.TYPE, "pcStatus", false, "pc_status");
        public final static Property FileId = new Property(15, String.class, "fileId", false, "file_id");
        public final static Property MobileStatus = new Property(16, String.class, "mobileStatus", false, "mobile_status");
        public final static Property XotPaperId = new Property(17, String.class, "xotPaperId", false, "xot_paper_id");
        public final static Property PictureUrl = new Property(18, String.class, "pictureUrl", false, "picture_url");
        public final static Property IsTest = new Property(19, Integer.TYPE, "isTest", false, "is_test");
        public final static Property TotalScore = new Property(20, Float.TYPE, "totalScore", false, "total_score");
        public final static Property ExtendParams = new Property(21, String.class, "extendParams", false, "extend_params");
        public final static Property AddTime = new Property(22, long.class, "addTime", false, "add_time");
        /**
         * These last two column names are uppercase, unlike the others; query code should use
         * these Property objects rather than retyping the names.
         */
        public final static Property IsLock = new Property(23, Integer.TYPE, "isLock", false, "IS_LOCK");
        public final static Property UnitStudyPercent = new Property(24, Float.TYPE, "unitStudyPercent", false, "UNIT_STUDY_PERCENT");
    }

    public ChapterInfoDao(DaoConfig config) {
        super(config);
    }

    public ChapterInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the same prefix guards both the table and the index, so calling
        // createTable on an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"chapter_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"id\" TEXT," + // 1: id
                "\"parent_id\" TEXT," + // 2: parentId
                "\"book_id\" TEXT," + // 3: bookId
                "\"name\" TEXT," + // 4: name
                "\"wel_file_name\" TEXT," + // 5: welFileName
                "\"type\" INTEGER NOT NULL ," + // 6: type
                "\"level\" INTEGER NOT NULL ," + // 7: level
                "\"display_order\" INTEGER NOT NULL ," + // 8: displayOrder
                "\"is_content\" INTEGER NOT NULL ," + // 9: isContent
                "\"is_free\" INTEGER NOT NULL ," + // 10: isFree
                "\"chapter_type\" INTEGER NOT NULL ," + // 11: chapterType
                "\"weight\" REAL NOT NULL ," + // 12: weight
                "\"task_id\" TEXT," + // 13: taskId
                "\"pc_status\" INTEGER NOT NULL ," + // 14: pcStatus
                "\"file_id\" TEXT," + // 15: fileId
                "\"mobile_status\" TEXT," + // 16: mobileStatus
                "\"xot_paper_id\" TEXT," + // 17: xotPaperId
                "\"picture_url\" TEXT," + // 18: pictureUrl
                "\"is_test\" INTEGER NOT NULL ," + // 19: isTest
                "\"total_score\" REAL NOT NULL ," + // 20: totalScore
                "\"extend_params\" TEXT," + // 21: extendParams
                "\"add_time\" INTEGER NOT NULL ," + // 22: addTime
                "\"IS_LOCK\" INTEGER NOT NULL ," + // 23: isLock
                "\"UNIT_STUDY_PERCENT\" REAL NOT NULL );"); // 24: unitStudyPercent
        // Unique index on id: a plain insert of a second row with an existing non-null id fails on
        // the constraint, while SQLite lets several rows share a null id.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_chapter_info_id ON \"chapter_info\"" +
                " (\"id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops its index, so no separate DROP INDEX is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chapter_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterInfo entity) {
        // Clears parameters first because the compiled statement can be reused: a null field is
        // simply not bound, and without the clear it would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        // A null rowId leaves _id unbound, so an insert gets a fresh AUTOINCREMENT key, which
        // updateKeyAfterInsert later copies back.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(4, bookId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String welFileName = entity.getWelFileName();
        if (welFileName != null) {
            stmt.bindString(6, welFileName);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns; an int
        // never set on the entity therefore stores 0.
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getLevel());
        stmt.bindLong(9, entity.getDisplayOrder());
        stmt.bindLong(10, entity.getIsContent());
        stmt.bindLong(11, entity.getIsFree());
        stmt.bindLong(12, entity.getChapterType());
        // The float is widened to double for the REAL column: 0.1f binds as 0.10000000149011612,
        // and getFloat in readEntity narrows it back to 0.1f.
        stmt.bindDouble(13, entity.getWeight());
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(14, taskId);
        }
        stmt.bindLong(15, entity.getPcStatus());
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(16, fileId);
        }
 
        String mobileStatus = entity.getMobileStatus();
        if (mobileStatus != null) {
            stmt.bindString(17, mobileStatus);
        }
 
        String xotPaperId = entity.getXotPaperId();
        if (xotPaperId != null) {
            stmt.bindString(18, xotPaperId);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(19, pictureUrl);
        }
        stmt.bindLong(20, entity.getIsTest());
        stmt.bindDouble(21, entity.getTotalScore());
 
        String extendParams = entity.getExtendParams();
        if (extendParams != null) {
            stmt.bindString(22, extendParams);
        }
        // addTime keeps its full 64-bit value here and is read back with getLong, not getInt.
        stmt.bindLong(23, entity.getAddTime());
        stmt.bindLong(24, entity.getIsLock());
        stmt.bindDouble(25, entity.getUnitStudyPercent());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterInfo entity) {
        // Same bindings as the DatabaseStatement overload, for the raw Android SQLiteStatement
        // path; the two must change together and keep identical indexes.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(4, bookId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String welFileName = entity.getWelFileName();
        if (welFileName != null) {
            stmt.bindString(6, welFileName);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getLevel());
        stmt.bindLong(9, entity.getDisplayOrder());
        stmt.bindLong(10, entity.getIsContent());
        stmt.bindLong(11, entity.getIsFree());
        stmt.bindLong(12, entity.getChapterType());
        stmt.bindDouble(13, entity.getWeight());
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(14, taskId);
        }
        stmt.bindLong(15, entity.getPcStatus());
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(16, fileId);
        }
 
        String mobileStatus = entity.getMobileStatus();
        if (mobileStatus != null) {
            stmt.bindString(17, mobileStatus);
        }
 
        String xotPaperId = entity.getXotPaperId();
        if (xotPaperId != null) {
            stmt.bindString(18, xotPaperId);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(19, pictureUrl);
        }
        stmt.bindLong(20, entity.getIsTest());
        stmt.bindDouble(21, entity.getTotalScore());
 
        String extendParams = entity.getExtendParams();
        if (extendParams != null) {
            stmt.bindString(22, extendParams);
        }
        stmt.bindLong(23, entity.getAddTime());
        stmt.bindLong(24, entity.getIsLock());
        stmt.bindDouble(25, entity.getUnitStudyPercent());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's columns start in the cursor,
        // which is not 0 when other columns precede them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChapterInfo readEntity(Cursor cursor, int offset) {
        // Arguments must follow the ChapterInfo constructor's parameter order, which matches
        // ordinals 0 to 24; the key and text columns are null-checked, while NOT NULL primitives
        // are read directly.
        ChapterInfo entity = new ChapterInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // welFileName
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // level
            cursor.getInt(offset + 8), // displayOrder
            cursor.getInt(offset + 9), // isContent
            cursor.getInt(offset + 10), // isFree
            cursor.getInt(offset + 11), // chapterType
            cursor.getFloat(offset + 12), // weight
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // taskId
            cursor.getInt(offset + 14), // pcStatus
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fileId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mobileStatus
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // xotPaperId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // pictureUrl
            cursor.getInt(offset + 19), // isTest
            cursor.getFloat(offset + 20), // totalScore
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // extendParams
            cursor.getLong(offset + 22), // addTime
            cursor.getInt(offset + 23), // isLock
            cursor.getFloat(offset + 24) // unitStudyPercent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChapterInfo entity, int offset) {
        // Overwrites every field of an existing instance from the same cursor layout, so the
        // refreshed object keeps its identity; it must list the same columns as the constructing
        // overload.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWelFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setLevel(cursor.getInt(offset + 7));
        entity.setDisplayOrder(cursor.getInt(offset + 8));
        entity.setIsContent(cursor.getInt(offset + 9));
        entity.setIsFree(cursor.getInt(offset + 10));
        entity.setChapterType(cursor.getInt(offset + 11));
        entity.setWeight(cursor.getFloat(offset + 12));
        entity.setTaskId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPcStatus(cursor.getInt(offset + 14));
        entity.setFileId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMobileStatus(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setXotPaperId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPictureUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsTest(cursor.getInt(offset + 19));
        entity.setTotalScore(cursor.getFloat(offset + 20));
        entity.setExtendParams(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAddTime(cursor.getLong(offset + 22));
        entity.setIsLock(cursor.getInt(offset + 23));
        entity.setUnitStudyPercent(cursor.getFloat(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChapterInfo entity, long rowId) {
        // Receives SQLite's new row id after an insert and stores it, so an entity inserted with a
        // null rowId gains its key here and getKey returns it afterwards.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChapterInfo entity) {
        // Accepts a null entity and returns null, unlike hasKey, which dereferences entity and so
        // requires it to be non-null.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ChapterInfo entity) {
        // False for an entity not yet inserted, whose rowId is still null.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh existing instances in place, using
        // the three-argument readEntity.
        return true;
    }
    
}
