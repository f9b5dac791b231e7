/*
 * One static handler list is shared by all callers and guarded by synchronizing on the list
 * itself. Registration keeps a strong reference to the target, so a scanned object stays reachable
 * until clearHandlers is called with that same object.
 */
package com.up366.mobile.common.notification;

import android.content.Intent;

import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Named notifications inside the app. scanHandlers registers an object's methods annotated with
 * NotificationHandler (one Intent parameter; the name is the annotation's, else the method's);
 * post calls every handler registered under the name on the main thread, with the intent.
 */
public class NotificationCenter {

	private static class Handler {
		final String name;
		final Object target;
		final Method method;

		Handler(String name, Object target, Method method) {
			this.name = name;
			this.target = target;
			this.method = method;
		}
	}

	private static final List<Handler> handlers = new ArrayList<>();

	public static void scanHandlers(Object target) {
		// Walks up the class chain but stops before Object; scanning the same target twice adds
		// its methods twice, and post then calls each of them twice.
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				NotificationHandler annotation = method.getAnnotation(NotificationHandler.class);
				if (annotation == null) {
					continue;
				}
				method.setAccessible(true);
				String name = annotation.name().isEmpty() ? method.getName() : annotation.name();
				synchronized (handlers) {
					handlers.add(new Handler(name, target, method));
				}
			}
		}
	}

	public static void clearHandlers(Object target) {
		synchronized (handlers) {
			// Walks backwards so that removing index i does not shift entries that have not been
			// checked yet; targets are matched by identity, not equals.
			for (int i = handlers.size() - 1; i >= 0; i--) {
				if (handlers.get(i).target == target) {
					handlers.remove(i);
				}
			}
		}
	}

	public static void post(final String name, final Intent intent) {
		if (!TaskUtils.isMainThread()) {
			TaskUtils.postMainTask(() -> post(name, intent));
			return;
		}
		// Matches are copied under the lock and invoked after it, so a handler that calls
		// scanHandlers or clearHandlers does not disturb an iteration in progress.
		List<Handler> called = new ArrayList<>();
		synchronized (handlers) {
			for (Handler handler : handlers) {
				if (handler.name.equals(name)) {
					called.add(handler);
				}
			}
		}
		for (Handler handler : called) {
			// A handler's own exception arrives wrapped by reflection, is logged here, and the
			// remaining handlers still run.
			try {
				handler.method.invoke(handler.target, intent);
			} catch (Exception e) {
				Logger.error("NotificationCenter - handler of " + name + " failed", e);
			}
		}
	}
}
