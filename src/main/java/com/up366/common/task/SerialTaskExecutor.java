package com.up366.common.task;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs its tasks one at a time on one named thread, in the order they are due; tasks due at the
 * same time run in the order they were posted.
 */
public class SerialTaskExecutor implements TaskExecutor {
    private final ScheduledExecutorService executor;

    public SerialTaskExecutor(final String name) {
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public boolean postDelayed(StackRecordException structRecordEx, Task runnable, long delay) {
        try {
            executor.schedule(() -> TaskUtils.runTask(structRecordEx, runnable), delay, TimeUnit.MILLISECONDS);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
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
}
