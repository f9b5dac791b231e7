package com.up366.logic.common.event_bus;

/**
 * 刷新已完成任务数
 */
public class RefreshFinishTaskNum {
}
