package com.up366.mobile.common.event;

/**
 * Posted after a login succeeds; subscribers of the older event_bus marker receive it too.
 */
public class AuthLoginSuccess extends com.up366.mobile.common.event_bus.AuthLoginSuccess {
}
