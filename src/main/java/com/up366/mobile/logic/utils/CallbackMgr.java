/*
 * Holds a list of callbacks and applies an invoker to each on the main thread. When already on the
 * main thread it runs the invoker at once; otherwise it posts one main-thread task per callback.
 */
package com.up366.mobile.logic.utils;

import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class CallbackMgr<ICallback> implements ICallbackMgr<ICallback> {

    private final ArrayList<ICallback> callbackList = new ArrayList<ICallback>();

    @Override
    public void addCallback(ICallback callback) {
        synchronized (callbackList) {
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

        // Dispatch works on a copy taken under the lock, so callbacks may add or remove listeners
        // while being invoked; a callback removed mid-dispatch still receives this round.
        List<ICallback> callbacks = new ArrayList<ICallback>();
        synchronized (callbackList) {
            callbacks.addAll(callbackList);
        }

        for (final ICallback callback : callbacks) {
            // Null entries, which addCallback accepts, are skipped.
            if (callback != null) {
                if (TaskUtils.isMainThread()) {
                    invoker.invoke(callback);
                } else {
                    TaskUtils.postMainTask(new Task() {
                        @Override
                        public void run() {
                            invoker.invoke(callback);
                        }
                    });
                }
            }
        }
    }
}
