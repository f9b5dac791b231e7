/*
 * Keeps a local record table, t_learn_recorder, whose numeric type column splits rows into three
 * groups: below 1000, exactly 1001 and exactly 1002. Every operation wraps its SQL in a SQLiteTask
 * handed to the shared SQLiteWrapper, and list results come back through QueryLearnRecorderResult
 * callbacks instead of return values. Rows are identified by guid, and inserts skip any guid
 * already stored. The JSON save replaces the whole 1002 group with vouchers parsed from a JSON
 * array, inside one transaction.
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
import com.up366.mobile.logic.buy.Voucher;
import com.up366.mobile.logic.learnrecorder.LearnRecorder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LearnRecorderStorage implements ILearnRecorderStorage {
    private final SQLiteWrapper wrapper;
    /**
     * Maps one t_learn_recorder row to a LearnRecorder and is shared by all three list queries; it
     * passes null as the guid default, empty strings for name and info, and 0 for addtime and
     * type.
     */
    private SQLiteRowMapper<LearnRecorder> recorderRowMapper = new SQLiteRowMapper<LearnRecorder>() {
        @Override
        public LearnRecorder mapRow(Cursor cursor, int rowNum) {
            LearnRecorder recorderInfo = new LearnRecorder();
            recorderInfo.setGuid(SQLiteRowUtils.getString(cursor,"guid",null));
            recorderInfo.setAddTime(SQLiteRowUtils.getInt(cursor,"addtime",0));
            recorderInfo.setType(SQLiteRowUtils.getInt(cursor,"type",0));
            recorderInfo.setName(SQLiteRowUtils.getString(cursor,"name",""));
            recorderInfo.setInfo(SQLiteRowUtils.getString(cursor,"info",""));
            return recorderInfo;
        }
    };

    public LearnRecorderStorage(SQLiteWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void saveRecorder(final LearnRecorder recorderInfo) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
                        try{
                            // The guid check runs inside the same transaction as the insert, so
                            // saving a record whose guid already exists leaves the stored row
                            // unchanged instead of updating it or adding a second row.
                            int count = template.queryForInt("select count(1) from t_learn_recorder where guid = ?",
                                    new String[]{recorderInfo.getGuid()});
                            if (count == 0) {
                                template.execute(" insert into t_learn_recorder (guid,addtime,type,name,info) values(?1, ?2,?3,?4,?5) ", new Object[]{recorderInfo.getGuid(), recorderInfo.getAddTime(), recorderInfo.getType(), recorderInfo.getName(), recorderInfo.getInfo()});
                            }
                        } catch(Exception e){
                            // Any failure is logged and marks the transaction for rollback, and
                            // the caller is not told the save failed.
                            Logger.error("saveRecorder : " + e.getMessage(), e);
                            status.setRollback(true);
                        }
                    }
                }) ;
            }
        });
    }

    @Override
    public void queryLearnRecorderList(final ILearnRecorderStorage.QueryLearnRecorderResult result) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                // Types below 1000 form the group this method and deleteAllLearnRecorder work on,
                // returned newest addtime first.
                final List<LearnRecorder> list = template.query("select * from t_learn_recorder where type < 1000 order by addtime desc", null, recorderRowMapper);
                if (result != null) {
                    // An empty result is reported as null rather than an empty list, so callbacks
                    // must check for null; with a null callback the query still runs but nothing
                    // is delivered.
                    if (list.size() > 0) {
                        result.onResult(list);
                    } else {
                        result.onResult(null);
                    }
                }
            }
        });
    }

    @Override
    public void queryAccountRecorderList(final ILearnRecorderStorage.QueryLearnRecorderResult result) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                // Same shape as queryLearnRecorderList but limited to type 1001, and an empty
                // result is again reported as null.
                final List<LearnRecorder> list = template.query("select * from t_learn_recorder where type = 1001 order by addtime desc", null, recorderRowMapper);
                if (result != null) {
                    if (list.size() > 0) {
                        result.onResult(list);
                    } else {
                        result.onResult(null);
                    }
                }
            }
        });
    }

    @Override
    public void queryVoucherList(final ILearnRecorderStorage.QueryLearnRecorderResult result) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                // Limited to type 1002, the type the JSON saveRecorder writes for every voucher it
                // stores.
                final List<LearnRecorder> list = template.query("select * from t_learn_recorder where type = 1002 order by addtime desc", null, recorderRowMapper);
                if (result != null ) {
                    if (list.size() > 0) {
                        result.onResult(list);
                    } else {
                        result.onResult(null);
                    }
                }
            }
        });
    }

    @Override
    public void deleteRecord(final LearnRecorder recorderInfo) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                String sql = "delete from t_learn_recorder where guid = ?";
                // Deletes by guid alone, so a matching row goes whatever its type.
                template.execute(sql, new Object[]{recorderInfo.getGuid()});
            }
        });
    }

    @Override
    public void deleteAllLearnRecorder() {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                // Clears only the below-1000 group; rows of type 1001 and 1002 survive.
                template.execute("delete from t_learn_recorder where type < 1000", null);
            }
        });
    }

    @Override
    public void deleteAllAccountRecorder() {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                // Clears only type 1001 rows.
                template.execute("delete from t_learn_recorder where type = 1001", null);
            }
        });
    }

    @Override
    public void deleteAllVoucherRecorder() {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                // Clears only type 1002 rows, the same statement the JSON saveRecorder runs before
                // inserting.
                template.execute("delete from t_learn_recorder where type = 1002", null);
            }
        });
    }

    @Override
    public void saveRecorder(final JSONArray jsonArr) throws JSONException {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
                        try{
                            /**先删除所有优惠券记录*/
                            template.execute("delete from t_learn_recorder where type = 1002", null);
                            // The loop runs after the delete in the same transaction, so the
                            // voucher group ends up holding the array's contents, or on any
                            // failure the rollback also undoes the delete and the old rows remain.
                            for (int i = 0; i < jsonArr.length(); i++) {
                                Voucher info = new Voucher(jsonArr.getJSONObject(i));
                                // Each voucher's guid is the prefix couponid_ plus its coupon id,
                                // so coupon 42 becomes couponid_42.
                                LearnRecorder recorderInfo = new LearnRecorder("couponid_"+info.getCouponid());
                                // validtime is divided by 1000 before the int cast, so
                                // 1500000000000 becomes 1500000000; this addtime is what
                                // queryVoucherList sorts by.
                                recorderInfo.setAddTime((int)(Long.valueOf(info.getValidtime())/1000));
                                recorderInfo.setInfo(info.toJsonObject().toString());
                                recorderInfo.setType(1002);
                                recorderInfo.setName(info.getUseproductname());
                                // Because the group was just emptied, this check only skips a
                                // coupon id repeated later in the same array, keeping the first
                                // occurrence, or a guid already used by a row of another type.
                                int count = template.queryForInt("select count(1) from t_learn_recorder where guid = ?",
                                        new String[]{recorderInfo.getGuid()});
                                if (count == 0) {
                                    template.execute(" insert into t_learn_recorder (guid,addtime,type,name,info) values(?1, ?2,?3,?4,?5) ", new Object[]{recorderInfo.getGuid(), recorderInfo.getAddTime(), recorderInfo.getType(), recorderInfo.getName(), recorderInfo.getInfo()});
                                }
                            }
                        }catch (Exception ex){
                            // Unlike the single-record save, failures here are not logged, and the
                            // caller gets no sign of them.
                            status.setRollback(true);
                        }
                    }
            });
            }
        });
    }
}
