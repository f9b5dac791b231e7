package com.up366.common.event;

/**
 * Posted when the network connects or disconnects; NetworkUtilsUp holds the new state.
 */
public class NetStatusChangeEvent {
}
