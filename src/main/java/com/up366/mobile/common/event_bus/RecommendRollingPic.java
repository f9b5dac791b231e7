package com.up366.mobile.common.event_bus;

/**
 * 推荐 滚动图片消息
 */
public class RecommendRollingPic {
}
