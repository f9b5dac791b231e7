package com.up366.logic.common.event_bus;

/**
 * 轮播图已加载
 */
public class FlowPicsLoaded {
}
