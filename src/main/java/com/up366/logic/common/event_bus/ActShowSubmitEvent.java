package com.up366.logic.common.event_bus;

/**
 * 作品展示已提交
 */
public class ActShowSubmitEvent {
}
