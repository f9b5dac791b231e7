/*
 * Row mapper that returns each row's first column as an Integer.
 */
package com.up366.mobile.common.db.template;

import android.database.Cursor;

import com.up366.mobile.common.db.SQLiteRowMapper;

public class SingleIntegerColumnRowMapper implements SQLiteRowMapper<Integer>{

	@Override
	public Integer mapRow(Cursor cursor, int rowNum) {
		return cursor.getInt(0);
	}

}
