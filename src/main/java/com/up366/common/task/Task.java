/*
 * A unit of work whose run may throw any exception, including checked ones.
 */
package com.up366.common.task;

public interface Task {

    void run() throws Exception;
}
