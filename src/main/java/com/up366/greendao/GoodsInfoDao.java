/*
 * Maps GoodsInfo objects to rows of the goods_info SQLite table through greenDAO's AbstractDao.
 * Four things share one column order: the Properties ordinals, the CREATE TABLE column list, the
 * 1-based statement bind indexes (ordinal + 1), and the cursor offsets (start + ordinal). The
 * bindValues overloads turn an entity into statement parameters for insert and update. The
 * readEntity overloads turn a cursor row back into an entity. The rowId primary key is assigned by
 * SQLite on insert, and updateKeyAfterInsert copies it back into the entity.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.market.GoodsInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GoodsInfoDao extends AbstractDao<GoodsInfo, Long> {

    public static final String TABLENAME = "goods_info";

    /**
     * Properties of entity GoodsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must equal the column's position in createTable and its cursor offset
         * in readEntity. For example, GoodsId has ordinal 2, so it is read at offset + 2 and bound
         * at index 3.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "guid");
        public final static Property GoodsId = new Property(2, int.class, "goodsId", false, "goods_id");
        public final static Property BuyCount = new Property(3, String.class, "buyCount", false, "buy_count");
        public final static Property GoodsBrief = new Property(4, String.class, "goodsBrief", false, "goods_brief");
        public final static Property HasBuy = new Property(5, boolean.class, "hasBuy", false, "has_buy");
        public final static Property CategoryId = new Property(6, int.class, "categoryId", false, "category_id");
        public final static Property CategoryType = new Property(7, int.class, "categoryType", false, "category_type");
        public final static Property GoodsBigImg = new Property(8, String.class, "goodsBigImg", false, "goods_big_img");
        public final static Property GoodsImg = new Property(9, String.class, "goodsImg", false, "goods_img");
        public final static Property GoodsName = new Property(10, String.class, "goodsName", false, "goods_name");
        public final static Property GoodsPrice = new Property(11, float.class, "goodsPrice", false, "goods_price");
        public final static Property IsGroup = new Property(12, int.class, "isGroup", false, "is_group");
        public final static Property MarketPrice = new Property(13, float.class, "marketPrice", false, "market_price");
        public final static Property PackType = new Property(14, int.class, "packType", false, "pack_type");
        public final static Property SortOrder = new Property(15, int.class, "sortOrder", false, "sort_order");
        public final static Property SpGoodsId = new Property(16, String.class, "spGoodsId", false, "sp_goods_id");
        public final static Property SpId = new Property(17, int.class, "spId", false, "sp_id");
        public final static Property StageId = new Property(18, int.class, "stageId", false, "stage_id");
        public final static Property SubjectId = new Property(19, int.class, "subjectId", false, "subject_id");
        public final static Property RecommentId = new Property(20, int.class, "recommentId", false, "recommend_id");
    }


    /**
     * Used when the DAO runs without a session, so no DaoSession is passed to the superclass.
     */
    public GoodsInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GoodsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same optional clause is reused for every statement here, so a single flag controls
        // whether an existing table is tolerated or raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives are NOT NULL, and nullable String or Long fields
        // become nullable columns. Under SQLite's UNIQUE rule, a non-null guid may appear only
        // once, but any number of rows may leave guid NULL. Because of AUTOINCREMENT, an inserted
        // row with a NULL _id gets a new id that is never reused, even after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"goods_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"guid\" TEXT UNIQUE ," + // 1: guid
                "\"goods_id\" INTEGER NOT NULL ," + // 2: goodsId
                "\"buy_count\" TEXT," + // 3: buyCount
                "\"goods_brief\" TEXT," + // 4: goodsBrief
                "\"has_buy\" INTEGER NOT NULL ," + // 5: hasBuy
                "\"category_id\" INTEGER NOT NULL ," + // 6: categoryId
                "\"category_type\" INTEGER NOT NULL ," + // 7: categoryType
                "\"goods_big_img\" TEXT," + // 8: goodsBigImg
                "\"goods_img\" TEXT," + // 9: goodsImg
                "\"goods_name\" TEXT," + // 10: goodsName
                "\"goods_price\" REAL NOT NULL ," + // 11: goodsPrice
                "\"is_group\" INTEGER NOT NULL ," + // 12: isGroup
                "\"market_price\" REAL NOT NULL ," + // 13: marketPrice
                "\"pack_type\" INTEGER NOT NULL ," + // 14: packType
                "\"sort_order\" INTEGER NOT NULL ," + // 15: sortOrder
                "\"sp_goods_id\" TEXT," + // 16: spGoodsId
                "\"sp_id\" INTEGER NOT NULL ," + // 17: spId
                "\"stage_id\" INTEGER NOT NULL ," + // 18: stageId
                "\"subject_id\" INTEGER NOT NULL ," + // 19: subjectId
                "\"recommend_id\" INTEGER NOT NULL );"); // 20: recommentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"goods_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GoodsInfo entity) {
        // Bindings are cleared first so that a skipped null field goes in as SQL NULL. Without
        // this, a reused statement would keep the previous entity's value at that index.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            // A null rowId leaves parameter 1 as NULL, and the AUTOINCREMENT key then generates
            // the id on insert.
            stmt.bindLong(1, rowId);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
        stmt.bindLong(3, entity.getGoodsId());
 
        String buyCount = entity.getBuyCount();
        if (buyCount != null) {
            stmt.bindString(4, buyCount);
        }
 
        String goodsBrief = entity.getGoodsBrief();
        if (goodsBrief != null) {
            stmt.bindString(5, goodsBrief);
        }
        // The boolean is stored as the integer 1 or 0, which readEntity turns back into a boolean
        // with a nonzero test.
        stmt.bindLong(6, entity.getHasBuy() ? 1L: 0L);
        stmt.bindLong(7, entity.getCategoryId());
        stmt.bindLong(8, entity.getCategoryType());
 
        String goodsBigImg = entity.getGoodsBigImg();
        if (goodsBigImg != null) {
            stmt.bindString(9, goodsBigImg);
        }
 
        String goodsImg = entity.getGoodsImg();
        if (goodsImg != null) {
            stmt.bindString(10, goodsImg);
        }
 
        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(11, goodsName);
        }
        // The float price is widened to double for binding and stored in a REAL column. readEntity
        // narrows it back with getFloat.
        stmt.bindDouble(12, entity.getGoodsPrice());
        stmt.bindLong(13, entity.getIsGroup());
        stmt.bindDouble(14, entity.getMarketPrice());
        stmt.bindLong(15, entity.getPackType());
        stmt.bindLong(16, entity.getSortOrder());
 
        String spGoodsId = entity.getSpGoodsId();
        if (spGoodsId != null) {
            stmt.bindString(17, spGoodsId);
        }
        stmt.bindLong(18, entity.getSpId());
        stmt.bindLong(19, entity.getStageId());
        stmt.bindLong(20, entity.getSubjectId());
        // Parameter 21 is the last one, matching the ordinal of the last Property, 20. Adding a
        // column means extending the Properties, createTable, both bindValues overloads and both
        // readEntity overloads in the same order.
        stmt.bindLong(21, entity.getRecommentId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GoodsInfo entity) {
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
        stmt.bindLong(3, entity.getGoodsId());
 
        String buyCount = entity.getBuyCount();
        if (buyCount != null) {
            stmt.bindString(4, buyCount);
        }
 
        String goodsBrief = entity.getGoodsBrief();
        if (goodsBrief != null) {
            stmt.bindString(5, goodsBrief);
        }
        stmt.bindLong(6, entity.getHasBuy() ? 1L: 0L);
        stmt.bindLong(7, entity.getCategoryId());
        stmt.bindLong(8, entity.getCategoryType());
 
        String goodsBigImg = entity.getGoodsBigImg();
        if (goodsBigImg != null) {
            stmt.bindString(9, goodsBigImg);
        }
 
        String goodsImg = entity.getGoodsImg();
        if (goodsImg != null) {
            stmt.bindString(10, goodsImg);
        }
 
        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(11, goodsName);
        }
        stmt.bindDouble(12, entity.getGoodsPrice());
        stmt.bindLong(13, entity.getIsGroup());
        stmt.bindDouble(14, entity.getMarketPrice());
        stmt.bindLong(15, entity.getPackType());
        stmt.bindLong(16, entity.getSortOrder());
 
        String spGoodsId = entity.getSpGoodsId();
        if (spGoodsId != null) {
            stmt.bindString(17, spGoodsId);
        }
        stmt.bindLong(18, entity.getSpId());
        stmt.bindLong(19, entity.getStageId());
        stmt.bindLong(20, entity.getSubjectId());
        stmt.bindLong(21, entity.getRecommentId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it sits at the offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GoodsInfo readEntity(Cursor cursor, int offset) {
        // Offset is the index of the entity's first column in the cursor. It is 0 for a plain
        // query and larger when other columns come first; with offset 3, goods_id is read from
        // column 5. Nullable columns are checked with isNull so that NULL becomes null. Primitive
        // columns are read directly, relying on their NOT NULL constraint.
        GoodsInfo entity = new GoodsInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.getInt(offset + 2), // goodsId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // buyCount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // goodsBrief
            cursor.getShort(offset + 5) != 0, // hasBuy
            cursor.getInt(offset + 6), // categoryId
            cursor.getInt(offset + 7), // categoryType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // goodsBigImg
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // goodsImg
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // goodsName
            cursor.getFloat(offset + 11), // goodsPrice
            cursor.getInt(offset + 12), // isGroup
            cursor.getFloat(offset + 13), // marketPrice
            cursor.getInt(offset + 14), // packType
            cursor.getInt(offset + 15), // sortOrder
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // spGoodsId
            cursor.getInt(offset + 17), // spId
            cursor.getInt(offset + 18), // stageId
            cursor.getInt(offset + 19), // subjectId
            cursor.getInt(offset + 20) // recommentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoodsInfo entity, int offset) {
        // Fills an existing instance in the same order as the constructor form. This lets greenDAO
        // refresh an entity it already holds without creating a new object.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoodsId(cursor.getInt(offset + 2));
        entity.setBuyCount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoodsBrief(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHasBuy(cursor.getShort(offset + 5) != 0);
        entity.setCategoryId(cursor.getInt(offset + 6));
        entity.setCategoryType(cursor.getInt(offset + 7));
        entity.setGoodsBigImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGoodsImg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGoodsName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGoodsPrice(cursor.getFloat(offset + 11));
        entity.setIsGroup(cursor.getInt(offset + 12));
        entity.setMarketPrice(cursor.getFloat(offset + 13));
        entity.setPackType(cursor.getInt(offset + 14));
        entity.setSortOrder(cursor.getInt(offset + 15));
        entity.setSpGoodsId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSpId(cursor.getInt(offset + 17));
        entity.setStageId(cursor.getInt(offset + 18));
        entity.setSubjectId(cursor.getInt(offset + 19));
        entity.setRecommentId(cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GoodsInfo entity, long rowId) {
        // After an insert, the id that SQLite generated is written into the entity, so a later
        // update or delete of that object targets the new row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GoodsInfo entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GoodsInfo entity) {
        // A non-null rowId means the entity has been inserted or loaded and already refers to a
        // row.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that the entity's key may be set and its fields
        // overwritten, which updateKeyAfterInsert and the in-place readEntity rely on.
        return true;
    }
    
}
