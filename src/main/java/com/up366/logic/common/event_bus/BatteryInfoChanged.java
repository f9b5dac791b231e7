package com.up366.logic.common.event_bus;

/**
 * 电量变化
 */
public class BatteryInfoChanged {
}
