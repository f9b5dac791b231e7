package com.up366.mobile.common.event;

/**
 * 消除loading动画
 */
public class MaskCancelEvent {
}
