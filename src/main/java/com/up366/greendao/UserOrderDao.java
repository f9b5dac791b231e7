/*
 * Stores UserOrder objects as rows of the SQLite table "user_order" for greenDAO. Properties gives
 * each field a column index and name, createTable declares the columns in that order, bindValues
 * writes fields into statement parameters 1 to 25, and both readEntity methods read cursor columns
 * offset+0 to offset+24. All four orderings must stay in step, or values land in the wrong fields.
 * The "_id" row id is the key: when it is null it is left unbound so SQLite assigns one, and
 * updateKeyAfterInsert copies that id back into the object.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.common.logic.model.UserOrder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "user_order".
*/
public class UserOrderDao extends AbstractDao<UserOrder, Long> {

    /**
     * createTable and dropTable repeat this name as a literal instead of using the constant, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "user_order";

    /**
     * Properties of entity UserOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property arguments are the column ordinal, the Java type, the entity field name, the
         * primary-key flag and the column name. The ordinal is the cursor column relative to the
         * offset, and the bind index is the ordinal plus one: for example, OrderId has ordinal 1
         * and binds at parameter 2. RowId is the only property marked as the primary key.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "order_id");
        public final static Property AuditorId = new Property(2, String.class, "auditorId", false, "auditor_id");
        /**
         * Fields with primitive types (int, long, double) map to NOT NULL columns in createTable.
         * String fields and the Long row id map to nullable columns.
         */
        public final static Property Bonus = new Property(3, int.class, "bonus", false, "bonus");
        public final static Property ConfirmTime = new Property(4, long.class, "confirmTime", false, "confirm_time");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "create_time");
        public final static Property CreatorId = new Property(6, String.class, "creatorId", false, "creator_id");
        public final static Property FullName = new Property(7, String.class, "fullName", false, "full_name");
        /**
         * The column name here keeps camelCase ("goodsList"), unlike the snake_case names of the
         * other columns, so raw SQL must use exactly this spelling.
         */
        public final static Property GoodsList = new Property(8, String.class, "goodsList", false, "goodsList");
        public final static Property Integral = new Property(9, double.class, "integral", false, "integral");
        public final static Property IntegralMoney = new Property(10, double.class, "integralMoney", false, "integral_money");
        public final static Property IsAgent = new Property(11, int.class, "isAgent", false, "is_agent");
        public final static Property MoneyPaid = new Property(12, int.class, "moneyPaid", false, "money_paid");
        public final static Property OrderAmount = new Property(13, double.class, "orderAmount", false, "order_amount");
        public final static Property OrderDiscount = new Property(14, double.class, "orderDiscount", false, "order_discount");
        public final static Property OrderGoodsAmount = new Property(15, double.class, "orderGoodsAmount", false, "order_goods_amount");
        public final static Property OrderSn = new Property(16, String.class, "orderSn", false, "order_sn");
        public final static Property OrderStatus = new Property(17, int.class, "orderStatus", false, "order_status");
        public final static Property PayAmount = new Property(18, double.class, "payAmount", false, "pay_amount");
        public final static Property PayStatus = new Property(19, int.class, "payStatus", false, "pay_status");
        public final static Property PayTime = new Property(20, long.class, "payTime", false, "pay_time");
        public final static Property Type = new Property(21, String.class, "type", false, "type");
        public final static Property UserId = new Property(22, String.class, "userId", false, "user_id");
        public final static Property UserName = new Property(23, String.class, "userName", false, "user_name");
        public final static Property GoodsAmount = new Property(24, double.class, "goodsAmount", false, "goods_amount");
    }


    /**
     * Builds the DAO from the table configuration alone, with no DaoSession.
     */
    @SuppressWarnings("unused")
    public UserOrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO from the table configuration and passes the owning DaoSession to AbstractDao
     * as well.
     */
    public UserOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for both the table and the index statement, so with ifNotExists
        // true a repeated call does not fail when either one already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order below matches the Properties ordinals. AUTOINCREMENT on "_id" means a
        // row inserted with a NULL id gets a new id that SQLite never reuses, even after rows are
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"user_order\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"order_id\" TEXT," + // 1: orderId
                "\"auditor_id\" TEXT," + // 2: auditorId
                "\"bonus\" INTEGER NOT NULL ," + // 3: bonus
                "\"confirm_time\" INTEGER NOT NULL ," + // 4: confirmTime
                "\"create_time\" INTEGER NOT NULL ," + // 5: createTime
                "\"creator_id\" TEXT," + // 6: creatorId
                "\"full_name\" TEXT," + // 7: fullName
                "\"goodsList\" TEXT," + // 8: goodsList
                "\"integral\" REAL NOT NULL ," + // 9: integral
                "\"integral_money\" REAL NOT NULL ," + // 10: integralMoney
                "\"is_agent\" INTEGER NOT NULL ," + // 11: isAgent
                "\"money_paid\" INTEGER NOT NULL ," + // 12: moneyPaid
                "\"order_amount\" REAL NOT NULL ," + // 13: orderAmount
                "\"order_discount\" REAL NOT NULL ," + // 14: orderDiscount
                "\"order_goods_amount\" REAL NOT NULL ," + // 15: orderGoodsAmount
                "\"order_sn\" TEXT," + // 16: orderSn
                "\"order_status\" INTEGER NOT NULL ," + // 17: orderStatus
                "\"pay_amount\" REAL NOT NULL ," + // 18: payAmount
                "\"pay_status\" INTEGER NOT NULL ," + // 19: payStatus
                "\"pay_time\" INTEGER NOT NULL ," + // 20: payTime
                "\"type\" TEXT," + // 21: type
                "\"user_id\" TEXT," + // 22: userId
                "\"user_name\" TEXT," + // 23: userName
                "\"goods_amount\" REAL NOT NULL );"); // 24: goodsAmount
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_user_order_order_id ON \"user_order\"" +
                " (\"order_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws. SQLite removes the
        // unique index on order_id together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_order\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserOrder entity) {
        // Statements are reused across entities, and nullable fields are skipped when null.
        // Without clearing, a parameter left over from the previous entity would be written in
        // place of NULL.
        stmt.clearBindings();
 
        // A null row id leaves parameter 1 as NULL, so on insert SQLite assigns the next
        // autoincrement value.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
 
        String auditorId = entity.getAuditorId();
        if (auditorId != null) {
            stmt.bindString(3, auditorId);
        }
        // Primitive fields are always bound; the int getters are widened to long by bindLong. The
        // unique index on order_id makes a second row with the same non-null orderId fail, while
        // rows whose orderId is null do not conflict with each other.
        stmt.bindLong(4, entity.getBonus());
        stmt.bindLong(5, entity.getConfirmTime());
        stmt.bindLong(6, entity.getCreateTime());
 
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(7, creatorId);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(8, fullName);
        }
 
        String goodsList = entity.getGoodsList();
        if (goodsList != null) {
            stmt.bindString(9, goodsList);
        }
        stmt.bindDouble(10, entity.getIntegral());
        stmt.bindDouble(11, entity.getIntegralMoney());
        stmt.bindLong(12, entity.getIsAgent());
        stmt.bindLong(13, entity.getMoneyPaid());
        stmt.bindDouble(14, entity.getOrderAmount());
        stmt.bindDouble(15, entity.getOrderDiscount());
        stmt.bindDouble(16, entity.getOrderGoodsAmount());
 
        String orderSn = entity.getOrderSn();
        if (orderSn != null) {
            stmt.bindString(17, orderSn);
        }
        stmt.bindLong(18, entity.getOrderStatus());
        stmt.bindDouble(19, entity.getPayAmount());
        stmt.bindLong(20, entity.getPayStatus());
        stmt.bindLong(21, entity.getPayTime());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(22, type);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(23, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(24, userName);
        }
        stmt.bindDouble(25, entity.getGoodsAmount());
    }

    /**
     * Repeats the DatabaseStatement binding exactly, for Android's SQLiteStatement. Any change to
     * columns must be made in both methods with the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserOrder entity) {
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
 
        String auditorId = entity.getAuditorId();
        if (auditorId != null) {
            stmt.bindString(3, auditorId);
        }
        stmt.bindLong(4, entity.getBonus());
        stmt.bindLong(5, entity.getConfirmTime());
        stmt.bindLong(6, entity.getCreateTime());
 
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(7, creatorId);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(8, fullName);
        }
 
        String goodsList = entity.getGoodsList();
        if (goodsList != null) {
            stmt.bindString(9, goodsList);
        }
        stmt.bindDouble(10, entity.getIntegral());
        stmt.bindDouble(11, entity.getIntegralMoney());
        stmt.bindLong(12, entity.getIsAgent());
        stmt.bindLong(13, entity.getMoneyPaid());
        stmt.bindDouble(14, entity.getOrderAmount());
        stmt.bindDouble(15, entity.getOrderDiscount());
        stmt.bindDouble(16, entity.getOrderGoodsAmount());
 
        String orderSn = entity.getOrderSn();
        if (orderSn != null) {
            stmt.bindString(17, orderSn);
        }
        stmt.bindLong(18, entity.getOrderStatus());
        stmt.bindDouble(19, entity.getPayAmount());
        stmt.bindLong(20, entity.getPayStatus());
        stmt.bindLong(21, entity.getPayTime());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(22, type);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(23, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(24, userName);
        }
        stmt.bindDouble(25, entity.getGoodsAmount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor. With offset 0 the key is
        // column 0; with offset 3 the key is column 3 and goodsAmount is column 27. A NULL "_id"
        // is returned as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserOrder readEntity(Cursor cursor, int offset) {
        // The arguments must follow the parameter order of UserOrder's constructor, which here
        // matches the column order. Only the String columns and the row id are checked with
        // isNull; the primitive columns are read directly because createTable declares them NOT
        // NULL.
        UserOrder entity = new UserOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // auditorId
            cursor.getInt(offset + 3), // bonus
            cursor.getLong(offset + 4), // confirmTime
            cursor.getLong(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // creatorId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fullName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // goodsList
            cursor.getDouble(offset + 9), // integral
            cursor.getDouble(offset + 10), // integralMoney
            cursor.getInt(offset + 11), // isAgent
            cursor.getInt(offset + 12), // moneyPaid
            cursor.getDouble(offset + 13), // orderAmount
            cursor.getDouble(offset + 14), // orderDiscount
            cursor.getDouble(offset + 15), // orderGoodsAmount
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // orderSn
            cursor.getInt(offset + 17), // orderStatus
            cursor.getDouble(offset + 18), // payAmount
            cursor.getInt(offset + 19), // payStatus
            cursor.getLong(offset + 20), // payTime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // type
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // userId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // userName
            cursor.getDouble(offset + 24) // goodsAmount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserOrder entity, int offset) {
        // Overwrites every field of an existing object from the same column offsets as the
        // constructing readEntity. Nullable columns set null rather than keeping the object's old
        // value.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuditorId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBonus(cursor.getInt(offset + 3));
        entity.setConfirmTime(cursor.getLong(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setCreatorId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFullName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGoodsList(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIntegral(cursor.getDouble(offset + 9));
        entity.setIntegralMoney(cursor.getDouble(offset + 10));
        entity.setIsAgent(cursor.getInt(offset + 11));
        entity.setMoneyPaid(cursor.getInt(offset + 12));
        entity.setOrderAmount(cursor.getDouble(offset + 13));
        entity.setOrderDiscount(cursor.getDouble(offset + 14));
        entity.setOrderGoodsAmount(cursor.getDouble(offset + 15));
        entity.setOrderSn(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOrderStatus(cursor.getInt(offset + 17));
        entity.setPayAmount(cursor.getDouble(offset + 18));
        entity.setPayStatus(cursor.getInt(offset + 19));
        entity.setPayTime(cursor.getLong(offset + 20));
        entity.setType(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUserId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUserName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setGoodsAmount(cursor.getDouble(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserOrder entity, long rowId) {
        // After an insert, the id SQLite assigned is stored in the entity, so later updates or
        // deletes of this object target the same row. The same value is returned as the key.
        entity.setRowId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserOrder entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserOrder entity) {
        // Returns true once rowId is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to issue UPDATE statements for this entity, matching rows
        // by the "_id" key.
        return true;
    }
    
}
