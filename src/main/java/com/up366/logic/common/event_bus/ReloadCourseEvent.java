package com.up366.logic.common.event_bus;

/**
 * 重新加载课程列表
 */
public class ReloadCourseEvent {
}
