package com.up366.logic.common.event_bus;

/**
 * WiFi 信号变化
 */
public class WifiStrengthChanged {
}
