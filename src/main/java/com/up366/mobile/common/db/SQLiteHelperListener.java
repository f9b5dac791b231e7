/*
 * Callbacks for database creation, opening and version upgrade, which SQLiteWrapper hands to its
 * helper wrapper.
 */
package com.up366.mobile.common.db;

import android.database.sqlite.SQLiteDatabase;

public interface SQLiteHelperListener {
	
	public void onCreate(SQLiteDatabase database);
	
	public void onOpen(SQLiteDatabase database);

	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);

}
