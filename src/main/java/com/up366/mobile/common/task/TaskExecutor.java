package com.up366.mobile.common.task;

/**
 * Schedules Task objects to run later, either soon or after a delay in milliseconds.
 */
public interface TaskExecutor {

	/**
	 * Executes the given task at some unspecified time in the future.
	 * 
	 * @param task
	 *            the task to execute
	 */
	public void post(Task task);

	/**
	 * 
	 * Executes the given task after a delayed time
	 * 
	 * @param task
	 * @param delayMilliSeconds
	 */
	public boolean postDelayed(Task task, long delayMilliSeconds);
}
