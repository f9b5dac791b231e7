/*
 * Empty marker event carrying no data; its type is the signal.
 */
package com.up366.mobile.common.event;

public class CloseBalanceActivityEvent {
}
