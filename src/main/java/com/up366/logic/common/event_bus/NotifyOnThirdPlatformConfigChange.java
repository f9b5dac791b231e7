/*
 * Empty marker class; its type alone is the whole message.
 */
package com.up366.logic.common.event_bus;

public class NotifyOnThirdPlatformConfigChange {
}
