package com.up366.mobile.common.db.template;

/**
 * A failed database access. Unchecked, so queries need not declare it.
 */
public class DataAccessException extends RuntimeException {
	public DataAccessException(String msg) {
		super(msg);
	}
}
