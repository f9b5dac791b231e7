/*
 * Checks three task helpers under Robolectric: keyed delayed tasks on the main thread, a serial
 * executor, and a record of parallel work. In the delayed-task test, a later post under the same
 * key replaces the earlier one. The serial executor must run its tasks one at a time, in post
 * order, and keep going after a task throws. The parallel record must report only its first error.
 * The main-looper tests move virtual time with the shadow looper, while the serial test runs on
 * real threads and waits on a latch.
 */
package com.up366.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TaskUtilsTest {

    @Test
    public void lazyTaskRunsAfterItsDelayAndOnlyTheLastPostedUnderAKey() {
        List<String> ran = new ArrayList<>();
        TaskUtils.postLazyTaskMain("k", 100, () -> ran.add("first"));
        TaskUtils.postLazyTaskMain("k", 100, () -> ran.add("second"));
        TaskUtils.postLazyTaskMain("other", 100, () -> ran.add("other"));

        // The main looper is paused under Robolectric, so idleFor only advances its clock; at 50
        // ms none of the 100 ms tasks is due yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(Collections.emptyList(), ran);
        // The clock is now at 150 ms, past the 100 ms delay. Under key "k" only "second" runs
        // because it replaced "first", and "other" has its own key so it runs as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("second", "other"), ran);
    }

    @Test
    public void serialExecutorRunsTasksOneAtATimeInPostOrderPastAFailingTask() throws Exception {
        TaskExecutor executor = TaskUtils.createSerialExecutor("test-serial");
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger running = new AtomicInteger();
        AtomicBoolean overlap = new AtomicBoolean();
        CountDownLatch done = new CountDownLatch(1);

        // The throwing task goes first, so the twenty tasks after it show that the queue outlives
        // a failure.
        executor.post(() -> {
            throw new IllegalStateException("task failure is logged, the queue goes on");
        });
        List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            final int n = i;
            expected.add(n);
            executor.post(() -> {
                // The counter rises on entry and falls on exit, so a value above 1 means two tasks
                // overlapped. compareAndSet(false, …) only writes while the flag is false, so once
                // it is true it stays true.
                overlap.compareAndSet(false, running.incrementAndGet() > 1);
                // Sleeps of 0, 1 and 2 ms in turn give the tasks uneven lengths, which would
                // scramble the order if they ran at the same time.
                Thread.sleep(n % 3);
                order.add(n);
                running.decrementAndGet();
            });
        }
        // On a serial queue this task runs only after all twenty before it, so waiting on the
        // latch waits for them.
        executor.post(done::countDown);

        // The 10 second bound makes a stalled queue fail the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertFalse(overlap.get());
        assertEquals(expected, order);
    }

    @Test
    public void parallelRecordReportsOnlyItsFirstError() {
        List<Integer> codes = new ArrayList<>();
        TaskParallelRecord record = new TaskParallelRecord(2)
                .onEndInMainThread((code, info, datas) -> codes.add(code));
        record.error(-1, "first");
        // After the first error, neither this second error nor the later success may add a
        // callback.
        record.error(-2, "second");
        record.success(0, "late");

        // The end callback is delivered on the main thread, so the looper must be drained before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(-1), codes);
    }
}
