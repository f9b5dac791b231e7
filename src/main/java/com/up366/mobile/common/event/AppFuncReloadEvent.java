/*
 * Empty marker event; its type alone carries the message to receivers.
 */
package com.up366.mobile.common.event;

public class AppFuncReloadEvent {
}
