/*
 * Maps CourseInfo objects to rows of the SQLite table course_info through greenDAO's AbstractDao,
 * keyed by a nullable Long row id stored in column _id. Properties fixes each field's ordinal,
 * type and column name, and createTable lays the columns out in that order. bindValues writes them
 * to statement slots 1 to 10, and readEntity reads them back from cursor offset+0 to offset+9, so
 * all four must stay in step when a column changes. A null row id is left unbound so SQLite picks
 * one on insert, and updateKeyAfterInsert then copies it back into the entity.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.course.mgr.CourseInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "course_info".
 */
public class CourseInfoDao extends AbstractDao<CourseInfo, Long> {

    /**
     * dropTable and createTable hard-code the same quoted name, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "course_info";

    /**
     * Properties of entity CourseInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set marks _id as the key; each ordinal equals the
         * cursor offset used in readEntity and is one less than the bind index in bindValues.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        /**
         * Integer.TYPE matches the NOT NULL UNIQUE column, so a plain insert of a second entity
         * with an existing courseId violates the UNIQUE constraint.
         */
        public final static Property CourseId = new Property(1, Integer.TYPE, "courseId", false, "course_id");
        public final static Property CourseCode = new Property(2, String.class, "courseCode", false, "course_code");
        public final static Property CourseName = new Property(3, String.class, "courseName", false, "course_name");
        public final static Property IsShelf = new Property(4, Integer.TYPE, "isShelf", false, "is_shelf");
        public final static Property OrganId = new Property(5, Integer.TYPE, "organId", false, "organ_id");
        public final static Property StageId = new Property(6, Integer.TYPE, "stageId", false, "stage_id");
        public final static Property SubjectId = new Property(7, Integer.TYPE, "subjectId", false, "subject_id");
        public final static Property DisplayOrder = new Property(8, Integer.TYPE, "displayOrder", false, "display_order");
        public final static Property IsGoods = new Property(9, Integer.TYPE, "isGoods", false, "is_goods");
    }


    /**
     * Builds the DAO without a session.
     */
    public CourseInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session variant, for DAOs created through DaoSession.
     */
    public CourseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"course_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"course_id\" INTEGER NOT NULL UNIQUE ," + // 1: courseId
                "\"course_code\" TEXT," + // 2: courseCode
                "\"course_name\" TEXT," + // 3: courseName
                "\"is_shelf\" INTEGER NOT NULL ," + // 4: isShelf
                "\"organ_id\" INTEGER NOT NULL ," + // 5: organId
                "\"stage_id\" INTEGER NOT NULL ," + // 6: stageId
                "\"subject_id\" INTEGER NOT NULL ," + // 7: subjectId
                "\"display_order\" INTEGER NOT NULL ," + // 8: displayOrder
                "\"is_goods\" INTEGER NOT NULL );"); // 9: isGoods
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"course_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseInfo entity) {
        // Null fields below are skipped rather than bound. Clearing first makes them bind as NULL
        // instead of keeping a value left from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            // Leaving slot 1 unbound for a null id inserts NULL into _id, so SQLite assigns the
            // next row id.
            stmt.bindLong(1, rowId);
        }
        // Bind slots are 1-based, one above the Property ordinal: courseId has ordinal 1 and goes
        // to slot 2.
        stmt.bindLong(2, entity.getCourseId());
 
        String courseCode = entity.getCourseCode();
        if (courseCode != null) {
            stmt.bindString(3, courseCode);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }
        // These int fields are widened to long by bindLong and always bound, matching their NOT
        // NULL columns.
        stmt.bindLong(5, entity.getIsShelf());
        stmt.bindLong(6, entity.getOrganId());
        stmt.bindLong(7, entity.getStageId());
        stmt.bindLong(8, entity.getSubjectId());
        stmt.bindLong(9, entity.getDisplayOrder());
        stmt.bindLong(10, entity.getIsGoods());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseInfo entity) {
        // Same binding as the DatabaseStatement overload but for the platform statement type; both
        // must change together.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getCourseId());
 
        String courseCode = entity.getCourseCode();
        if (courseCode != null) {
            stmt.bindString(3, courseCode);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }
        stmt.bindLong(5, entity.getIsShelf());
        stmt.bindLong(6, entity.getOrganId());
        stmt.bindLong(7, entity.getStageId());
        stmt.bindLong(8, entity.getSubjectId());
        stmt.bindLong(9, entity.getDisplayOrder());
        stmt.bindLong(10, entity.getIsGoods());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. With offset 3, the key is read
        // from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CourseInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the CourseInfo constructor order, and each column is read at offset
        // plus its Property ordinal; only rowId, courseCode and courseName are checked for NULL.
        CourseInfo entity = new CourseInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.getInt(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseName
            cursor.getInt(offset + 4), // isShelf
            cursor.getInt(offset + 5), // organId
            cursor.getInt(offset + 6), // stageId
            cursor.getInt(offset + 7), // subjectId
            cursor.getInt(offset + 8), // displayOrder
            cursor.getInt(offset + 9) // isGoods
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CourseInfo entity, int offset) {
        // Refills an existing entity in place from the same column layout rather than creating a
        // new one.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setCourseCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsShelf(cursor.getInt(offset + 4));
        entity.setOrganId(cursor.getInt(offset + 5));
        entity.setStageId(cursor.getInt(offset + 6));
        entity.setSubjectId(cursor.getInt(offset + 7));
        entity.setDisplayOrder(cursor.getInt(offset + 8));
        entity.setIsGoods(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CourseInfo entity, long rowId) {
        // The SQLite row id becomes the entity's key and is also returned as the key.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CourseInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CourseInfo entity) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null argument.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on this entity type.
        return true;
    }
    
}
