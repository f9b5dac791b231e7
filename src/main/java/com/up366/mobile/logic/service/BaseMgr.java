/*
 * Wraps the xUtils DbUtils of one MgrFactory so that managers built by that factory can read and
 * write entities without handling DbException. Each method except execute fetches the DbUtils from
 * the factory at call time and forwards to the matching DbUtils method. On DbException it logs the
 * error and returns a fallback: nothing for writes, 0 for count, null for lookups and lists.
 * MgrFactory creates subclasses through their MgrFactory-argument constructor, so the factory
 * passed in decides which student's database they touch.
 */
package com.up366.mobile.logic.service;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.up366.common.db.DbUtilsExt;
import com.up366.common.log.LogLevel;
import com.up366.common.log.Logger;
import com.up366.mobile.common.utils.CustomLog;

import java.util.List;

public class BaseMgr implements IBaseMgr {
    /**
     * Holds the DbUtils used by every call; getDbUtils reads it through this factory each time
     * instead of keeping its own copy.
     */
    private final MgrFactory serviceFactory;

    public BaseMgr(MgrFactory serviceFactory) {
        // Must be assigned before the getDbUtils call below, which reads the DbUtils through this
        // field.
        this.serviceFactory = serviceFactory;

        //调试方法
        getDbUtils().configDebug(LogLevel.LogLevelDebug == Logger.LOG_LEVEL);
        // Replaces the static xUtils logger, so the change affects all xUtils logging and not just
        // this manager.
        LogUtils.customLogger = new CustomLog();
    }

    public MgrFactory getServiceFactory() {
        return serviceFactory;
    }

    @Override
    public void saveOrUpdate(Object entity) {
        // Failures are logged and swallowed, so the caller cannot tell whether the entity was
        // stored; the same holds for every other write method here.
        try {
            getDbUtils().saveOrUpdate(entity);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    @Override
    public void saveOrUpdateAll(List<?> entities) {
        try {
            getDbUtils().saveOrUpdateAll(entities);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    @Override
    public int count(Selector selector) {
        try {
            // DbUtils returns a long, which the cast narrows to int; a DbException yields 0, which
            // looks the same as an empty result.
            return (int) getDbUtils().count(selector);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
            return 0;
        }
    }

    @Override
    public void saveBindingIdAll(List<?> entities) {
        try {
            getDbUtils().saveBindingIdAll(entities);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    @Override
    public <T> T findById(Class<T> entityType, Object idValue) {
        try {
            // Returns null both when no row has this id and when the query fails, so null alone
            // does not show that the row is absent.
            return getDbUtils().findById(entityType, idValue);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public <T> T findFirst(Selector selector) {
        try {
            return getDbUtils().findFirst(selector);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public <T> List<T> findAll(Selector selector) {
        try {
            // On failure this returns null rather than an empty list, so callers must check for
            // null before iterating.
            return getDbUtils().findAll(selector);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public <T> List<T> findAll(Class<T> entityType) {
        try {
            return getDbUtils().findAll(entityType);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public void deleteById(Class<?> entityType, Object idValue) {
        try {
            getDbUtils().deleteById(entityType, idValue);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    @Override
    public void delete(Object entity) {
        try {
            getDbUtils().delete(entity);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    @Override
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) {
        try {
            getDbUtils().delete(entityType, whereBuilder);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    @Override
    public void deleteAll(List<?> entities) {
        try {
            getDbUtils().deleteAll(entities);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    @Override
    public void deleteAll(Class<?> entityType) {
        try {
            getDbUtils().deleteAll(entityType);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    @Override
    public void update(Object entity) {
        try {
            getDbUtils().update(entity);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    @Override
    public void update(Object entity, String... updateColumnNames) {
        try {
            // Only the named columns are written, so the other columns of the row keep their
            // stored values.
            getDbUtils().update(entity,updateColumnNames);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    @Override
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) {
        try {
            getDbUtils().update(entity,whereBuilder,updateColumnNames);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    @Override
    public void updateAll(List<?> entities, String... updateColumnNames) {
        try {
            getDbUtils().updateAll(entities,updateColumnNames);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    @Override
    public void updateAll(List<?> entities, WhereBuilder whereBuilder, String... updateColumnNames) {
        try {
            getDbUtils().updateAll(entities,whereBuilder,updateColumnNames);
        } catch (DbException e) {
            Logger.error("db error : " + e.getMessage(), e);
        }
    }

    @Override
    public <T> List<T> execute(Class<T> clazz, String sql) {
        // There is no catch here, so how a failing SQL string is handled is left to
        // DbUtilsExt.findBySql.
        return DbUtilsExt.findBySql(getDbUtils(),clazz,sql);
    }


    private DbUtils getDbUtils(){
        // Resolved on every call, so all methods use whatever DbUtils the factory currently holds.
        return serviceFactory.getDbUtils();
    }
}
