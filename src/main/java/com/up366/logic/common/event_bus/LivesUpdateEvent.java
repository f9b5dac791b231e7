package com.up366.logic.common.event_bus;

/**
 * 课程直播列表已更新
 */
public class LivesUpdateEvent {
}
