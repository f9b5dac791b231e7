package com.up366.logic.common.event_bus;

/**
 * 微课列表已更新
 */
public class VCourseListUpdate {
}
