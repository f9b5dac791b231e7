/*
 * Maps ExerciseData objects to rows of the SQLite table "exercise_data" through greenDAO's
 * AbstractDao, with the Long row id as primary key. createTable and dropTable manage the schema,
 * including a unique index on exercise_id. The two bindValues overloads write an entity's 24
 * fields into statement parameters 1 to 24, and readKey and both readEntity methods read them back
 * from cursor columns offset+0 to offset+23. The Properties ordinals, the CREATE TABLE column
 * order, the bind indices and the cursor offsets must stay aligned: bind index is ordinal plus
 * one, and cursor column is offset plus ordinal. After an insert, updateKeyAfterInsert writes the
 * generated id back onto the entity.
 */
package com.up366.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.up366.mobile.book.exercise.model.ExerciseData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "exercise_data".
*/
public class ExerciseDataDao extends AbstractDao<ExerciseData, Long> {

    /**
     * Table name shared by the schema SQL; it must match the quoted name used in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "exercise_data";

    /**
     * Properties of entity ExerciseData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (the true argument) and maps to
         * the "_id" column, so the row id is the Long key type of this DAO.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property ExerciseId = new Property(1, String.class, "exerciseId", false, "exercise_id");
        public final static Property PaperXml = new Property(2, String.class, "paperXml", false, "paper_xml");
        public final static Property StandardXml = new Property(3, String.class, "standardXml", false, "standard_xml");
        public final static Property AnswerXml = new Property(4, String.class, "answerXml", false, "answer_xml");
        public final static Property MarkXml = new Property(5, String.class, "markXml", false, "mark_xml");
        public final static Property ResourceDir = new Property(6, String.class, "resourceDir", false, "resource_dir");
        public final static Property HasSubmit = new Property(7, int.class, "hasSubmit", false, "has_submit");
        public final static Property HasMark = new Property(8, int.class, "hasMark", false, "has_mark");
        public final static Property CurPage = new Property(9, int.class, "curPage", false, "cur_page");
        public final static Property Score = new Property(10, float.class, "score", false, "score");
        public final static Property StartTime = new Property(11, long.class, "startTime", false, "start_time");
        public final static Property SubmitTime = new Property(12, long.class, "submitTime", false, "submit_time");
        public final static Property AnswerTime = new Property(13, long.class, "answerTime", false, "answer_time");
        public final static Property Version = new Property(14, int.class, "version", false, "version");
        public final static Property TotalScore = new Property(15, float.class, "totalScore", false, "total_score");
        public final static Property QuestionNum = new Property(16, int.class, "questionNum", false, "question_num");
        public final static Property RightNum = new Property(17, int.class, "rightNum", false, "right_num");
        public final static Property WrongWordSize = new Property(18, int.class, "wrongWordSize", false, "wrong_word_size");
        public final static Property WordIds = new Property(19, String.class, "wordIds", false, "word_ids");
        public final static Property HalfRightNum = new Property(20, int.class, "halfRightNum", false, "half_right_num");
        public final static Property QstWordMap = new Property(21, String.class, "qstWordMap", false, "qst_word_map");
        /**
         * These two column names are upper case, unlike the rest; the strings here must match
         * those in createTable exactly, since query builders use them to name columns.
         */
        public final static Property EnterTime = new Property(22, long.class, "enterTime", false, "ENTER_TIME");
        /**
         * The boolean is stored in an INTEGER column as 1 or 0, converted in bindValues and
         * readEntity.
         */
        public final static Property HasPause = new Property(23, boolean.class, "hasPause", false, "HAS_PAUSE");
    }


    public ExerciseDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also links the DAO to a session, passed straight to AbstractDao.
     */
    public ExerciseDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix is used for both the table and the index, so ifNotExists governs both
        // statements; with false, running this on a database that already has the table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"exercise_data\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"exercise_id\" TEXT," + // 1: exerciseId
                "\"paper_xml\" TEXT," + // 2: paperXml
                "\"standard_xml\" TEXT," + // 3: standardXml
                "\"answer_xml\" TEXT," + // 4: answerXml
                "\"mark_xml\" TEXT," + // 5: markXml
                "\"resource_dir\" TEXT," + // 6: resourceDir
                "\"has_submit\" INTEGER NOT NULL ," + // 7: hasSubmit
                "\"has_mark\" INTEGER NOT NULL ," + // 8: hasMark
                "\"cur_page\" INTEGER NOT NULL ," + // 9: curPage
                "\"score\" REAL NOT NULL ," + // 10: score
                "\"start_time\" INTEGER NOT NULL ," + // 11: startTime
                "\"submit_time\" INTEGER NOT NULL ," + // 12: submitTime
                "\"answer_time\" INTEGER NOT NULL ," + // 13: answerTime
                "\"version\" INTEGER NOT NULL ," + // 14: version
                "\"total_score\" REAL NOT NULL ," + // 15: totalScore
                "\"question_num\" INTEGER NOT NULL ," + // 16: questionNum
                "\"right_num\" INTEGER NOT NULL ," + // 17: rightNum
                "\"wrong_word_size\" INTEGER NOT NULL ," + // 18: wrongWordSize
                "\"word_ids\" TEXT," + // 19: wordIds
                "\"half_right_num\" INTEGER NOT NULL ," + // 20: halfRightNum
                "\"qst_word_map\" TEXT," + // 21: qstWordMap
                "\"ENTER_TIME\" INTEGER NOT NULL ," + // 22: enterTime
                "\"HAS_PAUSE\" INTEGER NOT NULL );"); // 23: hasPause
        // Unique index: inserting a second row with the same non-null exercise_id fails, while
        // SQLite treats NULL values as distinct, so several rows with a null exerciseId are
        // allowed.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_exercise_data_exercise_id ON \"exercise_data\"" +
                " (\"exercise_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // No separate DROP INDEX is needed, because SQLite removes a table's indexes when the
        // table is dropped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"exercise_data\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExerciseData entity) {
        // Clearing first matters because statements are reused: a slot skipped below for a null
        // field would otherwise keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        // A null rowId leaves parameter 1 as NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column
        // gets a new id assigned by SQLite.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String exerciseId = entity.getExerciseId();
        if (exerciseId != null) {
            stmt.bindString(2, exerciseId);
        }
 
        String paperXml = entity.getPaperXml();
        if (paperXml != null) {
            stmt.bindString(3, paperXml);
        }
 
        String standardXml = entity.getStandardXml();
        if (standardXml != null) {
            stmt.bindString(4, standardXml);
        }
 
        String answerXml = entity.getAnswerXml();
        if (answerXml != null) {
            stmt.bindString(5, answerXml);
        }
 
        String markXml = entity.getMarkXml();
        if (markXml != null) {
            stmt.bindString(6, markXml);
        }
 
        String resourceDir = entity.getResourceDir();
        if (resourceDir != null) {
            stmt.bindString(7, resourceDir);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns, while only
        // String and id fields are null-checked.
        stmt.bindLong(8, entity.getHasSubmit());
        stmt.bindLong(9, entity.getHasMark());
        stmt.bindLong(10, entity.getCurPage());
        // The float score widens to double for the REAL column; the REAL total score in parameter
        // 16 is handled the same way.
        stmt.bindDouble(11, entity.getScore());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getSubmitTime());
        stmt.bindLong(14, entity.getAnswerTime());
        stmt.bindLong(15, entity.getVersion());
        stmt.bindDouble(16, entity.getTotalScore());
        stmt.bindLong(17, entity.getQuestionNum());
        stmt.bindLong(18, entity.getRightNum());
        stmt.bindLong(19, entity.getWrongWordSize());
 
        String wordIds = entity.getWordIds();
        if (wordIds != null) {
            stmt.bindString(20, wordIds);
        }
        stmt.bindLong(21, entity.getHalfRightNum());
 
        String qstWordMap = entity.getQstWordMap();
        if (qstWordMap != null) {
            stmt.bindString(22, qstWordMap);
        }
        stmt.bindLong(23, entity.getEnterTime());
        // The boolean becomes 1 for true and 0 for false, as read back by getShort(...) != 0.
        stmt.bindLong(24, entity.getHasPause() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExerciseData entity) {
        // Same binding as the DatabaseStatement overload, but for the Android SQLiteStatement
        // type; any column change must be made in both overloads identically.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String exerciseId = entity.getExerciseId();
        if (exerciseId != null) {
            stmt.bindString(2, exerciseId);
        }
 
        String paperXml = entity.getPaperXml();
        if (paperXml != null) {
            stmt.bindString(3, paperXml);
        }
 
        String standardXml = entity.getStandardXml();
        if (standardXml != null) {
            stmt.bindString(4, standardXml);
        }
 
        String answerXml = entity.getAnswerXml();
        if (answerXml != null) {
            stmt.bindString(5, answerXml);
        }
 
        String markXml = entity.getMarkXml();
        if (markXml != null) {
            stmt.bindString(6, markXml);
        }
 
        String resourceDir = entity.getResourceDir();
        if (resourceDir != null) {
            stmt.bindString(7, resourceDir);
        }
        stmt.bindLong(8, entity.getHasSubmit());
        stmt.bindLong(9, entity.getHasMark());
        stmt.bindLong(10, entity.getCurPage());
        stmt.bindDouble(11, entity.getScore());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getSubmitTime());
        stmt.bindLong(14, entity.getAnswerTime());
        stmt.bindLong(15, entity.getVersion());
        stmt.bindDouble(16, entity.getTotalScore());
        stmt.bindLong(17, entity.getQuestionNum());
        stmt.bindLong(18, entity.getRightNum());
        stmt.bindLong(19, entity.getWrongWordSize());
 
        String wordIds = entity.getWordIds();
        if (wordIds != null) {
            stmt.bindString(20, wordIds);
        }
        stmt.bindLong(21, entity.getHalfRightNum());
 
        String qstWordMap = entity.getQstWordMap();
        if (qstWordMap != null) {
            stmt.bindString(22, qstWordMap);
        }
        stmt.bindLong(23, entity.getEnterTime());
        stmt.bindLong(24, entity.getHasPause() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column; offset lets the entity's columns start partway into a wider
        // cursor, e.g. offset 5 reads the id from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExerciseData readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-arguments constructor, so the argument order here must
        // follow that constructor's parameter order. Nullable TEXT and id columns are checked with
        // isNull to return null, and NOT NULL numeric columns are read directly.
        ExerciseData entity = new ExerciseData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // exerciseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // paperXml
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // standardXml
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // answerXml
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // markXml
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // resourceDir
            cursor.getInt(offset + 7), // hasSubmit
            cursor.getInt(offset + 8), // hasMark
            cursor.getInt(offset + 9), // curPage
            cursor.getFloat(offset + 10), // score
            cursor.getLong(offset + 11), // startTime
            cursor.getLong(offset + 12), // submitTime
            cursor.getLong(offset + 13), // answerTime
            cursor.getInt(offset + 14), // version
            cursor.getFloat(offset + 15), // totalScore
            cursor.getInt(offset + 16), // questionNum
            cursor.getInt(offset + 17), // rightNum
            cursor.getInt(offset + 18), // wrongWordSize
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // wordIds
            cursor.getInt(offset + 20), // halfRightNum
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // qstWordMap
            cursor.getLong(offset + 22), // enterTime
            cursor.getShort(offset + 23) != 0 // hasPause
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExerciseData entity, int offset) {
        // Fills an existing instance in place instead of creating one, using exactly the same
        // column offsets as the constructor-based readEntity; both must change together.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExerciseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPaperXml(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStandardXml(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAnswerXml(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMarkXml(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResourceDir(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHasSubmit(cursor.getInt(offset + 7));
        entity.setHasMark(cursor.getInt(offset + 8));
        entity.setCurPage(cursor.getInt(offset + 9));
        entity.setScore(cursor.getFloat(offset + 10));
        entity.setStartTime(cursor.getLong(offset + 11));
        entity.setSubmitTime(cursor.getLong(offset + 12));
        entity.setAnswerTime(cursor.getLong(offset + 13));
        entity.setVersion(cursor.getInt(offset + 14));
        entity.setTotalScore(cursor.getFloat(offset + 15));
        entity.setQuestionNum(cursor.getInt(offset + 16));
        entity.setRightNum(cursor.getInt(offset + 17));
        entity.setWrongWordSize(cursor.getInt(offset + 18));
        entity.setWordIds(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHalfRightNum(cursor.getInt(offset + 20));
        entity.setQstWordMap(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setEnterTime(cursor.getLong(offset + 22));
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false.
        entity.setHasPause(cursor.getShort(offset + 23) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ExerciseData entity, long rowId) {
        // Stores the id SQLite generated for the insert on the entity, so hasKey then returns true
        // and getKey returns that id; e.g. inserting into an empty table gives rowId 1.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExerciseData entity) {
        // Null-safe: a null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ExerciseData entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity throws
        // NullPointerException; a null rowId means the entity has not been inserted.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on ExerciseData entities through this DAO.
        return true;
    }
    
}
