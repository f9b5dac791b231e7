/*
 * Upgrades the flipbook_info schema when a database opened through DbConfig has a version older
 * than kDatabaseVersion.
 */
package com.up366.mobile.db.dao;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.up366.common.log.Logger;

/**
 * 数据库升级接口实现
 *
 */
public class DbUpgradeListenerImp implements DbUtils.DbUpgradeListener {

    /**
     * DbConfig passes this to DbUtils.create, so an existing file stored with a lower version runs
     * onUpgrade when it is opened.
     */
    public static final int kDatabaseVersion = 2;

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        // Only databases at version 1 are migrated. They gain the five INTEGER columns that
        // FlipBookInfo maps as book_type, min_version, valid, end_date and valid_time.
        switch (oldVersion) {
            case 1:
                // All five ALTER statements share one try block. A failing statement skips the
                // ones after it, and the exception is only logged, so the upgrade itself does not
                // fail.
                try {
                    String sql = "alter table flipbook_info add column book_type INTEGER;";
                    db.execNonQuery(sql);

                    sql = "alter table flipbook_info add column min_version INTEGER;";
                    db.execNonQuery(sql);

                    sql = "alter table flipbook_info add column valid INTEGER;";
                    db.execNonQuery(sql);

                    sql = "alter table flipbook_info add column end_date INTEGER;";
                    db.execNonQuery(sql);

                    sql = "alter table flipbook_info add column valid_time INTEGER;";
                    db.execNonQuery(sql);
                } catch (DbException e) {
                    Logger.error(e.getMessage(), e);
                }
                break;
        }
    }

}
