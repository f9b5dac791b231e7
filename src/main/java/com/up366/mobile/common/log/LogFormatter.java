/*
 * Turns a log call's time, thread, level, message and arguments into text.
 */
package com.up366.mobile.common.log;

import com.up366.common.log.LogLevel;

public interface LogFormatter
{
	public String format(long timeMillis, int threadId, String threadName, LogLevel level, String message, Object... args);
}
