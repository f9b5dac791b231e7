/*
 * Stores MeTeachingClass objects in the teaching_class SQLite table through greenDAO's
 * AbstractDao. The column order is the same in the Properties ordinals, the CREATE TABLE list, the
 * bind indexes (ordinal + 1) and the cursor offsets. A unique index on course_id allows only one
 * row per course id. Insert and update go through bindValues, queries go through readEntity, and
 * the _id that SQLite generates is copied back into the entity after insert.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.user.setting.MeTeachingClass;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MeTeachingClassDao extends AbstractDao<MeTeachingClass, Long> {

    public static final String TABLENAME = "teaching_class";

    /**
     * Properties of entity MeTeachingClass.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 fix both the cursor offset of each column and its bind index, which is
         * one higher. For example, Status is read at offset + 4 and bound at 5.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "course_id");
        public final static Property CourseName = new Property(2, String.class, "courseName", false, "course_name");
        public final static Property LecturerName = new Property(3, String.class, "lecturerName", false, "lecturer_name");
        public final static Property Status = new Property(4, int.class, "status", false, "status");
        /**
         * The three time properties are Java longs stored in INTEGER NOT NULL columns, so a value
         * always goes in, even when it is 0.
         */
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "create_time");
        public final static Property EndTime = new Property(6, long.class, "endTime", false, "end_time");
        public final static Property JoinTime = new Property(7, long.class, "joinTime", false, "join_time");
        public final static Property CourseCode = new Property(8, String.class, "courseCode", false, "course_code");
    }


    public MeTeachingClassDao(DaoConfig config) {
        super(config);
    }
    
    public MeTeachingClassDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullable name and code columns map to String fields, and every other column is NOT NULL
        // because it backs a primitive. The unique index is created right after the table, in the
        // same call, with the same IF NOT EXISTS choice.
        db.execSQL("CREATE TABLE " + constraint + "\"teaching_class\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"course_id\" INTEGER NOT NULL ," + // 1: courseId
                "\"course_name\" TEXT," + // 2: courseName
                "\"lecturer_name\" TEXT," + // 3: lecturerName
                "\"status\" INTEGER NOT NULL ," + // 4: status
                "\"create_time\" INTEGER NOT NULL ," + // 5: createTime
                "\"end_time\" INTEGER NOT NULL ," + // 6: endTime
                "\"join_time\" INTEGER NOT NULL ," + // 7: joinTime
                "\"course_code\" TEXT);"); // 8: courseCode
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_teaching_class_course_id ON \"teaching_class\"" +
                " (\"course_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"teaching_class\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeTeachingClass entity) {
        // Clearing first makes a null string field come through as SQL NULL rather than a value
        // left from an earlier bind on a reused statement.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // course_id carries a unique index, so a plain insert of a second row with the same
        // courseId fails with a constraint error. An insert-or-replace instead removes the older
        // row.
        stmt.bindLong(2, entity.getCourseId());
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(3, courseName);
        }
 
        String lecturerName = entity.getLecturerName();
        if (lecturerName != null) {
            stmt.bindString(4, lecturerName);
        }
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getEndTime());
        stmt.bindLong(8, entity.getJoinTime());
 
        String courseCode = entity.getCourseCode();
        if (courseCode != null) {
            stmt.bindString(9, courseCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeTeachingClass entity) {
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getCourseId());
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(3, courseName);
        }
 
        String lecturerName = entity.getLecturerName();
        if (lecturerName != null) {
            stmt.bindString(4, lecturerName);
        }
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getEndTime());
        stmt.bindLong(8, entity.getJoinTime());
 
        String courseCode = entity.getCourseCode();
        if (courseCode != null) {
            stmt.bindString(9, courseCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key is the first column of the entity's block, so it is read at the offset
        // itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MeTeachingClass readEntity(Cursor cursor, int offset) {
        // Reads nine consecutive columns starting at offset. With offset 0, create_time is read
        // from column 5 using getLong, so the full 64-bit value is kept. Only the nullable columns
        // (rowId and the three strings) are checked with isNull.
        MeTeachingClass entity = new MeTeachingClass(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.getInt(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lecturerName
            cursor.getInt(offset + 4), // status
            cursor.getLong(offset + 5), // createTime
            cursor.getLong(offset + 6), // endTime
            cursor.getLong(offset + 7), // joinTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // courseCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MeTeachingClass entity, int offset) {
        // Overwrites every field of an existing instance, including rowId, from the same column
        // positions as the constructor form.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setCourseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLecturerName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setEndTime(cursor.getLong(offset + 6));
        entity.setJoinTime(cursor.getLong(offset + 7));
        entity.setCourseCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MeTeachingClass entity, long rowId) {
        // Stores the row id generated on insert so the entity can be updated or deleted by key
        // afterwards.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MeTeachingClass entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MeTeachingClass entity) {
        // A non-null rowId means the entity has been inserted or loaded and already refers to a
        // row.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
