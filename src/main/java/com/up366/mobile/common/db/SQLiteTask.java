package com.up366.mobile.common.db;

/**
 * run caller's task with SQLiteTemplate
 */
public interface SQLiteTask {

	/**
	 * SQLiteWrapper calls this on its shared executor, and only while the database is open.
	 */
	public void run(SQLiteTemplate template);

}
