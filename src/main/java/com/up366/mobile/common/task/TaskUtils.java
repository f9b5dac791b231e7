package com.up366.mobile.common.task;

import com.up366.common.log.Logger;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The older generation's executors for its own Task type: the main thread and serial executors
 * hand on to com.up366.common.task.TaskUtils; the global executor is a pool of background threads
 * whose waiting tasks clearGlobalExecutorQueen drops.
 */
public class TaskUtils {

	private static final ScheduledThreadPoolExecutor globalPool = new ScheduledThreadPoolExecutor(4, r -> {
		Thread thread = new Thread(r, "old-global-task");
		thread.setDaemon(true);
		return thread;
	});

	private static final TaskExecutor mainExecutor = wrap(com.up366.common.task.TaskUtils.getMainExecutor());

	private static final TaskExecutor globalExecutor = new TaskExecutor() {
		@Override
		public void post(Task task) {
			postDelayed(task, 0);
		}

		@Override
		public boolean postDelayed(final Task task, long delayMilliSeconds) {
			globalPool.schedule(() -> run(task), delayMilliSeconds, TimeUnit.MILLISECONDS);
			return true;
		}
	};

	private static void run(Task task) {
		try {
			task.run();
		} catch (Exception e) {
			Logger.error("TaskUtils - task error : " + e.getMessage(), e);
		}
	}

	private static TaskExecutor wrap(final com.up366.common.task.TaskExecutor executor) {
		return new TaskExecutor() {
			@Override
			public void post(Task task) {
				executor.post(task::run);
			}

			@Override
			public boolean postDelayed(Task task, long delayMilliSeconds) {
				return executor.postDelayed(task::run, delayMilliSeconds);
			}
		};
	}

	public static TaskExecutor getMainExecutor() {
		return mainExecutor;
	}

	public static TaskExecutor getGlobalExecutor() {
		return globalExecutor;
	}

	public static TaskExecutor createSerialExecutor(String name) {
		return wrap(com.up366.common.task.TaskUtils.createSerialExecutor(name));
	}

	public static boolean isMainThread() {
		return com.up366.common.task.TaskUtils.isMainThread();
	}

	/**
	 * Drops the global tasks that have not started yet.
	 */
	public static void clearGlobalExecutorQueen() {
		globalPool.getQueue().clear();
	}
}
