package com.up366.mobile.common.event;

/**
 * 开启展示交互提示
 * 使用事件总线处理提示问题
 */
public class StartShowGuideTipEvent {
}
