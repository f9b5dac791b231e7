package com.up366.mobile.logic.log;

/**
 * A queue of logs waiting to be uploaded, kept in the student's database. Each log is saved under
 * its key; the uploader takes the oldest one of a kind that is not running or done, marks it
 * running, then done or failed. A failed log is taken again on the next try.
 */
public interface ILogMgr {

	void saveOneTask(String key, Object task);

	/**
	 * The oldest waiting or failed log of this kind, or null when none waits.
	 */
	<T> T getOneTask(Class<T> clazz);

	void updateStateRunning(String key);

	void updateStateComplate(String key);

	void updateStatefailed(String key);
}
