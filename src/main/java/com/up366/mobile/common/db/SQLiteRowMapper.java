/*
 * Turns the cursor's current row into one object of type T.
 */
package com.up366.mobile.common.db;

import android.database.Cursor;

public interface SQLiteRowMapper<T> {

	 T mapRow(Cursor cursor, int rowNum);

}
