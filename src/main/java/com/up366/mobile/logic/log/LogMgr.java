/*
 * Stores any object as JSON in the log_task table under the caller's key, tagged with its class
 * name and the time it was saved. getOneTask picks the oldest row of a class that is not running
 * and marks it running before returning it. Done rows are deleted, and failed rows wait to be
 * picked again. The public methods are synchronized on the manager, directly or through
 * updateState, so a pick and its mark are one step for callers sharing this instance.
 */
package com.up366.mobile.logic.log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.MgrFactory;

public class LogMgr extends BaseMgr implements ILogMgr {
	/**
	 * No done state exists: a finished task's row is deleted instead.
	 */
	private static final int STATE_WAITING = 0;
	private static final int STATE_RUNNING = 1;
	private static final int STATE_FAILED = 2;

	public LogMgr(MgrFactory factory) {
		super(factory);
	}

	@Override
	public synchronized void saveOneTask(String key, Object task) {
		LogTask row = new LogTask();
		row.setKey(key);
		// Matched by exact class name, so a task saved as a subclass is found only by asking for
		// that subclass.
		row.setType(task.getClass().getName());
		row.setData(JSON.toJSONString(task));
		row.setState(STATE_WAITING);
		row.setAddTime(System.currentTimeMillis());
		// Saving under an existing key replaces the row and sets it back to waiting with a new
		// time.
		saveOrUpdate(row);
	}

	@Override
	public synchronized <T> T getOneTask(Class<T> clazz) {
		// Waiting and failed rows both qualify. Example: failed A saved at 100 and waiting B saved
		// at 200 gives A.
		LogTask row = findFirst(Selector.from(LogTask.class).where("type", "=", clazz.getName())
				.and("state", "!=", STATE_RUNNING).orderBy("addTime"));
		if (row == null) {
			return null;
		}
		// Taken tasks run at once, so a caller draining the queue gets each task once.
		updateState(row.getKey(), STATE_RUNNING);
		return JSON.parseObject(row.getData(), clazz);
	}

	@Override
	public void updateStateRunning(String key) {
		updateState(key, STATE_RUNNING);
	}

	@Override
	public synchronized void updateStateComplate(String key) {
		deleteById(LogTask.class, key);
	}

	@Override
	public void updateStatefailed(String key) {
		updateState(key, STATE_FAILED);
	}

	private synchronized void updateState(String key, int state) {
		LogTask row = findById(LogTask.class, key);
		if (row != null) {
			row.setState(state);
			// Only the state column is written; an unknown key is ignored.
			update(row, "state");
		}
	}

	/**
	 * One queued log: its key, its class and its fields as JSON.
	 */
	@Table(name = "log_task")
	public static class LogTask {
		@Id(column = "key")
		@NoAutoIncrement
		private String key;
		@Column(column = "type")
		private String type;
		@Column(column = "data")
		private String data;
		@Column(column = "state")
		private int state;
		@Column(column = "addTime")
		private long addTime;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public long getAddTime() {
			return addTime;
		}

		public void setAddTime(long addTime) {
			this.addTime = addTime;
		}
	}
}
