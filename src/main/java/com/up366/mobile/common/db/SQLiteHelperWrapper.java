/*
 * Forwards SQLiteOpenHelper's create, open and upgrade callbacks to one listener set after
 * construction.
 */
package com.up366.mobile.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The open helper behind SQLiteWrapper: hands creating, opening and upgrading the database on to
 * its listener.
 */
public class SQLiteHelperWrapper extends SQLiteOpenHelper {
	private SQLiteHelperListener listener;

	public SQLiteHelperWrapper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	/**
	 * Set this before the database is first fetched; with no listener the callbacks do nothing,
	 * yet the helper still records the new version, so a skipped onCreate or onUpgrade is not run
	 * again.
	 */
	public void setListener(SQLiteHelperListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		if (listener != null) {
			listener.onCreate(database);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase database) {
		if (listener != null) {
			listener.onOpen(database);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		if (listener != null) {
			listener.onUpgrade(database, oldVersion, newVersion);
		}
	}
}
