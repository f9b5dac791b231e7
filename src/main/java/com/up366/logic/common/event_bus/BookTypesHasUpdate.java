package com.up366.logic.common.event_bus;

/**
 * 书城分类已更新
 */
public class BookTypesHasUpdate {
}
