/*
 * Defines two public string constants, each equal to its own field name.
 */
package com.up366.mobile;

public class ApplicationNotification {
	public static final String BatteryInfoChanged = "BatteryInfoChanged";
	public static final String WifiStrengthChanged = "WifiStrengthChanged";
}
