package com.up366.mobile.common.event;

/**
 * Posted after the user logs out; subscribers of the older event_bus marker receive it too.
 */
public class AuthLoginout extends com.up366.mobile.common.event_bus.AuthLogout {
}
