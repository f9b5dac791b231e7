/*
 * Opens a per-student xUtils database. A blank or whitespace-only student id falls back to the
 * shared id "0". The file is named from the id and opened with the schema version and upgrade
 * listener from DbUpgradeListenerImp.
 */
package com.up366.mobile.db.dao;

import com.lidroid.xutils.DbUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.Up366Application;

public class DbConfig {

    private static final String kDatabasePrefix = "up366";

    private static final String kDatabaseSuffix = ".db";

    public final static String defaultStuId = "0";

    public static DbUtils getDbUtilsByStuId(String strStuId) {
        // The id is trimmed before the check, so "  " also selects the default database.
        if (StringUtils.isEmptyOrNull(strStuId.trim())) {
            return getDefaultDbUtils();
        } else {
            return createDbUtils(strStuId);
        }
    }

    private static DbUtils getDefaultDbUtils() {
        return createDbUtils(defaultStuId);
    }

    // 数据库
    private static DbUtils createDbUtils(String dbName) {
        // For example, the id "123" gives the file name up366_123.db, and the default gives
        // up366_0.db.
        dbName = kDatabasePrefix + "_" + dbName + kDatabaseSuffix;
        return DbUtils.create(Up366Application.getGlobalContext(), dbName, DbUpgradeListenerImp.kDatabaseVersion, new DbUpgradeListenerImp());
    }

}
