/*
 * Maps ProductInfo objects to rows of the SQLite table "product_info" through greenDAO's
 * AbstractDao, which calls every method here. createTable and dropTable manage the schema,
 * including a unique index on book_id. The two bindValues overloads fill 25 statement parameters
 * from an entity, and readEntity reads the same 25 columns back starting at a cursor offset. The
 * column ordinal is one shared contract across Properties, the CREATE TABLE text, the bind indices
 * and the cursor offsets, so a column change must be made in all four together. After an insert,
 * updateKeyAfterInsert writes the generated row id into the entity, so getKey and hasKey see it as
 * stored.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.common.logic.model.ProductInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "product_info".
*/
public class ProductInfoDao extends AbstractDao<ProductInfo, Long> {

    /**
     * Must match the quoted name written out in createTable and dropTable, which do not read this
     * constant.
     */
    public static final String TABLENAME = "product_info";

    /**
     * Properties of entity ProductInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor position relative to offset, and the bind index is the
         * ordinal plus one. For example, GoodsPrice has ordinal 22, is bound at parameter 23 and
         * is read from offset + 22.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "book_id");
        public final static Property BookName = new Property(2, String.class, "bookName", false, "book_name");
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
        /**
         * fileId and pcFileId are nullable TEXT columns, so a null field is stored as NULL and
         * read back as null rather than as an empty string.
         */
        public final static Property FileId = new Property(14, String.class, "fileId", false, "file_id");
        public final static Property PcFileId = new Property(15, String.class, "pcFileId", false, "pc_file_id");
        public final static Property SpId = new Property(16, int.class, "spId", false, "sp_id");
        public final static Property BookType = new Property(17, int.class, "bookType", false, "book_type");
        /**
         * The field toPC maps to the column to_p_c, with each capital letter split into its own
         * word. Queries must use the column name exactly as spelled here.
         */
        public final static Property ToPC = new Property(18, int.class, "toPC", false, "to_p_c");
        public final static Property ToMobile = new Property(19, int.class, "toMobile", false, "to_mobile");
        public final static Property IsShelf = new Property(20, int.class, "isShelf", false, "is_shelf");
        public final static Property IsGoods = new Property(21, int.class, "isGoods", false, "is_goods");
        /**
         * The only floating-point column: a float field stored in a REAL column, widened to double
         * on write and narrowed on read.
         */
        public final static Property GoodsPrice = new Property(22, float.class, "goodsPrice", false, "goods_price");
        public final static Property AuthorName = new Property(23, String.class, "authorName", false, "author_name");
        public final static Property MobileRevision = new Property(24, String.class, "mobileRevision", false, "mobile_revision");
    }


    public ProductInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ProductInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false this is empty, so creating over an existing table or index
        // raises an error instead of being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"product_info\" (" +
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
                "\"is_shelf\" INTEGER NOT NULL ," + // 20: isShelf
                "\"is_goods\" INTEGER NOT NULL ," + // 21: isGoods
                "\"goods_price\" REAL NOT NULL ," + // 22: goodsPrice
                "\"author_name\" TEXT," + // 23: authorName
                "\"mobile_revision\" TEXT);"); // 24: mobileRevision
        // Because the index is unique, SQLite rejects a second row with the same non-null book_id,
        // while any number of rows with a NULL book_id can coexist. The same constraint prefix
        // applies, so the index is also skipped when it already exists.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_product_info_book_id ON \"product_info\"" +
                " (\"book_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes IDX_product_info_book_id, so no separate
        // index drop is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"product_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductInfo entity) {
        // The statement is reused across entities, and clearing resets every parameter to NULL.
        // Each nullable field skipped below is therefore written as NULL, not left holding the
        // previous entity's value.
        stmt.clearBindings();
 
        // When rowId is null, parameter 1 stays NULL and SQLite assigns the next AUTOINCREMENT id
        // on insert.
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
        // The int and long fields are bound unconditionally through bindLong, matching their NOT
        // NULL columns. The ints widen to long here and are read back with getInt.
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
        stmt.bindLong(21, entity.getIsShelf());
        stmt.bindLong(22, entity.getIsGoods());
        // Widening float to double is exact. For example, 19.9f binds as 19.899999618530273, and
        // getFloat in readEntity narrows it back to 19.9f, so the value survives the round trip.
        stmt.bindDouble(23, entity.getGoodsPrice());
 
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(24, authorName);
        }
 
        // Parameter 25 is the last one, matching the 25 columns. A new column needs a new index
        // here, in the overload below and in both readEntity methods.
        String mobileRevision = entity.getMobileRevision();
        if (mobileRevision != null) {
            stmt.bindString(25, mobileRevision);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but on Android's own
     * SQLiteStatement. Both must stay identical in index order, in bindDouble for the price and in
     * null checks.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductInfo entity) {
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
        stmt.bindLong(21, entity.getIsShelf());
        stmt.bindLong(22, entity.getIsGoods());
        stmt.bindDouble(23, entity.getGoodsPrice());
 
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(24, authorName);
        }
 
        String mobileRevision = entity.getMobileRevision();
        if (mobileRevision != null) {
            stmt.bindString(25, mobileRevision);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id, the first column of this entity's block. A NULL yields null rather than 0, so
        // hasKey and getKey can tell a stored row from an unsaved one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProductInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 25 columns begin in the cursor row. With offset 10, for
        // example, goods_price is read from column 32 and mobile_revision from column 34. Nullable
        // TEXT and id columns go through isNull, and primitive columns are read directly.
        ProductInfo entity = new ProductInfo(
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
            cursor.getInt(offset + 20), // isShelf
            cursor.getInt(offset + 21), // isGoods
            cursor.getFloat(offset + 22), // goodsPrice
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // authorName
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // mobileRevision
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductInfo entity, int offset) {
        // Overwrites every field of an existing instance in the same order and with the same null
        // handling as the constructor call above.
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
        entity.setIsShelf(cursor.getInt(offset + 20));
        entity.setIsGoods(cursor.getInt(offset + 21));
        // Narrows the stored double back to float, the inverse of the bindDouble call in
        // bindValues.
        entity.setGoodsPrice(cursor.getFloat(offset + 22));
        entity.setAuthorName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setMobileRevision(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ProductInfo entity, long rowId) {
        // The row id greenDAO passes in is the new _id, because an INTEGER PRIMARY KEY column
        // holds the row id. Storing it lets later updates and deletes address this row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProductInfo entity) {
        // Accepts null and returns null for it. A non-null entity returns its rowId, which is
        // itself null before insertion.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ProductInfo entity) {
        // Unlike getKey, this dereferences entity, so entity must be non-null. An entity not yet
        // inserted has a null rowId and reports false.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because ProductInfo exposes setters, so greenDAO can write the generated
        // key and refreshed column values into existing instances.
        return true;
    }
    
}
