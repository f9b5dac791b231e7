/*
 * Maps Messages objects to rows of the SQLite table "messages" through greenDAO's AbstractDao,
 * which calls every method here. createTable and dropTable manage the schema. The two bindValues
 * overloads copy an entity into insert or update statement parameters, and readKey and readEntity
 * turn cursor rows back into objects. Column order is one shared contract across Properties, the
 * CREATE TABLE text, the bind indices and the cursor offsets, so adding or moving a column means
 * changing all four together.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.common.logic.model.Messages;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "messages".
*/
public class MessagesDao extends AbstractDao<Messages, Long> {

    /**
     * Must match the quoted name written out in createTable and dropTable, which do not read this
     * constant.
     */
    public static final String TABLENAME = "messages";

    /**
     * Properties of entity Messages.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's ordinal: it is the cursor position relative to offset
         * in readEntity, and the bind index is ordinal plus one. For example, Content has ordinal
         * 4, is bound at parameter 5 and is read from offset + 4.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property PushId = new Property(1, String.class, "pushId", false, "push_id");
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "msg_id");
        public final static Property SendTime = new Property(3, long.class, "sendTime", false, "send_time");
        public final static Property Content = new Property(4, String.class, "content", false, "content");
        public final static Property Subject = new Property(5, String.class, "subject", false, "subject");
        /**
         * The column is named from, an SQL keyword, which is one reason the schema SQL wraps every
         * column name in double quotes.
         */
        public final static Property From = new Property(6, String.class, "from", false, "from");
        public final static Property MsgType = new Property(7, int.class, "msgType", false, "msg_type");
        public final static Property ToUid = new Property(8, int.class, "toUid", false, "to_uid");
        public final static Property ReadFlag = new Property(9, int.class, "readFlag", false, "read_flag");
        public final static Property Type = new Property(10, int.class, "type", false, "type");
        public final static Property ReadTime = new Property(11, long.class, "readTime", false, "read_time");
        public final static Property Extend = new Property(12, String.class, "extend", false, "extend");
        /**
         * Unlike the other columns this one is spelled upper-case SELECTED, and the boolean is
         * stored as INTEGER 1 or 0.
         */
        public final static Property Selected = new Property(13, boolean.class, "selected", false, "SELECTED");
    }


    public MessagesDao(DaoConfig config) {
        super(config);
    }
    
    public MessagesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false this is empty, so creating over an existing table or index
        // fails instead of being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"messages\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"push_id\" TEXT," + // 1: pushId
                "\"msg_id\" TEXT," + // 2: msgId
                "\"send_time\" INTEGER NOT NULL ," + // 3: sendTime
                "\"content\" TEXT," + // 4: content
                "\"subject\" TEXT," + // 5: subject
                "\"from\" TEXT," + // 6: from
                "\"msg_type\" INTEGER NOT NULL ," + // 7: msgType
                "\"to_uid\" INTEGER NOT NULL ," + // 8: toUid
                "\"read_flag\" INTEGER NOT NULL ," + // 9: readFlag
                "\"type\" INTEGER NOT NULL ," + // 10: type
                "\"read_time\" INTEGER NOT NULL ," + // 11: readTime
                "\"extend\" TEXT," + // 12: extend
                "\"SELECTED\" INTEGER NOT NULL );"); // 13: selected
        // Because the index is unique, SQLite rejects a second row with the same non-null push_id,
        // while rows whose push_id is NULL do not collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_messages_push_id ON \"messages\"" +
                " (\"push_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"messages\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Messages entity) {
        // Statements are reused across entities, and clearing resets every parameter to NULL. A
        // field skipped below because it is null is therefore written as NULL rather than keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        // A null rowId leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT id on
        // insert.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String pushId = entity.getPushId();
        if (pushId != null) {
            stmt.bindString(2, pushId);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
        stmt.bindLong(4, entity.getSendTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(6, subject);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(7, from);
        }
        stmt.bindLong(8, entity.getMsgType());
        stmt.bindLong(9, entity.getToUid());
        stmt.bindLong(10, entity.getReadFlag());
        stmt.bindLong(11, entity.getType());
        stmt.bindLong(12, entity.getReadTime());
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(13, extend);
        }
        // Writes 1 for true and 0 for false; readEntity treats any non-zero value as true.
        stmt.bindLong(14, entity.getSelected() ? 1L: 0L);
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but on Android's own
     * SQLiteStatement. Both must stay identical in index order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Messages entity) {
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String pushId = entity.getPushId();
        if (pushId != null) {
            stmt.bindString(2, pushId);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
        stmt.bindLong(4, entity.getSendTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(6, subject);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(7, from);
        }
        stmt.bindLong(8, entity.getMsgType());
        stmt.bindLong(9, entity.getToUid());
        stmt.bindLong(10, entity.getReadFlag());
        stmt.bindLong(11, entity.getType());
        stmt.bindLong(12, entity.getReadTime());
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(13, extend);
        }
        stmt.bindLong(14, entity.getSelected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Messages readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so with offset 5 the
        // send_time value comes from column 8. Nullable text and id columns are checked with
        // isNull, and primitive columns are read directly.
        Messages entity = new Messages(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pushId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgId
            cursor.getLong(offset + 3), // sendTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subject
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // from
            cursor.getInt(offset + 7), // msgType
            cursor.getInt(offset + 8), // toUid
            cursor.getInt(offset + 9), // readFlag
            cursor.getInt(offset + 10), // type
            cursor.getLong(offset + 11), // readTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extend
            cursor.getShort(offset + 13) != 0 // selected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Messages entity, int offset) {
        // Overwrites every field of an existing instance using the same mapping as the constructor
        // call above.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPushId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendTime(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubject(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFrom(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgType(cursor.getInt(offset + 7));
        entity.setToUid(cursor.getInt(offset + 8));
        entity.setReadFlag(cursor.getInt(offset + 9));
        entity.setType(cursor.getInt(offset + 10));
        entity.setReadTime(cursor.getLong(offset + 11));
        entity.setExtend(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSelected(cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Messages entity, long rowId) {
        // The row id greenDAO passes in is the new _id, because an INTEGER PRIMARY KEY column
        // holds the row id. Storing it lets later updates and deletes address this row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Messages entity) {
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Messages entity) {
        // Unlike getKey, this dereferences entity, so it must be non-null. An entity that has not
        // been inserted yet reports false.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
