/*
 * Receives one finished log message with its time, thread and level.
 */
package com.up366.mobile.common.log;

import com.up366.common.log.LogLevel;

public interface LogWriter
{
	public void logMessage(long timeMillis, int threadId, String threadName, LogLevel level, String message);
}
