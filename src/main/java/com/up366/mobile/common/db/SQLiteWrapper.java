/*
 * Owns one database behind an SQLiteTemplate and sends opening, closing and every SQLiteTask
 * through one static executor shared by all instances. The constructor only posts the open, so the
 * template stays null until that task runs. A task that runs while no open database exists is
 * logged and dropped rather than executed.
 */
package com.up366.mobile.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.up366.common.log.Logger;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskExecutor;
import com.up366.mobile.common.task.TaskUtils;

/**
 * DataSource (Thread-safe)
 */
public class SQLiteWrapper {

	private static final TaskExecutor executor = TaskUtils
			.createSerialExecutor("SQLiteWrapper");

	/**
	 * Volatile because it is written on the executor thread and read by isOpen on callers'
	 * threads.
	 */
	private volatile SQLiteTemplate template;

	public SQLiteWrapper(final Context context, final String name,
						 final int version, SQLiteHelperListener listener) {
		final SQLiteHelperWrapper helperWrapper = new SQLiteHelperWrapper(context, name, version);
		helperWrapper.setListener(listener);

		executor.post(new Task() {

			@Override
			public void run() throws Exception {
				SQLiteDatabase database = helperWrapper.getWritableDatabase();
				template = new SQLiteTemplate(database);
			}

		});
	}

	public void close() {
		executor.post(new Task() {

			@Override
			public void run() throws Exception {
				if (template == null) {
					return;
				}
				template.getDatabase().close();
				template = null;
			}

		});
	}

	public boolean isOpen() {
		// Reading the field once into a local stops a concurrent close from nulling it between the
		// checks.
		SQLiteTemplate current = template;
		return current != null
				&& current.getDatabase() != null
				&& current.getDatabase().isOpen();
	}

	/**
	 * run database operation by sql statement
	 */
	public void runTask(final SQLiteTask task) {
		executor.post(new Task() {

			@Override
			public void run() throws Exception {
				if (template == null
						|| template.getDatabase() == null
						|| !template.getDatabase().isOpen()) {
					Logger.error("trying to run SQLiteTask on closed database");
					return;
				}
				task.run(template);
			}

		});
	}

}
