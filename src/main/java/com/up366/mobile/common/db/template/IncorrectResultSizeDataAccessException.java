package com.up366.mobile.common.db.template;

/**
 * A query meant to give a fixed number of rows gave another number.
 */
public class IncorrectResultSizeDataAccessException extends DataAccessException {
	public IncorrectResultSizeDataAccessException(int expectedSize, int actualSize) {
		super("Incorrect result size: expected " + expectedSize + ", actual " + actualSize);
	}
}
