/*
 * Declares the database operations a BaseMgr offers: saving, counting, finding, deleting and
 * updating entities through xUtils Selector and WhereBuilder queries, plus raw SQL queries through
 * execute.
 */
package com.up366.mobile.logic.service;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

public interface IBaseMgr {
    void saveOrUpdate(Object entity);
    void saveOrUpdateAll(List<?> entities);
    int count(Selector selector);
    void saveBindingIdAll(List<?> entities);
    <T> T findById(Class<T> entityType, Object idValue);
    <T> T findFirst(Selector selector);
    <T> List<T> findAll(Selector selector);
    <T> List<T> findAll(Class<T> entityType);
    void deleteById(Class<?> entityType, Object idValue);
    void delete(Object entity);
    void delete(Class<?> entityType, WhereBuilder whereBuilder);
    void deleteAll(List<?> entities);
    void deleteAll(Class<?> entityType);
    void update(Object entity);
    /**
     * The varargs column names limit which columns of the entity the update writes.
     */
    void update(Object entity, String... updateColumnNames);
    void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames);
    void updateAll(List<?> entities, String... updateColumnNames);
    void updateAll(List<?> entities, WhereBuilder whereBuilder, String... updateColumnNames);
    <T> List<T> execute(Class<T> clazz,String sql);
}
