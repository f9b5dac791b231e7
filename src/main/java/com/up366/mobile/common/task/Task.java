package com.up366.mobile.common.task;

/**
 * A unit of work for TaskExecutor; run may throw any checked exception.
 */
public interface Task {
	/**
	 * Implement your task logic here.
	 */
	public void run() throws Exception;
}
