package com.up366.mobile.common.event_bus;

/**
 * 练习系统做单元的时候, 弹出的"答案解析"回来的时候, 通知下一页
 */
public class ExerciseNextUnit {
}
