package com.up366.mobile.common.event;

/**
 * 用于任务完成后更新
 */
public class TaskCompletedEvent {
}
