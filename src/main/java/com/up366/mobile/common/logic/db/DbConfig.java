/*
 * Opens a separate greenDAO database for each user id and upgrades its schema when the version
 * changes. getDb builds the file name, wraps it in DbOpenHelper and returns the writable database.
 * The helper's onUpgrade first creates any tables that don't exist yet. For old versions 1 and 2
 * it then adds a statement column to task_info through safeExec.
 */
package com.up366.mobile.common.logic.db;

import android.content.Context;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.greendao.DaoMaster;
import com.up366.mobile.common.onlinelog.OpLog;

import org.greenrobot.greendao.database.Database;

public class DbConfig {

    /**
     * The name is prefix, underscore, uid and suffix; for example, uid 42 gives "up366v5_42.db".
     */
    private static final String kDatabasePrefix = "up366v5";
    private static final String kDatabaseSuffix = ".db";

    /**
     * 根据用户 id 获取数据库实例 , 每个用户使用单独的数据库 .
     * @param uid 用户 id
     * @return 数据库实例
     */
    public static Database getDb(int uid){

        // 拼接数据库名称
        String dbPath = kDatabasePrefix + "_" + uid + kDatabaseSuffix;

        // 创建DbOpenHelper
        DbOpenHelper helper = new DbOpenHelper(GB.get().getApplicationContext(), dbPath);

        // 获取Database
        Database db = helper.getWritableDb();

        return db;
    }

    /**
     * Catches any exception from the statement, logs it and reports it with the SQL text, so one
     * failing upgrade step does not abort onUpgrade.
     */
    private static void safeExec(Database db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.error("updateDB" + "   ... error\n" + e.getMessage(), e);
            OpLog.report("DBError-safeExec", sql, e);
        }
    }

    public static class DbOpenHelper extends DaoMaster.OpenHelper {

        /**
         * Package-private; in this code only getDb creates it.
         */
        DbOpenHelper(Context context, String name){
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db,
                              final int oldVersion,
                              final int newVersion) {
            Logger.info("TAG - 2020/2/7 - DbOpenHelper - onUpgrade - Upgrading schema from version " + oldVersion + " to " + newVersion);

            // create missing tables
            DaoMaster.createAllTables(db, true);

            // Only upgrades from version 1 or 2 run the ALTER; no other old version changes
            // task_info here.
            boolean first = oldVersion == 1;
            boolean second = oldVersion == 2;
            if (first || second) {
                safeExec(db,"alter table task_info add column statement TEXT;");
            }
        }
    }
}
