package com.up366.mobile.common.event;

/**
 * 开始扫描二维码
 */
public class StartScanQREvent {
}
