/*
 * A contract for scheduling Task objects now or after a delay, optionally carrying a
 * StackRecordException.
 */
package com.up366.common.task;

public interface TaskExecutor {

    boolean postDelayed(StackRecordException structRecordEx, Task runnable, long delay);

    void post(StackRecordException structRecordEx, Task runnable);

    boolean postDelayed(Task runnable, long delay);

    void post( Task runnable);
}
