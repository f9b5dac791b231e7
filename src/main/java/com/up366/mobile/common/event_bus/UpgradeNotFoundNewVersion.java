/*
 * Empty event meaning the upgrade check found no newer version.
 */
package com.up366.mobile.common.event_bus;

public class UpgradeNotFoundNewVersion {
}
