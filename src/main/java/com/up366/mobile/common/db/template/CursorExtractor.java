/*
 * Maps every row of a cursor, in order, into a list using a row mapper. When rowsExpected is
 * positive, it pads the list with nulls up to that count but never drops extra rows.
 */
package com.up366.mobile.common.db.template;

import android.database.Cursor;

import com.up366.mobile.common.db.SQLiteRowMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取 Cursor
 */
public class CursorExtractor<T> {

	private final SQLiteRowMapper<T> rowMapper;

	private final int rowsExpected;

	public CursorExtractor(SQLiteRowMapper<T> rowMapper) {
		this(rowMapper, 0);
	}

	public CursorExtractor(SQLiteRowMapper<T> rowMapper, int rowsExpected) {
		this.rowMapper = rowMapper;
		this.rowsExpected = rowsExpected;
	}

	public List<T> extractData(Cursor cursor) {
		List<T> results = new ArrayList<T>();

		if (cursor != null) {
			int rows = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0, rowNum = 0; i < rows; i++) {
				results.add(rowMapper.mapRow(cursor, rowNum++));
				cursor.moveToNext();
			}
		}

		// For example, with rowsExpected 1 an empty cursor gives [null], while a cursor with three
		// rows gives all three mapped rows.
		if (rowsExpected > 0 && results.size() < rowsExpected) {
			for (int i = 0, rows = rowsExpected - results.size(); i < rows; i++) {
				results.add(null);
			}
		}

		return results;
	}

}
