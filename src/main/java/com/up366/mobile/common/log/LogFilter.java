package com.up366.mobile.common.log;

import com.up366.common.log.LogLevel;

/**
 * Decides for each message whether it reaches the writer; returning false drops it.
 */
public interface LogFilter
{
	/**
	 * Returns whether to allow the log message or not
	 * @param level The log level
	 * @param message The log message
	 * 
	 * @return True if the message should be allowed (and passed to the 
	 * writer), false if it should be filtered.
	 */
	public boolean allowLogMessage(LogLevel level, String message);
}
