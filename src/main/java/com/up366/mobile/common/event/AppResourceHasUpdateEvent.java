/*
 * Empty marker event; receivers react to its type alone, with no payload.
 */
package com.up366.mobile.common.event;

public class AppResourceHasUpdateEvent {
}
