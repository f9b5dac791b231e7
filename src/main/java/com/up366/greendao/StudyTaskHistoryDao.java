/*
 * Stores StudyTaskHistory objects in the study_task_history table through greenDAO's AbstractDao,
 * keyed by an auto-increment Long row id. guid, taskId and studyTaskId are nullable text, checked
 * on every write and read. insertTime, score and killBy are primitives in NOT NULL columns, so
 * they are bound and read directly. Positions 0 to 6 are shared by the schema, the Properties
 * ordinals and the cursor offsets, with bind indexes one higher, and a unique index allows one row
 * per non-null guid.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.book.model.StudyTaskHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "study_task_history".
 */
public class StudyTaskHistoryDao extends AbstractDao<StudyTaskHistory, Long> {

    public static final String TABLENAME = "study_task_history";

    /**
     * Properties of entity StudyTaskHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "guid");
        public final static Property TaskId = new Property(2, String.class, "taskId", false, "task_id");
        public final static Property InsertTime = new Property(3, long.class, "insertTime", false, "insert_time");
        /**
         * score is a float kept in a REAL column; it is written with bindDouble and read back with
         * getFloat, so a value such as 72.5f comes back unchanged.
         */
        public final static Property Score = new Property(4, float.class, "score", false, "score");
        public final static Property StudyTaskId = new Property(5, String.class, "studyTaskId", false, "study_task_id");
        public final static Property KillBy = new Property(6, int.class, "killBy", false, "kill_by");
    }


    public StudyTaskHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public StudyTaskHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, running this on a database that already has the table or index
        // makes execSQL fail. Rows whose guid is NULL do not collide under the unique index, but a
        // repeated non-null guid makes a plain insert fail.
        db.execSQL("CREATE TABLE " + constraint + "\"study_task_history\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"guid\" TEXT," + // 1: guid
                "\"task_id\" TEXT," + // 2: taskId
                "\"insert_time\" INTEGER NOT NULL ," + // 3: insertTime
                "\"score\" REAL NOT NULL ," + // 4: score
                "\"study_task_id\" TEXT," + // 5: studyTaskId
                "\"kill_by\" INTEGER NOT NULL );"); // 6: killBy
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_study_task_history_guid " +
                "ON \"study_task_history\"" +
                " (\"guid\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"study_task_history\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StudyTaskHistory entity) {
        // Clearing first makes every skipped nullable parameter NULL, including _id, so SQLite
        // assigns a new id when rowId is null.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
        // insertTime, score and killBy are bound on every call, zero included, because their
        // fields are primitives and their columns are NOT NULL.
        stmt.bindLong(4, entity.getInsertTime());
        // The float is widened to double for binding; reading it back with getFloat narrows it
        // again.
        stmt.bindDouble(5, entity.getScore());
 
        String studyTaskId = entity.getStudyTaskId();
        if (studyTaskId != null) {
            stmt.bindString(6, studyTaskId);
        }
        stmt.bindLong(7, entity.getKillBy());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StudyTaskHistory entity) {
        // Same bindings as the DatabaseStatement overload, for the platform statement type; a
        // column change must touch both.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
        stmt.bindLong(4, entity.getInsertTime());
        stmt.bindDouble(5, entity.getScore());
 
        String studyTaskId = entity.getStudyTaskId();
        if (studyTaskId != null) {
            stmt.bindString(6, studyTaskId);
        }
        stmt.bindLong(7, entity.getKillBy());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first of this entity's columns, so it sits at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StudyTaskHistory readEntity(Cursor cursor, int offset) {
        // With offset 0 the seven values come from columns 0 to 6, and another offset shifts them
        // all together. The argument order here must therefore stay identical to the column list
        // in createTable.
        StudyTaskHistory entity = new StudyTaskHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taskId
            cursor.getLong(offset + 3), // insertTime
            cursor.getFloat(offset + 4), // score
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // studyTaskId
            cursor.getInt(offset + 6) // killBy
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StudyTaskHistory entity, int offset) {
        // Overwrites every field of an existing object from the same positions, rather than
        // allocating a new entity.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInsertTime(cursor.getLong(offset + 3));
        entity.setScore(cursor.getFloat(offset + 4));
        entity.setStudyTaskId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setKillBy(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StudyTaskHistory entity, long rowId) {
        // Stores the id SQLite assigned, so a later update or delete of this object targets the
        // inserted row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StudyTaskHistory entity) {
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(StudyTaskHistory entity) {
        // Dereferences entity directly, so unlike getKey it throws on null.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows rows of this entity to be updated and refreshed in place.
        return true;
    }
    
}
