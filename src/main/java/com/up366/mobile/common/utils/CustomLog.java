/*
 * Adapts the xUtils LogUtils.CustomLogger interface to the project Logger: each short overload
 * forwards to its three-argument form with a null throwable, and every message is built as tag, "
 * - ", content. Debug, info and verbose map to their own Logger levels, while e, w and wtf all end
 * in Logger.warn.
 */
package com.up366.mobile.common.utils;

import com.lidroid.xutils.util.LogUtils;
import com.up366.common.log.Logger;

public class CustomLog implements LogUtils.CustomLogger {
	@Override
	public void d(String tag, String content) {
		d(tag, content, null);
	}
	@Override
	public void d(String tag, String content, Throwable tr) {
		Logger.debug(tag + " - " + content, tr);
	}
	@Override
	public void e(String tag, String content) {
		e(tag, content, null);
	}
	@Override
	public void e(String tag, String content, Throwable tr) {
		// Error-level messages are written at warn level, the same as w and wtf.
		Logger.warn(tag + " - " + content, tr);
	}
	@Override
	public void i(String tag, String content) {
		i(tag, content, null);
	}
	@Override
	public void i(String tag, String content, Throwable tr) {
		Logger.info(tag + " - " + content, tr);
	}
	@Override
	public void v(String tag, String content) {
		v(tag, content, null);
	}
	@Override
	public void v(String tag, String content, Throwable tr) {
		// Only the text reaches Logger.verbose; tr is not passed on.
		Logger.verbose(tag + " - " + content);
	}
	@Override
	public void w(String tag, String content) {
		w(tag, content, null);
	}
	@Override
	public void w(String tag, String content, Throwable tr) {
		Logger.warn(tag + " - " + content, tr);
	}
	@Override
	public void w(String tag, Throwable tr) {
		// With content null the concatenation yields the text "tag - null".
		w(tag, null, tr);
	}
	@Override
	public void wtf(String tag, String content) {
		// This overload routes through w, which logs the same way as the three-argument wtf.
		w(tag, content, null);
	}
	@Override
	public void wtf(String tag, String content, Throwable tr) {
		Logger.warn(tag + " - " + content, tr);
	}
	@Override
	public void wtf(String tag, Throwable tr) {
		wtf(tag, null, tr);
	}

}
