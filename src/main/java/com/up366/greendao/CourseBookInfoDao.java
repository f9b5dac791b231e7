/*
 * Maps CourseBookInfo objects to rows of a SQLite table through greenDAO: createTable defines 29
 * columns, bindValues writes an entity's fields into a prepared statement by position, and the two
 * readEntity methods rebuild or refill an entity from a cursor at the same positions. The row id
 * is the key; an entity inserted without one receives the value SQLite assigns, written back by
 * updateKeyAfterInsert. The ordinals in Properties, the column order of the CREATE statement, the
 * bind indexes and the cursor offsets must stay in step, since each addresses columns by number
 * rather than by name.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.course.mgr.CourseBookInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "course_book_info": the books of each course (CourseMgr replaces them all on every fetch).
 */
public class CourseBookInfoDao extends AbstractDao<CourseBookInfo, Long> {

    public static final String TABLENAME = "course_book_info";

    /**
     * Column descriptors used to build queries; each ordinal equals the cursor offset read by
     * readEntity and is one less than the parameter index bound by bindValues.
     */
    public static class Properties {
        /**
         * The only primary key, mapped to SQLite's _id; it is a boxed Long so an entity not yet
         * inserted can carry no id.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "guid");
        /**
         * Every primitive field is a NOT NULL column and is bound on every write; every String
         * field is a nullable TEXT column left unbound when null.
         */
        public final static Property CourseId = new Property(2, int.class, "courseId", false, "course_id");
        public final static Property BookId = new Property(3, String.class, "bookId", false, "book_id");
        public final static Property BookName = new Property(4, String.class, "bookName", false, "book_name");
        public final static Property GoodsId = new Property(5, int.class, "goodsId", false, "goods_id");
        /**
         * Both prices are Java floats stored in REAL columns, which hold doubles: bindDouble
         * widens them on write and getFloat narrows them back on read.
         */
        public final static Property GoodsPrice = new Property(6, float.class, "goodsPrice", false, "goods_price");
        public final static Property MarketPrice = new Property(7, float.class, "marketPrice", false, "market_price");
        public final static Property GoodsImg = new Property(8, String.class, "goodsImg", false, "goods_img");
        public final static Property GoodsBigImg = new Property(9, String.class, "goodsBigImg", false, "goods_big_img");
        public final static Property IsShelf = new Property(10, int.class, "isShelf", false, "is_shelf");
        public final static Property BuyCount = new Property(11, String.class, "buyCount", false, "buy_count");
        public final static Property BookType = new Property(12, int.class, "bookType", false, "book_type");
        public final static Property CategoryType = new Property(13, int.class, "categoryType", false, "category_type");
        public final static Property IsGoods = new Property(14, int.class, "isGoods", false, "is_goods");
        public final static Property ToPc = new Property(15, int.class, "toPc", false, "to_pc");
        public final static Property ToMobile = new Property(16, int.class, "toMobile", false, "to_mobile");
        public final static Property PackType = new Property(17, int.class, "packType", false, "pack_type");
        public final static Property StageId = new Property(18, int.class, "stageId", false, "stage_id");
        public final static Property SubjectId = new Property(19, int.class, "subjectId", false, "subject_id");
        public final static Property FileId = new Property(20, String.class, "fileId", false, "file_id");
        public final static Property PcFileId = new Property(21, String.class, "pcFileId", false, "pc_file_id");
        public final static Property WordsFlag = new Property(22, String.class, "wordsFlag", false, "words_flag");
        public final static Property SpecialFlag = new Property(23, String.class, "specialFlag", false, "special_flag");
        public final static Property StudyTraceFlag = new Property(24, String.class, "studyTraceFlag", false, "study_trace_flag");
        /**
         * The two long fields map to INTEGER columns read back with getLong, so values beyond the
         * int range keep their full width.
         */
        public final static Property AddCourseTime = new Property(25, long.class, "addCourseTime", false, "add_course_time");
        public final static Property AuthorName = new Property(26, String.class, "authorName", false, "author_name");
        public final static Property MobileRevision = new Property(27, String.class, "mobileRevision", false, "mobile_revision");
        public final static Property EndTime = new Property(28, long.class, "endTime", false, "end_time");
    }

    /**
     * Builds a DAO with no owning session; DaoSession in this document uses the two-argument
     * constructor instead.
     */
    public CourseBookInfoDao(DaoConfig config) {
        super(config);
    }

    public CourseBookInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table is already present, so it can
        // run on every database open without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Properties ordinals. AUTOINCREMENT makes SQLite never reuse
        // the id of a deleted row, so ids keep rising even when all rows are deleted and inserted
        // again.
        db.execSQL("CREATE TABLE " + constraint + "\"course_book_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"guid\" TEXT ," +
                "\"course_id\" INTEGER NOT NULL ," +
                "\"book_id\" TEXT ," +
                "\"book_name\" TEXT ," +
                "\"goods_id\" INTEGER NOT NULL ," +
                "\"goods_price\" REAL NOT NULL ," +
                "\"market_price\" REAL NOT NULL ," +
                "\"goods_img\" TEXT ," +
                "\"goods_big_img\" TEXT ," +
                "\"is_shelf\" INTEGER NOT NULL ," +
                "\"buy_count\" TEXT ," +
                "\"book_type\" INTEGER NOT NULL ," +
                "\"category_type\" INTEGER NOT NULL ," +
                "\"is_goods\" INTEGER NOT NULL ," +
                "\"to_pc\" INTEGER NOT NULL ," +
                "\"to_mobile\" INTEGER NOT NULL ," +
                "\"pack_type\" INTEGER NOT NULL ," +
                "\"stage_id\" INTEGER NOT NULL ," +
                "\"subject_id\" INTEGER NOT NULL ," +
                "\"file_id\" TEXT ," +
                "\"pc_file_id\" TEXT ," +
                "\"words_flag\" TEXT ," +
                "\"special_flag\" TEXT ," +
                "\"study_trace_flag\" TEXT ," +
                "\"add_course_time\" INTEGER NOT NULL ," +
                "\"author_name\" TEXT ," +
                "\"mobile_revision\" TEXT ," +
                "\"end_time\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table together with every stored row; with ifExists false a missing table
        // makes the statement fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"course_book_info\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseBookInfo entity) {
        // greenDAO reuses prepared statements across inserts, so the previous entity's bindings
        // must be cleared first; a parameter then left unbound because its field is null reaches
        // SQLite as NULL rather than as the last entity's value.
        stmt.clearBindings();
        Long rowId = entity.getRowId();
        // A null rowId leaves parameter 1 NULL, which lets SQLite assign the key on insert; a set
        // rowId makes the insert use that exact id.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
        // Parameter indexes are 1-based, one above the ordinal: courseId has ordinal 2 and binds
        // at index 3.
        stmt.bindLong(3, entity.getCourseId());
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(4, bookId);
        }
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(5, bookName);
        }
        stmt.bindLong(6, entity.getGoodsId());
        // The float price widens to double for the REAL column; reading it back with getFloat
        // restores the same float.
        stmt.bindDouble(7, entity.getGoodsPrice());
        stmt.bindDouble(8, entity.getMarketPrice());
        String goodsImg = entity.getGoodsImg();
        if (goodsImg != null) {
            stmt.bindString(9, goodsImg);
        }
        String goodsBigImg = entity.getGoodsBigImg();
        if (goodsBigImg != null) {
            stmt.bindString(10, goodsBigImg);
        }
        stmt.bindLong(11, entity.getIsShelf());
        String buyCount = entity.getBuyCount();
        if (buyCount != null) {
            stmt.bindString(12, buyCount);
        }
        stmt.bindLong(13, entity.getBookType());
        stmt.bindLong(14, entity.getCategoryType());
        stmt.bindLong(15, entity.getIsGoods());
        stmt.bindLong(16, entity.getToPc());
        stmt.bindLong(17, entity.getToMobile());
        stmt.bindLong(18, entity.getPackType());
        stmt.bindLong(19, entity.getStageId());
        stmt.bindLong(20, entity.getSubjectId());
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(21, fileId);
        }
        String pcFileId = entity.getPcFileId();
        if (pcFileId != null) {
            stmt.bindString(22, pcFileId);
        }
        String wordsFlag = entity.getWordsFlag();
        if (wordsFlag != null) {
            stmt.bindString(23, wordsFlag);
        }
        String specialFlag = entity.getSpecialFlag();
        if (specialFlag != null) {
            stmt.bindString(24, specialFlag);
        }
        String studyTraceFlag = entity.getStudyTraceFlag();
        if (studyTraceFlag != null) {
            stmt.bindString(25, studyTraceFlag);
        }
        stmt.bindLong(26, entity.getAddCourseTime());
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(27, authorName);
        }
        String mobileRevision = entity.getMobileRevision();
        if (mobileRevision != null) {
            stmt.bindString(28, mobileRevision);
        }
        // Index 29 is the last column; a new column needs a property, a CREATE entry, a bind here
        // and a read in both readEntity methods, all at the same position.
        stmt.bindLong(29, entity.getEndTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseBookInfo entity) {
        // Wraps Android's own statement type so both overloads share one binding routine and
        // cannot drift apart.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; a NULL there reads as no key instead of
        // as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CourseBookInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, letting them sit part way
        // into a wider row; offset + n always reads ordinal n. The boxed and String fields check
        // isNull first so a NULL column becomes Java null, since getLong alone would turn a NULL
        // rowId into 0.
        return new CourseBookInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.getInt(offset + 2), // courseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bookName
            cursor.getInt(offset + 5), // goodsId
            cursor.getFloat(offset + 6), // goodsPrice
            cursor.getFloat(offset + 7), // marketPrice
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // goodsImg
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // goodsBigImg
            cursor.getInt(offset + 10), // isShelf
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // buyCount
            cursor.getInt(offset + 12), // bookType
            cursor.getInt(offset + 13), // categoryType
            cursor.getInt(offset + 14), // isGoods
            cursor.getInt(offset + 15), // toPc
            cursor.getInt(offset + 16), // toMobile
            cursor.getInt(offset + 17), // packType
            cursor.getInt(offset + 18), // stageId
            cursor.getInt(offset + 19), // subjectId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // fileId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // pcFileId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // wordsFlag
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // specialFlag
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // studyTraceFlag
            cursor.getLong(offset + 25), // addCourseTime
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // authorName
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // mobileRevision
            cursor.getLong(offset + 28) // endTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, CourseBookInfo entity, int offset) {
        // Overwrites the fields of an existing object instead of allocating a new one, reading the
        // same offsets as the constructor path above, so the two must change together.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseId(cursor.getInt(offset + 2));
        entity.setBookId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGoodsId(cursor.getInt(offset + 5));
        entity.setGoodsPrice(cursor.getFloat(offset + 6));
        entity.setMarketPrice(cursor.getFloat(offset + 7));
        entity.setGoodsImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGoodsBigImg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsShelf(cursor.getInt(offset + 10));
        entity.setBuyCount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBookType(cursor.getInt(offset + 12));
        entity.setCategoryType(cursor.getInt(offset + 13));
        entity.setIsGoods(cursor.getInt(offset + 14));
        entity.setToPc(cursor.getInt(offset + 15));
        entity.setToMobile(cursor.getInt(offset + 16));
        entity.setPackType(cursor.getInt(offset + 17));
        entity.setStageId(cursor.getInt(offset + 18));
        entity.setSubjectId(cursor.getInt(offset + 19));
        entity.setFileId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPcFileId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setWordsFlag(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSpecialFlag(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setStudyTraceFlag(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAddCourseTime(cursor.getLong(offset + 25));
        entity.setAuthorName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setMobileRevision(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setEndTime(cursor.getLong(offset + 28));
    }

    @Override
    protected final Long updateKeyAfterInsert(CourseBookInfo entity, long rowId) {
        // Stores the id SQLite assigned back into the entity, so a later update or delete of the
        // same object targets this row.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseBookInfo entity) {
        // Returns null for a null entity or for one not yet given an id.
        return entity != null ? entity.getRowId() : null;
    }

    @Override
    public boolean hasKey(CourseBookInfo entity) {
        // entity must not be null here; true once an id was set by the caller or by
        // updateKeyAfterInsert.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows of this table have a key, so greenDAO may update existing entities in place by
        // rowId.
        return true;
    }
}
