package com.up366.mobile.common.db.template;

/**
 * A query meant to give rows gave none.
 */
public class EmptyResultDataAccessException extends IncorrectResultSizeDataAccessException {
	public EmptyResultDataAccessException(int expectedSize) {
		super(expectedSize, 0);
	}
}
