package com.up366.logic.common.event_bus;

/**
 * 检查更新出错
 */
public class UpgradeCheckException {
}
