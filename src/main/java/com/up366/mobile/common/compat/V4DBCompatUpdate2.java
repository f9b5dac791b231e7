/*
 * Runs a per-user compatibility step in two parts. First, unless a per-user preference flag is
 * already set, it deletes cached entries whose key starts with "book-tree-version" and then sets
 * the flag. Second, if an old database file named up366v4_<uid>.db.bak.bak exists in the app
 * database directory, it copies that file's study_task_history rows into the current user's study
 * task history DAO. It then renames the old file by appending ".bak", so the existence check skips
 * it on later runs. Errors from the copy are reported to the online log and the logger instead of
 * being thrown.
 */
package com.up366.mobile.common.compat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.up366.common.FileUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.mobile.book.model.StudyTaskHistory;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.AppCacheInfo;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/// <remark>
/// 把旧数据库中的study_task_history数据进行转移。
/// <remark>
public class V4DBCompatUpdate2 {

    public void compat() {
        /// ----------------------- 依赖数据进行兼容处理 -----------------------
        boolean hasClean = PreferenceUtils.getBoolean("has-clean-book-tree-version" + Auth.UID(), false);
        if (!hasClean) {
            // 清理教材目录版本号，强制请求一次最新
            Logger.info("TAG - V4DBCompatUpdate2 - compat - clean-book-tree-version");
            cleanChapterTreeCache();
            PreferenceUtils.putBoolean("has-clean-book-tree-version" + Auth.UID(), true);
        }

        // The missing-file check is what stops the migration from repeating, because doCompat
        // renames the file away once it has tried the copy.
        String dbName = "up366v4_" + Auth.UID() + ".db.bak.bak";
        File oldDbPath = GB.get().getApplicationContext().getDatabasePath(dbName);
        if(!FileUtilsUp.isFileExists(oldDbPath)){
            return;
        }

        try {
            OpLog.report("COMPAT-V4DBCompatUpdate2", "doCompat:" + dbName);
            doCompat(dbName);
        } catch (Exception e) {
            OpLog.report("COMPAT-V4DBCompatUpdate2Error", "doCompat:" + dbName, e);
            Logger.error("TAG - V4DBCompatUpdate2 - compat - ", e);
        }
    }

    private void cleanChapterTreeCache(){
        // Loads every cache entry and deletes the matching ones one at a time through the same
        // DAO.
        List<AppCacheInfo> appCacheInfos = Auth.cur().db().getAppCacheInfoDao().loadAll();
        for (AppCacheInfo info:appCacheInfos) {
            if (info.getKey().startsWith("book-tree-version")) {
                Auth.cur().db().getAppCacheInfoDao().delete(info);
                Logger.info("TAG - V4DBCompatUpdate2 - cleanChapterTreeCache - clean : "+ info.getKey());
            }
        }
    }

    private void doCompat(String dbName) {
        Logger.info("TAG - V4DBCompatUpdate2 - doCompat - " );
        // Opens the file by name in the app database directory, the same location getDatabasePath
        // resolved in compat.
        SQLiteDatabase db = GB.get().getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);

        try {
            // 数据库连接成功
            // 数据迁移
            Cursor cursor = db.rawQuery(new StringBuilder()
                    .append("select guid,\n")
                    .append("task_id,\n")
                    .append("insert_time,\n")
                    .append("score,\n")
                    .append("study_task_id,\n")
                    .append("kill_by from study_task_history;").toString(), null);
            List<StudyTaskHistory> list = new ArrayList<StudyTaskHistory>();
            while (cursor.moveToNext()) {
                StudyTaskHistory info = new StudyTaskHistory();
                int index = 0;
                info.setGuid(cursor.getString(index++));
                info.setTaskId(cursor.getString(index++));
                info.setInsertTime(cursor.getLong(index++));
                info.setScore(cursor.getFloat(index++));
                info.setStudyTaskId(cursor.getString(index++));
                info.setKillBy(cursor.getInt(index++));
                list.add(info);
            }
            cursor.close();
            // The whole cursor is read into memory first, and then all rows are written in one
            // transaction.
            Auth.cur().db().getStudyTaskHistoryDao().insertOrReplaceInTx(list);
        }catch (Exception e) {
            Logger.error("TAG - V4DBCompatUpdate2 - doCompat - ", e);
        }

        // The database is closed and the file renamed whether or not the copy succeeded, because
        // errors above are only logged; for example, up366v4_7.db.bak.bak becomes
        // up366v4_7.db.bak.bak.bak.
        db.close();
        File oldDbPath = GB.get().getApplicationContext().getDatabasePath(dbName);
        boolean renamed = oldDbPath.renameTo(GB.get().getApplicationContext().getDatabasePath(dbName + ".bak"));
        Logger.info("TAG - V4DBCompatUpdate2 - doCompat - " + renamed);
    }

}
