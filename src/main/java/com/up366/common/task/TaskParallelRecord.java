/*
 * Gathers results from a fixed number of parallel tasks and reports once. Each success call stores
 * its data in its own slot and counts down; the last success, or the first error, sets stop and
 * fires the registered callbacks through TaskUtils. Register callbacks before that final call,
 * because fireCallback reads the fields at that moment. Calls made after stop are ignored.
 */
package com.up366.common.task;

import com.up366.common.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskParallelRecord {
    /**
     * Successes still outstanding; it starts at taskCount and reaching zero fires the success
     * callbacks.
     */
    private final AtomicInteger atomicInteger;
    private final Object[] results;
    /**
     * Read and written only inside synchronized methods, so exactly one callback round can fire.
     */
    private boolean stop = false;
    private ICallback callBackMainThread;
    private ICallback callBackGlobalThread;

    public TaskParallelRecord(int taskCount) {
        atomicInteger = new AtomicInteger(taskCount);
        results = new Object[taskCount];
    }

    public TaskParallelRecord onEndInMainThread(ICallback callback) {
        callBackMainThread = callback;
        return this;
    }

    public TaskParallelRecord onEndInGlobalThread(ICallback callback) {
        callBackGlobalThread = callback;
        return this;
    }

    /**
     * The index must be in 0..taskCount-1. A negative index throws ArrayIndexOutOfBoundsException
     * when stored. Repeating an index overwrites its slot but counts down again, so with taskCount
     * 2, success(0) twice fires with results[1] still null.
     */
    public synchronized void success(int index, final Object data) {
        if (stop) {
            Logger.warn("TAG - 2018/4/28 - TaskParallelRecord 1 - call on end record :" + index);
            return;
        }
        if (index >= results.length) {
            throw new IllegalStateException("index(" + index + ") 不能超过 " + (results.length - 1));
        }

        results[index] = data;
        int i = atomicInteger.decrementAndGet();
        if (i == 0) {
            stop = true;
            // The live results array is passed on, not a copy.
            fireCallback(0, "success", results);
        }
    }

    /**
     * The first error wins, and later success or error calls return at once.
     */
    public synchronized void error(int errCode, final String error) {
        if (stop) {
            return;
        }
        stop = true;
        fireCallback(errCode, error, null);
    }

    /**
     * Posts the global-thread callback first and then the main-thread one. datas is null on error.
     */
    private void fireCallback(final int errCode, final String error, final Object[] datas) {
        if (callBackGlobalThread != null) {
            TaskUtils.postGlobalTask(new Task() {
                @Override
                public void run() throws Exception {
                    callBackGlobalThread.onResult(errCode, error, datas);
                }
            });
        }

        if (callBackMainThread != null) {
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    callBackMainThread.onResult(errCode, error, datas);
                }
            });
        }
    }

    public interface ICallback {
        void onResult(int errCode, String errMsg, Object[] datas);
    }

}
