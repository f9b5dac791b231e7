/*
 * Keeps subject records in the t_subject table and reads them back, keyed by key_id. Every public
 * method wraps its SQL in a task handed to the shared SQLiteWrapper. Writes are upserts: a COUNT
 * on key_id picks INSERT or UPDATE. Reads turn cursor rows into SubjectInfo through one row mapper
 * and hand them to a caller-supplied callback. Saving a whole list first clears the table, then
 * fetches knowledge-tag data per subject and posts a notification.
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
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.SubjectInfo;

import java.util.List;

public class SubjectStorage implements ISubjectStorage {

    /**
     * Every read and write goes through this wrapper as a submitted task; no method here opens the
     * database itself.
     */
    private final SQLiteWrapper wrapper;

    public SubjectStorage(SQLiteWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Upserts one subject inside a transaction, so the existence check and the write that follows
     * it run together.
     */
    @Override
    public void saveSubjectInfo(final SubjectInfo info) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
                        // A zero count means no row has this key_id yet; any other count takes the
                        // update path, so no second row is added for the same key.
                        int count = template.queryForInt("SELECT COUNT(1) FROM t_subject WHERE key_id = ?",
                                new String[]{info.getKeyId()});
                        if (count == 0) {
                            insertSubjectInfo(db, info);
                        } else {
                            updateSubjectInfo(db, info);
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses numbered placeholders, so the array order must match the numbers, not where they appear
     * in the text: key_id is first in the array because it is ?1, the WHERE value at the end of
     * the statement.
     */
    private void updateSubjectInfo(SQLiteDatabase db, SubjectInfo info) {
        String sql = "update  t_subject set id = ?2, stage_id = ?3, name = ?4, description = ?5, short_code = ?6, display_order = ?7, is_enabled = ?8 where key_id = ?1";
        db.execSQL(sql, new Object[]{
                info.getKeyId(),
                info.getId(),
                info.getStageId(),
                info.getName(),
                info.getDescription(),
                info.getShortCode(),
                info.getDisplayOrder(),
                info.getIsEnabled()
        });
    }

    /**
     * Binds the same eight values in the same order as the update, so one SubjectInfo fills both
     * statements alike.
     */
    private void insertSubjectInfo(SQLiteDatabase db, SubjectInfo info) {
        String sql = "INSERT INTO t_subject (key_id, id, stage_id, name, description, short_code, display_order, is_enabled)" +
        "VALUES\t(?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8)";
        db.execSQL(sql, new Object[]{info.getKeyId(),
                info.getId(),
                info.getStageId(),
                info.getName(),
                info.getDescription(),
                info.getShortCode(),
                info.getDisplayOrder(),
                info.getIsEnabled()
        });
    }

    /**
     * Looks up the stored row with the key_id of the given info and passes it to the callback; the
     * other fields of the argument are not used.
     */
    @Override
    public void getSubjectInfo(final SubjectInfo info, final SubjectInfoResult result) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                List<SubjectInfo> infoList = template.query("select * from t_subject where key_id = ?1", new
                        String[]{
                        info.getKeyId()
                }, subjectInfoRowMapper);
                if (result != null) {
                    // Only the first mapped row is delivered, and null when nothing matched; a
                    // null callback makes the lookup run with its result dropped.
                    result.onResult(infoList.isEmpty() ? null : infoList.get(0));
                }
            }
        });
    }

    @Override
    public void deleteSubjectInfo(final SubjectInfo info) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                // Removes every row with this key_id, and does nothing if none exists.
                String sql = "delete  from t_subject where key_id = ?";
                template.execute(sql, new String[]{info.getKeyId()});
            }
        });
    }

    /**
     * Replaces the stored subjects with this list, asks the course manager to fetch knowledge-tag
     * data for each one, then posts "NewSubjectAndTags".
     */
    @Override
    public void saveSubjectInfoList(final List<SubjectInfo> infoList) {
        // The clear is submitted as its own task ahead of the save task, not inside the
        // transaction below.
        deleteAllSubjectInfos();
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
                        for (SubjectInfo info : infoList) {
                            // If the list holds two entries with the same key_id, the first one
                            // inserts and the second finds count 1 and overwrites that row, so the
                            // last entry wins.
                            int count = template.queryForInt("SELECT COUNT(1) FROM t_subject WHERE key_id = ?",
                                 new String[]{info.getKeyId()});
                            if (count == 0) {
                                insertSubjectInfo(db, info);
                            } else {
                                updateSubjectInfo(db, info);
                            }

                            // Runs once per saved subject while the transaction is still open,
                            // after that subject's row is written.
                            IVCourseMgr courseMgr = ServiceMgr.getService(IVCourseMgr.class);
                            courseMgr.getDictOfKnowtagFromWeb(info);
                        }
                        //数据保存完毕后发通知
                        NotificationCenter.post("NewSubjectAndTags", null);
                    }
                });
            }
        });
    }

    /**
     * Returns only rows whose stage_id equals the constant in the query; subjects saved with any
     * other stage_id are never listed here.
     */
    @Override
    public void getSubjectInfoList(final SubjectInfoResults results) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                List<SubjectInfo> list = template.query("select * from t_subject where stage_id = 11322", null,
                        subjectInfoRowMapper);
                if (results != null) {
                    results.onResult(list);
                }
            }
        });
    }

    @Override
    public void deleteAllSubjectInfos() {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                // Clears the whole table with no condition; saveSubjectInfoList relies on this to
                // replace the full set.
                template.execute("delete  from t_subject ", null);
            }
        });
    }

    /**
     * Rebuilds a SubjectInfo from the columns the writes above store. Each getter gets a fallback
     * value: an empty string for text, 0 for numbers, and SubjectInfo.ENABLE for is_enabled.
     */
    private SQLiteRowMapper<SubjectInfo> subjectInfoRowMapper = new SQLiteRowMapper<SubjectInfo>() {
        @Override
        public SubjectInfo mapRow(Cursor cursor, int rowNum) {
            SubjectInfo info = new SubjectInfo();

            info.setKeyId(SQLiteRowUtils.getString(cursor, "key_id", ""));
            info.setId(SQLiteRowUtils.getInt(cursor, "id", 0));
            info.setStageId(SQLiteRowUtils.getInt(cursor, "stage_id", 0));
            info.setName(SQLiteRowUtils.getString(cursor, "name", ""));
            info.setDescription(SQLiteRowUtils.getString(cursor, "description", ""));
            info.setShortCode(SQLiteRowUtils.getString(cursor, "short_code", ""));
            info.setDisplayOrder(SQLiteRowUtils.getInt(cursor, "display_order", 0));
            info.setIsEnabled(SQLiteRowUtils.getInt(cursor, "is_enabled", SubjectInfo.ENABLE));

            return info;
        }
    };
}
