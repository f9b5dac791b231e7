/*
 * Keeps a thread-safe list of listeners and calls each one on the main thread through a
 * caller-supplied invoker.
 */
package com.up366.mobile.logic;

import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class CallbackMgr<ICallback> implements ICallbackMgr<ICallback> {
	private final ArrayList<ICallback> callbackList = new ArrayList<ICallback>();

	@Override
	public void addCallback(ICallback callback) {
		synchronized (callbackList) {
			// Duplicates and nulls are accepted; nulls are skipped on invoke, and removeCallback
			// drops only the first equal entry.
			callbackList.add(callback);
		}
	}

	@Override
	public void removeCallback(ICallback callback) {
		synchronized (callbackList) {
			callbackList.remove(callback);
		}
	}

	@Override
	public void removeAll() {
		synchronized (callbackList) {
			callbackList.clear();
		}
	}

	@Override
	public void invokeCallback(final ICallbackInvoker<ICallback> invoker) {
		// Copies the list under the lock and calls listeners outside it, so a listener may add or
		// remove listeners during a call without affecting this loop.
		List<ICallback> callbacks = new ArrayList<ICallback>();
		synchronized (callbackList) {
			callbacks.addAll(callbackList);
		}
		for(final ICallback callback : callbacks) {
			if(callback == null) continue;
			// Off the main thread, each call is posted as its own task, so it runs after this
			// method returns.
			if(TaskUtils.isMainThread()) {
				invoker.invoke(callback);
				continue;
			}
			TaskUtils.getMainExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					invoker.invoke(callback);
				}
			});
		}
	}
}
