/*
 * Applies a chain of mapping steps to a list using background worker tasks and blocks the caller
 * until each step finishes. Each map() call adds one step, and nums[i] sets how many global tasks
 * step i uses. Workers take indexes from a shared counter and write each result back into the same
 * array slot, so a step sees the previous step's outputs. start refuses the main thread and
 * rethrows the first exception from a mapper as IllegalStateException.
 */
package com.up366.mobile.common.logic.log;

import com.up366.common.task.TaskUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 多线程map处理
 * 例如:
 * TaskMapRunner.create(taskList, new int[]{4}).map((ctx, item) -> {
 *      // .do something...
 *      item = xx;
 *      return item;
 * }).start();
 */
public class TaskMapRunner {

    private final List<IMapRunner> maps = new ArrayList<>();
    /**
     * Worker count per step, read by position; it needs at least one entry per map step.
     */
    private final int[] nums;
    private final List<?> list;

    private TaskMapRunner(final List<?> list, final int[] nums) {
        this.list = list;
        this.nums = nums;
    }

    public static TaskMapRunner create(final List<?> list, final int[] nums) {
        return new TaskMapRunner(list, nums);
    }

    public TaskMapRunner map(final IMapRunner runner) {
        maps.add(runner);
        return this;
    }

    /**
     * The result type T is unchecked; callers must know what the last mapper returned.
     */
    public<T> List<T> start() {

        if (TaskUtils.isMainThread()) {
            throw new IllegalStateException("start 应该在子线程中调用");
        }

        final int[] nums = this.nums;
        final List<IMapRunner> maps = this.maps;
        // Works on a copy as an array; the source list is not changed, and results replace entries
        // in place.
        final Object[] list = this.list.toArray();
        for (int i = 0; i < maps.size(); i++) {

            final int num = nums[i];
            final IMapRunner mapRunner = maps.get(i);
            // Released by the worker that completes the last item, by one that stops or throws, or
            // by any worker when the list is empty.
            final CountDownLatch latch = new CountDownLatch(1);
            final AtomicInteger count = new AtomicInteger(0);
            final AtomicInteger overCount = new AtomicInteger(0);
            final AtomicReference<Throwable> error = new AtomicReference<>();

            for (int j = 0; j < num; j++) {
                // A fresh ctx per worker, so stop set by a mapper ends only that worker's loop.
                final MapRunnerCtx ctx = new MapRunnerCtx();
                TaskUtils.postGlobalTask(() -> {
                    if(list.length == 0){
                        latch.countDown();
                        return;
                    }
                    do {
                        // getAndIncrement hands each index to exactly one worker. With 10 items
                        // and 4 workers, indexes 0 to 9 are each taken once, and a worker that
                        // draws 10 or more returns.
                        int index = count.getAndIncrement();
                        if (index < list.length && !ctx.stop) {
                            Object o1 = list[index];
                            Object ret;
                            try {
                                ret = mapRunner.run(ctx, o1);
                            } catch (Throwable e) {
                                error.compareAndSet(null, e);
                                latch.countDown();
                                return;
                            }
                            list[index] = ret;
                            if (ctx.stop) {
                                latch.countDown();
                                return;
                            }
                            // Counts finished items across workers; with 3 items, the third
                            // completion reaches 3 and releases the latch.
                            int vo = overCount.addAndGet(1);
                            if (vo == list.length) {
                                latch.countDown();
                                return;
                            }
                        } else {
                            return;
                        }
                    } while (true);
                });
            }

            try {
                // Waits with no timeout; an interrupt becomes IllegalStateException.
                latch.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (error.get() != null) {
                throw new IllegalStateException(error.get());
            }
        }

        // Each entry is what the last mapper returned for that slot, or the original item if that
        // index was never processed.
        List<T> results = new ArrayList<>();
        for (final Object o : list) {
            results.add((T) (o));
        }
        return results;
    }


    /**
     * A mapper sets stop to end its own worker after the current item.
     */
    public static class MapRunnerCtx {
        boolean stop = false;
    }

    /**
     * Returns the value that replaces the item in its slot.
     */
    public interface IMapRunner {
        Object run(final MapRunnerCtx ctx, final Object task);
    }
}
