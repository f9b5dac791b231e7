/*
 * Maps BookDetailInfo objects to rows of the SQLite table book_detail_info for greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates, loads and deletes. Writing goes
 * through bindValues, which copies the entity's 24 fields into statement parameters 1 to 24.
 * Reading goes through readKey and the two readEntity methods, which take the same fields back
 * from cursor columns offset+0 to offset+23. The Properties ordinals, the createTable column
 * order, the bind indices and the cursor offsets all follow one order and must be changed
 * together. After an insert, updateKeyAfterInsert writes the _id chosen by SQLite back into the
 * entity so getKey and hasKey see it.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.book.model.BookDetailInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "book_detail_info".
*/
public class BookDetailInfoDao extends AbstractDao<BookDetailInfo, Long> {

    /**
     * The table name must match the name that createTable and dropTable spell out again in their
     * SQL, since they do not use this constant.
     */
    public static final String TABLENAME = "book_detail_info";

    /**
     * Properties of entity BookDetailInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, flagged true as the primary key, maps to the _id column. Each ordinal is both
         * the cursor offset used by readEntity and one less than the bind index, so RowId is read
         * from offset+0 and bound at 1.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "book_id");
        public final static Property BookName = new Property(2, String.class, "bookName", false, "book_name");
        /**
         * Properties of primitive type (int, long, float) match the NOT NULL columns in
         * createTable, while String and Long ones match nullable columns.
         */
        public final static Property GoodsId = new Property(3, int.class, "goodsId", false, "goods_id");
        public final static Property GoodsBigImg = new Property(4, String.class, "goodsBigImg", false, "goods_big_img");
        public final static Property GoodsImg = new Property(5, String.class, "goodsImg", false, "goods_img");
        public final static Property AddTime = new Property(6, long.class, "addTime", false, "add_time");
        public final static Property StartDate = new Property(7, long.class, "startDate", false, "start_date");
        public final static Property EndDate = new Property(8, long.class, "endDate", false, "end_date");
        public final static Property ValidDays = new Property(9, int.class, "validDays", false, "valid_days");
        public final static Property StageId = new Property(10, int.class, "stageId", false, "stage_id");
        public final static Property SubjectId = new Property(11, int.class, "subjectId", false, "subject_id");
        public final static Property CategoryType = new Property(12, int.class, "categoryType", false, "category_type");
        public final static Property PackType = new Property(13, int.class, "packType", false, "pack_type");
        public final static Property FileId = new Property(14, String.class, "fileId", false, "file_id");
        public final static Property PcFileId = new Property(15, String.class, "pcFileId", false, "pc_file_id");
        public final static Property SpId = new Property(16, int.class, "spId", false, "sp_id");
        public final static Property BookType = new Property(17, int.class, "bookType", false, "book_type");
        /**
         * to_p_c is the column name createTable uses; renaming it here without changing the table
         * SQL makes queries built from this property refer to a column that does not exist.
         */
        public final static Property ToPC = new Property(18, int.class, "toPC", false, "to_p_c");
        public final static Property ToMobile = new Property(19, int.class, "toMobile", false, "to_mobile");
        public final static Property IsOwned = new Property(20, int.class, "isOwned", false, "is_owned");
        public final static Property IsShelf = new Property(21, int.class, "isShelf", false, "is_shelf");
        public final static Property IsGoods = new Property(22, int.class, "isGoods", false, "is_goods");
        /**
         * GoodsPrice is a float kept in a REAL column; ordinal 23 means it is bound at index 24
         * and read from offset+23.
         */
        public final static Property GoodsPrice = new Property(23, float.class, "goodsPrice", false, "goods_price");
    }

    /**
     * Builds the DAO from its table configuration alone, with no session passed to AbstractDao.
     */
    public BookDetailInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also hands daoSession to AbstractDao.
     */
    public BookDetailInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the table and the index statements. With ifNotExists true
        // the method can run on a database that already has them; with false, a second run fails
        // on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An insert that leaves _id NULL gets a new id from SQLite because of INTEGER PRIMARY KEY
        // AUTOINCREMENT. The unique index created next allows one row per book_id, so a second
        // insert with the same book_id fails with a constraint error, while SQLite still lets
        // several rows hold a NULL book_id.
        db.execSQL("CREATE TABLE " + constraint + "\"book_detail_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"book_id\" TEXT," + // 1: bookId
                "\"book_name\" TEXT," + // 2: bookName
                "\"goods_id\" INTEGER NOT NULL ," + // 3: goodsId
                "\"goods_big_img\" TEXT," + // 4: goodsBigImg
                "\"goods_img\" TEXT," + // 5: goodsImg
                "\"add_time\" INTEGER NOT NULL ," + // 6: addTime
                "\"start_date\" INTEGER NOT NULL ," + // 7: startDate
                "\"end_date\" INTEGER NOT NULL ," + // 8: endDate
                "\"valid_days\" INTEGER NOT NULL ," + // 9: validDays
                "\"stage_id\" INTEGER NOT NULL ," + // 10: stageId
                "\"subject_id\" INTEGER NOT NULL ," + // 11: subjectId
                "\"category_type\" INTEGER NOT NULL ," + // 12: categoryType
                "\"pack_type\" INTEGER NOT NULL ," + // 13: packType
                "\"file_id\" TEXT," + // 14: fileId
                "\"pc_file_id\" TEXT," + // 15: pcFileId
                "\"sp_id\" INTEGER NOT NULL ," + // 16: spId
                "\"book_type\" INTEGER NOT NULL ," + // 17: bookType
                "\"to_p_c\" INTEGER NOT NULL ," + // 18: toPC
                "\"to_mobile\" INTEGER NOT NULL ," + // 19: toMobile
                "\"is_owned\" INTEGER NOT NULL ," + // 20: isOwned
                "\"is_shelf\" INTEGER NOT NULL ," + // 21: isShelf
                "\"is_goods\" INTEGER NOT NULL ," + // 22: isGoods
                "\"goods_price\" REAL NOT NULL );"); // 23: goodsPrice
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_book_detail_info_book_id ON \"book_detail_info\"" +
                " (\"book_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes together with it, so the unique book_id index needs no
        // separate drop. With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_detail_info\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookDetailInfo entity) {
        // The statement can be reused for many entities. Clearing it first makes every parameter
        // that is skipped below for a null field bind as SQL NULL, instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null rowId leaves parameter 1 unbound, that is NULL, so SQLite picks the key on
        // insert.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
        // Primitive fields have no null case and are always bound; int and long values both go
        // through bindLong.
        stmt.bindLong(4, entity.getGoodsId());
 
        String goodsBigImg = entity.getGoodsBigImg();
        if (goodsBigImg != null) {
            stmt.bindString(5, goodsBigImg);
        }
 
        String goodsImg = entity.getGoodsImg();
        if (goodsImg != null) {
            stmt.bindString(6, goodsImg);
        }
        stmt.bindLong(7, entity.getAddTime());
        stmt.bindLong(8, entity.getStartDate());
        stmt.bindLong(9, entity.getEndDate());
        stmt.bindLong(10, entity.getValidDays());
        stmt.bindLong(11, entity.getStageId());
        stmt.bindLong(12, entity.getSubjectId());
        stmt.bindLong(13, entity.getCategoryType());
        stmt.bindLong(14, entity.getPackType());
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(15, fileId);
        }
 
        String pcFileId = entity.getPcFileId();
        if (pcFileId != null) {
            stmt.bindString(16, pcFileId);
        }
        stmt.bindLong(17, entity.getSpId());
        stmt.bindLong(18, entity.getBookType());
        stmt.bindLong(19, entity.getToPC());
        stmt.bindLong(20, entity.getToMobile());
        stmt.bindLong(21, entity.getIsOwned());
        stmt.bindLong(22, entity.getIsShelf());
        stmt.bindLong(23, entity.getIsGoods());
        // The float price is widened to double for the REAL column. For example, 9.9f is stored as
        // about 9.8999996185, and getFloat in readEntity narrows it back to 9.9f.
        stmt.bindDouble(24, entity.getGoodsPrice());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookDetailInfo entity) {
        // Mirrors the DatabaseStatement version above, field for field, for Android's
        // SQLiteStatement; any change to bind indices or null handling must be made in both
        // methods.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
        stmt.bindLong(4, entity.getGoodsId());
 
        String goodsBigImg = entity.getGoodsBigImg();
        if (goodsBigImg != null) {
            stmt.bindString(5, goodsBigImg);
        }
 
        String goodsImg = entity.getGoodsImg();
        if (goodsImg != null) {
            stmt.bindString(6, goodsImg);
        }
        stmt.bindLong(7, entity.getAddTime());
        stmt.bindLong(8, entity.getStartDate());
        stmt.bindLong(9, entity.getEndDate());
        stmt.bindLong(10, entity.getValidDays());
        stmt.bindLong(11, entity.getStageId());
        stmt.bindLong(12, entity.getSubjectId());
        stmt.bindLong(13, entity.getCategoryType());
        stmt.bindLong(14, entity.getPackType());
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(15, fileId);
        }
 
        String pcFileId = entity.getPcFileId();
        if (pcFileId != null) {
            stmt.bindString(16, pcFileId);
        }
        stmt.bindLong(17, entity.getSpId());
        stmt.bindLong(18, entity.getBookType());
        stmt.bindLong(19, entity.getToPC());
        stmt.bindLong(20, entity.getToMobile());
        stmt.bindLong(21, entity.getIsOwned());
        stmt.bindLong(22, entity.getIsShelf());
        stmt.bindLong(23, entity.getIsGoods());
        stmt.bindDouble(24, entity.getGoodsPrice());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null rather than a number when that
        // column holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookDetailInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; with offset 5, bookId
        // comes from column 6 and goodsPrice from column 28. String and Long columns are checked
        // with isNull so that NULL becomes null. Primitive columns are read directly because the
        // table declares them NOT NULL. Arguments follow the Properties order.
        BookDetailInfo entity = new BookDetailInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookName
            cursor.getInt(offset + 3), // goodsId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // goodsBigImg
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // goodsImg
            cursor.getLong(offset + 6), // addTime
            cursor.getLong(offset + 7), // startDate
            cursor.getLong(offset + 8), // endDate
            cursor.getInt(offset + 9), // validDays
            cursor.getInt(offset + 10), // stageId
            cursor.getInt(offset + 11), // subjectId
            cursor.getInt(offset + 12), // categoryType
            cursor.getInt(offset + 13), // packType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fileId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // pcFileId
            cursor.getInt(offset + 16), // spId
            cursor.getInt(offset + 17), // bookType
            cursor.getInt(offset + 18), // toPC
            cursor.getInt(offset + 19), // toMobile
            cursor.getInt(offset + 20), // isOwned
            cursor.getInt(offset + 21), // isShelf
            cursor.getInt(offset + 22), // isGoods
            cursor.getFloat(offset + 23) // goodsPrice
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookDetailInfo entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column layout as
        // the constructor path above, so an object already held can be refreshed without creating
        // a new one.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGoodsId(cursor.getInt(offset + 3));
        entity.setGoodsBigImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGoodsImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddTime(cursor.getLong(offset + 6));
        entity.setStartDate(cursor.getLong(offset + 7));
        entity.setEndDate(cursor.getLong(offset + 8));
        entity.setValidDays(cursor.getInt(offset + 9));
        entity.setStageId(cursor.getInt(offset + 10));
        entity.setSubjectId(cursor.getInt(offset + 11));
        entity.setCategoryType(cursor.getInt(offset + 12));
        entity.setPackType(cursor.getInt(offset + 13));
        entity.setFileId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPcFileId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSpId(cursor.getInt(offset + 16));
        entity.setBookType(cursor.getInt(offset + 17));
        entity.setToPC(cursor.getInt(offset + 18));
        entity.setToMobile(cursor.getInt(offset + 19));
        entity.setIsOwned(cursor.getInt(offset + 20));
        entity.setIsShelf(cursor.getInt(offset + 21));
        entity.setIsGoods(cursor.getInt(offset + 22));
        entity.setGoodsPrice(cursor.getFloat(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BookDetailInfo entity, long rowId) {
        // rowId is the id SQLite assigned to the new row; storing it makes hasKey return true and
        // getKey return this id afterwards.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookDetailInfo entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BookDetailInfo entity) {
        // Unlike getKey, this dereferences entity directly, so the argument must be non-null.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that entities of this type can be changed through setters, which
        // the in-place readEntity and updateKeyAfterInsert above rely on.
        return true;
    }
    
}
