/*
 * Row mapper that returns each row's first column as a String.
 */
package com.up366.mobile.common.db.template;

import android.database.Cursor;

import com.up366.mobile.common.db.SQLiteRowMapper;

public class SingleStringColumnRowMapper implements SQLiteRowMapper<String>{

	@Override
	public String mapRow(Cursor cursor, int rowNum) {
		return cursor.getString(0);
	}

}
