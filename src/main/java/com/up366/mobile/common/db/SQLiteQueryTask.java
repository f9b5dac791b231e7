package com.up366.mobile.common.db;

import java.util.List;

/**
 * certain T return value, and can be notified with callback
 */
public abstract class SQLiteQueryTask<T> implements SQLiteTask{

	private final SQLiteQueryTaskFuture<T> future;

	public SQLiteQueryTask(SQLiteQueryTaskFuture<T> future) {
		this.future = future;
	}

	@Override
	public void run(SQLiteTemplate template) {
		List<T> list = this.doRun(template);
		if (future != null) {
			future.onFinished(list);
		}
	}

	public abstract List<T> doRun(SQLiteTemplate template);
	
}
