package com.up366.mobile.common.event;

/**
 * Posted when the third-party (school platform) configuration changes.
 */
public class ThirdConfigUpdate {
}
