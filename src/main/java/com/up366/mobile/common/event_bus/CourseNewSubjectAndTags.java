package com.up366.mobile.common.event_bus;

/**
 * 新版的切换科目和资源类型
 */
public class CourseNewSubjectAndTags {
}
