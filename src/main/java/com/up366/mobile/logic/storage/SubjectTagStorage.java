/*
 * Stores subject tags in t_subjecttag, keyed by guid, and reads them back. It follows the same
 * pattern as the subject storage: each method submits a task to the shared SQLiteWrapper. Single
 * and list saves upsert by checking a COUNT on guid. Saving a single new tag also asks the course
 * manager to fetch that tag's course list from the web. Saving a list first clears the stored tags
 * of one subject, then upserts every entry. A single row mapper turns query results back into
 * SubjectTagInfo objects for the callbacks.
 */
package com.up366.mobile.logic.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.up366.mobile.common.db.SQLiteRowMapper;
import com.up366.mobile.common.db.SQLiteRowUtils;
import com.up366.mobile.common.db.SQLiteTask;
import com.up366.mobile.common.db.SQLiteTemplate;
import com.up366.mobile.common.db.SQLiteWrapper;
import com.up366.mobile.common.db.template.TransactionCallbackWithoutResult;
import com.up366.mobile.common.db.template.TransactionStatus;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.SubjectTagInfo;

import java.util.List;

public class SubjectTagStorage implements ISubjectTagStorage {

    /**
     * Shared handle that runs each database task; all methods here only submit work through it.
     */
    private final SQLiteWrapper wrapper;

    public SubjectTagStorage(SQLiteWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Upserts one tag in a transaction. Only when the guid is new does it also fetch the tag's
     * course list, so re-saving an existing tag never triggers that fetch.
     */
    @Override
    public void saveSubjectTagInfo(final SubjectTagInfo info) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(final SQLiteDatabase db, TransactionStatus status) {
                        // Count 0 means the guid is absent; any other count leads to an update
                        // keyed on guid, so a guid maps to at most one row written here.
                        int count = template.queryForInt("SELECT COUNT(1) FROM t_subjecttag WHERE guid = ?",
                                new String[]{info.getGuid()});

                        if (count == 0) {
                            insertSubjectTagInfo(db, info);
                            IVCourseMgr courseMgr = ServiceMgr.getService(IVCourseMgr.class);
                            courseMgr.getListDataOfCourseFromWeb(info);
                        } else {
                            updateSubjectTagInfo(db, info);
                        }
                    }
                });
            }
        });
    }

    /**
     * The array order follows the placeholder numbers: guid is first because it is ?1, which the
     * WHERE clause uses, even though ?1 appears last in the text.
     */
    private void updateSubjectTagInfo(SQLiteDatabase db, SubjectTagInfo info) {
        String sql = "update  t_subjecttag set id = ?2, parent_id = ?3, stage_id = ?4, " +
                "subject_id = ?5, name = ?6, flevel = ?7, display_order = ?8 where guid = ?1";
        db.execSQL(sql, new Object[]{
                info.getGuid(),
                info.getId(),
                info.getParentId(),
                info.getStageId(),
                info.getSubjectId(),
                info.getName(),
                info.getFlevel(),
                info.getDisplayOrder()
        });
    }

    /**
     * Uses the same eight values in the same order as the update, so either statement takes a
     * SubjectTagInfo the same way.
     */
    private void insertSubjectTagInfo(SQLiteDatabase db, SubjectTagInfo info) {
        String sql = "INSERT INTO t_subjecttag (guid, id, parent_id, stage_id, subject_id, name, flevel, display_order)" +
                "VALUES\t(?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8)";

        db.execSQL(sql, new Object[]{
                info.getGuid(),
                info.getId(),
                info.getParentId(),
                info.getStageId(),
                info.getSubjectId(),
                info.getName(),
                info.getFlevel(),
                info.getDisplayOrder()
        });
    }

    /**
     * Fetches the stored tag matching the guid of the given info; only that field of the argument
     * is read.
     */
    @Override
    public void getSubjectTagInfo(final SubjectTagInfo info, final SubjectTagInfoResult result) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                List<SubjectTagInfo> infoList = template.query("select * from t_subjecttag where guid = ?1",
                        new String[]{
                                info.getGuid()
                        }, subjectTagInfoRowMapper);
                if (result != null) {
                    // Gives the callback the first match or null when none is found; if the
                    // callback is null the query still runs but nothing receives it.
                    result.onResult(infoList.isEmpty() ? null : infoList.get(0));
                }
            }
        });
    }

    @Override
    public void deleteSubjectTagInfo(final SubjectTagInfo info) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                // Deletes by guid; an unknown guid deletes nothing.
                String sql = "delete  from t_subjecttag where guid = ?";
                template.execute(sql, new String[]{info.getGuid()});
            }
        });
    }

    /**
     * Clears, then upserts a batch of tags. Unlike the single save, it never calls the course
     * manager, even for tags that are new.
     */
    @Override
    public void saveSubjectTagInfoList(final List<SubjectTagInfo> infoList) {
        // Only the subject_id of the first entry chooses what gets cleared. For a list holding
        // tags of subjects 5 and 7, only subject 5's old tags are removed first. An empty or null
        // list skips the clear.
        if (infoList != null && infoList.size() > 0) {
            deleteAllSubjectTagInfos(infoList.get(0).getSubjectId());
        }
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
                        for (SubjectTagInfo info : infoList) {
                            // Entries with a repeated guid collapse into one row: the first
                            // inserts, and each later one updates it, so the last entry's values
                            // remain.
                            int count = template.queryForInt("SELECT COUNT(1) FROM t_subjecttag WHERE guid = ?",
                                    new String[]{info.getGuid()});
                            if (count == 0) {
                                insertSubjectTagInfo(db, info);
                            } else {
                                updateSubjectTagInfo(db, info);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns every stored tag of every subject, with no filter and no ORDER BY.
     */
    @Override
    public void getSubjectTagInfoList(final SubjectTagInfoResults results) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                List<SubjectTagInfo> list = template.query("select * from t_subjecttag", null,
                        subjectTagInfoRowMapper);
                if (results != null) {
                    results.onResult(list);
                }
            }
        });
    }

    @Override
    public void deleteAllSubjectTagInfos(final int subjectId) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                // The id goes straight into the SQL text instead of being bound, so subject 42
                // yields "subject_id = 42".
                String sql = "delete  from t_subjecttag where subject_id = " + subjectId;
                template.execute(sql, null);
            }
        });
    }

    /**
     * Rebuilds a SubjectTagInfo. Here id and parent_id are read as text with an empty-string
     * fallback, while the other numeric columns fall back to 0.
     */
    private SQLiteRowMapper<SubjectTagInfo> subjectTagInfoRowMapper = new SQLiteRowMapper<SubjectTagInfo>() {
        @Override
        public SubjectTagInfo mapRow(Cursor cursor, int rowNum) {
            SubjectTagInfo info = new SubjectTagInfo();

            info.setGuid(SQLiteRowUtils.getString(cursor, "guid", ""));
            info.setId(SQLiteRowUtils.getString(cursor, "id", ""));
            info.setParentId(SQLiteRowUtils.getString(cursor, "parent_id", ""));
            info.setStageId(SQLiteRowUtils.getInt(cursor, "stage_id", 0));
            info.setSubjectId(SQLiteRowUtils.getInt(cursor, "subject_id", 0));
            info.setName(SQLiteRowUtils.getString(cursor, "name", ""));
            info.setFlevel(SQLiteRowUtils.getInt(cursor, "flevel", 0));
            info.setDisplayOrder(SQLiteRowUtils.getInt(cursor, "display_order", 0));

            return info;
        }
    };
}
