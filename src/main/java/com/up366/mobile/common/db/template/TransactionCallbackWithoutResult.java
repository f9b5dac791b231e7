/*
 * Adapts a transaction callback that has no result: subclasses implement the void method, and
 * doInTransaction returns null, so the template's execute also returns null.
 */
package com.up366.mobile.common.db.template;

import android.database.sqlite.SQLiteDatabase;

/**
 *无返回值的事务
 */
public abstract class TransactionCallbackWithoutResult implements TransactionCallback<Object> {

	@Override
	public Object doInTransaction(SQLiteDatabase database, TransactionStatus status) {
		doInTransactionWithoutResult(database, status);
		return null;
	}

	protected abstract void doInTransactionWithoutResult(SQLiteDatabase database,
														 TransactionStatus status);

}
