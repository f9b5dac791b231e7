/*
 * Typed column readers that find a column by name on the cursor's current row. Each returns the
 * caller's default when the column is absent (index below zero) or holds SQL NULL, and isNull
 * reports true in either of those cases. For example, getInt(cursor, "age", -1) yields -1 if there
 * is no column named age or its value is NULL.
 */
package com.up366.mobile.common.db;

import android.database.Cursor;

public class SQLiteRowUtils {

	public static int getInt(Cursor cursor, String key, int defaultValue) {
		int index = cursor.getColumnIndex(key);
		return index >= 0 && !cursor.isNull(index) ? cursor.getInt(index) : defaultValue;
	}

	public static long getLong(Cursor cursor, String key, long defaultValue) {
		int index = cursor.getColumnIndex(key);
		return index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : defaultValue;
	}

	public static float getFloat(Cursor cursor, String key, float defaultValue) {
		int index = cursor.getColumnIndex(key);
		return index >= 0 && !cursor.isNull(index) ? cursor.getFloat(index) : defaultValue;
	}

	/**
	 * The default is passed as a float and widened to double when it is returned.
	 */
	public static double getDouble(Cursor cursor, String key, float defaultValue) {
		int index = cursor.getColumnIndex(key);
		return index >= 0 && !cursor.isNull(index) ? cursor.getDouble(index) : defaultValue;
	}

	public static String getString(Cursor cursor, String key, String defaultValue) {
		int index = cursor.getColumnIndex(key);
		return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : defaultValue;
	}

	public static byte[] getBlob(Cursor cursor, String key, byte[] defaultValue) {
		int index = cursor.getColumnIndex(key);
		return index >= 0 && !cursor.isNull(index) ? cursor.getBlob(index) : defaultValue;
	}

	public static boolean isNull(Cursor cursor, String key) {
		int index = cursor.getColumnIndex(key);
		return index < 0 || cursor.isNull(index);
	}
}
