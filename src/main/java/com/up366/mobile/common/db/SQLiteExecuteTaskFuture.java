/*
 * Callback fired after an execute task's work has finished running.
 */
package com.up366.mobile.common.db;

public interface SQLiteExecuteTaskFuture {

	public void onFinished();

}
