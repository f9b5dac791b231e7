/*
 * Persists download records in the t_download table. Every public method wraps its SQL in an
 * SQLiteTask handed to the shared SQLiteWrapper. Check-then-insert and full-row updates run inside
 * a transaction through the private insert and update helpers. Every read turns rows into
 * DownloadInfo through the one rowMapper. Full updates find a row by guid, while the insert check,
 * deletes, password update and lookup find rows by foreignkey, so a foreignkey held by several
 * rows affects all of them.
 */
package com.up366.mobile.logic.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.up366.mobile.common.db.SQLiteExecuteTask;
import com.up366.mobile.common.db.SQLiteExecuteTaskFuture;
import com.up366.mobile.common.db.SQLiteRowMapper;
import com.up366.mobile.common.db.SQLiteRowUtils;
import com.up366.mobile.common.db.SQLiteTask;
import com.up366.mobile.common.db.SQLiteTemplate;
import com.up366.mobile.common.db.SQLiteWrapper;
import com.up366.mobile.common.db.template.TransactionCallbackWithoutResult;
import com.up366.mobile.common.db.template.TransactionStatus;
import com.up366.mobile.common.download.DownloadInfo;
import com.up366.mobile.common.download.IDownloadMgr;
import com.up366.common.log.Logger;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;

import java.util.List;

public class DownloadStorage implements IDownloadStorage {

    /**
     * Given at construction and used by every method; the class keeps no other database state.
     */
    private final SQLiteWrapper wrapper;

    public DownloadStorage(SQLiteWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Builds one DownloadInfo per cursor row, with a fallback for each column: null for most
     * strings, 0 for sizes and counts, -1 for downtype, and an empty string for name, tempfile and
     * filemd5. The list queries below do not select every column: filemd5 is missing from both,
     * and trycount from getDownloadInfos. Those fields therefore depend on how SQLiteRowUtils
     * treats a column the cursor lacks.
     */
    private SQLiteRowMapper<DownloadInfo> rowMapper = new SQLiteRowMapper<DownloadInfo>(){
        @Override
        public DownloadInfo mapRow(Cursor cursor, int rowNum) {
            DownloadInfo info = new DownloadInfo();
            info.setGuid(SQLiteRowUtils.getString(cursor,"guid", null));
            info.setCompletesize(SQLiteRowUtils.getLong(cursor,"completesize",0L));
            info.setTotalsize(SQLiteRowUtils.getLong(cursor,"totalsize",0L));
            info.setDownpercent(SQLiteRowUtils.getInt(cursor,"downpercent",0));
            info.setDownurl(SQLiteRowUtils.getString(cursor,"downurl", null));
            info.setForeignkey(SQLiteRowUtils.getString(cursor,"foreignkey", null));
            info.setIdindex(SQLiteRowUtils.getString(cursor,"idindex",null));
            info.setDowntype(SQLiteRowUtils.getInt(cursor,"downtype",-1));
            info.setLocalzipname(SQLiteRowUtils.getString(cursor,"localzipname", null));
            info.setUncompressdir(SQLiteRowUtils.getString(cursor,"uncompressdir", null));
            info.setPwd(SQLiteRowUtils.getString(cursor,"pwd", null));
            info.setName(SQLiteRowUtils.getString(cursor,"name",""));
            info.setTrycount(SQLiteRowUtils.getInt(cursor,"trycount",0));
            info.setTempfile(SQLiteRowUtils.getString(cursor,"tempfile",""));
            info.setFileMD5(SQLiteRowUtils.getString(cursor,"filemd5",""));
            return info;
        }
    };

    /**
     * Adds a record only when no row has the same foreignkey, so a second save for a known
     * foreignkey is silently dropped even if its guid or other fields differ. The count and the
     * insert run in one transaction.
     */
    @Override
    public void saveDownloadInfo(final DownloadInfo loadinfo) {
        wrapper.runTask(new SQLiteTask(){
            @Override
            public void run(final SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult(){
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
                        int count = template.queryForInt("SELECT COUNT(*) FROM t_download WHERE foreignkey = ?",new String[]{loadinfo.getForeignkey()});
                        if (0 == count){
                            insertDownloadInfo(db,loadinfo);
                        }

                    }
                });
            }
        });
    }

    /**
     * Rewrites a whole row by guid inside a transaction. It leaves addtime, tempfile and filemd5
     * as they were, and a guid with no row changes nothing.
     */
    @Override
    public void updateDownloadInfo(final DownloadInfo loadinfo) {
        wrapper.runTask(new SQLiteTask(){
            @Override
            public void run(final SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult(){
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
                        updateDownloadInfo(db,loadinfo);
                    }
                });
            }
        });
    }


    /**
     * The ?N placeholders bind to array slot N-1, so guid must stay first in the array for ?1 even
     * though the SQL names it last. Reordering the array would shift every column.
     */
    private void updateDownloadInfo(SQLiteDatabase db, DownloadInfo loadinfo) {
        String sql = "update  t_download set completesize= ?2,downurl=?3,foreignkey=?4,totalsize=?5,downpercent=?6,idindex=?7,"
                + "downtype=?8,localzipname=?9,uncompressdir=?10,pwd=?11,name=?12,trycount=?13 where guid = ?1";

        db.execSQL(sql,new Object[]{
                loadinfo.getGuid(),
                loadinfo.getCompletesize(),
                loadinfo.getDownurl(),
                loadinfo.getForeignkey(),
                loadinfo.getTotalsize(),
                loadinfo.getDownpercent(),
                loadinfo.getIdindex(),
                loadinfo.getDowntype(),
                loadinfo.getLocalzipname(),
                loadinfo.getUncompressdir(),
                loadinfo.getPwd(),
                loadinfo.getName(),
                loadinfo.getTrycount()
        });
    }

    private void insertDownloadInfo(SQLiteDatabase db, DownloadInfo loadinfo) {
        // The sixteen numbered placeholders map one-to-one, in order, to the array below. The
        // addtime stored here is what both list queries sort by, so records come back in the order
        // of these values.
        String sql = "INSERT INTO t_download (guid, completesize,downurl,foreignkey,totalsize,downpercent,idindex,downtype,addtime,localzipname,uncompressdir,pwd,name,trycount,tempfile,filemd5)VALUES\t" +
                "(?1,?2,?3,?4,?5,?6,?7,?8,?9,?10,?11,?12,?13,?14,?15,?16)";
        Logger.info("insertDownloadInfo  ");
        db.execSQL(sql, new Object[]{
                loadinfo.getGuid(),
                loadinfo.getCompletesize(),
                loadinfo.getDownurl(),
                loadinfo.getForeignkey(),
                loadinfo.getTotalsize(),
                loadinfo.getDownpercent(),
                loadinfo.getIdindex(),
                loadinfo.getDowntype(),
                loadinfo.getAddtime(),
                loadinfo.getLocalzipname(),
                loadinfo.getUncompressdir(),
                loadinfo.getPwd(),
                loadinfo.getName(),
                loadinfo.getTrycount(),
                loadinfo.getTempfile(),
                loadinfo.getFileMD5()
        });
    }


    /**
     * A true status means the download is done and deletes every row with the record's foreignkey.
     * A false status counts a failure: a record at trycount 2 is bumped to 3 and rewritten by
     * guid, and the next failure, seeing 3, deletes it. status is unboxed, so passing null throws
     * NullPointerException.
     */
    @Override
    public void updateDownloadStatus(final DownloadInfo info, final Boolean status, SQLiteExecuteTaskFuture future) {
        wrapper.runTask(new SQLiteExecuteTask(future) {
            @Override
            public void doRun(SQLiteTemplate template) {

                if (status) {
                    deleteDownloadInfo(info, template);
                } else {
                    // give up after three failed attempts
                    if (info.getTrycount() >= 3) {
                        Logger.debug("deleteDownloadInfo :"+info.getTrycount());
                        deleteDownloadInfo(info, template);
                        return;
                    } else {
                        Logger.debug("info.getTrycount() :"+info.getTrycount());
                        // Changes the caller's own DownloadInfo, so the object the caller holds
                        // carries the new count afterwards.
                        info.setTrycount(info.getTrycount() + 1);
                        // Writes through the template's database directly, outside any explicit
                        // transaction. It stores every column of the in-memory object, not only
                        // trycount.
                        updateDownloadInfo(template.getDatabase(), info);
                    }
                }
            }

            // Deletes by foreignkey, not guid, so every row sharing that foreignkey goes.
            private void deleteDownloadInfo(DownloadInfo info, SQLiteTemplate template) {
                String sql = "delete  from t_download where foreignkey = ?";
                template.execute(sql, new Object[]{info.getForeignkey()});
            }
        });
    }

    /**
     * Removes every row with this foreignkey; if none matches, nothing changes.
     */
    @Override
    public void deleteDownloadInfo(final String foreignkey) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                String sql = "delete  from t_download where foreignkey = ?";
                template.execute(sql, new Object[]{foreignkey});
            }
        });
    }

    /**
     * Fetches at most one record, the one with the smallest addtime. The callback runs directly
     * inside the task instead of being posted, and a null callback just discards the result.
     */
    @Override
    public void getDownloadInfosBackGround(final IDownloadMgr.DownLoadResultList result) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                String querySql = "SELECT guid, completesize,downurl,foreignkey,totalsize,downpercent,idindex,downtype,localzipname,uncompressdir,pwd,name,trycount,tempfile FROM t_download order by addtime asc limit 0,1";
                final List<DownloadInfo> infos = template.query(querySql, null, rowMapper);
                if (result != null){
                    result.onResult(infos);
                }
            }
        });
    }

    @Override
    public void getDownloadInfos(final IDownloadMgr.DownLoadResultList result) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                String querySql = "SELECT guid, completesize,downurl,foreignkey,totalsize,downpercent,idindex,downtype,localzipname,uncompressdir,pwd,name,tempfile" +
                        " FROM t_download order by addtime asc";
                final List<DownloadInfo> infos = template.query(querySql, null, rowMapper);
                // The query runs inside the task, but the callback is posted to TaskUtils' main
                // executor. onResult therefore runs later on that executor, with the captured
                // list.
                TaskUtils.getMainExecutor().post(new Task(){
                    @Override
                    public void run() throws Exception {
                        if (result != null){
                            result.onResult(infos);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets pwd on every row with this foreignkey. The unnumbered placeholders bind in order, pwd
     * first and then foreignkey.
     */
    @Override
    public void updateUncompressPwdByforeignkey(final String foreignkey, final String pwd) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                String sql = "update  t_download set pwd=? where foreignkey=?";
                template.execute(sql, new Object[]{pwd, foreignkey});
            }
        });
    }

    /**
     * SELECT * fills every mapped field, unlike the list queries. The record delivered for zero or
     * several matches depends on SQLiteTemplate.queryForObject. As in getDownloadInfos, the
     * callback is posted to the main executor.
     */
    @Override
    public void getDownloadInfoByForeignKey(final String foreignkey, final IDownloadMgr.DownLoadResult result) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(SQLiteTemplate template) {
                String querySql = "SELECT * FROM t_download WHERE foreignkey = ?";
                final DownloadInfo info = template.queryForObject(querySql, new String[]{foreignkey}, rowMapper);
                TaskUtils.getMainExecutor().post(new Task(){
                    @Override
                    public void run() throws Exception {
                        if (result != null){
                            result.onResult(info);
                        }
                    }
                });
            }
        });
    }
}
