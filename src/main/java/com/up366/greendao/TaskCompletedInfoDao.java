/*
 * Persists TaskCompletedInfo records in the task_completed_info table through greenDAO's
 * AbstractDao, keyed by an auto-increment Long row id. uid, courseId, score and addDate are
 * primitives stored in NOT NULL columns, while studyTaskId, studyTaskPid and jobScore are nullable
 * text. The schema, the Properties ordinals, the bind methods and the cursor readers all use
 * positions 0 to 7 in the same order, with bind indexes one above the offsets. A unique index
 * allows at most one row for each non-null studyTaskId.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.course.task.model.TaskCompletedInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "task_completed_info".
 */
public class TaskCompletedInfoDao extends AbstractDao<TaskCompletedInfo, Long> {

    public static final String TABLENAME = "task_completed_info";

    /**
     * Properties of entity TaskCompletedInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        /**
         * uid and courseId are ints stored as INTEGER; they are bound through bindLong by widening
         * and read back with getInt.
         */
        public final static Property Uid = new Property(1, int.class, "uid", false, "uid");
        public final static Property CourseId = new Property(2, int.class, "courseId", false, "course_id");
        public final static Property StudyTaskId = new Property(3, String.class, "studyTaskId", false, "study_task_id");
        public final static Property StudyTaskPid = new Property(4, String.class, "studyTaskPid", false, "study_task_pid");
        /**
         * score is a float in a REAL column, bound with bindDouble and read back with getFloat;
         * jobScore is a separate text column and is not derived from score here.
         */
        public final static Property Score = new Property(5, float.class, "score", false, "score");
        public final static Property JobScore = new Property(6, String.class, "jobScore", false, "job_score");
        public final static Property AddDate = new Property(7, long.class, "addDate", false, "add_date");
    }


    public TaskCompletedInfoDao(DaoConfig config) {
        super(config);
    }

    public TaskCompletedInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, running this on a database that already has the table or index
        // makes execSQL fail. A plain insert that repeats a non-null study_task_id violates the
        // unique index and fails, while greenDAO's insertOrReplace replaces the existing row. Rows
        // whose study_task_id is NULL never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"task_completed_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"uid\" INTEGER NOT NULL ," + // 1: uid
                "\"course_id\" INTEGER NOT NULL ," + // 2: courseId
                "\"study_task_id\" TEXT," + // 3: studyTaskId
                "\"study_task_pid\" TEXT," + // 4: studyTaskPid
                "\"score\" REAL NOT NULL ," + // 5: score
                "\"job_score\" TEXT," + // 6: jobScore
                "\"add_date\" INTEGER NOT NULL );"); // 7: addDate
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_task_completed_info_study_task_id " +
                "ON \"task_completed_info\"" +
                " (\"study_task_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"task_completed_info\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskCompletedInfo entity) {
        // Clearing first makes every skipped nullable parameter NULL; for _id this lets SQLite
        // assign a new id when rowId is null.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // Primitive fields are bound on every call with no null check, so a default 0 is stored as
        // 0, not NULL.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getCourseId());

        String studyTaskId = entity.getStudyTaskId();
        if (studyTaskId != null) {
            stmt.bindString(4, studyTaskId);
        }

        String studyTaskPid = entity.getStudyTaskPid();
        if (studyTaskPid != null) {
            stmt.bindString(5, studyTaskPid);
        }
        // The float score widens to double here and narrows back to float when read.
        stmt.bindDouble(6, entity.getScore());

        String jobScore = entity.getJobScore();
        if (jobScore != null) {
            stmt.bindString(7, jobScore);
        }
        stmt.bindLong(8, entity.getAddDate());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskCompletedInfo entity) {
        // Same bindings as the DatabaseStatement overload, for the platform statement type; the
        // two must change together.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getCourseId());

        String studyTaskId = entity.getStudyTaskId();
        if (studyTaskId != null) {
            stmt.bindString(4, studyTaskId);
        }

        String studyTaskPid = entity.getStudyTaskPid();
        if (studyTaskPid != null) {
            stmt.bindString(5, studyTaskPid);
        }
        stmt.bindDouble(6, entity.getScore());

        String jobScore = entity.getJobScore();
        if (jobScore != null) {
            stmt.bindString(7, jobScore);
        }
        stmt.bindLong(8, entity.getAddDate());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first of this entity's columns, so the key is read from offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskCompletedInfo readEntity(Cursor cursor, int offset) {
        // With offset 0, uid and courseId come from columns 1 and 2 and addDate from column 7. A
        // joined cursor with offset 5 shifts them to 6, 7 and 12. Only the text and key columns
        // are checked with isNull, since the others are NOT NULL.
        TaskCompletedInfo entity = new TaskCompletedInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
                cursor.getInt(offset + 1), // uid
                cursor.getInt(offset + 2), // courseId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // studyTaskId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // studyTaskPid
                cursor.getFloat(offset + 5), // score
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // jobScore
                cursor.getLong(offset + 7) // addDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskCompletedInfo entity, int offset) {
        // Refills an existing object from the same positions, overwriting all eight fields.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setCourseId(cursor.getInt(offset + 2));
        entity.setStudyTaskId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStudyTaskPid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScore(cursor.getFloat(offset + 5));
        entity.setJobScore(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddDate(cursor.getLong(offset + 7));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TaskCompletedInfo entity, long rowId) {
        // Writes the id SQLite assigned back into the entity, so a later update or delete of this
        // object finds its row.
        entity.setRowId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TaskCompletedInfo entity) {
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TaskCompletedInfo entity) {
        // Dereferences entity without the null check getKey has, so a null argument throws.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh rows of this entity type in place.
        return true;
    }

}
