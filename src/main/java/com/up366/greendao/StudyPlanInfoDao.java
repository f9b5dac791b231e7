/*
 * Maps StudyPlanInfo objects to the study_plan_info table through greenDAO's AbstractDao, keyed by
 * an auto-increment Long row id. The schema, the bind methods and the cursor readers share one
 * column order, rowId, studyPlanId, flevel, with bind indexes one above the cursor offsets. A
 * unique index allows each studyPlanId value in only one row.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.course.task.model.StudyPlanInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "study_plan_info".
 */
public class StudyPlanInfoDao extends AbstractDao<StudyPlanInfo, Long> {

    public static final String TABLENAME = "study_plan_info";

    /**
     * Properties of entity StudyPlanInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        /**
         * studyPlanId and flevel are primitives matching NOT NULL columns, so every row carries
         * both values, zero included.
         */
        public final static Property StudyPlanId = new Property(1, long.class, "studyPlanId", false, "study_plan_id");
        public final static Property Flevel = new Property(2, int.class, "flevel", false, "flevel");
    }


    public StudyPlanInfoDao(DaoConfig config) {
        super(config);
    }
    
    public StudyPlanInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, running this on a database that already has the table or the
        // index makes execSQL fail. A second insert with an existing study_plan_id violates the
        // unique index.
        db.execSQL("CREATE TABLE " + constraint + "\"study_plan_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"study_plan_id\" INTEGER NOT NULL ," + // 1: studyPlanId
                "\"flevel\" INTEGER NOT NULL );"); // 2: flevel
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_study_plan_info_study_plan_id " +
                "ON \"study_plan_info\"" +
                " (\"study_plan_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"study_plan_info\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StudyPlanInfo entity) {
        // Clearing first means a null rowId leaves parameter 1 NULL, so SQLite picks a new id on
        // insert instead of reusing the previous statement's value.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // Primitive fields need no null check; flevel's int is widened to the long that bindLong
        // takes.
        stmt.bindLong(2, entity.getStudyPlanId());
        stmt.bindLong(3, entity.getFlevel());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StudyPlanInfo entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type; keep both in
        // step.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getStudyPlanId());
        stmt.bindLong(3, entity.getFlevel());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StudyPlanInfo readEntity(Cursor cursor, int offset) {
        // studyPlanId and flevel skip the isNull check because their columns cannot hold NULL.
        // With offset 0 they come from cursor columns 1 and 2.
        StudyPlanInfo entity = new StudyPlanInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.getLong(offset + 1), // studyPlanId
            cursor.getInt(offset + 2) // flevel
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StudyPlanInfo entity, int offset) {
        // Refills an existing object from the same positions instead of creating a new one.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStudyPlanId(cursor.getLong(offset + 1));
        entity.setFlevel(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StudyPlanInfo entity, long rowId) {
        // Writes the id SQLite assigned back into the entity, so later updates and deletes address
        // that row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StudyPlanInfo entity) {
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(StudyPlanInfo entity) {
        // Dereferences entity without the null check getKey has, so a null argument throws.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
