/*
 * Integer codes for a homework task's progress, from 0 (not started) to 3 (marked), and for
 * whether its test has ended (0 or 1).
 */
package com.up366.mobile.course.homework;

public class HomeworkInfo {
    //任务未开始
    public static final int NOT_START = 0;
    //任务进行中
    public static final int HAS_START = 1;
    //任务已提交
    public static final int HAS_SUBMIT = 2;
    //任务已批改
    public static final int HAS_MARK = 3;

    //考试未结束
    public static final int TEST_STATUS_NOT_OVER = 0;
    //考试已结束
    public static final int TEST_STATUS_OVER = 1;
}
