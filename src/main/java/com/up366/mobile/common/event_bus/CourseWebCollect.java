package com.up366.mobile.common.event_bus;

/**
 * C端通知刷新课程列表收藏
 */
public class CourseWebCollect {
}
