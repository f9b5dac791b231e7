/*
 * Maps TaskInfoV2 objects to rows of the SQLite table "task_info" and back, for the greenDAO
 * persistence library. It creates and drops the table and its unique index on job_id. On write,
 * the bindValues methods copy each field into a prepared statement in a fixed column order. On
 * read, the readEntity methods rebuild or refill an entity from a cursor row in that same order,
 * and the key methods read and store the row id. The column order in Properties, createTable, both
 * bindValues methods and both readEntity methods must stay aligned, because each one addresses
 * columns by position rather than by name.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.course.task.TaskInfoV2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Data access object for TaskInfoV2, keyed by the Long rowId, which lives in the "_id" column.
 */
public class TaskInfoV2Dao extends AbstractDao<TaskInfoV2, Long> {

    /**
     * Table name that the other SQL in this class writes out literally rather than reading from
     * this field.
     */
    public static final String TABLENAME = "task_info";

    /**
     * Properties of entity TaskInfoV2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, which readEntity adds to the
         * cursor offset. bindValues uses ordinal + 1, because statement parameters start at 1.
         * RowId is the only property marked as the primary key.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        /**
         * job_id has a unique index, so two rows with the same non-null jobId cannot coexist.
         */
        public final static Property JobId = new Property(1, String.class, "jobId", false, "job_id");
        public final static Property Type = new Property(2, int.class, "type", false, "type");
        public final static Property AssignId = new Property(3, int.class, "assignId", false, "assign_id");
        public final static Property BeginTime = new Property(4, long.class, "beginTime", false, "begin_time");
        public final static Property EndTime = new Property(5, long.class, "endTime", false, "end_time");
        public final static Property JobName = new Property(6, String.class, "jobName", false, "job_name");
        public final static Property ContentId = new Property(7, String.class, "contentId", false, "content_id");
        public final static Property ExtParamString = new Property(8, String.class, "extParamString", false, "ext_param");
        /**
         * The boolean is stored as an INTEGER column holding 0 or 1.
         */
        public final static Property IsFinish = new Property(9, boolean.class, "isFinish", false, "is_finish");
        public final static Property CourseName = new Property(10, String.class, "courseName", false, "course_name");
        public final static Property CourseId = new Property(11, int.class, "courseId", false, "course_id");
        public final static Property JobComment = new Property(12, String.class, "jobComment", false, "job_comment");
        public final static Property JobScore = new Property(13, String.class, "jobScore", false, "job_score");
        public final static Property StudyPlanId = new Property(14, int.class, "studyPlanId", false, "study_plan_id");
        public final static Property AriseTime = new Property(15, long.class, "ariseTime", false, "arise_time");
        public final static Property AriseType = new Property(16, int.class, "ariseType", false, "arise_type");
        public final static Property DisplayOrder = new Property(17, int.class, "displayOrder", false, "display_order");
        public final static Property SubmitTime = new Property(18, long.class, "submitTime", false, "submit_time");
        public final static Property Flevel = new Property(19, int.class, "flevel", false, "flevel");
        public final static Property StudyTaskPid = new Property(20, String.class, "studyTaskPid", false, "study_task_pid");
        public final static Property Statement = new Property(21, String.class, "statement", false, "statement");
    }


    /**
     * Builds the DAO from its config alone, with no session attached.
     */
    public TaskInfoV2Dao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also ties the DAO to the DaoSession that created it.
     */
    public TaskInfoV2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the index, so a repeated call with
        // ifNotExists true leaves both untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives are NOT NULL, because readEntity reads them without
        // null checks. String and Long columns are nullable. AUTOINCREMENT lets SQLite assign _id
        // when it is bound as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"task_info\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"job_id\" TEXT," + // 1: jobId
                "\"type\" INTEGER NOT NULL ," + // 2: type
                "\"assign_id\" INTEGER NOT NULL ," + // 3: assignId
                "\"begin_time\" INTEGER NOT NULL ," + // 4: beginTime
                "\"end_time\" INTEGER NOT NULL ," + // 5: endTime
                "\"job_name\" TEXT," + // 6: jobName
                "\"content_id\" TEXT," + // 7: contentId
                "\"ext_param\" TEXT," + // 8: extParamString
                "\"is_finish\" INTEGER NOT NULL ," + // 9: isFinish
                "\"course_name\" TEXT," + // 10: courseName
                "\"course_id\" INTEGER NOT NULL ," + // 11: courseId
                "\"job_comment\" TEXT," + // 12: jobComment
                "\"job_score\" TEXT," + // 13: jobScore
                "\"study_plan_id\" INTEGER NOT NULL ," + // 14: studyPlanId
                "\"arise_time\" INTEGER NOT NULL ," + // 15: ariseTime
                "\"arise_type\" INTEGER NOT NULL ," + // 16: ariseType
                "\"display_order\" INTEGER NOT NULL ," + // 17: displayOrder
                "\"submit_time\" INTEGER NOT NULL ," + // 18: submitTime
                "\"flevel\" INTEGER NOT NULL ," + // 19: flevel
                "\"study_task_pid\" TEXT," + // 20: studyTaskPid
                "\"statement\" TEXT);"); // 21: statement
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_task_info_job_id ON \"task_info\"" +
                " (\"job_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"task_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskInfoV2 entity) {
        // The statement is reused across entities, so bindings are cleared first. Without this, a
        // null field would keep the previous entity's bound value instead of being stored as NULL.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            // A null rowId stays unbound, so the insert writes NULL and SQLite generates the id.
            stmt.bindLong(1, rowId);
        }
 
        String jobId = entity.getJobId();
        if (jobId != null) {
            // A null jobId is stored as NULL. SQLite's unique index treats each NULL as distinct,
            // so several rows may lack a jobId.
            stmt.bindString(2, jobId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getAssignId());
        stmt.bindLong(5, entity.getBeginTime());
        stmt.bindLong(6, entity.getEndTime());
 
        String jobName = entity.getJobName();
        if (jobName != null) {
            stmt.bindString(7, jobName);
        }
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(8, contentId);
        }
 
        String extParamString = entity.getExtParamString();
        if (extParamString != null) {
            stmt.bindString(9, extParamString);
        }
        // Maps true to 1 and false to 0, which matches the getShort(offset + 9) != 0 read-back in
        // readEntity.
        stmt.bindLong(10, entity.getIsFinish() ? 1L: 0L);
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(11, courseName);
        }
        stmt.bindLong(12, entity.getCourseId());
 
        String jobComment = entity.getJobComment();
        if (jobComment != null) {
            stmt.bindString(13, jobComment);
        }
 
        String jobScore = entity.getJobScore();
        if (jobScore != null) {
            stmt.bindString(14, jobScore);
        }
        stmt.bindLong(15, entity.getStudyPlanId());
        stmt.bindLong(16, entity.getAriseTime());
        stmt.bindLong(17, entity.getAriseType());
        stmt.bindLong(18, entity.getDisplayOrder());
        stmt.bindLong(19, entity.getSubmitTime());
        stmt.bindLong(20, entity.getFlevel());
 
        String studyTaskPid = entity.getStudyTaskPid();
        if (studyTaskPid != null) {
            stmt.bindString(21, studyTaskPid);
        }
 
        String statement = entity.getStatement();
        if (statement != null) {
            stmt.bindString(22, statement);
        }
    }

    /**
     * Same binding sequence as the DatabaseStatement overload, with the same indexes. A change to
     * one overload needs the same change in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskInfoV2 entity) {
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String jobId = entity.getJobId();
        if (jobId != null) {
            stmt.bindString(2, jobId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getAssignId());
        stmt.bindLong(5, entity.getBeginTime());
        stmt.bindLong(6, entity.getEndTime());
 
        String jobName = entity.getJobName();
        if (jobName != null) {
            stmt.bindString(7, jobName);
        }
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(8, contentId);
        }
 
        String extParamString = entity.getExtParamString();
        if (extParamString != null) {
            stmt.bindString(9, extParamString);
        }
        stmt.bindLong(10, entity.getIsFinish() ? 1L: 0L);
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(11, courseName);
        }
        stmt.bindLong(12, entity.getCourseId());
 
        String jobComment = entity.getJobComment();
        if (jobComment != null) {
            stmt.bindString(13, jobComment);
        }
 
        String jobScore = entity.getJobScore();
        if (jobScore != null) {
            stmt.bindString(14, jobScore);
        }
        stmt.bindLong(15, entity.getStudyPlanId());
        stmt.bindLong(16, entity.getAriseTime());
        stmt.bindLong(17, entity.getAriseType());
        stmt.bindLong(18, entity.getDisplayOrder());
        stmt.bindLong(19, entity.getSubmitTime());
        stmt.bindLong(20, entity.getFlevel());
 
        String studyTaskPid = entity.getStudyTaskPid();
        if (studyTaskPid != null) {
            stmt.bindString(21, studyTaskPid);
        }
 
        String statement = entity.getStatement();
        if (statement != null) {
            stmt.bindString(22, statement);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor, which can be non-zero
        // when the columns of a joined query are read. The key is the first of those columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TaskInfoV2 readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: argument n comes from offset + n. For
        // example, with offset 3, jobId is read from cursor column 4 and statement from column 24.
        TaskInfoV2 entity = new TaskInfoV2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jobId
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // assignId
            cursor.getLong(offset + 4), // beginTime
            cursor.getLong(offset + 5), // endTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // jobName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contentId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extParamString
            cursor.getShort(offset + 9) != 0, // isFinish
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // courseName
            cursor.getInt(offset + 11), // courseId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // jobComment
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // jobScore
            cursor.getInt(offset + 14), // studyPlanId
            cursor.getLong(offset + 15), // ariseTime
            cursor.getInt(offset + 16), // ariseType
            cursor.getInt(offset + 17), // displayOrder
            cursor.getLong(offset + 18), // submitTime
            cursor.getInt(offset + 19), // flevel
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // studyTaskPid
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // statement
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskInfoV2 entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same column
        // positions as the constructing overload. Fields whose column is NULL become null rather
        // than keeping their old value.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJobId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setAssignId(cursor.getInt(offset + 3));
        entity.setBeginTime(cursor.getLong(offset + 4));
        entity.setEndTime(cursor.getLong(offset + 5));
        entity.setJobName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContentId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtParamString(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The same 0 or non-zero rule applies as in the constructing overload.
        entity.setIsFinish(cursor.getShort(offset + 9) != 0);
        entity.setCourseName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCourseId(cursor.getInt(offset + 11));
        entity.setJobComment(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setJobScore(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStudyPlanId(cursor.getInt(offset + 14));
        entity.setAriseTime(cursor.getLong(offset + 15));
        entity.setAriseType(cursor.getInt(offset + 16));
        entity.setDisplayOrder(cursor.getInt(offset + 17));
        entity.setSubmitTime(cursor.getLong(offset + 18));
        entity.setFlevel(cursor.getInt(offset + 19));
        entity.setStudyTaskPid(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStatement(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TaskInfoV2 entity, long rowId) {
        // Copies the id SQLite generated into the entity, so later updates or deletes through this
        // DAO can find the row by key.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TaskInfoV2 entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TaskInfoV2 entity) {
        // An entity counts as keyed once rowId is non-null, for example after updateKeyAfterInsert
        // has stored the generated id.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows this DAO to update entity rows, matched by rowId.
        return true;
    }
    
}
