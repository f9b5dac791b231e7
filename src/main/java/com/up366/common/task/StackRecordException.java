package com.up366.common.task;

/**
 * 用于记录 Task post 到 TaskExecutor 时调用方的堆栈信息。
 */
public class StackRecordException extends RuntimeException {

}
