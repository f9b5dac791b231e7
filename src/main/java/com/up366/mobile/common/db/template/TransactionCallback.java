package com.up366.mobile.common.db.template;

import android.database.sqlite.SQLiteDatabase;

/**
 * 定义事务模板、可以进行回调
 */
public interface TransactionCallback<T> {
    /**
     * 定义事务模板、可以进行回调
     */
    T doInTransaction(SQLiteDatabase database, TransactionStatus status);
}
