package com.up366.mobile.common.event;

/**
 * 单词来源详情项显示状态变化的事件
 */
public class WordSourceItemDetailShownChangedEvent {
}
