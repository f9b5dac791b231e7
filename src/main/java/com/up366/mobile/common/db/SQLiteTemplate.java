/*
 * Runs SQL against one SQLiteDatabase. List queries map each row with an SQLiteRowMapper through a
 * CursorExtractor, while single-value queries take the first mapped row or null. The execute
 * overloads run statements with or without bound arguments, and the TransactionCallback overload
 * wraps a callback in a transaction. The class does no locking of its own, and SQLiteWrapper calls
 * it only from its executor.
 */
package com.up366.mobile.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.up366.mobile.common.db.template.CursorExtractor;
import com.up366.mobile.common.db.template.DataAccessException;
import com.up366.mobile.common.db.template.EmptyResultDataAccessException;
import com.up366.mobile.common.db.template.IncorrectResultSizeDataAccessException;
import com.up366.mobile.common.db.template.SingleIntegerColumnRowMapper;
import com.up366.mobile.common.db.template.SingleStringColumnRowMapper;
import com.up366.mobile.common.db.template.TransactionCallback;
import com.up366.mobile.common.db.template.TransactionStatus;
import com.up366.common.log.Logger;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Collection;
import java.util.List;

/**
 * static sql container storing for DataSource(not thread-safe)
 */
public class SQLiteTemplate {

	private final SQLiteDatabase database;

	public SQLiteTemplate(SQLiteDatabase database) {
		this.database = database;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public <T> List<T> query(String sql, String[] selectionArgs, SQLiteRowMapper<T> rowMapper)
			throws DataAccessException {

		return query(sql, selectionArgs, new CursorExtractor<T>(rowMapper));
	}

	/**
	 * Asking the extractor for one row means an empty result yields a list holding a single null,
	 * so this returns null instead of failing. When the query returns several rows, the first one
	 * is returned.
	 */
	public Integer queryForInt(String sql, String[] args) {
		List<Integer> results = this.query(sql, args, new CursorExtractor<Integer>(
				new SingleIntegerColumnRowMapper(), 1));
		return safeGetSingleResult(results);
	}

	public String queryForString(String sql, String[] args) {
		List<String> results = this.query(sql, args, new CursorExtractor<String>(
				new SingleStringColumnRowMapper(), 1));
		return safeGetSingleResult(results);
	}

	public <T> T queryForObject(String sql, String[] selectionArgs, SQLiteRowMapper<T> rowMapper)
			throws DataAccessException {
		List<T> results = this.query(sql, selectionArgs, new CursorExtractor<T>(rowMapper, 1));
		return safeGetSingleResult(results);
	}

	/**
	 * A null argument array selects the execSQL overload without bindings.
	 */
	public void execute(String sql, String[] selectionArgs) {
		if (selectionArgs == null) {
			database.execSQL(sql);
		} else {
			database.execSQL(sql, selectionArgs);
		}
	}

	public void execute(String sql, Object[] selectionArgs) {
		if (selectionArgs == null) {
			database.execSQL(sql);
		} else {
			database.execSQL(sql, selectionArgs);
		}
	}

	/**
	 * Execute the given data access action within a transaction.
	 * 
	 * @param action
	 *            the callback object that specifies the transactional action
	 * @return a result object returned by the action, or null
	 */
	public <T> T execute(TransactionCallback<T> action) throws DataAccessException {
		database.beginTransaction();
		TransactionStatus status = new TransactionStatus();
		T result;

		try {
			result = action.doInTransaction(database, status);
			// Success is marked only when the callback did not request rollback, so endTransaction
			// in finally commits or rolls back to match.
			if (!status.isRollback()) {
				database.setTransactionSuccessful();
			}
		} catch (RuntimeException ex) {
			logOnException(ex);
			throw ex;
		} catch (Error err) {
			logOnException(err);
			throw err;
		} catch (Exception ex) {
			// Checked exceptions are wrapped so that only unchecked types leave this method. Every
			// failure path is logged before rethrowing, and the transaction still ends in finally.
			UndeclaredThrowableException tex = new UndeclaredThrowableException(ex,
					"TransactionCallback threw undeclared checked exception");
			logOnException(tex);
			throw tex;
		} finally {
			database.endTransaction();
		}
		return result;
	}

	private void logOnException(Throwable ex) {
		Logger.error("transaction exception", ex);
	}

	/**
	 * The cursor is closed in finally, so it is released even when a row mapper throws.
	 */
	private <T> List<T> query(String sql, String[] args, CursorExtractor<T> ce) {
		Cursor cursor = database.rawQuery(sql, args);
		try {
			return ce.extractData(cursor);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the first element, or null when the collection is null or empty, and never checks
	 * for extra elements.
	 */
	private static <T> T safeGetSingleResult(Collection<T> results) {
		int size = results != null ? results.size() : 0;
		return (size == 0 ? null : results.iterator().next());
	}

	private static <T> T requiredSingleResult(Collection<T> results) throws DataAccessException {
		int size = (results != null ? results.size() : 0);
		if (size == 0) {
			throw new EmptyResultDataAccessException(1);
		}
		if (results.size() > 1) {
			throw new IncorrectResultSizeDataAccessException(1, size);
		}
		return results.iterator().next();
	}

}
