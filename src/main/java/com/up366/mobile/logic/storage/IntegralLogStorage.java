/*
 * Keeps scored log entries in t_integral_log. saveIntegral inserts each guid once. loadUplaodList
 * hands out the entries whose status is not 2 and marks them 1 through updateIntegralStatus, and
 * getLocalIntegral sums the scores of that same set. Every method runs as an SQLiteTask on the
 * shared wrapper, and callbacks are invoked directly from inside that task.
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
import com.up366.common.log.Logger;
import com.up366.mobile.logic.integral.IIntegralRuleMgr;
import com.up366.mobile.logic.integral.IntegralLog;

import java.util.List;

public class IntegralLogStorage implements IintegralLogStorage {

    private final SQLiteWrapper wrapper;

    public IntegralLogStorage(SQLiteWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Maps the five stored columns of a row, with 0 as the fallback for score and status.
     */
    private SQLiteRowMapper<IntegralLog> integralRowMapper = new SQLiteRowMapper<IntegralLog>() {
        @Override
        public IntegralLog mapRow(Cursor cursor, int rowNum) {
            IntegralLog integral = new IntegralLog();
            integral.setGuid(SQLiteRowUtils.getString(cursor, "guid", null));
            integral.setAddtime(SQLiteRowUtils.getString(cursor, "addtime", null));
            integral.setRuleid(SQLiteRowUtils.getString(cursor, "ruleid", null));
            integral.setScore(SQLiteRowUtils.getInt(cursor, "score", 0));
            integral.setStatus(SQLiteRowUtils.getInt(cursor, "status", 0));
            return integral;
        }
    };

    /**
     * Inserts only when no row has this guid, so repeated saves of one entry keep the first
     * version.
     */
    @Override
    public void saveIntegral(final IntegralLog integral) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
                        try {
                            int count = template.queryForInt("select count(1) from t_integral_log where guid = ?", new String[]{integral.getGuid()});
                            if (count == 0) {
                                String sql = " insert into t_integral_log (guid,addtime,ruleid,score,status) values(?1, ?2,?3,?4,?5) ";
                                template.execute(sql, new Object[]{
                                        integral.getGuid(),
                                        integral.getAddtime(),
                                        integral.getRuleid(),
                                        integral.getScore(),
                                        integral.getStatus()
                                });
                            }
                        } catch (Exception e) {
                            // Any failure is logged here. The transaction rolls back and the
                            // caller gets no sign of it.
                            Logger.error("saveIntegral : " + e.getMessage(), e);
                            status.setRollback(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets status to stat for every listed guid in one transaction. If any update throws, the
     * batch rolls back and no entry keeps its new status. An empty list runs no statement. stat is
     * bound as its decimal string, so 1 becomes "1".
     */
    @Override
    public void updateIntegralStatus(final List<IntegralLog> integralList, final int stat) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
                        try {
                            for (IntegralLog iLog : integralList) {
                                String sql = " update t_integral_log set status = ? where  guid = ?";
                                template.execute(sql, new String[]{"" + stat, iLog.getGuid()});
                                Logger.debug("status : " + stat + " guid" + iLog.getGuid());
                            }
                        } catch (Exception ex) {
                            Logger.error("updateIntegralStatus : " + ex.getMessage(), ex);
                            status.setRollback(true);
                        }
                    }
                });

            }
        });
    }

    /**
     * Selects every entry whose status is not 2, including entries already marked 1 by an earlier
     * call, so an entry can be handed out again until something sets it to 2. With a non-null
     * callback, a non-empty list is marked 1 and passed on, and an empty one is reported as null.
     * With a null callback, nothing is marked.
     */
    @Override
    public void loadUplaodList(final IIntegralRuleMgr.IntegralUploadResult result) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {

                String sql = "select * from t_integral_log where status != 2";
                List<IntegralLog> list = template.query(sql, null, integralRowMapper);
                if (result != null && list.size() > 0) {
                    // mark the loaded entries as being uploaded
                    updateIntegralStatus(list, 1);
                    result.onResult(list);
                } else if (result != null) {
                    result.onResult(null);
                }
            }
        });
    }

    /**
     * Sums score over entries whose status is not 2, the same set loadUplaodList returns. For
     * example, pending scores of 5 and 3 plus a 10 at status 2 give 8. With no such rows, SQLite's
     * sum yields NULL, and the reported value then depends on queryForInt.
     */
    @Override
    public void getLocalIntegral(final IIntegralRuleMgr.LocalInteResult result) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                int total = template.queryForInt("select sum(score) from t_integral_log where status != 2", null);
                if (result != null) {
                    result.onResult(total);
                }
            }
        });
    }

}
