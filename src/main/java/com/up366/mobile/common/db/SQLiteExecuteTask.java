package com.up366.mobile.common.db;

/**
 * No return value, but is done, and can fire the callback
 */
public abstract class SQLiteExecuteTask implements SQLiteTask{

	private final SQLiteExecuteTaskFuture future;
	
	public SQLiteExecuteTask(SQLiteExecuteTaskFuture future) {
		this.future = future;
	}

	@Override
	public void run(SQLiteTemplate template) {
		this.doRun(template);
		if (future != null) {
			future.onFinished();
		}
	}
	
	public abstract void doRun(SQLiteTemplate template);

}
