package com.up366.common.task;

import android.os.Handler;
import android.os.Looper;

import com.up366.common.log.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Posts tasks to the main thread, to a shared pool of background threads, or to serial executors.
 * A task that throws is logged, with the poster's stack when one was recorded.
 */
public class TaskUtils {
    /**
     * Delay of the lazy tasks posted without one.
     */
    private static final long LAZY_DELAY = 500;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService globalPool = Executors.newCachedThreadPool(daemon("global-task"));
    private static final ScheduledExecutorService globalTimer = Executors.newSingleThreadScheduledExecutor(daemon("global-timer"));
    private static final Map<Object, Task> lazyMain = new ConcurrentHashMap<>();
    private static final Map<Object, Task> lazyGlobal = new ConcurrentHashMap<>();

    private static final TaskExecutor mainExecutor = new TaskExecutor() {
        @Override
        public boolean postDelayed(StackRecordException structRecordEx, Task runnable, long delay) {
            return mainHandler.postDelayed(() -> runTask(structRecordEx, runnable), delay);
        }

        @Override
        public void post(StackRecordException structRecordEx, Task runnable) {
            postDelayed(structRecordEx, runnable, 0);
        }

        @Override
        public boolean postDelayed(Task runnable, long delay) {
            return postDelayed(null, runnable, delay);
        }

        @Override
        public void post(Task runnable) {
            postDelayed(null, runnable, 0);
        }
    };

    private static final TaskExecutor globalExecutor = new TaskExecutor() {
        @Override
        public boolean postDelayed(StackRecordException structRecordEx, Task runnable, long delay) {
            Runnable run = () -> runTask(structRecordEx, runnable);
            if (delay <= 0) {
                globalPool.execute(run);
            } else {
                // The timer thread only hands the task on, so a long task never holds up others.
                globalTimer.schedule(() -> globalPool.execute(run), delay, TimeUnit.MILLISECONDS);
            }
            return true;
        }

        @Override
        public void post(StackRecordException structRecordEx, Task runnable) {
            postDelayed(structRecordEx, runnable, 0);
        }

        @Override
        public boolean postDelayed(Task runnable, long delay) {
            return postDelayed(null, runnable, delay);
        }

        @Override
        public void post(Task runnable) {
            postDelayed(null, runnable, 0);
        }
    };

    private static ThreadFactory daemon(final String name) {
        return r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    static void runTask(StackRecordException structRecordEx, Task task) {
        try {
            task.run();
        } catch (Exception e) {
            if (structRecordEx != null) {
                e.addSuppressed(structRecordEx);
            }
            Logger.error("TaskUtils - task error : " + e.getMessage(), e);
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static TaskExecutor getMainExecutor() {
        return mainExecutor;
    }

    public static TaskExecutor getGlobalExecutor() {
        return globalExecutor;
    }

    public static TaskExecutor createSerialExecutor(String name) {
        return new SerialTaskExecutor(name);
    }

    public static void postMainTask(Task task) {
        mainExecutor.post(task);
    }

    public static void postMainTaskDelay(long delay, Task task) {
        mainExecutor.postDelayed(task, delay);
    }

    public static void postMainTaskDelay(Task task, long delay) {
        mainExecutor.postDelayed(task, delay);
    }

    /**
     * structRecordEx holds the stack of the code that asked for the task; it is attached to any
     * error the task throws.
     */
    public static void postMainTaskWithStackRecord(StackRecordException structRecordEx, Task task) {
        mainExecutor.post(structRecordEx, task);
    }

    public static void postGlobalTask(Task task) {
        globalExecutor.post(task);
    }

    public static void postGlobleTask(Task task) {
        globalExecutor.post(task);
    }

    public static void postLazyTaskMain(Object key, Task task) {
        postLazyTask(mainExecutor, lazyMain, key, LAZY_DELAY, task);
    }

    /**
     * Runs task on the main thread after delay ms, unless another lazy main task with the same key
     * is posted before then: only the last one posted under a key runs.
     */
    public static void postLazyTaskMain(Object key, long delay, Task task) {
        postLazyTask(mainExecutor, lazyMain, key, delay, task);
    }

    public static void postLazyTaskGlobal(Object key, Task task) {
        postLazyTask(globalExecutor, lazyGlobal, key, LAZY_DELAY, task);
    }

    /**
     * As postLazyTaskMain, on a background thread.
     */
    public static void postLazyTaskGlobal(Object key, long delay, Task task) {
        postLazyTask(globalExecutor, lazyGlobal, key, delay, task);
    }

    private static void postLazyTask(TaskExecutor executor, final Map<Object, Task> pending,
                                     final Object key, long delay, final Task task) {
        Task lazy = new Task() {
            @Override
            public void run() throws Exception {
                // Runs only if no later task has taken the key meanwhile.
                if (pending.remove(key, this)) {
                    task.run();
                }
            }
        };
        pending.put(key, lazy);
        executor.postDelayed(lazy, delay);
    }
}
