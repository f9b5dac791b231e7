/*
 * Wraps the DbUtils of one MgrFactory so that manager classes can read and write entities without
 * handling DbException. Most wrappers catch the exception, pass its message to errorRepair and
 * then log it. A failed write is therefore silent to the caller, and a failed read gives null or
 * 0. errorRepair looks at the SQLite message: for a missing table it runs the DbConfig lookup
 * again, and for a missing column it also reports to UMeng and drops the table first.
 */
package com.up366.logic.common.logic.service;

import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.up366.common.db.DbUtilsExt;
import com.up366.common.log.LogLevel;
import com.up366.common.log.Logger;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.dao.DbConfig;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.logic.common.utils.CustomLog;
import com.up366.logic.mine.logic.authlogin.AuthInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提供数据库访问基础方法以及部分共通方法
 */
@NBSInstrumented
public class BaseMgr implements IBaseMgr {

    /**
     * The factory that built this manager. Its DbUtils is the database every method here works on,
     * so all managers from one factory share one database.
     */
    private final MgrFactory serviceFactory;

    /**
     * The factory is assigned first because getDbUtils reads it, and the factory must already hold
     * a non-null DbUtils or configDebug fails. SQL debug output is on only when Logger.LOG_LEVEL
     * is LogLevelDebug. LogUtils.customLogger is static, so each new manager replaces the
     * library-wide logger.
     */
    public BaseMgr(MgrFactory factory) {
        this.serviceFactory = factory;
        getDbUtils().configDebug(LogLevel.LogLevelDebug == Logger.LOG_LEVEL);
        LogUtils.customLogger = new CustomLog();
    }

    public MgrFactory getServiceFactory() {
        return serviceFactory;
    }

    /**
     * Unlike the other wrappers, a DbException here is only logged and errorRepair is not called.
     */
    public void createTableIfNotExist(Class entityType) {
        try {
            getDbUtils().createTableIfNotExist(entityType);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    /**
     * On failure the message goes to errorRepair first, which may drop the table. The entity is
     * not written again, so the caller gets no sign that the save failed.
     */
    public void saveOrUpdate(Object entity) {
        try {
            getDbUtils().saveOrUpdate(entity);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) {
        try {
            getDbUtils().saveOrUpdateAll(entities);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    /**
     * Gives 0 both for no matching rows and for a failed query, so the two cannot be told apart.
     * The library's long result is narrowed to int.
     */
    public int count(Selector selector) {
        int count = 0;
        try {
            count = (int) getDbUtils().count(selector);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
        return count;
    }

    public void saveBindingIdAll(List<?> entities) {
        try {
            getDbUtils().saveBindingIdAll(entities);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    public <T> T findById(Class<T> entityType, Object idValue) {
        T t = null;
        try {
            t = getDbUtils().findById(entityType, idValue);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
        return t;
    }

    public <T> T findFirst(Selector selector) {
        T t = null;
        try {
            t = getDbUtils().findFirst(selector);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
        return t;
    }

    /**
     * A failed query returns null, not an empty list, so callers must check for null before
     * iterating.
     */
    public <T> List<T> findAll(Selector selector) {
        List<T> list = null;
        try {
            list = getDbUtils().findAll(selector);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
        return list;
    }

    public <T> List<T> findAll(Class<T> entityType) {
        List<T> list = null;
        try {
            list = getDbUtils().findAll(entityType);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
        return list;
    }

    public void deleteById(Class<?> entityType, Object idValue) {
        try {
            getDbUtils().deleteById(entityType, idValue);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    public void delete(Object entity) {
        try {
            getDbUtils().delete(entity);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) {
        try {
            getDbUtils().delete(entityType, whereBuilder);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    public void deleteAll(List<?> entities) {
        try {
            getDbUtils().deleteAll(entities);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    /**
     * The table is created first so the delete targets an existing table. createTableIfNotExist
     * handles its own DbException, so a failed create is logged and the delete is still tried.
     */
    public void deleteAll(Class<?> entityType) {
        try {
            createTableIfNotExist(entityType);
            getDbUtils().deleteAll(entityType);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    public void update(Object entity) {
        try {
            getDbUtils().update(entity);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    public void update(Object entity, String... updateColumnNames) {
        try {
            getDbUtils().update(entity, updateColumnNames);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) {
        try {
            getDbUtils().update(entity, whereBuilder, updateColumnNames);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    public void updateAll(List<?> entities, String... updateColumnNames) {
        try {
            getDbUtils().updateAll(entities, updateColumnNames);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    public void updateAll(List<?> entities, WhereBuilder whereBuilder, String... updateColumnNames) {
        try {
            getDbUtils().updateAll(entities, whereBuilder, updateColumnNames);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    /**
     * A failure here also reaches errorRepair, so a column error raised by hand-written SQL can
     * lead to a table drop.
     */
    public void execNonQuery(String sql) {
        try {
            getDbUtils().execNonQuery(sql);
        } catch (DbException e) {
            errorRepair(e.getMessage());
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    /**
     * There is no catch here, so neither errorRepair nor the db error log applies on this path.
     */
    public <T> List<T> execute(Class<T> clazz, String sql) {
        return DbUtilsExt.findBySql(getDbUtils(), clazz, sql);
    }

    /**
     * Read from the factory on every call; MgrFactory sets it once in its constructor.
     */
    private DbUtils getDbUtils() {
        return serviceFactory.getDbUtils();
    }

    /**
     * Takes the DbException message from the wrappers above; a null or empty message does nothing.
     */
    private void errorRepair(String errMsg) {
        if (StringUtils.isEmptyOrNull(errMsg))
            return;

        // For a missing table, the DbConfig lookup for the current user id runs and its result is
        // discarded; nothing is dropped on this path.
        if (errMsg.contains("no such table")) {
            DbConfig.getDbUtilsByStuId("" + AuthInfo.getUID());
            return;
        }

        // A table missing a column is dropped and recreated
        Pattern p = Pattern.compile("table(.*?)has no column named (.*?)\\(");
        // Example: "table course has no column named score (code 1)" gives group 1 " course " with
        // its spaces and group 2 "score ".
        Matcher m = p.matcher(errMsg);
        if (m.find()) {
            String tableName = m.group(1);
            Map<String, String> vMap = new HashMap<String, String>();
            vMap.put("info", " table " + tableName + " colmn : " + m.group(2));
            vMap.put("curVersion", "42");
            UMeng.newEvent("TableColumnError", vMap);
            // The name is trimmed before comparing, so the common_log table is never dropped and
            // the DbConfig call is skipped for it.
            if (!"common_log".equals(tableName.trim())) {
                try {
                    SQLiteDatabase database = getDbUtils().getDatabase();
                    String s = "drop table " + m.group(1);
                    // database is declared as SQLiteDatabase, so any non-null value takes the
                    // NBSSQLiteInstrumentation branch.
                    if (!(database instanceof SQLiteDatabase)) {
                        database.execSQL(s);
                    } else {
                        NBSSQLiteInstrumentation.execSQL(database, s);
                    }
                } catch (Exception e1) {
                    // A failed drop is only logged, and the DbConfig lookup below still runs.
                    Logger.error("errorRepair error :" + e1.getMessage());
                }
                try {
                    DbConfig.getDbUtilsByStuId("" + AuthInfo.getUID());
                } catch (Exception e) {
                    Logger.error("errorRepair error  2  :" + e.getMessage());
                }
            }
        }
    }
}
